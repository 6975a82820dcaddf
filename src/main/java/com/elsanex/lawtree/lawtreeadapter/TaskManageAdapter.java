/*
 * Binds production task records (ShenChanTaskBean.Status) into RecyclerView rows.
 * onCreateViewHolder inflates a row, and onBindViewHolder hands the shared list and position to
 * ViewHoder.setData. setData fills each text field, picks a warning icon, works out a converted
 * amount from a unit list kept in stored user data, and loads the task picture with Glide. Row
 * taps go to the optional OnRecyclerViewItemClickListener with the adapter position, while taps on
 * the picture or the drawing link go to openBigImage. openBigImage sends a URL containing a name
 * ending in .pdf to an ACTION_VIEW intent and shows anything else in a square image dialog, which
 * the adapter keeps in fields so the close click can reach it.
 */
package com.elsanex.lawtree.lawtreeadapter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.coder.zzq.smartshow.toast.SmartToast;
import com.google.gson.Gson;
import com.elsanex.lawtree.NimApplication;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.kotlin.model.api.DanweiModel;
import com.elsanex.lawtree.kotlin.util.util.ArithUtil;
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil;
import com.elsanex.lawtree.lawtreebean.ShenChanTaskBean;
import com.elsanex.lawtree.lawtreeutils.DateTimeUtil;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.elsanex.lawtree.lawtreeutils.GlideUtils;
import com.elsanex.lawtree.lawtreeutils.NumberUtils;
import com.elsanex.lawtree.lawtreeutils.StringTool;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * 任务管理界面
 */

public class TaskManageAdapter extends RecyclerView.Adapter<TaskManageAdapter.ViewHoder> {

    /**
     * Replaced by whatever the constructor receives; getItemCount treats a null list as zero rows.
     */
    List<ShenChanTaskBean.Status> list = new ArrayList<>();
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    /**
     * Dialog and child views from the latest openBigImage call; each call overwrites them, so the
     * close handler acts on the most recently created dialog.
     */
    private Dialog openBigImageDialog;
    private RelativeLayout rl_big_image;
    private ImageView iv_big_image;
    private TextView picremark;

    /**
     * Stores the caller's list reference itself, so rows are read from that same list object.
     */
    public TaskManageAdapter(List<ShenChanTaskBean.Status> list) {
        this.list = list;
    }

    @Override
    public ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_task_item, parent, false);
        ViewHoder hoder = new ViewHoder(view);
        return hoder;
    }

    /**
     * Looks up the row's child views once at creation, so setData only assigns values; the whole
     * row is registered as its own click listener.
     */
    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_order_code, tv_bom, tv_huansuan, tv_wangong, tv_billNum, tv_materMemo, tv_materNum, tv_time, tv_good_code,
                tv_date_time, tv_order_materName, tv_size, tv_type, tv_task_num, tv_order_procedureName, tv_file;
        private ImageView iv_img;
        private View views;
        private TextView tv_line;
        private ImageView iv_yujing;

        public ViewHoder(View views) {
            super(views);
            this.views = views;
            tv_bom = (TextView) views.findViewById(R.id.tv_bom);
            tv_huansuan = (TextView) views.findViewById(R.id.tv_huansuan);
            tv_wangong = (TextView) views.findViewById(R.id.tv_wangong);
            tv_materMemo = (TextView) views.findViewById(R.id.tv_materMemo);
            tv_billNum = (TextView) views.findViewById(R.id.tv_billNum);
            tv_materNum = (TextView) views.findViewById(R.id.tv_materNum);
            tv_order_code = (TextView) views.findViewById(R.id.tv_order_code);
            tv_time = (TextView) views.findViewById(R.id.tv_time);
            tv_good_code = (TextView) views.findViewById(R.id.tv_good_code);
            tv_date_time = (TextView) views.findViewById(R.id.tv_date_time);
            tv_order_materName = (TextView) views.findViewById(R.id.tv_order_materName);
            tv_order_procedureName = (TextView) views.findViewById(R.id.tv_order_procedureName);
            tv_size = (TextView) views.findViewById(R.id.tv_size);
            tv_type = (TextView) views.findViewById(R.id.tv_type);
            tv_task_num = (TextView) views.findViewById(R.id.tv_task_num);
            iv_img = (ImageView) views.findViewById(R.id.iv_img);
            tv_file = (TextView) views.findViewById(R.id.tv_file);
            tv_line = (TextView) views.findViewById(R.id.tv_line);
            iv_yujing = (ImageView) views.findViewById(R.id.iv_yujing);
            views.setOnClickListener(this);
        }

        /**
         * Fills the row from list.get(position); hoder is this same holder, because
         * onBindViewHolder passes the holder to its own setData. The click listeners created here
         * capture position and read list.get(position) when tapped.
         */
        public void setData(final List<ShenChanTaskBean.Status> list, final int position, final ViewHoder hoder) {
            final ShenChanTaskBean.Status status = list.get(position);

            tv_wangong.setText("完工日期：" + DateTimeUtil.formatDateTime2(status.getCompletionTime()));

            // A null or empty version name shows 暂无 instead of an empty label.
            if (status.getVerName() == null || status.getVerName().isEmpty()) {
                tv_bom.setText("BOM版本：暂无");
            } else {
                tv_bom.setText("BOM版本：" + status.getVerName());
            }

            // Yellow without red gives warning1, and yellow with red gives warning2. Only when
            // yellow is not 1 does warnStatus 1 give warning3, so red alone with warnStatus not 1
            // hides the icon. Every branch sets visibility because a recycled row may still show
            // the previous row's icon.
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

            // Hides the divider for a single-item list and shows it otherwise.
            if (list.size() <= 1 && position == 0) {
                tv_line.setVisibility(View.GONE);
            } else {
                tv_line.setVisibility(View.VISIBLE);
            }

            tv_materMemo.setText("物料备注：" + StringTool.format(list.get(position).getMaterielRemark()));
            tv_billNum.setText("订单数量：" + NumberUtils.formatNumber(list.get(position).getOrderNum()));
            // The unit name from getDicName is appended directly after the formatted number, with
            // no separator.
            tv_materNum.setText("下料数量：" + NumberUtils.formatNumber(list.get(position).getTranchageNum()) + list.get(position).getDicName());
            if (status.getWeight() == null || status.getWeight().isEmpty()) {
                tv_huansuan.setText("换算量：暂无");
            } else {
                // The unit list is reparsed from stored user data on every bind; when the stored
                // value is empty, fromJson yields null and the converted amount stays "暂无".
                tv_huansuan.setText("换算量：暂无");
                Gson gson = new Gson();
                DanweiModel danweiModel = gson.fromJson((String) GetUserInfo.getData(NimApplication.instance(), "weightUnit", ""), DanweiModel.class);
                if (danweiModel != null) {
                    for (int i = 0; i < danweiModel.getStatus().size(); i++) {
                        DanweiModel.TempModel tempModel = danweiModel.getStatus().get(i);
                        // Compares the dictionary id with the row's weight unit id; if none
                        // matches, tv_huansuan keeps the default set above.
                        if (tempModel.getDicid().equals(status.getWeightUinitId())) {
                            // The converted amount is task quantity times per-unit weight: the
                            // NumberUtils text of taskNum is parsed back to a double and
                            // multiplied by the parsed weight string. If formatNumber yields "10"
                            // and the weight is "2.5", the product 25.0 goes through
                            // DoubleUtil.replace and then gets the unit name. A weight that is not
                            // numeric makes parseDouble throw.
                            tv_huansuan.setText("换算量：" + DoubleUtil.INSTANCE.replace(String.
                                    valueOf(ArithUtil.mul(Double.parseDouble(NumberUtils.formatNumber(list.get(position).getTaskNum())),
                                            Double.parseDouble(status.getWeight())))) + tempModel.getDicname());
                            // Stops at the first dictionary entry with a matching id, so a later
                            // entry with the same id is never used.
                            break;
                        }
                    }
                }
            }
            tv_order_code.setText("生产计划号：" + list.get(position).getPlanCode());
            tv_time.setText("开工日期：" + DateTimeUtil.formatDateTime2(list.get(position).getOnstreamTime()));
            tv_good_code.setText("物料编号：" + list.get(position).getMaterCode());
            tv_date_time.setText("交付日期：" + DateTimeUtil.formatDateTime2(list.get(position).getPerformDate()));
            tv_order_materName.setText(list.get(position).getMaterName());
            // Tapping the name shows it in a one-item list dialog with an empty title; choosing
            // the item runs an empty handler.
            tv_order_materName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String[] times = {list.get(position).getMaterName()};
                    AlertDialog.Builder builder = new AlertDialog.Builder(views.getContext());
                    builder.setTitle("").setItems(times, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create().show();
                }
            });
            tv_order_procedureName.setText(list.get(position).getProcedureName());
            tv_order_procedureName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The procedure name is shown in a long toast centred on screen.
                    SmartToast.showLongInCenter(list.get(position).getProcedureName());
                }
            });
            tv_size.setText("规格尺寸：" + StringTool.format(list.get(position).getNorms()));
            tv_type.setText("型号：" + StringTool.format(list.get(position).getModel()));
            // Shows finished over total, for example 3/10, followed by the unit name.
            tv_task_num.setText("任务数量：" + NumberUtils.formatNumber(list.get(position).getFinishNum()) + "/" + NumberUtils.formatNumber(list.get(position).getTaskNum()) + list.get(position).getDicName());
            final String url = list.get(position).getPicUrl();
            final String fileUrl = list.get(position).getBlueprintUrl();
            String url_tag = (String) iv_img.getTag(R.id.imageloader_uri);
            // Image and drawing link are only updated when getIsAll() is 1; otherwise iv_img is
            // reset to the placeholder.
            if (list.get(position).getIsAll() == 1) {
                // Only an exact empty string hides the drawing link. A null fileUrl leaves it
                // visible, and tapping it then reaches openBigImage, which does nothing for null.
                if ("".equals(fileUrl)) {
                    tv_file.setVisibility(View.GONE);
                } else {
                    tv_file.setVisibility(View.VISIBLE);
                }
                // The tag is set to url just before the check below, so the check passes whenever
                // url is non-null. A null url skips the load and leaves iv_img unchanged.
                iv_img.setTag(R.id.imageloader_uri, url);
                if (hoder.iv_img.getTag(R.id.imageloader_uri) != null && url == hoder.iv_img.getTag(R.id.imageloader_uri)) {
                    // Centre-crops the image and shows the placeholder while loading and on error;
                    // DiskCacheStrategy.ALL keeps both source and transformed images in the disk
                    // cache.
                    RequestOptions options = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.weizheitu)
                            .error(R.drawable.weizheitu)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(views.getContext()).load(url).apply(options).into(iv_img);
                }
            } else {
                tv_file.setVisibility(View.GONE);
                // Clears any pending Glide request first, so a load started for an earlier row
                // bound to this view cannot replace the placeholder later.
                Glide.with(views.getContext()).clear(iv_img);
                iv_img.setImageResource(R.drawable.weizheitu);
            }
            // Both listeners are set in either branch, so a row with getIsAll() other than 1 still
            // passes its url to openBigImage when tapped.
            iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBigImage(v, url, "");
                }
            });
            tv_file.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBigImage(v, fileUrl, "");
                }
            });
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition reports where the row is now, which can differ from the position
            // captured when it was bound.
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    @Override
    public void onBindViewHolder(ViewHoder hoder, int position) {
        // Passes the holder to itself because setData reads the image view through that argument.
        hoder.setData(list, position, hoder);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Does nothing for a null or empty url; remarks becomes the dialog caption and is always empty
     * from the callers in setData.
     */
    private void openBigImage(View v, String url, String remarks) {
        if (url == null || url.isEmpty()) {
        } else {
            // Matches one or more word characters followed by .pdf or .PDF anywhere in the url.
            // For example, "files/plan.pdf?x=1" matches on "plan.pdf", while "plan.Pdf" does not
            // match and goes to the image dialog.
            Pattern pdf = Pattern.compile("[\\w]+[\\.](" + "pdf|PDF" + ")");//正则表达式，判断图片类型
            Matcher matcher = pdf.matcher(url);
            boolean istrue = false;
            // The first match starts the viewer once, however many ".pdf" segments the url has.
            if (matcher.find()) {
                // istrue is set before startActivity, so when no app handles the intent the
                // exception is only printed and no image dialog opens in its place.
                istrue = true;
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                try {
                    v.getContext().startActivity(intent);
                } catch (android.content.ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            if (!istrue) {
                // Builds a new dialog with the testDialog style on every call, replacing the
                // reference held in the field.
                openBigImageDialog = new Dialog(v.getContext(), R.style.testDialog);
                View view = View.inflate(v.getContext(), R.layout.show_big_image_dialog, null);
                openBigImageDialog.setContentView(view);
                openBigImageDialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
                openBigImageDialog.setCanceledOnTouchOutside(true);
                openBigImageDialog.setCancelable(true);
                openBigImageDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                WindowManager.LayoutParams params = openBigImageDialog.getWindow().getAttributes();
                // Sets both height and width to the screen width in pixels, giving a square
                // window, for example 1080x1080 on a screen 1080 pixels wide.
                params.height = params.width = v.getResources().getDisplayMetrics().widthPixels;
                openBigImageDialog.getWindow().setAttributes(params);
                picremark = (TextView) view.findViewById(R.id.picremark);
                picremark.setText(remarks);
                rl_big_image = (RelativeLayout) view.findViewById(R.id.rl_big_image);
                iv_big_image = (ImageView) view.findViewById(R.id.iv_big_image);
                // GlideUtils loads the url into the enlarged image view.
                GlideUtils.loadImage(view.getContext(), url, iv_big_image);
                // Tapping the image area closes the dialog; the two settings above also let
                // outside touches and back cancel it.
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
    }
}
