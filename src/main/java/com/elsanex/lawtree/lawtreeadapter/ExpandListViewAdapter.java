/*
 * Backs an ExpandableListView where each group is one entry of the first bean's status list and
 * each child is one record from that entry's child list. Rows reuse their views through holder
 * objects kept in view tags. Tapping a child's quality-check view opens one shared popup, dims the
 * host window, and saves that child's uuid, id and finish count in adapter fields. The popup's
 * confirm button posts those fields plus three typed amounts to the quality-test endpoint. A
 * response dismisses the popup, and its dismiss listener restores the window.
 */
package com.elsanex.lawtree.lawtreeadapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreebean.StrBean;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.CommonPopupWindow;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.DateTimeUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

public class ExpandListViewAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Host window: its alpha and dim flag change while the popup is open and are reset when it
     * closes.
     */
    private Window contextWindow;
    /**
     * Anchor view passed to the popup each time it is shown.
     */
    private View contextView;
    /**
     * Only element 0 is ever read, and an empty list makes every count and bind call throw
     * IndexOutOfBoundsException instead of showing nothing.
     */
    private List<StrBean> group_list;
    private CommonPopupWindow window;
    /**
     * Belongs to the popup layout, not to a row: assigned in the popup's initView and overwritten
     * on each quality-check click.
     */
    private TextView tv_number;
    /**
     * uuid, refId and finishNum are written by the most recent quality-check click and read by
     * submmit, so a submission carries the values of the row last tapped.
     */
    private String uuid;
    private String refId;
    private String finishNum;
    /***
     * 弹出框的位置
     */
    private CommonPopupWindow.LayoutGravity layoutGravity;

    /**
     * Building the popup here creates one instance per adapter, shared by every child row.
     */
    public ExpandListViewAdapter(Context context, Window window, View contentView, List<StrBean> group_list) {
        this.context = context;
        this.contextWindow = window;
        this.contextView = contentView;
        this.group_list = group_list;

        popWindow();

    }

    @Override
    public int getGroupCount() {

        // For example, a first bean holding three status entries gives three groups, whatever else
        // group_list contains.
        return group_list.get(0).getStatus().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Child count is the size of that status entry's child list, which getChildView indexes
        // with childPosition.
        return group_list.get(0).getStatus().get(groupPosition).getChildList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Indexes the first bean's status list, the same list that getGroupCount counts.
        return group_list.get(0).getStatus().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, so a group's id follows its index in the status list.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // A recycled row already carries its GroupHolder in the tag, so only newly inflated rows
        // look up the six TextViews.
        if (convertView != null) {
            holder = (GroupHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.activity_group_expandlistview, null);
            holder = new GroupHolder();
            holder.tv_orderCode = (TextView) convertView.findViewById(R.id.tv_orderCode);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_bianCode = (TextView) convertView.findViewById(R.id.tv_bianCode);
            holder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
            convertView.setTag(holder);
        }
        holder.tv_orderCode.setText(group_list.get(0).getStatus().get(groupPosition).getOrderCode());
        // The raw order date goes through DateTimeUtil before display.
        holder.tv_time.setText(DateTimeUtil.formatDateTime2(group_list.get(0).getStatus().get(groupPosition).getdOrderDate()));
        holder.tv_name.setText(group_list.get(0).getStatus().get(groupPosition).getMaterName());
        // Model, material code and size are each shown after a fixed label prefix.
        holder.tv_type.setText("型号："+group_list.get(0).getStatus().get(groupPosition).getModel());
        holder.tv_bianCode.setText("编码："+group_list.get(0).getStatus().get(groupPosition).getMaterCode());
        holder.tv_size.setText("规格尺寸："+group_list.get(0).getStatus().get(groupPosition).getNorms());

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView != null) {
            holder = (ChildHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.activity_child_expandlistview, null);
            holder = new ChildHolder();
            holder.tv_qualitycheck = (TextView) convertView.findViewById(R.id.tv_qualitycheck);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_procedure = (TextView) convertView.findViewById(R.id.tv_procedure);
            convertView.setTag(holder);
        }
        // The rows are filled only when the child list is non-empty; otherwise a recycled view
        // keeps its earlier text.
        if (group_list.get(0).getStatus().get(groupPosition).getChildList().size() > 0) {
            holder.tv_procedure.setText("工序："+group_list.get(0).getStatus().get(groupPosition).getChildList().get(childPosition).getProcedureName());
            holder.tv_num.setText(group_list.get(0).getStatus().get(groupPosition).getChildList().get(childPosition).getFinishNum());
            holder.tv_date.setText(DateTimeUtil.formatDateTime1(group_list.get(0).getStatus().get(groupPosition).getChildList().get(childPosition).getSubmitDate()));
        }
        // A new listener replaces the old one on every bind, so a recycled view captures the
        // current groupPosition and childPosition.
        holder.tv_qualitycheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.showBashOfAnchor(contextView, layoutGravity, 0, 0);
                WindowManager.LayoutParams lp = contextWindow.getAttributes();
                // Dimming uses both alpha 0.5 and FLAG_DIM_BEHIND, and the dismiss listener in
                // popWindow resets both.
                lp.alpha = 0.5f;
                contextWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                contextWindow.setAttributes(lp);
                // These three values are what submmit later sends as uuid, refId and finishAmount.
                uuid = group_list.get(0).getStatus().get(groupPosition).getUuid();
                refId = group_list.get(0).getStatus().get(groupPosition).getChildList().get(childPosition).getId();
                finishNum = group_list.get(0).getStatus().get(groupPosition).getChildList().get(childPosition).getFinishNum();
                // The popup shows the clicked child's finish count, and the confirm handler reads
                // it back from here.
                tv_number.setText(group_list.get(0).getStatus().get(groupPosition).getChildList().get(childPosition).getFinishNum());

            }
        });


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable, so tapping tv_qualitycheck is the only action on a child.
        return false;
    }

    /**
     * Creates the shared popup at full width and wrap-content height, and wires its cancel,
     * confirm and dismiss behaviour.
     */
    public void popWindow() {
        window = new CommonPopupWindow(context, R.layout.pop_quality_layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

            @Override
            protected void initView() {
                View view = getContentView();
                TextView tv_dismiss = (TextView) view.findViewById(R.id.tv_dismiss);
                tv_number = (TextView) view.findViewById(R.id.tv_number);
                final EditText et_hegenum = (EditText) view.findViewById(R.id.et_hegenum);
                final EditText et_gongfei = (EditText) view.findViewById(R.id.et_gongfei);
                final EditText et_liaofei = (EditText) view.findViewById(R.id.et_liaofei);
                TextView tv_query = (TextView) view.findViewById(R.id.tv_query);
                // The hints only display "0". Empty fields are submitted as empty strings, not
                // zero.
                et_hegenum.setHint("0");
                et_gongfei.setHint("0");
                et_liaofei.setHint("0");
                tv_dismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing fires the OnDismissListener set in initWindow, which un-dims
                        // the host window.
                        window.getPopupWindow().dismiss();
                    }
                });
                tv_query.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // All four values are read at click time as raw text.
                        submmit(tv_number.getText().toString(), et_hegenum.getText().toString(), et_gongfei.getText().toString(),
                                et_liaofei.getText().toString());
                    }
                });

            }

            @Override
            protected void initWindow() {
                super.initWindow();
                // One dismiss listener covers every way the popup closes, including the cancel
                // button and a successful submit, so the window is always restored to alpha 1
                // without the dim flag.
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = contextWindow.getAttributes();
                        lp.alpha = 1f;
                        contextWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        contextWindow.setAttributes(lp);

                    }
                });
            }

            @Override
            protected void initEvent() {

            }
        };
        // Position flags used each time the popup is shown from a quality-check click.
        layoutGravity = new CommonPopupWindow.LayoutGravity(129);
    }

    /**
     * Sends a form POST: refId, uuid and finishAmount come from the fields set by the last click,
     * and the three waste or qualified amounts come from the arguments.
     */
    public void submmit(String number, String qualifiedAmount, String workWaste, String materielWaste) {
        OkHttpUtils
                .post()
                .url(Constants.baseUrl + "productionTaskREST/qualityTest")
                .addParams("refId", refId)
                .addParams("workWaste", workWaste)
                .addParams("materielWaste", materielWaste)
                .addParams("qualitiedAmount", qualifiedAmount)
                .addParams("finishAmount", finishNum)
                .addParams("uuid", uuid)
                .build()
                .execute(new UserCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("hhhhhhhhhhh", response);
                        // When a response arrives, the adapter shows a success toast and closes
                        // the popup, which also restores the host window.
                        Toast.makeText(context, "验收成功", Toast.LENGTH_SHORT).show();
                        window.getPopupWindow().dismiss();
                    }
                });
    }
}
