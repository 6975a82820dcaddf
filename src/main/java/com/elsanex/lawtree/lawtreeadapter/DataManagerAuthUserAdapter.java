/*
 * Lists users, one row per DataManagerAuthUserBean, showing name, job number, department, role and
 * phone, with a SwitchButton on each row. Admin rows show a locked switch that is turned on. When
 * a switch changes, its row position and new state, as 1 or 0, go to the listener set through
 * setOnDoneClickListener. The adapter never updates the bean itself, so any effect of the change
 * depends on that listener.
 */
package com.elsanex.lawtree.lawtreeadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreebean.DataManagerAuthUserBean;
import com.elsanex.uikit.common.ui.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class DataManagerAuthUserAdapter extends RecyclerView.Adapter<DataManagerAuthUserAdapter.ViewHoder> {
    private List<DataManagerAuthUserBean> list = new ArrayList<>();
    private onDoneClickListener onDoneClickListener;

    /**
     * Keeps the caller's list as is; a null list gives zero rows.
     */
    public DataManagerAuthUserAdapter(List<DataManagerAuthUserBean> list){
        this.list = list;
    }

    @Override
    public ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHoder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_data_manager_auth_user_item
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


    public class ViewHoder extends RecyclerView.ViewHolder{
        private TextView tv_username;
        private TextView tv_workcode;
        private TextView tv_deptName;
        private TextView tv_roleName;
        private TextView tv_phone;
        private SwitchButton sb_auth;


        public ViewHoder(View itemView) {
            super(itemView);

            tv_username = (TextView)itemView.findViewById(R.id.tv_username);
            tv_workcode = (TextView)itemView.findViewById(R.id.tv_workcode);
            tv_deptName = (TextView)itemView.findViewById(R.id.tv_deptName);
            tv_roleName = (TextView)itemView.findViewById(R.id.tv_roleName);
            tv_phone = (TextView)itemView.findViewById(R.id.tv_phone);
            sb_auth = (SwitchButton)itemView.findViewById(R.id.sb_auth);

        }

        public void setData(List<DataManagerAuthUserBean> list, final int position){


            tv_username.setText(list.get(position).getUserName());
            tv_workcode.setText(list.get(position).getJobNum());
            tv_deptName.setText(list.get(position).getDeptName());
            tv_roleName.setText(list.get(position).getRoleName());
            tv_phone.setText(list.get(position).getMobilenum());

            // Admins (getIsAdmin() == 1) get a locked, checked switch. Non-admin rows reset to an
            // enabled, unchecked switch so a recycled view does not keep an admin row's settings.
            if(list.get(position).getIsAdmin()== 1){
                sb_auth.setEnabled(false);
                sb_auth.setCheck(true);
            }else{
                sb_auth.setEnabled(true);
                sb_auth.setCheck(false);
            }

            // Each bind replaces the listener, which carries the position from that bind. Example:
            // turning the switch on in the row bound at position 3 calls onDone(v, 3, 1), and
            // turning it off calls onDone(v, 3, 0).
            sb_auth.setOnChangedListener(new SwitchButton.OnChangedListener() {
                @Override
                public void OnChanged(View v, boolean CheckState) {
                    if(onDoneClickListener != null){
                        onDoneClickListener.onDone(v,position,CheckState ? 1 : 0);
                    }
                }
            });
        }
    }

    /**
     * Only one listener is kept: setting a new one replaces the old, and null stops forwarding.
     */
    public void setOnDoneClickListener(DataManagerAuthUserAdapter.onDoneClickListener onDoneClickListener) {
        this.onDoneClickListener = onDoneClickListener;
    }

    /**
     * Callback for switch changes; auth is 1 when the switch ends up on and 0 when it ends up off.
     */
    public interface onDoneClickListener{
        public void onDone(View view, int position, int auth);
    }
}
