/*
 * Shows a list of reminder choices and hands the picked one back to the caller. initData reads two
 * extras: isAllDay picks which string array fills the list, and remind marks the current choice,
 * either by showing the tick on the separate "无" row or by being passed to the adapter. Any tap,
 * on that row or on a list item, puts the chosen text under "result", sets result code 1001 and
 * finishes.
 */
package com.elsanex.lawtree.lawtreeactivity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreeadapter.SelectListAdapter;
import com.elsanex.lawtree.lawtreebase.BaseActivity;

public class SelectListActivity extends BaseActivity {
    private RelativeLayout layout_wu;
    private ImageView iv_wu;
    private Intent intent = null;
    private RecyclerView recyclerview;
    private LinearLayoutManager manager;
    private SelectListAdapter selectListAdapter;

    @Override
    protected void bindView() {
        setContentView(R.layout.activity_select_list);
        initTitle(R.drawable.ic_left_jt, "提醒");
    }

    @Override
    protected void initView() {
        layout_wu = (RelativeLayout) findViewById(R.id.wuline);
        iv_wu = (ImageView) findViewById(R.id.wuImg);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
    }

    @Override
    protected void bindListener() {
        layout_wu.setOnClickListener(this);
    }

    @Override
    protected void initNav() {

    }

    @Override
    public void onClick(View v) {
        // The "无" row sits outside the list, so it returns the literal "无" itself, under the same
        // code 1001 as the list rows.
        if (v.getId() == R.id.wuline) {
            intent = new Intent();
            intent.putExtra("result", "无");
            setResult(1001, intent);
            finish();
        }
    }

    @Override
    protected void initData() {
        // A missing extra counts as false, which selects no_all_day_strings.
        boolean isAllDay = getIntent().getBooleanExtra("isAllDay", false);
        String remind = getIntent().getStringExtra("remind");
        // Constant-first equals keeps a null remind from throwing; iv_wu is found in initView,
        // which must run before this.
        if ("无".equals(remind)) {
            iv_wu.setVisibility(View.VISIBLE);
        }
        String[] arr;
        if (isAllDay) {
            arr = getResources().getStringArray(R.array.all_day_strings);
        } else {
            arr = getResources().getStringArray(R.array.no_all_day_strings);
        }
        setAdapter(arr, remind);
    }

    /**
     * arr is final because the click listener reads it; position must index arr in the order the
     * adapter was given it, e.g. tapping the third row returns arr[2].
     */
    private void setAdapter(final String[] arr, String remind) {
        manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);
        selectListAdapter = new SelectListAdapter(arr, remind);
        recyclerview.setAdapter(selectListAdapter);
        selectListAdapter.setOnItemClickListener(new SelectListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                intent = new Intent();
                intent.putExtra("result", arr[position]);
                setResult(1001, intent);
                finish();
            }
        });
    }

}
