/*
 * Shows contact rows with position text and user name, and reports taps through an optional
 * listener. Each holder registers itself as its row's click listener when it is created. onClick
 * then passes the tapped view and getAdapterPosition() to whatever listener is set at that moment,
 * and the caller maps that index back into its own list.
 */
package com.elsanex.lawtree.lawtreeadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreebean.MyQiyeQunLiaoBean;

import java.util.ArrayList;
import java.util.List;

public class SearchLxrAdapter extends RecyclerView.Adapter<SearchLxrAdapter.ViewHoder> {

    private OnRecyclerViewItemClickListener mOnItemClickListener;
    private List<MyQiyeQunLiaoBean.Status> list= new ArrayList<>();

    /**
     * The list is kept as given; a null list shows zero rows.
     */
    public SearchLxrAdapter(List<MyQiyeQunLiaoBean.Status> list) {
        this.list=list;
    }
    @Override
    public ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHoder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lianxiren, parent, false));
    }
    @Override
    public void onBindViewHolder(ViewHoder hoder, int position) {
        hoder.setData(list,position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tv_name,tv_department;

        public ViewHoder(View view) {
            super(view);
            tv_department = view.findViewById(R.id.tv_department);
            tv_name = view.findViewById(R.id.tv_name);
            view.setOnClickListener(this);
        }

        public void setData(List<MyQiyeQunLiaoBean.Status> list, int position) {
            tv_department.setText(list.get(position).getPosition());
            tv_name.setText(list.get(position).getUserName());
        }

        @Override
        public void onClick(View v) {

            // Without a listener, taps are ignored. The position can be RecyclerView.NO_POSITION
            // (-1) while the row is being removed or is awaiting layout.
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    /**
     * Can be set at any time, because holders read the field only when a tap happens.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
