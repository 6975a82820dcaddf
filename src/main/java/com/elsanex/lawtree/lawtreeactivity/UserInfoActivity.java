/*
 * Shows the signed-in user's profile on a single screen. bindView sets the layout and title bar,
 * initView looks up the eight text fields and three image views in that layout, and initData sends
 * one GET request keyed by the stored user id. When the response arrives, its JSON body fills the
 * text fields and Glide loads three circular images. No listeners or navigation are set up, so the
 * screen is read-only.
 */
package com.elsanex.lawtree.lawtreeactivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreebase.BaseActivity;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.elsanex.lawtree.lawtreeutils.GlideUtils;
import com.zhy.http.okhttp.OkHttpUtils;

public class UserInfoActivity extends BaseActivity {
    private TextView tv_user_name;
    private TextView tv_user_sex;
    private TextView tv_user_location;
    private TextView tv_user_idcard;
    private TextView tv_user_birthday;
    private TextView tv_user_education;
    private TextView tv_user_major;
    private TextView tv_user_phone;
    private ImageView iv_user_headimage;
    private ImageView iv_user_idcard_upimage;
    private ImageView iv_user_idcard_downimage;

    @Override
    protected void bindView() {
        // Sets the layout that initView's findViewById calls search; those lookups return views
        // only once this layout is in place.
        setContentView(R.layout.activity_user_info);
        // The empty third argument gives the title bar no right-hand action.
        initTitle(R.drawable.ic_left_jt,"人员信息","");
    }

    @Override
    protected void initView() {
        tv_user_name = (TextView)findViewById(R.id.tv_user_name);
        tv_user_sex = (TextView)findViewById(R.id.tv_user_sex);
        tv_user_location = (TextView)findViewById(R.id.tv_user_location);
        tv_user_idcard = (TextView) findViewById(R.id.tv_user_idcard);
        tv_user_birthday = (TextView)findViewById(R.id.tv_user_birthday);
        tv_user_education = (TextView)findViewById(R.id.tv_user_education);
        tv_user_major = (TextView)findViewById(R.id.tv_user_major);
        tv_user_phone = (TextView)findViewById(R.id.tv_user_phone);
        iv_user_headimage = (ImageView)findViewById(R.id.iv_user_headimage);
        iv_user_idcard_upimage = (ImageView)findViewById(R.id.iv_user_idcard_upimage);
        iv_user_idcard_downimage = (ImageView)findViewById(R.id.iv_user_idcard_downimage);
    }

    @Override
    protected void initData() {
        // Fires one request per initData call; there is no retry or refresh path, so the fields
        // stay empty if the request fails.
        OkHttpUtils.get()
                .url(Constants.baseUrl + "")
                .addParams("userId", GetUserInfo.getUserId(this))
                .build()
                .execute(new UserCallback() {


                    @Override
                    public void onResponse(String response, int id) {
                        // Parses the whole body as one JSON object; each view below reads one
                        // string value from it by key.
                        JSONObject jsonObject = JSON.parseObject(response);
                        tv_user_name.setText(jsonObject.getString(""));
                        tv_user_sex.setText(jsonObject.getString(""));
                        tv_user_location.setText(jsonObject.getString(""));
                        tv_user_idcard.setText(jsonObject.getString(""));
                        tv_user_birthday.setText(jsonObject.getString(""));
                        tv_user_education.setText(jsonObject.getString(""));
                        tv_user_major.setText(jsonObject.getString(""));
                        tv_user_phone.setText(jsonObject.getString(""));
                        // All three images go through loadCircleImage, so the ID card images are
                        // also cropped to circles like the head image.
                        GlideUtils.loadCircleImage(UserInfoActivity.this,"",iv_user_headimage);
                        GlideUtils.loadCircleImage(UserInfoActivity.this,"",iv_user_idcard_upimage);
                        GlideUtils.loadCircleImage(UserInfoActivity.this,"",iv_user_idcard_downimage);
                    }
                });
    }

    @Override
    protected void bindListener() {

    }

    @Override
    protected void initNav() {

    }

    @Override
    public void onClick(View v) {

    }
}
