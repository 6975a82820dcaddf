package com.elsanex.lawtree.lawtreebase;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.main.reminder.ReminderItem;
import com.elsanex.lawtree.main.reminder.ReminderManager;
import com.umeng.message.PushAgent;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Activity基类
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener, ReminderManager.UnreadNumChangedCallback, EasyPermissions.PermissionCallbacks {

    protected String TAG = "restult";
    private Toast cdToast;

    /** 初始化布局 */
    protected abstract void bindView();
    /** 初始化布局中的视图 */
    protected abstract void initView();
    /** 绑定视图的监听 */
    protected abstract void bindListener();
    /** 初始化业务逻辑中的数据 */
    protected abstract void initData();
    /** 初始化actionBar菜单 */
    protected abstract void initNav();

    /**
     * Order matters here. Window features and the soft input mode must be set before
     * super.onCreate and before any content exists. The template hooks then run as bindView,
     * ButterKnife.bind, initView, bindListener, initData and finally initNav. bindView must set
     * the content view before ButterKnife binds the fields that initView uses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.gc();
        // Registers this activity with the ReminderManager singleton as an unread count callback.
        // Nothing in this class unregisters it, so onDestroy leaves the activity registered.
        registerMsgUnreadInfoObserver(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        super.onCreate(savedInstanceState);

        // After this point the log tag is the concrete subclass name, for example "LoginActivity",
        // rather than the default value.
        TAG = getClass().getSimpleName();

        bindView();
        //注册框架源
        ButterKnife.bind(this);
        initView();

        bindListener();
        initData();

        initNav();

        PushAgent.getInstance(this).onAppStart();
    }



    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /** 当点击返回键的时候 */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        cancleToast();
    }


    /** 显示toast*/
    protected void showToast(String hint){
        if(cdToast==null){
            cdToast=Toast.makeText(this, hint, Toast.LENGTH_SHORT);
        }else{
            cdToast.setText(hint);
            cdToast.setDuration(Toast.LENGTH_SHORT);
        }

        cdToast.show();
    }

    /** 取消toast */
    protected void cancleToast(){
        if(cdToast!=null){
            cdToast.cancel();
        }
    }

    /** 当屏幕触摸的时候 */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 隐藏软键盘
        hideSoftInput();
        return super.onTouchEvent(event);
    }
    /** 隐藏软键盘 */
    protected void hideSoftInput(){
        InputMethodManager imm = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
        imm.isActive();
        imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    /** 显示软键盘 */
    protected void showSoftInput(){
        InputMethodManager imm = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
        imm.isActive();
        imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        imm.showSoftInputFromInputMethod(this.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /** 打印 */
    protected void log(String msg){
        Log.e(TAG, msg);
    }


    //////////////////////////////////////标题有关的处理////////////////////////////////////////////////////////////

    /** 仅有标题的布局 */
    protected final void initTitle(String content){
        initTitle(0,null,content,null,null,0);
    }
    /** 左边是图片，标题居中  */
    protected final void initTitle(int leftIcon,String conetnt){
        initTitle(leftIcon,null,conetnt,null,null,0);
    }
    /** 左边图片，标题居中，右边文字  */
    protected final void initTitle(int leftIcon,String conetnt,String rightTv){
        initTitle(leftIcon,null,conetnt,rightTv,null,0);
    }
    /** 左边图片，标题居中，右边文字  */
    protected final void initTitle(int leftIcon,String conetnt,String rightTv, boolean shows){
        initTitle(leftIcon,null,conetnt,rightTv,null,0,shows);
    }
    /** 左边图片，标题居中，右边两个文字  */
    protected final void initTitle(int leftIcon,String conetnt,String rightTv,String rightTv1){
        initTitle(leftIcon,null,conetnt,rightTv,rightTv1,0);
    }
    /** 左边图片，标题居中，右边两个文字  */
    protected final void initTitle(int leftIcon,String conetnt,String rightTv,String rightTv1,boolean shows){
        initTitle(leftIcon,null,conetnt,rightTv,rightTv1,0,shows);
    }
    /** 左边图片，标题居中，右边图片  */
    protected final void initTitle(int leftIcon,String conetnt,int rightIcon){
        initTitle(leftIcon,null,conetnt,null,null,rightIcon);
    }

    /** 左边is文字，标题居中，右边文字  */
    protected final void initTitle(String leftTv,String conetnt,String rightTv){
        initTitle(0,leftTv,conetnt,rightTv,null,0);
    }

    /** 左边可是文字  标题居中  右边可是文字  */
    protected final void initTitle(int leftIcon,String leftTv,String conetnt,String rightTv,String rightTv1,int rightIcon,boolean show){
        ImageView iv_left = (ImageView) findViewById(R.id.iv_title_left);
        ImageView iv_right= (ImageView) findViewById(R.id.iv_title_right);
        TextView tv_left= (TextView) findViewById(R.id.tv_title_left);
        TextView tv_center= (TextView) findViewById(R.id.tv_title_content);
        TextView tv_right= (TextView) findViewById(R.id.tv_title_right);
        TextView tv_right1= (TextView) findViewById(R.id.tv_title_right1);
        TextView tv_right2= (TextView) findViewById(R.id.tv_title_right2);
        TextView tv_right3= (TextView) findViewById(R.id.tv_title_right3);

        /* left */
        if(iv_left!=null){
            // A leftIcon of 0 means no image. Any non-zero value is taken as a drawable resource
            // id.
            if(leftIcon==0){
                iv_left.setVisibility(View.GONE);
            }else{
                iv_left.setVisibility(View.VISIBLE);
                iv_left.setImageResource(leftIcon);

                // 点击回退
                iv_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickTitleLeft(v);
                    }
                });
            }
        }

        /* right */
        if(iv_right!=null){
            if(rightIcon==0){
                iv_right.setVisibility(View.GONE);
            }else{
                iv_right.setVisibility(View.VISIBLE);
                iv_right.setImageResource(rightIcon);
                iv_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickTitleRight(v);
                    }
                });
            }
        }

        if(tv_left!=null){
            // A null label hides the view. An empty string still shows it.
            if(leftTv==null){
                tv_left.setVisibility(View.GONE);
            }else{
                tv_left.setVisibility(View.VISIBLE);
                tv_left.setText(leftTv);
                tv_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickTitleLeft(v);
                    }
                });
            }
        }

        /* 标题 */
        if(tv_center!=null){
            if(conetnt==null){
                tv_center.setVisibility(View.GONE);
            }else{
                tv_center.setVisibility(View.VISIBLE);
                tv_center.setText(conetnt);
            }
        }

        /* 右侧的文字按钮 */
        if(tv_right!=null){
            if(rightTv==null){
                tv_right.setVisibility(View.GONE);
            }else{
                tv_right.setVisibility(View.VISIBLE);
                tv_right.setText(rightTv);
                tv_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickTitleRight(v);
                    }
                });
            }
        }
        if(tv_right1!=null){
            if(rightTv1==null){
                tv_right1.setVisibility(View.GONE);
            }else{
                tv_right1.setVisibility(View.VISIBLE);
                tv_right1.setText(rightTv1);
                tv_right1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickTitleRight1(v);
                    }
                });
            }
        }
        if(tv_right2!=null){
            if(show){
                tv_right2.setVisibility(View.VISIBLE);
                tv_right3.setVisibility(View.VISIBLE);
                tv_right2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickTitleRight33(v);
                    }
                });
            }else{
                tv_right2.setVisibility(View.GONE);
                tv_right3.setVisibility(View.GONE);
            }
        }
    }


    /** 左边可是文字  标题居中  右边可是文字  */
    protected final void initTitle(int leftIcon,String leftTv,String conetnt,String rightTv,String rightTv1,int rightIcon){
        ImageView iv_left = (ImageView) findViewById(R.id.iv_title_left);
        ImageView iv_right= (ImageView) findViewById(R.id.iv_title_right);
        TextView tv_left= (TextView) findViewById(R.id.tv_title_left);
        TextView tv_center= (TextView) findViewById(R.id.tv_title_content);
        TextView tv_right= (TextView) findViewById(R.id.tv_title_right);
        TextView tv_right1= (TextView) findViewById(R.id.tv_title_right1);

        /* left */
        if(iv_left!=null){
            if(leftIcon==0){
                iv_left.setVisibility(View.GONE);
            }else{
                iv_left.setVisibility(View.VISIBLE);
                iv_left.setImageResource(leftIcon);

                // 点击回退
                iv_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickTitleLeft(v);
                    }
                });
            }
        }

        /* right */
        if(iv_right!=null){
            if(rightIcon==0){
                iv_right.setVisibility(View.GONE);
            }else{
                iv_right.setVisibility(View.VISIBLE);
                iv_right.setImageResource(rightIcon);
                iv_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickTitleRight(v);
                    }
                });
            }
        }

        if(tv_left!=null){
            if(leftTv==null){
                tv_left.setVisibility(View.GONE);
            }else{
                tv_left.setVisibility(View.VISIBLE);
                tv_left.setText(leftTv);
                tv_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickTitleLeft(v);
                    }
                });
            }
        }

        /* 标题 */
        if(tv_center!=null){
            if(conetnt==null){
                tv_center.setVisibility(View.GONE);
            }else{
                tv_center.setVisibility(View.VISIBLE);
                tv_center.setText(conetnt);
            }
        }

        /* 右侧的文字按钮 */
        if(tv_right!=null){
            if(rightTv==null){
                tv_right.setVisibility(View.GONE);
            }else{
                tv_right.setVisibility(View.VISIBLE);
                tv_right.setText(rightTv);
                tv_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickTitleRight(v);
                    }
                });
            }
        }
        if(tv_right1!=null){
            if(rightTv1==null){
                tv_right1.setVisibility(View.GONE);
            }else{
                tv_right1.setVisibility(View.VISIBLE);
                tv_right1.setText(rightTv1);
                tv_right1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickTitleRight1(v);
                    }
                });
            }
        }
    }
    /** 点击了标题的左按钮 */
    protected void onClickTitleLeft(View v){
        finish();
    }
    /** 点击了标题的右按钮 */
    protected void onClickTitleRight(View v){

    }

    /** 点击了标题的右按钮 */
    protected void onClickTitleRight1(View v){

    }

    /** 点击了标题的右按钮 */
    protected void onClickTitleRight33(View v){

    }


    @Override
    public void onUnreadNumChanged(ReminderItem item) {
        Log.e("base activity", item.getUnread() + "");
        Log.e("base activity all", NIMClient.getService(MsgService.class).getTotalUnreadCount() + "");
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    private void registerMsgUnreadInfoObserver(boolean register) {
        if (register) {
            ReminderManager.getInstance().registerUnreadNumChangedCallback(this);
        } else {
            ReminderManager.getInstance().unregisterUnreadNumChangedCallback(this);
        }
    }
}
