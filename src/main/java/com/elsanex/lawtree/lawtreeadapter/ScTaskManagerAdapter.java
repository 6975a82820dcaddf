/*
 * Lists production tasks in a RecyclerView and lets the user open a task's picture. Each bound row
 * fills labelled text fields from a ShenChanTaskBean.Status. It shows a thumbnail through
 * GlideUtils only when isAll equals 1 and the URL is not empty. Tapping the thumbnail calls
 * openBigImage, which hands PDF links to another app through a view intent and otherwise shows the
 * image in a full-width dialog whose views are kept in adapter fields. Whole-row taps go to the
 * listener from setOnItemClickListener, and getBitmap is a separate blocking download helper.
 */
package com.elsanex.lawtree.lawtreeadapter;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreebean.ShenChanTaskBean;
import com.elsanex.lawtree.lawtreeutils.BitmapUtils;
import com.elsanex.lawtree.lawtreeutils.DateTimeUtil;
import com.elsanex.lawtree.lawtreeutils.GlideUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public  class ScTaskManagerAdapter  extends RecyclerView.Adapter<ScTaskManagerAdapter.ViewHoder>{

    private OnRecyclerViewItemClickListener mOnItemClickListener;
    /**
     * Overwritten by the constructor; a null list gives zero rows in getItemCount.
     */
    private List<ShenChanTaskBean.Status> list = new ArrayList<>();
    /**
     * These dialog fields belong to the adapter, not to a row, so each openBigImage call replaces
     * them with the newest dialog and its views. The dismiss handler checks whichever dialog is
     * current.
     */
    private Dialog openBigImageDialog;
    private BitmapUtils bitmapUtils;
    private ImageView iv_big_image;
    private RelativeLayout rl_big_image;
    private TextView picremark;
    public ScTaskManagerAdapter(List<ShenChanTaskBean.Status> list) {
        this.list = list;

    }

    @Override
    public ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHoder hoder = new ViewHoder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_renwu_order, parent, false));
        return hoder;
    }

    @Override
    public void onBindViewHolder(final ViewHoder hoder, final int position) {
        hoder.setData(list, position,hoder);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_order_code;
        private TextView tv_time;
        private TextView tv_good_code;
        private TextView tv_date_time;
        private TextView tv_order_materName;
        private TextView tv_order_procedureName;
        private TextView tv_size;
        private TextView tv_type;
        private TextView tv_task_num;
        private TextView tv_finish_num;
        private ImageView iv_img;
        /**
         * Kept so binding has a Context to give Glide.
         */
        private View views;
        private TextView outCompName, upProcedureNum;

        public ViewHoder(View views) {
            super(views);
            this.views = views;
            tv_order_code = (TextView) views.findViewById(R.id.tv_order_code);
            tv_time = (TextView) views.findViewById(R.id.tv_time);
            tv_good_code = (TextView) views.findViewById(R.id.tv_good_code);
            tv_date_time = (TextView) views.findViewById(R.id.tv_date_time);
            tv_order_materName = (TextView) views.findViewById(R.id.tv_order_materName);
            tv_order_procedureName = (TextView) views.findViewById(R.id.tv_order_procedureName);
            tv_size = (TextView) views.findViewById(R.id.tv_size);
            tv_type = (TextView) views.findViewById(R.id.tv_type);
            tv_task_num = (TextView) views.findViewById(R.id.tv_task_num);
            tv_finish_num = (TextView) views.findViewById(R.id.tv_finish_num);
            outCompName = (TextView) views.findViewById(R.id.outCompName);
            upProcedureNum= (TextView) views.findViewById(R.id.upProcedureNum);
            iv_img = (ImageView) views.findViewById(R.id.iv_img);
            views.setOnClickListener(this);
        }

        /**
         * Each label is a fixed prefix plus the bean value joined by string concatenation, so a
         * null value appears as the text "null". Dates go through DateTimeUtil.formatDateTime2,
         * the task count gets the unit name from getDicName, and the company name has no prefix.
         */
        public void setData(final List<ShenChanTaskBean.Status> list, int position, final ViewHoder hoder) {
            tv_order_code.setText("订单编号：" + list.get(position).getOrderCode());
            tv_time.setText("下单日期：" + DateTimeUtil.formatDateTime2(list.get(position).getdOrderDate()));
            tv_good_code.setText("物料编号：" + list.get(position).getMaterCode());
            tv_date_time.setText("交付日期：" + DateTimeUtil.formatDateTime2(list.get(position).getPerformDate()));
            tv_order_materName.setText("物料名称：" + list.get(position).getMaterName());
            tv_order_procedureName.setText("工序名称：" + list.get(position).getProcedureName());
            tv_size.setText("规格尺寸：" + list.get(position).getNorms());
            tv_type.setText("型号：" + list.get(position).getModel());
            tv_task_num.setText("任务数量：" + list.get(position).getTaskNum() + list.get(position).getDicName());
            tv_finish_num.setText("完成数量：" + list.get(position).getFinishNum());

            outCompName.setText(list.get(position).getCompName());
            upProcedureNum.setText("上序流量:"+list.get(position).getUpProcedureNum());

            // Final so the anonymous listener below can capture it. The listener is replaced on
            // every bind, so it always holds the URL of the row now shown.
            final String url = list.get(position).getPicUrl();
            // When isAll is anything other than 1, the thumbnail is hidden whatever the URL.
            if (list.get(position).getIsAll() == 1){
                if ("".equals(url)) {
                    // Hidden here; a later row with a URL shows the view again.
                    iv_img.setVisibility(View.GONE);
                } else {
                    iv_img.setVisibility(View.VISIBLE);
                    GlideUtils.loadImage(views.getContext(), url, iv_img);
                }
            }else {
                iv_img.setVisibility(View.GONE);
            }

            // Attached even when the image is hidden; openBigImage does nothing for a null or
            // empty URL. The remark passed is empty, so the dialog's text line stays blank.
            iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBigImage(v, url, "");
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Needs a view whose Context can start the viewer activity or host the dialog.
     */
    private   void openBigImage(View v, final String ImageUrl, final String strRemark) {
        if (ImageUrl != null && !ImageUrl.isEmpty()) {
            boolean open = false;
            // 图片显示原图
            Pattern pattern = Pattern.compile("[\\w]+[\\.](" + "pdf|PDF" + ")");
            Matcher matcher = pattern.matcher(ImageUrl);
            // A URL holding PDF names starts the viewer once. With no app for the link,
            // ActivityNotFoundException is caught and logged.
            if (matcher.find()) {
                Intent it = new Intent();
                it.setAction(android.content.Intent.ACTION_VIEW);
                it.setData(Uri.parse(ImageUrl));
                try {
                    v.getContext().startActivity(it);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Set even when no app took the intent, so a PDF link never falls back to the
                // image dialog.
                open = true;
            }
            if (open == false) {
                // A new dialog is built on every tap instead of reusing the previous one.
                openBigImageDialog = new Dialog(v.getContext(), R.style.testDialog);
                View view1 = View.inflate(v.getContext(), R.layout.show_big_image_dialog, null);
                openBigImageDialog.setContentView(view1);
                openBigImageDialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
                openBigImageDialog.setCanceledOnTouchOutside(true);
                openBigImageDialog.setCancelable(true);
                openBigImageDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏
                // The height is set to the screen width as well, giving a square window as wide as
                // the display.
                WindowManager.LayoutParams params = openBigImageDialog.getWindow().getAttributes();
                int width = v.getResources().getDisplayMetrics().widthPixels;
                params.width = width;
                params.height = width;
                openBigImageDialog.getWindow().setAttributes(params);

                picremark = (TextView) view1.findViewById(R.id.picremark);

                picremark.setText(strRemark);

                rl_big_image = (RelativeLayout) view1.findViewById(R.id.rl_big_image);
                iv_big_image = (ImageView) view1.findViewById(R.id.iv_big_image);

                GlideUtils.loadImage(view1.getContext(), ImageUrl, iv_big_image);

                // Tapping the image area dismisses the dialog; the flags above also let a touch
                // outside or Back cancel it.
                rl_big_image.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        if (openBigImageDialog != null && openBigImageDialog.isShowing()) {
                            openBigImageDialog.dismiss();
                        }
                    }
                });
                openBigImageDialog.show();
            }
        }
    }

    /**
     * Downloads and decodes an image synchronously over HTTP with a 6000 ms connect timeout.
     * Because it blocks, call it off the main thread. Any exception, including Android's refusal
     * of network use on the main thread, is printed and gives null. A stream that BitmapFactory
     * cannot decode also gives null.
     */
    public static Bitmap getBitmap(String path) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(6000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;

    }
    /**
     * Same shape as the listener in ScPlanDetailAdapter but a separate type, so a listener written
     * for one adapter cannot be passed to the other. The position comes from getAdapterPosition at
     * tap time.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
