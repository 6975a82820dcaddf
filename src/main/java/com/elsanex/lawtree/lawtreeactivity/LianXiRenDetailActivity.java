/*
 * Looks up a scanned account among the company's users. initData fetches all users for the saved
 * company id and walks them for the first uuid equal to the "account" extra. On a match it fills
 * the name and account fields; otherwise it shows the no-data text.
 */
package com.elsanex.lawtree.lawtreeactivity;

import android.view.View;
import android.widget.TextView;

import com.elsanex.lawtree.R;
import com.elsanex.lawtree.cp.bean.CompanyUser;
import com.elsanex.lawtree.lawtreebase.BaseActivity;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * 联系人详情：扫码得到的账号（extra "account"）在公司员工（userapp/getCompanyUser）中对应的人
 */
public class LianXiRenDetailActivity extends BaseActivity {
    private TextView tv_name;
    private TextView tv_account;
    private TextView noDataTv;

    @Override
    protected void bindView() {
        setContentView(R.layout.activity_lian_xi_ren_detail);
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_left_jt, "联系人详情");
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_account = (TextView) findViewById(R.id.tv_account);
        noDataTv = (TextView) findViewById(R.id.noDataTv);
    }

    @Override
    protected void bindListener() {
    }

    @Override
    protected void initData() {
        // final so the anonymous callback can still read it after initData returns.
        final String account = getIntent().getStringExtra("account");
        OkHttpUtils.get().url(Constants.baseUrl + "userapp/getCompanyUser")
                .addParams("compId", (String) GetUserInfo.getData(this, "compId", ""))
                .build().execute(new UserCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        CompanyUser users = new Gson().fromJson(response, CompanyUser.class);
                        // A null data list skips the loop and falls through to the no-data text.
                        for (int i = 0; users.getData() != null && i < users.getData().size(); i++) {
                            CompanyUser.User user = users.getData().get(i);
                            // A null account extra matches no user, because equals with null is
                            // false.
                            if (user.getUuid().equals(account)) {
                                tv_name.setText("姓名：" + user.getUserName());
                                tv_account.setText("账号：" + user.getUuid());
                                // Returning here keeps the no-data text hidden, and later users
                                // with the same uuid are never looked at.
                                return;
                            }
                        }
                        // 不是本公司的员工
                        noDataTv.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    protected void initNav() {
    }

    @Override
    public void onClick(View v) {
    }
}
