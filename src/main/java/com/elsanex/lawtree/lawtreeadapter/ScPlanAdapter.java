/*
 * Shows production plans in a RecyclerView, with one card per ShenChanPlanBean.Status giving plan
 * number, material, quantities, dates, a warning icon, a progress bar and a collapsible nested
 * list of the plan's procedures. onCreateViewHolder inflates the card, the holder finds its views
 * and wires its buttons once in its constructor, and onBindViewHolder hands each position to
 * setData, which fills the card from that item. Expanded cards are remembered in an identity set
 * on the adapter, so the open state follows the item and not the recycled holder. The pause and
 * run buttons ask for confirmation and then post to the EventBus a YunXingModel that setData
 * stored as the button's tag. Picture and drawing taps go through openBigImage, which hands a PDF
 * to another app or shows the picture in a square dialog.
 */
package com.elsanex.lawtree.lawtreeadapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.elsanex.lawtree.lawtreebean.ShenChanPlanBean;
import com.elsanex.lawtree.lawtreeutils.BitmapUtils;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.elsanex.lawtree.lawtreeutils.GlideUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class ScPlanAdapter extends RecyclerView.Adapter<ScPlanAdapter.ViewHoder> {
    /**
     * Both constructors replace this with the caller's list object, and getItemCount treats a null
     * list as empty.
     */
    private List<ShenChanPlanBean.Status> list = new ArrayList<>();
    /** Rows the user expanded, kept per item so a recycled holder shows its own row's state. */
    private final Set<ShenChanPlanBean.Status> expanded = Collections.newSetFromMap(new IdentityHashMap<ShenChanPlanBean.Status, Boolean>());


    /**
     * Optional; while it is null, taps on a whole card do nothing.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    /**
     * These three views belong to the most recent big-image dialog and are reassigned each time
     * openBigImage builds one.
     */
    private RelativeLayout rl_big_image;
    private TextView picremark;
    private ImageView iv_big_image;
    private BitmapUtils bitmapUtils;
    /**
     * Only the latest dialog is kept here; the close tap in any dialog dismisses whatever dialog
     * this field holds at that moment.
     */
    private Dialog openBigImageDialog;
    /**
     * The pause and run buttons cast this to Activity to build their confirmation dialogs; only
     * the two-argument constructor sets it.
     */
    private Context context;


    /**
     * 定义点击事件接口
     */
    public interface OnRecyclerViewItemClickListener {
        /**
         * Receives the tapped card view and its adapter position as read at tap time.
         */
        void onItemClick(View view, int position);
    }

    /**
     * Leaves context unset; the two-argument constructor is the one that supplies the Activity
     * that the confirmation dialogs are built on.
     */
    public ScPlanAdapter(List<ShenChanPlanBean.Status> list) {
        this.list = list;
    }

    public ScPlanAdapter(List<ShenChanPlanBean.Status> list, Context context) {
        this.list = list;
        this.context = context;
    }


    @Override
    public ViewHoder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The card is inflated against the parent but not attached, so RecyclerView attaches it
        // itself and the parent's layout params still apply.
        View views = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_scplan_order, viewGroup, false);
        return new ViewHoder(views);
    }

    @Override
    public void onBindViewHolder(ViewHoder hoder, int i) {
        // Passes the whole list with the position; setData reads the item itself.
        hoder.setData(list, i);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * 设置Item的点击事件
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * 查看大图
     */
    private void openBigImage(View ivScans, String imageUrl, String picremarkData) {
        // A null or empty URL returns at once, so a card without a picture or drawing ignores
        // taps.
        if (imageUrl == null || imageUrl.isEmpty()) {
            return;
        }

        boolean isPdf = false;
        // The pattern needs word characters, a dot, then pdf or PDF at the very end; "plan_1.pdf"
        // matches, while "report.Pdf" or a URL with a query after ".pdf" does not and falls
        // through to the image dialog.
        String reg = "[\\w]+[\\.](" + "pdf|PDF" + ")$";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(imageUrl);
        // Starts the viewer at most once, for a name ending in the pdf extension.
        if (matcher.find()) {
            isPdf = true;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The URL goes to whatever app handles ACTION_VIEW; if none is installed the exception
            // is only printed and nothing is shown.
            intent.setData(Uri.parse(imageUrl));
            try {
                ivScans.getContext().startActivity(intent);
            } catch (android.content.ActivityNotFoundException e) {
                e.printStackTrace();
            }

        }
        // Every URL that did not match opens the in-app viewer instead.
        if (!isPdf) {
            openBigImageDialog = new Dialog(ivScans.getContext(), R.style.testDialog);
            View dialogView = View.inflate(ivScans.getContext(), R.layout.show_big_image_dialog, null);
            openBigImageDialog.setContentView(dialogView);
            openBigImageDialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
            openBigImageDialog.setCanceledOnTouchOutside(true);
            openBigImageDialog.setCancelable(true);
            openBigImageDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            WindowManager.LayoutParams lp = openBigImageDialog.getWindow().getAttributes();
            // The window is as wide as the screen and its height equals that width, giving a
            // square, e.g. 1080 by 1080 pixels on a display 1080 pixels wide.
            lp.width = ivScans.getResources().getDisplayMetrics().widthPixels;
            lp.height = lp.width;
            openBigImageDialog.getWindow().setAttributes(lp);
            picremark = (TextView) dialogView.findViewById(R.id.picremark);
            picremark.setText(picremarkData);
            rl_big_image = (RelativeLayout) dialogView.findViewById(R.id.rl_big_image);
            iv_big_image = (ImageView) dialogView.findViewById(R.id.iv_big_image);
            GlideUtils.loadImage(dialogView.getContext(), imageUrl, iv_big_image);
            // Tapping the image area closes the dialog, alongside the back key and outside taps
            // allowed above.
            rl_big_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (openBigImageDialog != null && openBigImageDialog.isShowing()) {
                        openBigImageDialog.dismiss();
                    }
                }
            });
            openBigImageDialog.show();
        }

    }


    /**
     * Holds one card's views, found once in the constructor, and the item last bound to it, which
     * the expand and collapse listeners use.
     */
    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Set by setData on each bind; the expand and collapse taps add or remove exactly this
         * item in the adapter's expanded set.
         */
        private ShenChanPlanBean.Status current;
        private TextView tv_open;
        private LinearLayout layout_x;
        private TextView tv_close;
        private TextView tv_order;
        private TextView tv_order_materName;
        private TextView tv_order_allnum;
        private RecyclerView pRecyclerView;
        private LinearLayoutManager manager;
        private TextView tv_subDate;
        private TextView progressData;
        private ImageView open_arror;
        private ImageView iv_img;
        private ProgressBar progressBar;
        private TextView tv_file;
        private TextView tv_norms;
        private TextView tv_model;
        private TextView tv_materCode;
        private TextView tv_time;
        private View views;
        private TextView tv_bom;
        private TextView tv_huansuan;
        private TextView tv_wancheng;
        private TextView tv_status;
        private ImageView iv_yujing;
        private TextView tv_yunxing;
        private TextView tv_zanting;
        private TextView tv_yunxing_status;
        /**
         * The bar's drawable as inflated, kept so setData can put it back after a finished plan
         * swapped in progress_final.
         */
        private Drawable defaultProgressDrawable;

        public ViewHoder(View views) {
            super(views);
            //为itemView 设置点击事件
            views.setOnClickListener(this);
            tv_yunxing = views.findViewById(R.id.tv_yunxing);
            tv_zanting = views.findViewById(R.id.tv_zanting);
            tv_yunxing_status = views.findViewById(R.id.tv_yunxing_status);
            tv_zanting.setOnClickListener(new SingleClickUtil() {
                @Override
                protected void onSingleClick(View v) {
                    // The tag is read when the button is tapped, so a rebind while the dialog is
                    // open does not change what is posted.
                    final Object clickedTag = v.getTag();
                    // Of the two listeners passed to the dialog, only the second posts anything;
                    // the first is empty.
                    DialogKit.INSTANCE.getMessageDialog((Activity) context, "提示\n是否确认暂停该计划", new DialogKit.OnDialogClickListener() {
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
            // Mirrors the pause button: the same dialog and the same posting of the tag read at
            // tap time, with the run wording.
            tv_yunxing.setOnClickListener(new SingleClickUtil() {
                @Override
                public void onSingleClick(View v) {
                    final Object clickedTag = v.getTag();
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
            this.views = views;
            tv_bom = views.findViewById(R.id.tv_bom);
            tv_huansuan = views.findViewById(R.id.tv_huansuan);
            tv_wancheng = views.findViewById(R.id.tv_wancheng);
            tv_status = views.findViewById(R.id.tv_status);
            tv_open = views.findViewById(R.id.open);
            tv_close = views.findViewById(R.id.close);
            layout_x = views.findViewById(R.id.layout_x);
            pRecyclerView = views.findViewById(R.id.mRecyclerView_x);
            tv_order = views.findViewById(R.id.tv_orderd);
            tv_order_materName = views.findViewById(R.id.tv_order_materName);
            tv_order_allnum = views.findViewById(R.id.tv_order_allnum);
            tv_materCode = views.findViewById(R.id.tv_materCode);
            tv_subDate = views.findViewById(R.id.tv_subDate);
            tv_model = views.findViewById(R.id.tv_model);
            tv_norms = views.findViewById(R.id.tv_norms);
            progressData = views.findViewById(R.id.progressData);
            tv_time = views.findViewById(R.id.tv_time);
            open_arror = views.findViewById(R.id.open_arror);
            progressBar = views.findViewById(R.id.progressBarLarge);
            // Read before any bind, so it is always the layout's original drawable and never
            // progress_final.
            defaultProgressDrawable = progressBar.getProgressDrawable();
            iv_img = views.findViewById(R.id.iv_imgs);
            tv_file = views.findViewById(R.id.tv_files);

            // The item is recorded before the views change, so any later bind of the same item, in
            // this holder or another, restores the open state.
            tv_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    expanded.add(current);
                    layout_x.setVisibility(View.VISIBLE);
                    tv_open.setVisibility(View.GONE);
                    tv_close.setVisibility(View.VISIBLE);
                    // The arrow turns to 90 degrees when opened and back to 0 on close; setData
                    // cancels a running turn and sets the angle directly.
                    open_arror.animate().rotation(90);
                }
            });

            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expanded.remove(current);
                    layout_x.setVisibility(View.GONE);
                    tv_open.setVisibility(View.VISIBLE);
                    tv_close.setVisibility(View.GONE);
                    open_arror.animate().rotation(0);
                }
            });
            iv_yujing = views.findViewById(R.id.iv_yujing);
        }

        /**
         * Fills the card from list.get(i); most fields set a value in both branches so that
         * nothing from a previously bound item stays on a recycled card.
         */
        public void setData(List<ShenChanPlanBean.Status> list, int i) {
            ShenChanPlanBean.Status status = list.get(i);
            // Must be set before anything else, since the expand and collapse listeners act on
            // whichever item this holds.
            current = status;
            boolean open = expanded.contains(status);
            layout_x.setVisibility(open ? View.VISIBLE : View.GONE);
            tv_open.setVisibility(open ? View.GONE : View.VISIBLE);
            tv_close.setVisibility(open ? View.VISIBLE : View.GONE);
            // Cancelling first stops a turn started for the previous item from overwriting the
            // rotation set on the next line.
            open_arror.animate().cancel();
            open_arror.setRotation(open ? 90 : 0);
            // The posted model carries the plan id, the ShenchanStop order type and the target
            // state, which is the opposite of the current one: state 0 gives 1, and any other
            // state gives 0.
            YunXingModel model = new YunXingModel();
            model.setOrderId(status.getPlanid());
            model.setOrderType(OrderTypeArr.ShenchanStop.getI());
            if (status.getOrderState() == 0) {
                model.setOrderState(1);
            } else {
                model.setOrderState(0);
            }
            tv_yunxing_status.setText("运行状态："+status.getOrderStopName());
            // States 0 and 1 show one button; any other state hides both buttons and clears their
            // tags.
            if (status.getOrderState() == 0) {
                tv_zanting.setVisibility(View.VISIBLE);
                tv_zanting.setTag(model);
                tv_yunxing.setVisibility(View.GONE);
                tv_yunxing.setTag(null);
            } else if (status.getOrderState() == 1) {
                tv_zanting.setVisibility(View.GONE);
                tv_zanting.setTag(null);
                tv_yunxing.setVisibility(View.VISIBLE);
                tv_yunxing.setTag(model);
            } else {
                tv_zanting.setVisibility(View.GONE);
                tv_zanting.setTag(null);
                tv_yunxing.setVisibility(View.GONE);
                tv_yunxing.setTag(null);
            }
            if (status.getActualfindate() != null&& !status.getActualfindate().isEmpty()) {
                tv_wancheng.setText("完成日期:" + status.getActualfindate());
            } else {
                tv_wancheng.setText("完成日期:暂无");
            }
            if (status.getFinishstate().equals("0")) {
                tv_status.setText("状态:未完成");
            } else if (status.getFinishstate().equals("1")) {
                tv_status.setText("状态:已完成");
            }
            if (status.getVerName()!=null&&!status.getVerName().isEmpty()) {
                tv_bom.setText("BOM版本：" + status.getVerName());
            } else {
                tv_bom.setText("BOM版本：暂无");
            }
            // Order matters: yellow without red shows the first icon, red with yellow the second,
            // and the warn flag is checked only when neither applies. Any other case hides the
            // icon.
            if (!(status.getRedStatus() == 1) && status.getYellowStatus() == 1) {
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
            tv_order.setText("生产计划号:" + list.get(i).getPlanCode());
            tv_order_materName.setText(list.get(i).getMaterName());
            // Always formats with two decimals, e.g. "12.00"; subZeroAndDot trims the trailing
            // zeros afterwards.
            DecimalFormat df = new DecimalFormat("##0.00");
            // moreNum is taken off plannum for both the shown quantity and the converted amount;
            // when it is null the subtraction uses 0.
            Float num = Float.valueOf("0");
            if (list.get(i).getMoreNum() != null) {
                num = Float.parseFloat(list.get(i).getMoreNum().toString());
            }
            // The converted amount is shown only when the plan has a weight; otherwise it reads
            // 暂无.
            if (status.getWeight() != null&&!status.getWeight().isEmpty()) {
                tv_huansuan.setText("换算量：暂无");
                // Unit list is read from stored user data as JSON; the first entry whose dicid
                // matches the plan's unit id names the unit. With no match it reads 暂无.
                String weightUnit = (String) GetUserInfo.getData(NimApplication.instance(), "weightUnit", "");
                DanweiModel danweiModel = new Gson().fromJson(weightUnit, DanweiModel.class);
                if (danweiModel != null) {
                    for (int j = 0; j < danweiModel.getStatus().size(); j++) {
                        DanweiModel.TempModel tempModel = danweiModel.getStatus().get(j);
                        if (tempModel.getDicid().equals(status.getWeightUinitId())) {
                            // Worked example: plannum "10", moreNum 2 and weight "1.5" give (10 −
                            // 2) × 1.5 = 12.0, which is passed through DoubleUtil.replace before
                            // the unit's dicname is appended.
                            tv_huansuan.setText("换算量：" + DoubleUtil.INSTANCE.replace(String.valueOf(ArithUtil.mul((Double.parseDouble(list.get(i).getPlannum()) - num), Double.parseDouble(status.getWeight())))) + tempModel.getDicname());
                            break;
                        }
                    }
                }
            } else {
                tv_huansuan.setText("换算量：暂无");
            }
            //添加样式：N件
            tv_order_allnum.setText("计划数量:" + subZeroAndDot(df.format(Float.parseFloat(list.get(i).getPlannum().toString()) - num).toString()) + list.get(i).getDicName());
            tv_materCode.setText("物料编号:" + list.get(i).getMaterCodeNick());
            if(list.get(i).getMaterCodeNick() != null && !(list.get(i).getMaterCodeNick().toString().equals(""))){
                tv_materCode.setText("物料编号:" + list.get(i).getMaterCodeNick());
            }else{
                tv_materCode.setText("物料编号:暂无");
            }
            if(list.get(i).getPerformDateStr() != null && !(list.get(i).getPerformDateStr().toString().equals(""))){
                tv_subDate.setText("交付日期:" + list.get(i).getPerformDateStr());
            }else{
                tv_subDate.setText("交付日期:暂无");
            }
            if(list.get(i).getNorms() != null && !(list.get(i).getNorms().toString().equals(""))){
                tv_norms.setText("规格尺寸:" + list.get(i).getNorms());
            }else{
                tv_norms.setText("规格尺寸:暂无");
            }
            if(list.get(i).getModel() != null && !(list.get(i).getModel().toString().equals(""))){
                tv_model.setText("型号:" + list.get(i).getModel());
            }else{
                tv_model.setText("型号:暂无");
            }
            if(list.get(i).getCreateTime() != null && !(list.get(i).getCreateTime().toString().equals(""))){
                tv_time.setText("建单日期:" + list.get(i).getCreateTime());
            }else{
                tv_time.setText("建单日期:暂无");
            }
            // Captured at bind time, so the dialog lists this item's name as its single entry even
            // after the card is rebound; choosing the entry does nothing.
            final String[] materNameArr = {tv_order_materName.getText().toString()};
            tv_order_materName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialog.Builder(views.getContext()).setTitle("")
                            .setItems(materNameArr, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            })
                            .create().show();
                }
            });
            // The placeholder bitmap is fetched from resources on every bind and shown when there
            // is no picture or isAll is not 1.
            Resources res = itemView.getContext().getResources();
            BitmapDrawable bmpDra = (BitmapDrawable) res.getDrawable(R.drawable.weizheitu);
            Bitmap defaultBitmap = bmpDra.getBitmap();
            final String url = list.get(i).getPicUrl();
            final String fileUrl = list.get(i).getBluePrintUrl();

            // When isAll is 1, the picture and the drawing button are shown as available; any
            // other value shows the placeholder and hides the drawing button.
            if (list.get(i).getIsAll() == 1) {
                // tv_file is hidden without a drawing file and shown again when one exists.
                if ("".equals(fileUrl) || fileUrl == null) {
                    tv_file.setVisibility(View.GONE);
                } else {
                    tv_file.setVisibility(View.VISIBLE);
                }
                if (url != null && !url.equals("")) {
                    GlideUtils.loadImage(views.getContext(), url, iv_img);
                } else {
                    iv_img.setImageBitmap(defaultBitmap);
                }
            } else {
                iv_img.setImageBitmap(defaultBitmap);
                tv_file.setVisibility(View.GONE);
            }

            // Both listeners pass an empty remark, so the dialog's caption is blank; the URLs are
            // captured per bind, so a tap opens this item's files.
            iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openBigImage(view, url, "");
                }
            });

            tv_file.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openBigImage(view, fileUrl, "");
                }
            });

            if (url != null && !url.equals("#")) {
                String reg = "[\\w]+[\\.](" + "pdf|PDF" + ")";
                Pattern pattern = Pattern.compile(reg);
                Matcher matcher = pattern.matcher(url);
                while (matcher.find()) {
                }
            }

            // Progress is finished procedures over total procedures as a percentage rounded to two
            // decimals; Locale.US keeps a dot as the separator so parseFloat can read the
            // formatted text back.
            float completeNum = list.get(i).getProcedureFinishNum();
            float totalNum = list.get(i).getProcedureNum();
            if (completeNum > 0 && totalNum > 0) {
                // Example: 2 of 3 done gives 66.666…, formatted as "66.67", so the bar is set to
                // 66 and the label reads "66.67%"; 3 of 3 gives 100.0 and the label "100%".
                float proNum = Float.parseFloat(new DecimalFormat("##0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(completeNum * 100 / totalNum));
                progressBar.setProgress((int) proNum);
                progressData.setText(subZeroAndDot(proNum + "") + "%");
                // Swaps in the finished drawable for a complete plan and restores the original
                // one otherwise.
                if (completeNum >= totalNum) {
                    Drawable progressDrawable = views.getResources().getDrawable(R.drawable.progress_final);
                    progressBar.setProgressDrawable(progressDrawable);
                } else {
                    progressBar.setProgressDrawable(defaultProgressDrawable);
                }
            } else {
                // A zero or negative count on either side shows an empty bar with the default
                // drawable, which also avoids dividing by zero.
                progressBar.setProgressDrawable(defaultProgressDrawable);
                progressData.setText("0%");
                progressBar.setProgress(0);
            }
            // A new layout manager and procedurePlanAdapter are made on every bind, fed with this
            // plan's production-plan list for the collapsible section.
            manager = new LinearLayoutManager(views.getContext());
            pRecyclerView.setLayoutManager(manager);
            com.elsanex.lawtree.lawtreeadapter.procedurePlanAdapter adapter = new com.elsanex.lawtree.lawtreeadapter.procedurePlanAdapter(list.get(i).getProductionPlanList());
            pRecyclerView.setAdapter(adapter);

        }

        @Override
        public void onClick(View v) {
            //当Item被点击，此时应回调OnRecyclerViewItemClickListener的onItemClick方法（如果已设置item点击事件）
            if (mOnItemClickListener != null) {
                // The position is read at tap time, so it reflects moves since the bind; it can be
                // RecyclerView.NO_POSITION while the item is being removed.
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

//-------------去掉小数点后末位的0------------//

    public static String subZeroAndDot(String s) {
        // Trims only when a dot follows the first character: "12.50" becomes "12.5", "3.00"
        // becomes "3", "100" keeps its zeros, and ".5" is returned unchanged.
        if (s.indexOf(".") > 0) {
            // The reluctant 0+? still has to reach the end, so it takes the whole run of trailing
            // zeros, e.g. both zeros of "12.00".
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }
}
