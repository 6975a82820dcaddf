/*
 * Shows avatar images in rows of item_tuxiang_pic, loading each MyQiyeQunLiaoBean.Status head URL
 * into a HeadImageView. onBindViewHolder passes the list and the position to ViewHoder.setData. A
 * tap on a row is forwarded with getAdapterPosition to the listener the caller set through
 * setOnItemClickListener.
 */
package com.elsanex.lawtree.lawtreeadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreebean.MyQiyeQunLiaoBean;
import com.elsanex.uikit.common.ui.imageview.HeadImageView;

import java.util.ArrayList;
import java.util.List;

//群聊人员列表
public class QunLiaoPersonPicAdapter extends RecyclerView.Adapter<QunLiaoPersonPicAdapter.ViewHoder>{
    private List<MyQiyeQunLiaoBean.Status> list = new ArrayList<>();

    public QunLiaoPersonPicAdapter(List<MyQiyeQunLiaoBean.Status> list){
        this.list = list;
    }

    @Override
    public ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHoder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tuxiang_pic,parent,false));
    }

    @Override
    public void onBindViewHolder(final ViewHoder holder, final int position) {
        holder.setData(list,position);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so setData is never reached with it.
        return list == null ? 0 : list.size();
    }

    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private HeadImageView iv_person_pic;

        public ViewHoder(View itemView) {
            super(itemView);
            iv_person_pic = itemView.findViewById(R.id.iv_person_pic);
            itemView.setOnClickListener(this);
        }

        public void setData(final List<MyQiyeQunLiaoBean.Status> list, int position){

            // doLoadImage gets the entry's head URL, R.drawable.ic_lianxiren_default and
            // HeadImageView.DEFAULT_AVATAR_THUMB_SIZE. What shows for a missing URL is decided
            // inside HeadImageView.
            iv_person_pic.doLoadImage(list.get(position).getHeadUrl(),R.drawable.ic_lianxiren_default, HeadImageView.DEFAULT_AVATAR_THUMB_SIZE);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // getAdapterPosition may be RecyclerView.NO_POSITION if the tap lands while
                // adapter changes are pending. The listener receives that value unchanged.
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    public  interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
