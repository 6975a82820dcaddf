/*
 * Binds a list of task records into rows that show labelled order, material, procedure, quantity,
 * submit-time and price text, plus an optional picture. onBindViewHolder passes the whole list and
 * the position to the holder's setData, which reads one record and fills every view. Tapping the
 * picture calls the adapter's openBigImage. That method hands a URL containing a ".pdf" name to
 * another app through a VIEW intent. Any other URL is shown in a fullscreen dialog that loads the
 * image through GlideUtils and closes when the image area is tapped.
 */
package com.elsanex.lawtree.lawtreeadapter;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

import java.math.BigDecimal;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScTaskRecordAdapter extends RecyclerView.Adapter<ScTaskRecordAdapter.ViewHoder> {
    /**
     * Replaced in the constructor by the caller's list, which may be null; getItemCount turns a
     * null list into zero rows.
     */
    private List<ShenChanTaskBean.TaskRecord> list = new ArrayList<>();
    /**
     * Holds the dialog most recently built by openBigImage; the close listener reads this field
     * when it runs.
     */
    private Dialog openBigImageDialog;
    private BitmapUtils bitmapUtils;
    private ImageView iv_big_image;
    private RelativeLayout rl_big_image;
    private TextView picremark;



    /**
     * The caller's list is kept as given rather than copied.
     */
    public ScTaskRecordAdapter(List<ShenChanTaskBean.TaskRecord> list) {
        this.list = list;
    }

    @Override
    public ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHoder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_record, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHoder hoder, int position) {
        // setData indexes into the full list itself rather than receiving a single record.
        hoder.setData(list, position,hoder);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
    private void openBigImage(View v, String stringExtra, String content) {
        if (!TextUtils.isEmpty(stringExtra)) {
            Pattern compile = Pattern.compile("[\\w]+[\\.](" + "pdf|PDF" + ")");
            Matcher matcher = compile.matcher(stringExtra);
            boolean isMatch = false;

            // A single VIEW intent is started when the URL holds at least one ".pdf" name.
            if (matcher.find()) {
                isMatch = true;
                Intent intent=new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(stringExtra);
                intent.setData(content_url);
                // If no app can handle the URL, the exception is printed and nothing is shown; the
                // image dialog is also skipped, because isMatch is already true.
                try {
                    v.getContext().startActivity(intent);
                } catch (android.content.ActivityNotFoundException e) {
                    e.printStackTrace();
                }

            }
            // Reached for every non-PDF URL, which is treated as an image.
            if (!isMatch) {
                openBigImageDialog = new Dialog(v.getContext(), R.style.testDialog);
                View inflate = View.inflate(v.getContext(), R.layout.show_big_image_dialog, null);
                openBigImageDialog.setContentView(inflate);
                openBigImageDialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
                // Both a tap outside the window and the back key close the dialog.
                openBigImageDialog.setCanceledOnTouchOutside(true);
                openBigImageDialog.setCancelable(true);
                openBigImageDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                WindowManager.LayoutParams layoutParams = openBigImageDialog.getWindow().getAttributes();

                // Width and height are both set to the screen width, giving a square window; a
                // display 1080 px wide yields 1080 x 1080.
                layoutParams.width = layoutParams.height = v.getResources().getDisplayMetrics().widthPixels;
                openBigImageDialog.getWindow().setAttributes(layoutParams);

                // These views come from the layout inflated for this dialog, and the fields are
                // overwritten on each call.
                picremark = (TextView) inflate.findViewById(R.id.picremark);
                // The row's picture tap passes an empty string, so the remark is blank from that
                // path.
                picremark.setText(content);
                rl_big_image = (RelativeLayout) inflate.findViewById(R.id.rl_big_image);
                iv_big_image = (ImageView) inflate.findViewById(R.id.iv_big_image);

                GlideUtils.loadImage(inflate.getContext(), stringExtra, iv_big_image);

                // The isShowing check keeps a tap that arrives after the dialog has closed from
                // dismissing it again.
                rl_big_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //退出dialog
                        if (openBigImageDialog != null && openBigImageDialog.isShowing()) {
                            openBigImageDialog.dismiss();
                        }
                    }
                });

                openBigImageDialog.show();
            }

        }
    }
    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_order_code,tv_time, tv_good_code ,tv_date_time,tv_order_materName, tv_order_procedureName,tv_size,tv_type,tv_task_num,tv_finish_num,tv_submitDate,tv_perPrice;
        private View views;
        private ImageView iv_img;

        public ViewHoder(View view) {
            super(view);
            views=view;
            // Views are looked up once per holder and reused each time the row is rebound.
            tv_order_code = view.findViewById(R.id.tv_order_code);
            tv_time = view.findViewById(R.id.tv_time);
            tv_good_code = view.findViewById(R.id.tv_good_code);
            tv_date_time = view.findViewById(R.id.tv_date_time);
            tv_order_materName = view.findViewById(R.id.tv_order_materName);
            tv_order_procedureName = view.findViewById(R.id.tv_order_procedureName);
            tv_size = view.findViewById(R.id.tv_size);
            tv_type = view.findViewById(R.id.tv_type);
            tv_task_num = view.findViewById(R.id.tv_task_num);
            tv_finish_num = view.findViewById(R.id.tv_finish_num);
            tv_submitDate = view.findViewById(R.id.tv_submitDate);
            tv_perPrice = view.findViewById(R.id.tv_perPrice);
            iv_img = view.findViewById(R.id.iv_img);
        }

        /**
         * Every view is written on each bind, so a recycled row carries nothing over from the
         * previous record; the hoder argument is not read.
         */
        public void setData(List<ShenChanTaskBean.TaskRecord> list, final int position,ViewHoder hoder) {
            tv_order_code.setText( "订单编号："+list.get(position).getOrderCodeNick()) ;
            tv_time.setText("下单日期："+DateTimeUtil.formatDateTime2(list.get(position).getdOrderDate()));
            tv_good_code.setText("物料编号："+list.get(position).getMaterCodeNick());
            tv_date_time.setText("交付日期："+DateTimeUtil.formatDateTime2(list.get(position).getPerformDate()));
            tv_order_materName.setText("物料名称："+list.get(position).getMaterName());
            tv_order_procedureName.setText("工序名称："+list.get(position).getProcedureName());
            tv_size.setText("规格尺寸："+list.get(position).getNorms());
            tv_type.setText("型号："+list.get(position).getModel());

            // stripTrailingZeros with toPlainString drops padding without using exponent form:
            // "12.500" shows as "12.5" and "100.00" as "100". A non-numeric string throws
            // NumberFormatException.
            BigDecimal taskNum=new BigDecimal(list.get(position).getTaskNum());
            BigDecimal finishNum=new BigDecimal(list.get(position).getFinishNum());
            tv_task_num.setText("任务数量："+taskNum.stripTrailingZeros().toPlainString()+list.get(position).getDicName());
            tv_finish_num.setText("提报数量："+finishNum.stripTrailingZeros().toPlainString()+list.get(position).getDicName());

            // submitDate is read as epoch milliseconds and formatted in the device's default time
            // zone. Because java.sql.Date extends java.util.Date, the time of day still prints; a
            // non-numeric string throws NumberFormatException.
            Date date = new Date(Long.parseLong(list.get(position).getSubmitDate()));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            tv_submitDate.setText("提报时间："+sdf.format(date));
            // The price line is filled only for real values; the literal "null" string is skipped
            // as well as the empty string. The view is cleared otherwise, so a recycled row does
            // not keep a previous record's price.
            if(!list.get(position).getPrice().equals("")&&!list.get(position).getPrice().equals("null")){

                // For example, a price of "3.50" is shown as "3.5元".
                BigDecimal price=new BigDecimal(list.get(position).getPrice());
                tv_perPrice.setText("工序单价:"+price.stripTrailingZeros().toPlainString()+"元");

            } else {
                tv_perPrice.setText("");
            }
            //判断是否有任务，没有的话图片隐藏
            final  String url=list.get(position).getPicUrl();
           // Visibility is set in every branch so that a recycled row does not keep an earlier
           // record's picture. The image shows only when getIsAll() is 1 and the URL is not "".
           if(list.get(position).getIsAll()==1) {
               if ("".equals(url)) {
                   iv_img.setVisibility(View.GONE);
               } else {
                   iv_img.setVisibility(View.VISIBLE);
                   GlideUtils.loadImage(views.getContext(), url, iv_img);
               }
           }else {
               iv_img.setVisibility(View.GONE);
           }
            // The listener is set again on each bind and captures this record's URL, so a tap
            // opens the picture of the record currently bound.
            iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBigImage(v,url,"");
                }
            });

        }

        @Override
        public void onClick(View v) {

        }
    }
}
