/*
 * Shows a checkable list of modules, each row backed by a Map whose "modelName" entry is the row's
 * text and whose "checked" entry holds its state. Tapping the checkbox, or the row after its first
 * tap, flips the state and writes it back into the map. It then reports the change to the
 * itemChecked listener and redraws every row with notifyDataSetChanged. Because the map holds the
 * state, choices survive view recycling and can be read back from the caller's list.
 */
package com.elsanex.lawtree.lawtreeadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreeutils.wightView.CheckBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataManagerModuleAdapter extends RecyclerView.Adapter<DataManagerModuleAdapter.ViewHoder> {
    private List<Map<String,Object>> list = new ArrayList<>();
    private onDoneClickListener onDoneClickListener;

    public DataManagerModuleAdapter(List<Map<String,Object>> list){
        this.list = list;
    }

    @Override
    public ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHoder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_data_manager_module_item
                ,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHoder holder, int position) {
        holder.setData(list,position);
    }

    @Override
    public int getItemCount() {
        return null == list? 0:list.size();
    }


    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView tv_moduleName;
        private CheckBox cb_module;

        public ViewHoder(View itemView) {
            super(itemView);

            tv_moduleName = (TextView)itemView.findViewById(R.id.tv_moduleName);
            cb_module = (CheckBox)itemView.findViewById(R.id.cb_module);

            // Row taps start out going to this holder's own onClick below.
            itemView.setOnClickListener(this);

        }

        public void setData(List<Map<String,Object>> list, final int position){

            // Concatenating with "" turns a missing name into the text "null" instead of throwing.
            tv_moduleName.setText(list.get(position).get("modelName")+"");
            // A rebound or reused row shows this module's own choice.
            if (cb_module.isChecked() != Boolean.TRUE.equals(list.get(position).get("checked"))) {
                cb_module.toggle();
            }

            // This listener uses the position from this bind, while the row listener below reads
            // getAdapterPosition() at tap time.
            cb_module.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                   cb_module.toggle();
                    boolean isChecked = cb_module.isChecked() ? true :false;
                    list.get(position).put("checked", isChecked);
                    if(onDoneClickListener != null){
                        onDoneClickListener.itemChecked(position,isChecked);
                    }
                    // The full redraw rebinds every row from its map, which already holds the new
                    // state, so the checkbox is not toggled again.
                    notifyDataSetChanged();

                }
            });
        }

        /**
         * The first tap on a row installs the real listener and passes that tap to it, so it
         * toggles on every tap; a new listener is made on every call.
         */
        @Override
        public void onClick(View v) {

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cb_module.toggle();
                    boolean isChecked = cb_module.isChecked() ? true :false;
                    list.get(getAdapterPosition()).put("checked", isChecked);
                    if(onDoneClickListener != null){
                        onDoneClickListener.itemChecked(getAdapterPosition(),isChecked);
                    }
                    notifyDataSetChanged();
                }
            };
            v.setOnClickListener(listener);
            listener.onClick(v);

        }
    }

    public void setOnDoneClickListener(DataManagerModuleAdapter.onDoneClickListener onDoneClickListener) {
        this.onDoneClickListener = onDoneClickListener;
    }

    public interface onDoneClickListener{
        public void itemChecked(int position,boolean isChecked);
    }
}
