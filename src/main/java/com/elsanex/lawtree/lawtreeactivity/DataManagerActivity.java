/*
 * Runs the data-management screen, whose four rows pause, start or reset company data, or open the
 * user-authorization screen. Clicking pause or start records the wanted action in operate and asks
 * the server for the current data state. The response is stored in status and passed on to dmStop
 * or dmStart. Start and reset send a verification code and open an input dialog, and
 * validateVerifyCode checks the entered code; for reset it hands the returned module list to
 * DataManagerResetModuleActivity through a sticky event. Pause asks for confirmation and then
 * calls executeDataPause. The authorization row is hidden once the server reports authorization
 * finished, which is checked again when a sticky "success" String arrives.
 */
package com.elsanex.lawtree.lawtreeactivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.adorkable.iosdialog.AlertDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.coder.zzq.smartshow.dialog.DialogBtnClickListener;
import com.coder.zzq.smartshow.dialog.InputTextDialog;
import com.coder.zzq.smartshow.dialog.SmartDialog;
import com.coder.zzq.smartshow.toast.SmartToast;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreebase.BaseActivity;
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback;
import com.elsanex.lawtree.lawtreeutils.Constants;
import com.elsanex.lawtree.lawtreeutils.GetUserInfo;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 数据管理
 */

public class DataManagerActivity extends BaseActivity {
    private InputTextDialog mInputTextDialog;
    private LinearLayout ll_stop, ll_start, ll_reset, ll_auth;
    /**
     * status holds the last state judgeDataState got from the server and starts as "paused".
     * operate holds the action of the last clicked row, and the network callbacks read it when
     * their response arrives.
     */
    private String status = "paused", operate = "", msg = "";

    @Override
    protected void bindView() {
        setContentView(R.layout.activity_data_manager);
        initTitle(R.drawable.ic_left_jt, "数据管理");
    }

    @Override
    protected void initView() {
        ll_stop = (LinearLayout) findViewById(R.id.ll_stop);
        ll_start = (LinearLayout) findViewById(R.id.ll_start);
        ll_reset = (LinearLayout) findViewById(R.id.ll_reset);
        ll_auth = (LinearLayout) findViewById(R.id.ll_auth);
    }

    @Override
    protected void initNav() {

    }

    @Override
    protected void bindListener() {
        ll_stop.setOnClickListener(this);
        ll_start.setOnClickListener(this);
        ll_reset.setOnClickListener(this);
        ll_auth.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Decides on load whether the authorization row should be hidden.
        validateFinishAuthorizationState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sticky subscription means the last sticky String posted, such as "success" from the
        // authorization screen, is delivered as soon as this registers.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Re-checks the authorization state only when the event string is exactly "success"; any other
     * String event is logged and ignored.
     */
    @Subscribe(sticky = true)
    public void getEvent(String data) {
        Log.e("event", "收到数据");
        if ("success".equals(data)) {
            validateFinishAuthorizationState();
        }
    }

    private void validateFinishAuthorizationState() {
        // Sends the current user id and compId; compId is read with an empty-string default and
        // turned into text by the + "" concatenation. When the server answers
        // finishAuthorizationState true, the authorization row is hidden, and nothing here shows
        // it again.
        OkHttpUtils
                .post()
                .url(Constants.baseUrl + "dataManagerApi/validateFinishAuthorizationState")
                .addParams("uuid", GetUserInfo.getUserId(DataManagerActivity.this))
                .addParams("compId", GetUserInfo.getData(DataManagerActivity.this, "compId", "") + "")
                .build()
                .execute(new UserCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject obj = JSON.parseObject(response);
                        if (obj.getBoolean("finishAuthorizationState")) {
                            ll_auth.setVisibility(View.GONE);//设置不可见
                        }
                    }
                });
    }

    private void judgeDataState() {
        OkHttpUtils
                .post()
                .url(Constants.baseUrl + "dataManagerApi/judgeDataState")
                .addParams("uuid", GetUserInfo.getUserId(DataManagerActivity.this))
                .addParams("compId", GetUserInfo.getData(DataManagerActivity.this, "compId", "") + "")
                .build()
                .execute(new UserCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject obj = JSON.parseObject(response);
                        // Any code other than "started" or "paused" is treated as an unauthorized
                        // user; for example, a code of "error" sets status to
                        // "un_authorized_user".
                        if ("started".equals(obj.getString("code")))
                            status = "started";
                        else if ("paused".equals(obj.getString("code")))
                            status = "paused";
                        else
                            status = "un_authorized_user";
                        msg = obj.getString("msg");
                        // Only the pause and start rows route through here, so the state check
                        // runs before dmStart or dmStop makes its decision.
                        if ("started".equals(operate))
                            dmStart();
                        else if ("paused".equals(operate))
                            dmStop();
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_stop:
                // operate must be set before judgeDataState, because its callback reads operate to
                // choose between dmStart and dmStop.
                operate = "paused";
                judgeDataState();
                break;
            case R.id.ll_start:
                operate = "started";
                judgeDataState();
                break;
            case R.id.ll_reset:
                // Reset does not query the server state first; dmReset uses whatever status the
                // last check left.
                operate = "reset";
                dmReset();
                break;
            case R.id.ll_auth:
                operate = "auth";
                dmAuth();
                break;
        }
    }

    /**
     * @Description 发送验证码
     */
    private void sendSms() {
        // The server is sent "start" for the start action; "paused" and "reset" are sent
        // unchanged. For example, operate "started" gives operate1 "start".
        String operate1 = operate;
        if ("started".equals(operate))
            operate1 = "start";
        OkHttpUtils
                .post()
                .url(Constants.baseUrl + "dataManagerApi/sendVerifyCode")
                .addParams("uuid", GetUserInfo.getUserId(DataManagerActivity.this))
                .addParams("compId", GetUserInfo.getData(DataManagerActivity.this, "compId", "") + "")
                .addParams("operate", operate1)
                .build()
                .execute(new UserCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject obj = JSON.parseObject(response);
                        // The send result is only logged, and the input dialog is opened whether
                        // or not the code was sent.
                        Log.e("sms", obj.getString("msg"));
                    }
                });
    }

    /**
     * @Description 执行数据暂停
     */
    private void executeDataPause() {
        OkHttpUtils
                .post()
                .url(Constants.baseUrl + "dataManagerApi/executeDataPause")
                .addParams("uuid", GetUserInfo.getUserId(DataManagerActivity.this))
                .addParams("compId", GetUserInfo.getData(DataManagerActivity.this, "compId", "") + "")
                .build()
                .execute(new UserCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject obj = JSON.parseObject(response);
                        // A code of "1" means success. The server's msg is shown either way.
                        if ("1".equals(obj.getString("code"))) {
                            SmartToast.successLong(obj.getString("msg"));
                        } else {
                            SmartToast.errorLong(obj.getString("msg"));
                        }
                    }
                });
    }

    /**
     * @Description 重启数据处理
     */
    private void dmStart() {
        // Refuses when the data is already started or the user is unauthorized. Otherwise it sends
        // the code and opens the dialog straight away, without waiting for the send response.
        if ("started".equals(status)) {
            SmartToast.errorLong("数据目前已处于启用状态");
        } else if ("un_authorized_user".equals(status)) {
            SmartToast.errorLong("未授权");
        } else {
            sendSms();
            onShowInputDialog();
        }
    }

    private void onShowInputDialog() {
        // The dialog is built once and reused for both start and reset. clearInputPerShow empties
        // the field on each showing, and the confirm handler reads operate at click time.
        if (mInputTextDialog == null) {//防止对话框重复生成
            mInputTextDialog = new InputTextDialog()
                    .title("请输入验证码，并确认")
                    .textOfDefaultFill("")
                    .hint("")
                    .inputAtMost(50)
                    .clearInputPerShow(true)
                    .confirmBtn("确定", new DialogBtnClickListener() {
                        @Override
                        public void onBtnClick(SmartDialog dialog, int index, Object extra) {
                            dialog.dismiss();
                            // extra carries the entered text, which is sent as the verification
                            // code.
                            validateVerifyCode(extra.toString());
                        }
                    });
        }
        mInputTextDialog.showInActivity(DataManagerActivity.this);
    }


    //输入验证码后，验证是否正确
    private void validateVerifyCode(final String verifyCode) {
        // Applies the same "started" to "start" mapping as sendSms, so the operate value here
        // matches the one the code was sent for.
        String operate1 = operate;
        if ("started".equals(operate))
            operate1 = "start";
        OkHttpUtils
                .post()
                .url(Constants.baseUrl + "dataManagerApi/validateVerifyCode")
                .addParams("uuid", GetUserInfo.getUserId(DataManagerActivity.this))
                .addParams("compId", GetUserInfo.getData(DataManagerActivity.this, "compId", "") + "")
                .addParams("operate", operate1)
                .addParams("verifyCode", verifyCode)
                .build()
                .execute(new UserCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject obj = JSON.parseObject(response);
                        // Code 0 means the code was rejected. Any other code is taken as success.
                        if (obj.getInteger("code") == 0) {//未成功
                            SmartToast.errorLong(obj.getString("msg"));
                        } else {
                            List list = (List) JSONArray.parse(obj.getString("list"));
                            // operate is read when the response arrives, so it reflects the row
                            // last clicked, not necessarily the one the code was requested for.
                            if ("reset".equals(operate)) {
                                // The list is posted as sticky before the reset screen starts, so
                                // that screen's subscriber receives it as soon as it registers.
                                EventBus.getDefault().postSticky(list);
                                Intent intent = new Intent(DataManagerActivity.this, DataManagerResetModuleActivity.class);
                                startActivity(intent);
                            } else {
                                SmartToast.successLong(obj.getString("msg"));
                            }
                        }
                    }
                });
    }

    /**
     * @Description 数据重置
     */
    private void dmReset() {
        // Only the unauthorized state blocks reset. Because status starts as "paused", a reset
        // before any pause or start check passes this test.
        if ("un_authorized_user".equals(status)) {
            SmartToast.errorLong("未授权");
        } else {
            sendSms();
            onShowInputDialog();
        }
    }

    /**
     * @Description 人员授权
     */
    private void dmAuth() {
        Intent intent = new Intent(DataManagerActivity.this, DataManagerAuthUserActivity.class);
        startActivity(intent);
    }

    /**
     * @Description 数据暂停
     */
    private void dmStop() {
        if ("paused".equals(status)) {
            SmartToast.errorLong("数据目前已处于停用状态");
        } else if ("un_authorized_user".equals(status)) {
            SmartToast.errorLong("未授权");
        } else {
            // Asks for confirmation first, and only the positive button calls executeDataPause;
            // the negative button has no action of its own.
            new AlertDialog(DataManagerActivity.this).builder()
                    .setTitle("数据暂停后,系统将无法访问业务数据")
                    .setMsg("您确定要执行数据暂停操作吗？")
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            executeDataPause();
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        }
    }


}
