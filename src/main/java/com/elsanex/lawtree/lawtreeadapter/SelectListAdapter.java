/*
 * Lists strings as selectable rows, and forwards row taps with their adapter position to an
 * optional listener. The entry equal to remind is drawn with blue text and a visible check image.
 * Every other entry is returned to the text colour and image visibility its row had when first
 * inflated, so recycled rows never keep the highlight.
 */
package com.elsanex.lawtree.lawtreeadapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsanex.lawtree.R;

public class SelectListAdapter extends RecyclerView.Adapter<SelectListAdapter.ViewHoder> {

    private OnRecyclerViewItemClickListener mOnItemClickListener;
    private String[] arr = new String[]{};
    /**
     * Fixed at construction with no setter, so marking a different entry needs a new adapter; null
     * matches no entry.
     */
    private String remind = null;

    public SelectListAdapter(String[] arr, String remind) {
        this.arr = arr;
        this.remind = remind;
    }
    @Override
    public ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHoder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_select_list_item, parent, false));
    }
    @Override
    public void onBindViewHolder(ViewHoder hoder, int position) {
        hoder.setData(arr,position);
    }

    @Override
    public int getItemCount() {
        // A null array yields zero rows instead of an exception.
        return arr == null ? 0 : arr.length;
    }

    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_value;
        private ImageView iv_img;
        /**
         * Captured right after inflation, before any bind changes them, so these are the layout's
         * own defaults used to undo the highlight.
         */
        private ColorStateList defaultTextColors;
        private int defaultImgVisibility;

        public ViewHoder(View view) {
            super(view);
            tv_value = view.findViewById(R.id.value);
            iv_img = view.findViewById(R.id.checkImg);
            defaultTextColors = tv_value.getTextColors();
            defaultImgVisibility = iv_img.getVisibility();
            view.setOnClickListener(this);
        }

        public void setData(String[] arr, int position) {
            tv_value.setText(arr[position]);
            // The highlight is reset for other entries, since a recycled row may once have shown
            // the chosen entry; a null array element throws here.
            if(arr[position].equals(remind)){
                tv_value.setTextColor(Color.BLUE);
                iv_img.setVisibility(View.VISIBLE);
            } else {
                tv_value.setTextColor(defaultTextColors);
                iv_img.setVisibility(defaultImgVisibility);
            }
        }

        @Override
        public void onClick(View v) {

            // Does nothing when no listener is set. The position can be RecyclerView.NO_POSITION
            // (-1) for a row that is being removed.
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    /**
     * Replaces any earlier listener; holders read the field when a tap happens.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
