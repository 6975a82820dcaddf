/*
 * Renders purchase order rows from a list of OrderBean.Status: order code, dates, company,
 * material, quantities, a weight conversion, a warning icon and a thumbnail. Each bind builds a
 * YunXingModel whose state is the opposite of the order's state. The visible pause or run button
 * carries that model as its tag, and the tag is posted on EventBus once the user accepts a
 * DialogKit dialog. Tapping the thumbnail hands its url to openBigImage, which either starts an
 * external viewer for PDF names or shows a full-width square image dialog. The constructor builds
 * a popup once, and its dismiss listener restores the host window's alpha and dim flag.
 */
package com.elsanex.lawtree.lawtreeadapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elsanex.lawtree.NimApplication;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.kotlin.OrderTypeArr;
import com.elsanex.lawtree.kotlin.model.api.DanweiModel;
import com.elsanex.lawtree.kotlin.model.local.YunXingModel;
import com.elsanex.lawtree.kotlin.util.kit.DialogKit;
import com.elsanex.lawtree.kotlin.util.util.ArithUtil;
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil;
import com.elsanex.lawtree.kotlin.util.util.SingleClickUtil;
import com.elsanex.lawtree.lawtreebean.OrderBean;
import com.elsanex.lawtree.lawtreeutils.BitmapUtils;
import com.elsanex.lawtree.lawtreeutils.CommonPopupWindow;
import com.elsanex.lawtree.lawtreeutils.DateTimeUtil;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.elsanex.lawtree.lawtreeutils.GlideUtils;
import com.elsanex.lawtree.lawtreeutils.NumberUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class PurchaseOrderAdapter extends RecyclerView.Adapter<PurchaseOrderAdapter.ViewHoder> {
    /**
     * Replaced by the constructor argument, so the adapter reads the caller's list object and sees
     * its later changes. A null list only makes getItemCount return 0.
     */
    private List<OrderBean.Status> list = new ArrayList<>();
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    /**
     * Built once in popWindow from the constructor. Its content views are written into the adapter
     * fields below.
     */
    private CommonPopupWindow window;
    private CommonPopupWindow.LayoutGravity layoutGravity;
    private Context context;
    /**
     * Only its context is used, as the Glide context when loading row thumbnails.
     */
    private View contextView;
    /**
     * The host window whose alpha and FLAG_DIM_BEHIND are reset whenever the popup is dismissed.
     */
    private Window contextWindow;
    private TextView picremark;
    private RelativeLayout rl_big_image;
    private BitmapUtils bitmapUtils;
    private ImageView iv_big_image;
    /**
     * Holds the most recently opened image dialog. The dismiss handler checks this field, so it
     * always acts on the latest dialog.
     */
    private Dialog openBigImageDialog;
    /**
     * Assigned in the popup's initView, not per row. They are shared by every row of this adapter.
     */
    private TextView tv_wuliao_code, tv_wuliao_name, tv_guige_size, tv_danwei, tv_plan_num, tv_yiruku_num;
    private EditText et_ruku_num;

    /**
     * popWindow runs here, so the context must already be able to inflate layouts when the adapter
     * is constructed.
     */
    public PurchaseOrderAdapter(Context context, Window contextWindow, View contextView, List<OrderBean.Status> list) {
        this.context = context;
        this.contextWindow = contextWindow;
        this.contextView = contextView;
        this.list = list;
        popWindow();
    }

    @Override
    public ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return new ViewHoder(LayoutInflater.from(parent
                .getContext()).inflate(R.layout.item_purchase_order, parent,
                false));
    }

    @Override
    public void onBindViewHolder(final ViewHoder hoder, int position) {
        // setData gets the whole list and indexes it with position, so both must refer to the same
        // list object.
        hoder.setData(list, position);
    }

    /**
     * Can be set or replaced at any time. The row click checks it for null only when the click
     * happens.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Click handlers are attached once per holder in the constructor. Row-specific data reaches
     * them through view tags and captured finals set in setData, so a recycled holder acts on its
     * current row.
     */
    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_name, tv_good_code, tv_status, tv_good_name,
                tv_date_time, tv_order_num, tv_order_model, tv_size,
                tv_order_price, tv_innum, tv_order_nums,
                tv_time, tv_order_code, tv_order_money, tv_money, tv_link_phone, tv_category, tv_bom,tv_yunxing_status;
        private TextView tv_yunxing, tv_zanting, tv_huansuan;
        private ImageView iv_yujing, iv_img;

        public ViewHoder(View view) {
            super(view);
            // A tap on the whole row goes to onClick below, which forwards the adapter position.
            view.setOnClickListener(this);
            tv_yunxing = view.findViewById(R.id.tv_yunxing);
            tv_zanting = view.findViewById(R.id.tv_zanting);
            tv_yunxing_status=view.findViewById(R.id.tv_yunxing_status);
            //点击后暂停
            tv_zanting.setOnClickListener(new SingleClickUtil() {
                @Override
                protected void onSingleClick(@NotNull View v) {
                    // The tag is read when the button is tapped, so a rebind while the dialog is
                    // open does not change what is posted.
                    final Object clickedTag = v.getTag();
                    // The context is cast to Activity, so the adapter must be built with an
                    // Activity context or this tap throws ClassCastException. The first listener
                    // does nothing, and only the second posts the captured tag.
                    DialogKit.INSTANCE.getMessageDialog((Activity) context, "提示\n是否确认暂停该计划", new DialogKit.OnDialogClickListener() {
                        @Override
                        public void onClick(@NotNull String text, @NotNull View view) {

                        }
                    }, new DialogKit.OnDialogClickListener() {
                        @Override
                        public void onClick(@NotNull String text, @NotNull View view) {
                            // The tag is the YunXingModel set in setData, or null when this button
                            // is hidden. A bound row whose state was neither 0 nor 1 hides both
                            // buttons and clears both tags.
                            EventBus.getDefault().post(clickedTag);
                        }
                    }).show();
                }


            });
            //点击运行
            tv_yunxing.setOnClickListener(new SingleClickUtil() {
                @Override
                public void onSingleClick(View v) {
                    // Same as the pause button: the tag is captured at tap time, before the dialog
                    // opens.
                    final Object clickedTag = v.getTag();
                    //弹窗监听
                    DialogKit.INSTANCE.getMessageDialog((Activity) context, "提示\n是否确认运行该计划", new DialogKit.OnDialogClickListener() {
                        @Override
                        public void onClick(@NotNull String text, @NotNull View view) {

                        }
                    }, new DialogKit.OnDialogClickListener() {
                        @Override
                        public void onClick(@NotNull String text, @NotNull View view) {
                            EventBus.getDefault().post(clickedTag);

                        }
                    }).show();

                }
            });
            // Looked up once per holder and reused on every bind.
            tv_name = view.findViewById(R.id.tv_namec);
            tv_category = view.findViewById(R.id.tv_category);//类别
            tv_bom = view.findViewById(R.id.tv_bom);
            tv_huansuan = view.findViewById(R.id.tv_huansuan);
            tv_order_code = view.findViewById(R.id.tv_order_code);
            tv_time = view.findViewById(R.id.tv_time);
            tv_date_time = view.findViewById(R.id.tv_date_time);
            tv_status = view.findViewById(R.id.tv_status);
            tv_good_name = view.findViewById(R.id.tv_good_name);
            tv_good_code = view.findViewById(R.id.tv_good_code);
            tv_order_num = view.findViewById(R.id.tv_order_num);
            tv_size = view.findViewById(R.id.tv_size);
            iv_img = view.findViewById(R.id.iv_imgp);
            tv_order_model = view.findViewById(R.id.tv_order_model);
            iv_yujing = view.findViewById(R.id.iv_yujing);
        }

        @SuppressLint("SetTextI18n")
        public void setData(List<OrderBean.Status> list, int position) {
            // The same object is also read later through list.get(position), so both names refer
            // to one row.
            final OrderBean.Status status = list.get(position);
            // A fresh model is built on each bind, so tags never share an instance between rows.
            YunXingModel yunXingModel = new YunXingModel();
            yunXingModel.setOrderId(status.getPurchOrderId());
            // The order type is the same constant for every row. Only the id and the state differ.
            yunXingModel.setOrderType(OrderTypeArr.CaigouStop.getI());
            //与订单暂停运行的方式相反
            if (status.getOrderState() == 0) {
                yunXingModel.setOrderState(1);
            } else {
                yunXingModel.setOrderState(0);
            }

            // String concatenation prints "null" when getOrderStopName returns null.
            tv_yunxing_status.setText("运行状态："+status.getOrderStopName());

            //计划的显示
            if (status.getOrderState() == 0) {
                // At most one button is visible. The hidden one's tag is cleared, so a recycled
                // holder cannot post the previous row's model.
                tv_zanting.setVisibility(View.VISIBLE);
                tv_zanting.setTag(yunXingModel);
                tv_yunxing.setVisibility(View.GONE);
                tv_yunxing.setTag(null);
            } else if (status.getOrderState() == 1) {
                tv_zanting.setVisibility(View.GONE);
                tv_zanting.setTag(null);
                tv_yunxing.setVisibility(View.VISIBLE);
                tv_yunxing.setTag(yunXingModel);
            } else {
                tv_zanting.setVisibility(View.GONE);
                tv_zanting.setTag(null);
                tv_yunxing.setVisibility(View.GONE);
                tv_yunxing.setTag(null);
            }

            // A null or empty category both fall back to "暂无". The BOM version below follows the
            // same rule.
            if (status.getCategroyName() != null && !status.getCategroyName().isEmpty()) {
                tv_category.setText("类别：" + status.getCategroyName());
            } else {
                tv_category.setText("类别：暂无");
            }
            if (status.getVerName() != null && !status.getVerName().isEmpty()) {
                tv_bom.setText("BOM版本：" + status.getVerName());
            } else {
                tv_bom.setText("BOM版本：暂无");
            }

            //灯泡在右上角
            if (status.getRedStatus() != 1 && status.getYellowStatus() == 1) {
                iv_yujing.setVisibility(View.VISIBLE);
                iv_yujing.setImageResource(R.drawable.app_warning1);
            } else if (status.getRedStatus() == 1 && status.getYellowStatus() == 1) {
                iv_yujing.setVisibility(View.VISIBLE);
                iv_yujing.setImageResource(R.drawable.app_warning2);
            } else if (status.getWarnStatus() == 1) {
                iv_yujing.setVisibility(View.VISIBLE);
                iv_yujing.setImageResource(R.drawable.app_warning3);
            } else {
                iv_yujing.setVisibility(View.GONE);
            }

            //判断是否为空，否则闪跳
            tv_order_code.setText("订单编号：" + list.get(position).getOrderCodeNick());
            // The order date is formatted without a null check, unlike the delivery date below.
            tv_time.setText("下单日期：" + DateTimeUtil.formatDateTime2(list.get(position).getdOrderDate()));
            // The company name is tested with toString().equals(""), so an empty value shows "暂无"
            // rather than a blank line.
            if (list.get(position).getCompName() != null && !list.get(position).getCompName().toString().equals("")) {
                tv_name.setText(list.get(position).getCompName());
            } else {
                tv_name.setText("暂无");
            }
            if (list.get(position).getDeliveryDate() != null && !list.get(position).getDeliveryDate().toString().equals("")) {
                tv_date_time.setText("交付日期：" + DateTimeUtil.formatDateTime2(list.get(position).getDeliveryDate()));
            } else {
                tv_date_time.setText("交付日期：暂无");
            }
            tv_good_name.setText(list.get(position).getMaterName());
            //点击弹窗显示完整物料名称
            final CharSequence[] items = {tv_good_name.getText().toString()};
            tv_good_name.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The dialog uses the row's own context instead of the adapter's stored
                    // context.
                    AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getContext());
                    builder.setTitle("").setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {

                        }
                    });
                    builder.create().show();
                }
            });
            if (list.get(position).getMaterCode() != null && !list.get(position).getMaterCode().toString().equals("")) {
                tv_good_code.setText("物料编号：" + list.get(position).getMaterCode());
            } else {
                tv_good_code.setText("物料编号：暂无");
            }
            if (list.get(position).getNorms() != null && !list.get(position).getNorms().toString().equals("")) {
                tv_size.setText("规格尺寸：" + list.get(position).getNorms());
            } else {
                tv_size.setText("规格尺寸：暂无");
            }
            // getNum is checked for null, and a null getActureNum shows as 0. getDicName goes
            // straight into the text. For example, "12.50"/"20.0"
            // with unit "kg" shows as "12.5/20kg".
            if (list.get(position).getNum() != null && !list.get(position).getNum().toString().equals("")) {
                tv_order_num.setText("订单数量：" + (list.get(position).getActureNum() == null ? "0" : subZeroAndDot(list.get(position).getActureNum())) + "/" + subZeroAndDot(list.get(position).getNum()) + list.get(position).getDicName());
            } else {
                tv_order_num.setText("订单数量：暂无");
            }

            // Conversion needs both a weight and a weight unit id. If either is null or empty, the
            // text is "暂无".
            if (status.getWeight() != null && !status.getWeight().isEmpty() &&
                    status.getWeightUinitId() != null && !status.getWeightUinitId().isEmpty()) {
                //重量换算显示
                Gson gson = new Gson();
                // Reads the unit list stored as JSON under "weightUnit", with "" as the default.
                DanweiModel danweiModel = gson.fromJson((String) GetUserInfo.getData(NimApplication.instance(), "weightUnit", ""), DanweiModel.class);
                // If no unit matches, or the stored JSON is empty, tv_huansuan shows "暂无".
                tv_huansuan.setText("换算量：暂无");
                if (danweiModel != null) {
                    //循环该列表，找到相同dicid
                    for (int i = 0; i < danweiModel.getStatus().size(); i++) {
                        DanweiModel.TempModel model = danweiModel.getStatus().get(i);
                        //两个id比较
                        if (model.getDicid().equals(status.getWeightUinitId())) {
                            // The value is the order quantity times the per-unit weight. For
                            // example, quantity 20 and weight 1.5 give 30.0 from ArithUtil.mul,
                            // which DoubleUtil.replace formats before the unit name is appended.
                            tv_huansuan.setText("换算量：" + DoubleUtil.INSTANCE.replace(String.valueOf(ArithUtil.mul(Double.parseDouble(NumberUtils.formatNumber(list.get(position).getNum())), Double.parseDouble(status.getWeight())))) + model.getDicname());
                            // The first matching dicid wins, and later duplicates are ignored.
                            break;
                        }
                    }
                }

            } else {
                tv_huansuan.setText("换算量：暂无");
            }


            if (list.get(position).getModel() != null && !list.get(position).getModel().toString().equals("")) {
                tv_order_model.setText("型号：" + list.get(position).getModel());
            } else {
                tv_order_model.setText("型号：暂无");
            }
            // Only "3" and "4" set a status text. Other values, null included, clear it.
            if ("3".equals(list.get(position).getDemandConfirmationStatus())) {
                tv_status.setText("未完成");
            } else if ("4".equals(list.get(position).getDemandConfirmationStatus())) {
                tv_status.setText("已完成");
            } else {
                tv_status.setText("");
            }
            // Resources come from the row view, so the placeholder matches that view's context.
            Resources res = itemView.getContext().getResources();
            // The placeholder bitmap comes from the cached drawable, so no stream is opened per bind.
            final Bitmap bmp = ((BitmapDrawable) res.getDrawable(R.drawable.weizheitu)).getBitmap();
            // Captured as final so the click listener below opens this row's url even after the
            // holder is reused.
            final String url = list.get(position).getPicUrl();
            // Images load only when getIsAll() is 1. Otherwise iv_img shows the placeholder. The
            // click handler below still opens this row's url.
            if (list.get(position).getIsAll() == 1) {
                if (url != null && !url.equals("")) {
                    // Glide loads into iv_img. The placeholder branches set the bitmap directly.
                    GlideUtils.loadImage(contextView.getContext(), url, iv_img);
                } else {
                    iv_img.setImageBitmap(bmp);
                }
            } else {
                iv_img.setImageBitmap(bmp);
            }

            iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty remark is passed, so image dialogs opened from a row always show a
                    // blank caption.
                    openBigImage(view, url, "");
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION while a layout update is
                // pending. The listener receives that value unchanged.
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    //定义接口
    public interface OnRecyclerViewItemClickListener {
        /**
         * position is the adapter position at tap time, not the position the row was bound with.
         */
        void onItemClick(View view, int position);
    }


    //去除无效的小数点显示，点后为0不显示
    public static String subZeroAndDot(String s) {
        // Only a dot after the first character triggers stripping. "12.50" becomes "12.5", and
        // "20.0" becomes "20." then "20". "100" has no dot, so its zeros are kept. ".50" has its
        // dot at index 0 and stays ".50".
        if (s.indexOf(".") > 0) {
            // The lazy quantifier is anchored at $, so every trailing zero is still removed.
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    //显示popupwindow的布局
    public void popWindow() {
        // The popup spans the full width and wraps its content vertically.
        window = new CommonPopupWindow(context, R.layout.pop_purchase_layout,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

            @Override
            protected void initView() {
                // The popup's content views are stored in adapter fields, not locals, so other
                // adapter code can read and fill them.
                View view = getContentView();
                //wuliao_code物料编号 wuliao_name物料名称 guige_size物料规格型号
                TextView tv_dismiss = view.findViewById(R.id.tv_dismiss);
                tv_wuliao_code = view.findViewById(R.id.tv_wuliao_code);
                tv_wuliao_name = view.findViewById(R.id.tv_wuliao_name);
                tv_guige_size = view.findViewById(R.id.tv_guige_size);
                tv_danwei = view.findViewById(R.id.tv_danwei);
                tv_plan_num = view.findViewById(R.id.tv_plan_num);
                tv_yiruku_num = view.findViewById(R.id.tv_yiruku_num);
                et_ruku_num = view.findViewById(R.id.et_ruku_num);
                TextView tv_query = view.findViewById(R.id.tv_query);
                tv_dismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismissing here also fires the dismiss listener set in initWindow, which
                        // restores the host window.
                        window.getPopupWindow().dismiss();
                    }
                });
                tv_query.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The confirm tap shows a toast with empty text and does nothing else.
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            protected void initEvent() {

            }

            @Override
            protected void initWindow() {
                // super runs first so that getPopupWindow returns the built window before the
                // listener is attached.
                super.initWindow();
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Alpha is reset to 1 and the dim flag is cleared, so the host window
                        // returns to full brightness however the popup was closed.
                        WindowManager.LayoutParams params = contextWindow.getAttributes();
                        params.alpha = 1f;
                        contextWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        contextWindow.setAttributes(params);
                    }
                });
            }

        };
        layoutGravity = new CommonPopupWindow.LayoutGravity(129);
    }

    //显示大图（去掉状态栏的图片展示）
    private void openBigImage(View v, String URL, String picremarkn) {
        // A null or empty url returns before anything is built, so rows without a picture do
        // nothing on tap.
        if (URL == null || URL.isEmpty()) {
            return;
        }
        boolean isPDFFlag = false;
        // Word characters, a dot, then pdf or PDF, matched anywhere with find. "a/report.pdf?x=1"
        // matches, and so does "a.pdfx". "report.Pdf" does not match, because only the all-lower
        // and all-upper forms are listed.
        String str = "[\\w]+[\\.](" + "pdf|PDF" + ")";
        Pattern pattern = Pattern.compile(str);
        Matcher m = pattern.matcher(URL);
        // The viewer is started once, however many PDF names the URL holds. With no app for the
        // Uri, ActivityNotFoundException is caught and logged.
        if (m.find()) {
            // Opens the url with ACTION_VIEW, so any installed app that accepts this Uri can take
            // it.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(URL);
            intent.setData(content_url);
            try {
                v.getContext().startActivity(intent);
            } catch (android.content.ActivityNotFoundException e) {
                e.printStackTrace();
            }
            // The flag is set even when startActivity failed, so a PDF url never falls back to the
            // image dialog.
            isPDFFlag = true;
        }
        if (isPDFFlag) {
            return;
        }
        // 先实例化Dialog
        openBigImageDialog = new Dialog(v.getContext(), R.style.testDialog);
        View dialogView = View.inflate(v.getContext(), R.layout.show_big_image_dialog, null);
        openBigImageDialog.setContentView(dialogView);
        // 将透明度设为0（全透）
        openBigImageDialog.setFeatureDrawableAlpha(0, 0);
        // 点击屏幕外时Dialog消失
        openBigImageDialog.setCanceledOnTouchOutside(true);

        openBigImageDialog.setCancelable(true);

        //去掉状态栏的图片展示
        openBigImageDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams params = openBigImageDialog.getWindow().getAttributes();
        // Width is the screen width in pixels, and height copies it to make a square. For example,
        // a 1080 px wide screen gives 1080 by 1080.
        params.width = v.getResources().getDisplayMetrics().widthPixels;
        params.height = params.width;
        openBigImageDialog.getWindow().setAttributes(params);
        // These views are looked up in the freshly inflated dialog view each time, overwriting the
        // adapter fields.
        picremark = (TextView) dialogView.findViewById(R.id.picremark);
        picremark.setText(picremarkn);
        rl_big_image = (RelativeLayout) dialogView.findViewById(R.id.rl_big_image);
        iv_big_image = (ImageView) dialogView.findViewById(R.id.iv_big_image);

        // Glide loads the full url into the large view with the dialog's own context.
        GlideUtils.loadImage(dialogView.getContext(), URL, iv_big_image);

        rl_big_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The check uses the field, so this tap dismisses whichever dialog was opened
                // last.
                if ((openBigImageDialog != null) && openBigImageDialog.isShowing()) {
                    openBigImageDialog.dismiss();
                }
            }
        });

        // 最后记得将Dialog显示出来
        openBigImageDialog.show();

    }

}
