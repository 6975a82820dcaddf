/*
 * Binds each process step of a plan to a row showing its name, task and finished counts, and a
 * completed or not-completed status. A mark is shown only for certain property codes.
 */
package com.elsanex.lawtree.lawtreeadapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreebean.PlanScheduleDetailBean;
import com.elsanex.lawtree.lawtreeutils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class PlanScheduleDetailAdapter extends RecyclerView.Adapter<PlanScheduleDetailAdapter.ViewHoder> {
    /**
     * The constructor replaces this with the caller's list. A null list shows zero rows.
     */
    List<PlanScheduleDetailBean.Status> list = new ArrayList<>();

    public PlanScheduleDetailAdapter(List<PlanScheduleDetailBean.Status> list) {
        this.list = list;
    }

    @Override
    public PlanScheduleDetailAdapter.ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlanScheduleDetailAdapter.ViewHoder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_plan_schedule_detail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PlanScheduleDetailAdapter.ViewHoder hoder, int position) {
        hoder.setData(list, position, hoder);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_processName, tv_taskNum, tv_finishNum, tv_status, tv_mark;

        public ViewHoder(View view) {
            super(view);
            tv_processName = (TextView) view.findViewById(R.id.tv_processName);
            tv_taskNum = (TextView) view.findViewById(R.id.tv_taskNum);
            tv_finishNum = (TextView) view.findViewById(R.id.tv_finishNum);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            tv_mark = (TextView) view.findViewById(R.id.tv_mark);
            // The root click listener is the empty onClick below, so tapping a row has no effect.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }

        @SuppressLint("ResourceAsColor")
        public void setData(List<PlanScheduleDetailBean.Status> list, int position, PlanScheduleDetailAdapter.ViewHoder hoder) {
            tv_processName.setText(list.get(position).getProcedureName());
            tv_taskNum.setText("任务数量：" + NumberUtils.formatNumber(list.get(position).getTaskNum()));
            tv_finishNum.setText("完成数量：" + NumberUtils.formatNumber(list.get(position).getFinishNum()));
            // The null check comes first because comparing a null boxed state with 2 would throw
            // on unboxing. Only state 2 counts as completed. Null and every other value show 未完成
            // in the amber colour.
            if (list.get(position).getState() != null && list.get(position).getState() == 2) {
                tv_status.setText("已完成");
                tv_status.setTextColor(Color.parseColor("#66ff33"));
            } else {
                tv_status.setText("未完成");
                tv_status.setTextColor(Color.parseColor("#fbcd6d"));
            }
            String property = list.get(position).getProperty();
            // The mark shows only for property "2" or "3". A null property hides the mark.
            if ("2".equals(property) || "3".equals(property)) {
                tv_mark.setVisibility(View.VISIBLE);
            } else {
                tv_mark.setVisibility(View.GONE);
            }
        }


    }
}
