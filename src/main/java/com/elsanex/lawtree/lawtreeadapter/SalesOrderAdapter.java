/*
 * Binds a list of sales-order status records into RecyclerView rows, each showing order fields, a
 * warning icon, a converted quantity, a progress bar for finished procedures and a nested list of
 * procedure schedules. Which rows are expanded is held in an identity set on the adapter, so every
 * bind re-reads it, and the open and close buttons change it through the holder's current item.
 * The pause and run buttons hold a model as their view tag, and confirming the dialog posts that
 * tag on the default EventBus. The constructor builds a popup with an outbound-quantity form; its
 * confirm button checks the input and then calls makesure, which POSTs the adapter's salesId,
 * productId and occupyNum. Tapping a row's picture opens a PDF URL in an external viewer and any
 * other URL in a full-screen image dialog.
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
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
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
import com.elsanex.lawtree.lawtreebean.MarketingManagementBean;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.BitmapUtils;
import com.elsanex.lawtree.lawtreeutils.CommonPopupWindow;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.DateTimeUtil;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.elsanex.lawtree.lawtreeutils.GlideUtils;
import com.elsanex.lawtree.lawtreeutils.NumberUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * RecyclerView adapter with a single row layout; item ids are the positions and a null list counts
 * as zero rows.
 */
public class SalesOrderAdapter extends RecyclerView.Adapter<SalesOrderAdapter.ViewHoder> {
    private Context context;
    /**
     * The constructor replaces this initial empty list with the list it is given, which may be
     * null; getItemCount handles the null case.
     */
    private List<MarketingManagementBean.Status> list = new ArrayList<>();
    /** Rows the user expanded, kept per item so a recycled holder shows its own row's state. */
    private final Set<MarketingManagementBean.Status> expanded = Collections.newSetFromMap(new IdentityHashMap<MarketingManagementBean.Status, Boolean>());
    private BitmapUtils bitmapUtils;
    /**
     * Popup form widgets, assigned in the popup's initView and read by the confirm handler and by
     * makesure.
     */
    private EditText et_chuku_num;
    private TextView tv_kucun_num,tv_yichuku_num,
            tv_wuliao_name,tv_plan_num,
            tv_daishen_num;
    /**
     * Remark label of the most recent large-image dialog, replaced each time a non-PDF image is
     * opened.
     */
    private TextView picremark;

    /**
     * Host window whose alpha is reset to 1 and whose dim flag is cleared whenever the popup is
     * dismissed.
     */
    private Window contextWindow;
    private View contextView;
    private CommonPopupWindow window;
    private CommonPopupWindow.LayoutGravity layoutGravity;
    /**
     * Request values sent by makesure; occupyNum is added to the entered quantity before it is
     * sent.
     */
    private String salesId;
    private double occupyNum;
    private String productId;
    /**
     * Kept in a field so the dismiss handler can check whether it is still showing; each non-PDF
     * open replaces it with a new dialog.
     */
    private Dialog openBigImageDialog;
    private RelativeLayout rl_big_image;
    private ImageView iv_big_image;

    /**
     * The popup is built once here, so the form fields exist before any row is bound or the
     * confirm button is used.
     */
    public SalesOrderAdapter(Context context, Window window, View view, List<MarketingManagementBean.Status> list) {
        this.context = context;
        this.contextWindow = window;
        this.contextView = view;
        this.list = list;
        popWindow();
    }

    /**
     * Does nothing when img is null or empty, so tapping a row with no picture URL has no effect.
     */
    private void openBigImage(View tv_imgs,String img,String picRemarks) {

        if(null==img||img.isEmpty()){
            return;
        }

        //判断是否为PDF展示方式
        boolean isPDF = false;
        String pdf="pdf|PDF";
        // Matches word characters, a dot and "pdf" or "PDF" anywhere in the URL. The first match
        // launches a viewer for the whole URL.
        Pattern mPattern = Pattern.compile("[\\w]+[\\.]("+pdf+")");
        Matcher mMatcher = mPattern.matcher(img);

        if(mMatcher.find()){
            isPDF = true;
            Intent it = new Intent();
            it.setAction(android.content.Intent.ACTION_VIEW);
            Uri url=Uri.parse(img);
            it.setData(url);
            // When no app can handle ACTION_VIEW, the exception is printed and nothing is shown,
            // because isPDF is already true and the image dialog is skipped.
            try {
                tv_imgs.getContext().startActivity(it);
            } catch (android.content.ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        //非PDF文件时
        if(!isPDF){
            // Built from the tapped view's context and not from the adapter's stored context.
            openBigImageDialog = new Dialog(tv_imgs.getContext(), R.style.testDialog);
            View inflate = View.inflate(tv_imgs.getContext(), R.layout.show_big_image_dialog, null);
            openBigImageDialog.setContentView(inflate);
            openBigImageDialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
            openBigImageDialog.setCanceledOnTouchOutside(true);
            openBigImageDialog.setCancelable(true);
            openBigImageDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Width and height are both set to the screen width, so the window is square; on a
            // 1080-pixel-wide screen it is 1080 by 1080.
            WindowManager.LayoutParams layoutParams = openBigImageDialog.getWindow().getAttributes();
            DisplayMetrics dm = tv_imgs.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            layoutParams.width = screenWidth;
            layoutParams.height = screenWidth;
            openBigImageDialog.getWindow().setAttributes(layoutParams);
            picremark = (TextView) inflate.findViewById(R.id.picremark);
            picremark.setText(picRemarks);
            rl_big_image = (RelativeLayout) inflate.findViewById(R.id.rl_big_image);
            iv_big_image = (ImageView) inflate.findViewById(R.id.iv_big_image);
            GlideUtils.loadImage(inflate.getContext(),img,iv_big_image);
            // Tapping anywhere in the image area closes the dialog, as does a touch outside it or
            // Back.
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
     * Row tap callback. The position comes from getAdapterPosition, so it can be
     * RecyclerView.NO_POSITION when the row is tapped while its item is being removed.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new ViewHoder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sales_order, parent, false));
    }

    /**
     * Defers to the base class, so every row shares one view type and one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * The id is the position, so an item's id changes when items before it are inserted or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(ViewHoder holder, int position) {
        holder.setData(list, position);
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    /**
     * Finds its views once in the constructor. Listeners set there act on the current field, which
     * is updated on every bind, while listeners set in setData are replaced on every bind.
     */
    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_category, tv_bom;
        private TextView tv_huansuan;
        private TextView tv_date_time;
        private TextView tv_good_name;    //物料名称
        private TextView tv_goodnum;    //物料编号
        private TextView tv_name;    //往来单位名称
        private ImageView iv_imgs;  //图片
        private TextView tv_order_num;    //订单编号
        private TextView tv_size;    //规格尺寸
        private TextView tv_model;    //型号
        private TextView tv_order_nums;    //数量
        private TextView tv_order_status;
        private ImageView iv_yujing;  //预警

        private TextView progressData;
        private ProgressBar progressBar;
        /**
         * Taken at construction so setData can restore it after a finished row has switched the
         * bar to the final drawable.
         */
        private Drawable defaultProgressDrawable;

        /**
         * Item last bound to this holder; the open and close handlers use it to update the
         * adapter's expanded set.
         */
        private MarketingManagementBean.Status current;
        private TextView tv_open, tv_close;
        private RecyclerView pRecyclerView;
        private LinearLayoutManager manager;
        private ImageView open_arror;
        private LinearLayout layout_s;
        private LinearLayout ly_zhongbo;
        private TextView tv_out_kucun;
        private TextView tv_houdu,tv_yunxing,tv_zanting;
        private TextView tv_yunxing_status;
        private View views;

        public ViewHoder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            views = itemView;

            // The panel shows only when the stored compId equals "240". This is checked once per
            // holder, so a later change to the stored value reaches only holders created
            // afterwards.
            ly_zhongbo = (LinearLayout) itemView.findViewById(R.id.ly_zhongbo);
            String saveCompId = GetUserInfo.getData(context, "compId", "").toString();
            if(saveCompId.equals("240")){
                ly_zhongbo.setVisibility(View.VISIBLE);
            }else{
                ly_zhongbo.setVisibility(View.GONE);
            }

            tv_houdu = (TextView) itemView.findViewById(R.id.tv_houdu);
            tv_yunxing = (TextView) itemView.findViewById(R.id.tv_yunxing);
            tv_zanting = (TextView) itemView.findViewById(R.id.tv_zanting);
            tv_yunxing_status = (TextView) itemView.findViewById(R.id.tv_yunxing_status);

            // The first dialog listener is empty; only the second one posts the tag read at tap
            // time.
            tv_zanting.setOnClickListener(new SingleClickUtil() {
                @Override
                protected void onSingleClick(View v) {
                    // The tag is read when the button is tapped, so a rebind while the dialog is
                    // open does not change what is posted.
                    final Object clickedTag = v.getTag();
                    DialogKit.INSTANCE.getMessageDialog((Activity) context, "提示\n是否确认暂停该计划", new DialogKit.OnDialogClickListener() {
                        @Override
                        public void onClick(@NotNull String tag, @NotNull View view) {

                        }
                    }, new DialogKit.OnDialogClickListener() {
                        @Override
                        public void onClick(@NotNull String tag, @NotNull View view) {
                            EventBus.getDefault().post(clickedTag);                     //暂停
                        }
                    }).show();
                }
            });
            // Same confirm-then-post flow as the pause button, using this button's own tag.
            tv_yunxing.setOnClickListener(new SingleClickUtil() {
                @Override
                public void onSingleClick(View v) {
                    final Object clickedTag = v.getTag();
                    DialogKit.INSTANCE.getMessageDialog((Activity) context, "提示\n是否确认运行该计划", new DialogKit.OnDialogClickListener() {
                        @Override
                        public void onClick(@NotNull String tag, @NotNull View view) {

                        }
                    }, new DialogKit.OnDialogClickListener() {
                        @Override
                        public void onClick(@NotNull String tag, @NotNull View view) {
                            EventBus.getDefault().post(clickedTag);                     //运行
                        }
                    }).show();

                }
            });

            tv_bom = (TextView) itemView.findViewById(R.id.tv_bom);
            tv_category = (TextView) itemView.findViewById(R.id.tv_category);
            tv_huansuan = (TextView) itemView.findViewById(R.id.tv_huansuan);
            progressData = (TextView) itemView.findViewById(R.id.progressData);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBarLarge);
            defaultProgressDrawable = progressBar.getProgressDrawable();
            tv_open = (TextView) itemView.findViewById(R.id.open_s);
            tv_close = (TextView) itemView.findViewById(R.id.close_s);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_model = (TextView) itemView.findViewById(R.id.tv_model);
            tv_date_time = (TextView) itemView.findViewById(R.id.tv_date_time);
            tv_good_name = (TextView) itemView.findViewById(R.id.tv_good_name);
            tv_goodnum = (TextView) itemView.findViewById(R.id.tv_goodnum);
            open_arror = (ImageView) itemView.findViewById(R.id.open_arror_s);
            iv_imgs = (ImageView) itemView.findViewById(R.id.iv_imgs);
            tv_order_num = (TextView) itemView.findViewById(R.id.tv_order_num);
            tv_order_status = (TextView) itemView.findViewById(R.id.tv_order_status);
            tv_size = (TextView) itemView.findViewById(R.id.tv_size);
            tv_order_nums = (TextView) itemView.findViewById(R.id.tv_order_nums);
            pRecyclerView = (RecyclerView) itemView.findViewById(R.id.mRecyclerView_s);
            layout_s = (LinearLayout) itemView.findViewById(R.id.layout_s);
            iv_yujing = (ImageView) itemView.findViewById(R.id.iv_yujing);
            // Expanded state is keyed by object identity, so two distinct but equal Status objects
            // keep separate states. The arrow rotates to 90 degrees when open and back to 0 when
            // closed.
            tv_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    expanded.add(current);
                    layout_s.setVisibility(View.VISIBLE);
                    tv_open.setVisibility(View.GONE);
                    tv_close.setVisibility(View.VISIBLE);
                    open_arror.animate().rotation(90);
                }
            });
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    expanded.remove(current);
                    layout_s.setVisibility(View.GONE);
                    tv_open.setVisibility(View.VISIBLE);
                    tv_close.setVisibility(View.GONE);
                    open_arror.animate().rotation(0);
                }
            });
        }

        public void setData(List<MarketingManagementBean.Status> list, int position) {
            // The expanded state is applied before any other field. The running arrow animation is
            // cancelled first so that a rotation left over from the previous item does not
            // override setRotation.
            final MarketingManagementBean.Status status = list.get(position);
            current = status;
            boolean open = expanded.contains(status);
            layout_s.setVisibility(open ? View.VISIBLE : View.GONE);
            tv_open.setVisibility(open ? View.GONE : View.VISIBLE);
            tv_close.setVisibility(open ? View.VISIBLE : View.GONE);
            open_arror.animate().cancel();
            open_arror.setRotation(open ? 90 : 0);
            tv_houdu.setText("厚度："+status.getThickness());

            // The posted model carries the opposite state: a row in state 0 (pause button shown)
            // posts orderState 1, and any other state posts 0.
            YunXingModel model = new YunXingModel();
            model.setOrderId(status.getSalesOrderId());
            model.setOrderType(OrderTypeArr.SaleStop.getI());
            if(status.getOrderState()==0){
                model.setOrderState(1);
            }else{
                model.setOrderState(0);
            }
            tv_yunxing_status.setText("运行状态："+status.getOrderStopName());
            // The visible button holds the model as its tag and the hidden one holds null. The
            // click handlers post whatever tag the clicked view has, so the tag must be set before
            // the user can click. States other than 0 and 1 hide both buttons and clear both tags.
            if(status.getOrderState()==0){
                tv_zanting.setVisibility(View.VISIBLE);
                tv_zanting.setTag(model);

                tv_yunxing.setVisibility(View.GONE);
                tv_yunxing.setTag(null);
            }else if(status.getOrderState()==1){
                tv_zanting.setVisibility(View.GONE);
                tv_zanting.setTag(null);

                tv_yunxing.setVisibility(View.VISIBLE);
                tv_yunxing.setTag(model);
            }else{
                tv_zanting.setVisibility(View.GONE);
                tv_zanting.setTag(null);
                tv_yunxing.setVisibility(View.GONE);
                tv_yunxing.setTag(null);
            }

            // Null and empty names both fall back to the placeholder text; the model, company and
            // size fields below follow the same rule.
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

            // Icon priority: yellow alone, then red, then the warn flag.
            if(status.getRedStatus()!=1&&status.getYellowStatus()==1){
                iv_yujing.setVisibility(View.VISIBLE);
                iv_yujing.setImageResource(R.drawable.app_warning1);
            }else if(status.getRedStatus()==1){
                iv_yujing.setVisibility(View.VISIBLE);
                iv_yujing.setImageResource(R.drawable.app_warning2);
            }else if(status.getWarnStatus()==1){
                iv_yujing.setVisibility(View.VISIBLE);
                iv_yujing.setImageResource(R.drawable.app_warning3);
            }else if(status.getWarnStatus()!=1&&status.getRedStatus()!=1&&status.getYellowStatus()!=1){
                iv_yujing.setVisibility(View.GONE);
            }

            //型号
            if (list.get(position).getModel() != null && !list.get(position).getModel().toString().equals("")) {
                tv_model.setText("型号：" + list.get(position).getModel());
            } else {
                tv_model.setText("型号：暂无");
            }

            if (list.get(position).getCompName() != null && !list.get(position).getCompName().toString().equals("")) {
                tv_name.setText("往来单位：" + list.get(position).getCompName());
            } else {
                tv_name.setText("往来单位：暂无");
            }
            // The delivery date is passed to DateTimeUtil unchecked; any null handling is left to
            // that helper.
            tv_date_time.setText("交付日期：" + DateTimeUtil.formatDateTime2(list.get(position).getDeliveryDate()));
            tv_good_name.setText(list.get(position).getProductName());
            // A one-element array holding the name as bound, so the dialog lists this row's name.
            // Choosing the item in the dialog does nothing.
            final String[] goodName = new String[1];    //物料名称
            goodName[0] = tv_good_name.getText().toString();
            tv_good_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(itemView.getContext());
                    alertDialog.setTitle("").setItems(goodName, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).create().show();
                }
            });
            //物料编号
            tv_goodnum.setText("物料编号：" + list.get(position).getProductCode());
            tv_order_num.setText("订单编号：" + list.get(position).getOrdercode());

            //规格尺寸
            if (list.get(position).getNorms() != null && !list.get(position).getNorms().toString().equals("")) {
                tv_size.setText("规格尺寸：" + list.get(position).getNorms());
            } else {
                tv_size.setText("规格尺寸：暂无");
            }
            //数量
            if (list.get(position).getProductNum() == null || list.get(position).getNum() == null) {
                tv_order_nums.setText("数量：" + "0");
            } else {
                tv_order_nums.setText("数量：" + subZeroAndDot(list.get(position).getProductNum()) + "/" + subZeroAndDot(list.get(position).getNum()) + status.getUnitName());
            }
            //换算量
            from:if(status.getWeight()==null||status.getWeight().isEmpty() || status.getWeightUinitId()==null||status.getWeightUinitId().isEmpty()){
                tv_huansuan.setText("换算量："+"暂无");
            }else{
                tv_huansuan.setText("换算量："+"暂无");
                // The unit dictionary is a JSON string stored under "weightUnit", parsed again
                // with Gson on every bind.
                DanweiModel danweiModel = new Gson().fromJson((String) GetUserInfo.getData(NimApplication.instance(), "weightUnit", ""), DanweiModel.class);
                if(danweiModel==null){
                    break from;
                }
                // Only the first unit whose dicid matches is used. If none matches, the text set
                // above stays.
                for (int i = 0; i < danweiModel.getStatus().size(); i++) {
                    DanweiModel.TempModel tempModel = danweiModel.getStatus().get(i);
                    if(tempModel.getDicid().equals(status.getWeightUinitId())){
                        String wildNum = NumberUtils.formatNumber(list.get(position).getNum());
                        DoubleUtil doubleUtil = DoubleUtil.INSTANCE;
                        // Quantity times weight: num 3 and weight "2.5" give 7.5, which
                        // DoubleUtil.replace then formats. A weight that is not numeric makes
                        // Double.parseDouble throw NumberFormatException.
                        String replace = doubleUtil.replace(String.valueOf(ArithUtil.mul(Double.parseDouble(wildNum), Double.parseDouble(status.getWeight()))));
                        tv_huansuan.setText("换算量："+replace+tempModel.getDicname());
                        break;
                    }
                }
            }
            //订单状态
            if("1".equals(list.get(position).getStatus())){
                tv_order_status.setText("待审核");
            }else if("2".equals(list.get(position).getStatus())){
                tv_order_status.setText("待转生产");
            }else if("3".equals(list.get(position).getStatus())){
                tv_order_status.setText("待生产");
            }else if("4".equals(list.get(position).getStatus())){
                tv_order_status.setText("生产中");
            }else if("5".equals(list.get(position).getStatus())){
                tv_order_status.setText("待出库");
            }else if("6".equals(list.get(position).getStatus())){
                tv_order_status.setText("已完成");
            }

            // The placeholder bitmap is decoded from the raw drawable on every bind; an error
            // while closing the stream is ignored.
            Resources res = itemView.getContext().getResources();
            InputStream is = res.openRawResource(R.drawable.weizheitu);
            Bitmap mBitmap = new BitmapDrawable(is).getBitmap();
            try {
                is.close();
            } catch (IOException e) {
            }
            // Captured as final so the click handler opens this row's URL. The handler is attached
            // even when the placeholder is shown, so a row with isAll not equal to 1 but with a
            // URL still opens the picture.
            final String url = list.get(position).getPicUrl();
            // The picture is only set when isAll is 1. Otherwise the placeholder is shown. The
            // click handler is attached in every case.
            if(list.get(position).getIsAll()==1){
                if (url==null||url.equals("")) {
                    iv_imgs.setImageBitmap(mBitmap);
                } else {
                    GlideUtils.loadImage(views.getContext(),url,iv_imgs);
                }
            }else{
                iv_imgs.setImageBitmap(mBitmap);
            }
            iv_imgs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openBigImage(view,url,"");
                }
            });
            // A new layout manager and a new child adapter are created on every bind, so the
            // nested list always shows the current item's schedules.
            manager = new LinearLayoutManager(views.getContext());
            pRecyclerView.setLayoutManager(manager);
            List<Map<String, String>> listMap = list.get(position).getProcedureScheduleList();
            procedurePlanAdapter adapter = new procedurePlanAdapter(listMap);
            pRecyclerView.setAdapter(adapter);

            // The default drawable is restored before every bind so that a recycled holder from a
            // finished row does not keep the final drawable.
            progressBar.setProgressDrawable(defaultProgressDrawable);
            // If either the count or the schedule list is null, the bar and text show 0%.
            if(list.get(position).getProcedureFinishedCount() == null || list.get(position).getProcedureScheduleList() == null){
                progressData.setText(0+"%");
                progressBar.setProgress(0);
            }else{
                // The finished count is a string parsed as an integer; text that is not an integer
                // throws NumberFormatException. Example: 3 of 4 procedures gives a = 75.0, a bar
                // at 75, and text "75%" after subZeroAndDot.
                float finishedNumber = Integer.parseInt(list.get(position).getProcedureFinishedCount());
                float PlanNumber = list.get(position).getProcedureScheduleList().size();
                if(finishedNumber > 0.0f && PlanNumber > 0.0f){
                    float a = 100 * finishedNumber/PlanNumber;
                    progressBar.setProgress((int) a);
                    progressData.setText(subZeroAndDot(a+"")+"%");
                    // The final drawable is set only for finished rows; other rows get the
                    // default drawable restored above.
                    if(finishedNumber >= PlanNumber){
                        Drawable customDrawable = views.getResources().getDrawable(R.drawable.progress_final);
                        progressBar.setProgressDrawable(customDrawable);
                    }
                }else{
                    progressData.setText(0+"%");
                    progressBar.setProgress((int) 0.0f);
                }
            }
        }

        /**
         * Whole-row tap, forwarded only when a listener has been set.
         */
        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }



    /**
     * Builds the outbound-quantity popup once. initView stores its widgets in adapter fields, and
     * the dismiss and confirm handlers use the popup through the window field.
     */
    public void  popWindow(){
        window = new CommonPopupWindow(context, R.layout.pop_salesorder_layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView() {
                View view = getContentView();
                TextView tv_dismiss = (TextView) view.findViewById(R.id.tv_dismiss);
                tv_wuliao_name = (TextView) view.findViewById(R.id.tv_wuliao_name);
                tv_plan_num = (TextView) view.findViewById(R.id.tv_plan_num);
                tv_kucun_num = (TextView) view.findViewById(R.id.tv_kucun_num);
                tv_daishen_num = (TextView) view.findViewById(R.id.tv_daishen_num);
                tv_yichuku_num = (TextView) view.findViewById(R.id.tv_yichuku_num);
                et_chuku_num = (EditText) view.findViewById(R.id.et_chuku_num);
                TextView tv_query = (TextView) view.findViewById(R.id.tv_query);
                tv_dismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        window.getPopupWindow().dismiss();
                    }
                });
                tv_query.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty entry shows a toast. Otherwise available stock is compared with
                        // the entered amount as doubles: stock "10" with entry "12" shows the
                        // toast, and entry "8" calls makesure. Text that is not numeric in either
                        // field makes Double.valueOf throw NumberFormatException.
                        if("".equals(et_chuku_num.getText().toString())){
                            Toast.makeText(context,"请输入出库数量",Toast.LENGTH_SHORT).show();
                        }else{
                            if(Double.valueOf((tv_kucun_num.getText().toString()))>=Double.valueOf(et_chuku_num.getText().toString())){
                                makesure();
                            }else{
                                Toast.makeText(context,"出库数量不能大于库存可用数量",Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });
            }

            @Override
            protected void initEvent() {

            }

            // Dismissing the popup always resets the host window to full opacity and clears its
            // dim flag.
            @Override
            protected void initWindow() {
                super.initWindow();
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = contextWindow.getAttributes();
                        lp.alpha = 1f;
                        contextWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        contextWindow.setAttributes(lp);
                    }
                });
            }
        };
        layoutGravity = new CommonPopupWindow.LayoutGravity(129);
    }

    /**
     * Sends the entered text as actualFinNums as typed. occupyNums is computed as a double and
     * then turned into a string, so occupyNum 2 with entry "3" is sent as "5.0".
     */
    public void makesure(){
        OkHttpUtils.post()
                .url(Constants.baseUrl+"appsalesorder/OutSubRepertory")
                .addParams("salesId",salesId)
                .addParams("actualFinNums",et_chuku_num.getText().toString())
                .addParams("productIdArray",productId)
                .addParams("occupyNums",occupyNum+Double.valueOf(et_chuku_num.getText().toString())+"")
                .addParams("userId", GetUserInfo.getUserId(context))
                .addParams("compId", (String) GetUserInfo.getData(context,"compId",""))
                .addParams("dispatchingDateArray","")
                .build().execute(new UserCallback() {
            @Override
            public void onResponse(String response, int id) {
                // The popup is closed on any response passed to onResponse, without reading its
                // content.
                window.getPopupWindow().dismiss();
            }

        });
    }

    /**
     * 使用java正则表达式去掉多余的.与0
     * @param s 数字字符串
     * @return  去掉末尾多余的0和.后的字符串
     */
    public static String subZeroAndDot(String s){
        // Only strings with a dot after the first character are trimmed. "12.500" becomes "12.5",
        // "3.000" becomes "3." and then "3", "100" stays "100" because it has no dot, and ".50"
        // stays unchanged because its dot is at index 0.
        if(s.indexOf(".") > 0){
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }
}
