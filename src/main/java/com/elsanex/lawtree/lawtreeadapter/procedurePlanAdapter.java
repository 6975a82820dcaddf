/*
 * Shows a list of procedure records, each a map of strings, as rows with a name, finished and task
 * counts, a state badge and an optional image. onCreateViewHolder inflates a row and
 * onBindViewHolder hands the list and position to the holder's setData, which reads that row's
 * map. A click on a row goes to its holder, which forwards the adapter position to the listener
 * registered through setOnItemClickListener.
 */
package com.elsanex.lawtree.lawtreeadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsanex.lawtree.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class procedurePlanAdapter extends RecyclerView.Adapter<procedurePlanAdapter.ViewHoder> {

    /**
     * Trims trailing zeros only when a dot appears after the first character, e.g. "12.50" becomes
     * "12.5", and "3.0" becomes "3." and then "3"; "100" has no dot and stays unchanged.
     */
    public static String subZeroAndDot(String s) {
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    private List<Map<String,String>> list=new ArrayList<>();
    public procedurePlanAdapter(List<Map<String,String>> list) {
        // Keeps the caller's list reference, so later changes to that list show up after the
        // adapter is notified.
        this.list = list;
    }

    //创建视图
    @Override
    public ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHoder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scplan_procedurelist,parent,false));
    }

    //绑定数据
    @Override
    public void onBindViewHolder(ViewHoder hoder, int position) {
        hoder.setData(list,position);
    }

    //数据条数
    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list==null?0:list.size();
    }

    //自定义一个保持点击位置的View.ViewHolder
    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView procedureName,finishNum,taskNum,state,state1;
        private ImageView img;
        private View views;
        public ViewHoder(View views) {
            super(views);
            views.setOnClickListener(this);
            this.views=views;
            procedureName=views.findViewById(R.id.procedureName);
            finishNum=views.findViewById(R.id.finishNum);
            taskNum=views.findViewById(R.id.taskNum);
            state=views.findViewById(R.id.state);
            state1=views.findViewById(R.id.state1);
            img=views.findViewById(R.id.wai_img);

        }
        public void setData(final List<Map<String,String>> list,int position){
            // Every map needs the keys procedureName, finishNum, taskNum, state and property; a
            // missing key makes toString throw a NullPointerException.
            procedureName.setText(list.get(position).get("procedureName").toString());
            finishNum.setText("完成数量:"+subZeroAndDot(list.get(position).get("finishNum").toString()));
            taskNum.setText("任务数量:"+subZeroAndDot(list.get(position).get("taskNum").toString()));
            // A state of "1" shows the state view; any other value shows state1 instead.
            if(list.get(position).get("state").toString().equals("1")){
                state1.setVisibility(View.GONE);
                state.setVisibility(View.VISIBLE);
            }else {
                state1.setVisibility(View.VISIBLE);
                state.setVisibility(View.GONE);
            }
            // This is a plain string comparison, so "2" or "3" without ".0" hides the image.
            if(list.get(position).get("property").toString().equals("2.0")||list.get(position).get("property").toString().equals("3.0")){
                img.setVisibility(View.VISIBLE);
            }else {
                img.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View view) {
            // With no listener set, clicks are ignored.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }

    }

    //声明一个接口，响应Activity
    public interface OnRecyclerViewItemClickListener{
        void onItemClick(View view, int position);
    }

    /**
     * Holders read this field at click time, so a listener set after binding still receives
     * clicks.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }
    private OnRecyclerViewItemClickListener mOnItemClickListener;
}
