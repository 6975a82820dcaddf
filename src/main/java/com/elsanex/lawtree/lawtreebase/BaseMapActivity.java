package com.elsanex.lawtree.lawtreebase;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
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

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.elsanex.lawtree.R;
import com.elsanex.lawtree.main.reminder.ReminderItem;
import com.elsanex.lawtree.main.reminder.ReminderManager;

/**
 * Activity基类
 *
 */

public abstract class BaseMapActivity extends FragmentActivity implements
        View.OnClickListener, ReminderManager.UnreadNumChangedCallback {
	
	/**
	 * Holds a placeholder until onCreate replaces it with the concrete subclass's simple name, so
	 * log output is tagged per screen.
	 */
	protected String TAG = "restult";
	
	/**
	 * Subclass hooks are called from onCreate in a fixed order: bindView, initView, bindListener,
	 * initData, then initNav last.
	 */
	protected abstract void bindView();			//绑定控件
	protected abstract void initView(Bundle savedInstanceState);			//初始化控件
	protected abstract void bindListener();			//绑定监听器
	protected abstract void initNav();			//初始化导航栏
	protected abstract void initData();			//初始化数据
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.gc();
		// Registers this activity for unread-count callbacks as soon as it is created; onDestroy
		// never passes false, so the registration stays in place after the activity is destroyed.
		registerMsgUnreadInfoObserver(true);
		// Orientation, title feature and soft-input mode are set before super.onCreate and before
		// any layout is set; requestWindowFeature throws if content has already been added.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 锁定竖屏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置为无标题

		// 软键盘的处理
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		super.onCreate(savedInstanceState);
		// From here on, log() tags messages with the concrete subclass name rather than the
		// initial placeholder.
		TAG = getClass().getSimpleName();
		// Views must be bound before initView and bindListener use them, so these steps cannot be
		// reordered freely.
		bindView();
		initView(savedInstanceState);
		bindListener();
		initData();
		// Navigation setup runs after initData, so a subclass title built from loaded data sees
		// that data here.
		initNav();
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
	
	@Override
    public void onBackPressed() {
		super.onBackPressed();
        // The shared toast is cancelled after the back press is handled, so a pending message does
        // not outlive the screen.
        cancleToast();
    }
    
    
    /** 复用的Toast */
    private Toast cdToast;
    
    /**
     * Reuses a single Toast per activity, so rapid calls replace the text instead of stacking
     * messages. The duration is reset to short on every call.
     */
    protected void showToast(String str){
    	
        if (cdToast == null) {
            cdToast= Toast.makeText(BaseMapActivity.this, str ,Toast.LENGTH_SHORT);
        }else{
            cdToast.setText(str);
            cdToast.setDuration(Toast.LENGTH_SHORT);
        }
        
        cdToast.show();
    }
    
    /**
     * Safe to call before any toast was shown, because the field is checked for null first.
     */
    protected void cancleToast(){	
    	if (cdToast != null) {
    		cdToast.cancel();
    	}
    }
	
    /** 
     * 此方法只是关闭软键盘 
     */  
    protected void hideSoftInput(){  
    	// Uses the decor view's window token, so it works whichever view currently has focus. Flag
    	// 2 is passed as the hide flag.
    	InputMethodManager imm = (InputMethodManager)getSystemService(  
    			Context.INPUT_METHOD_SERVICE);  
    	// 得到InputMethodManager的实例    
    	imm.isActive();
    	// 关闭软键盘   
    	imm.hideSoftInputFromWindow(  
    			BaseMapActivity.this.getWindow().getDecorView().getWindowToken()  
    			, 2);
    }  
    
    /** 
     * 先关闭软键盘，再显示软键盘 
     */  
    protected void showSoftInput(){  
    	// Hides the keyboard first and then asks the input method to show it again, using the same
    	// decor-view token and flag value 2.
    	InputMethodManager imm = (InputMethodManager)getSystemService(  
    			Context.INPUT_METHOD_SERVICE);  
    	// 得到InputMethodManager的实例    
    	imm.isActive();
    	imm.hideSoftInputFromWindow(  
    			BaseMapActivity.this.getWindow().getDecorView().getWindowToken()  
    			, 2);
    	// 显示软键盘   
    	imm.showSoftInputFromInputMethod(
				BaseMapActivity.this.getWindow().getDecorView().getWindowToken(),2);
    }  
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Any touch that reaches the activity and is not consumed by a child view closes the soft
    	// keyboard.
    	hideSoftInput();
    	return super.onTouchEvent(event);
    }
	
    protected void log(String result){
    	// Logs at error level under the per-class tag, so these messages show even when lower log
    	// levels are filtered out.
    	Log.e(TAG, result);
    }
    
    /**
     * The overloads all delegate to the six-argument form; 0 means no icon and null means no text
     * for that slot.
     */
    protected final void initTitle(String contentTitle) {
		initTitle(0, null, contentTitle, null, null, 0);
	}

	protected final void initTitle(int leftIconId, String contentTitle) {
		initTitle(leftIconId, null, contentTitle, null, null, 0);
	}

	protected final void initTitle(int leftIconId, String contentTitle, String rightTitle) {
		initTitle(leftIconId, null, contentTitle, rightTitle, null, 0);
	}

	protected final void initTitle(int leftIconId, String contentTitle, String rightTitle, String rightTitle1) {
		initTitle(leftIconId, null, contentTitle, rightTitle, rightTitle1, 0);
	}

	/**
	 * The string argument is passed as the center title, not the right text, despite its name.
	 */
	protected final void initTitle(int leftIconId, String rightTitle, int rightIconId) {
		initTitle(leftIconId, null, rightTitle, null, null,rightIconId);
	}

	protected final void initTitle(String leftTitle, String contentTitle, String rightTitle) {
		initTitle(0, leftTitle, contentTitle, rightTitle, null,0);
	}

	/**
	 * Each title view is looked up by id and skipped when it is absent from the layout, so layouts
	 * may include any subset. Hidden views get no click listener.
	 */
	protected final void initTitle(int leftIconId, String leftTitle, String contentTitle, String rightTitle,String rightTitle1, int rightIconId) {
		ImageView iv_left = (ImageView) findViewById(R.id.iv_title_left); // 左边按钮
		ImageView iv_right = (ImageView) findViewById(R.id.iv_title_right); // 右边按钮
		TextView tv_left = (TextView) findViewById(R.id.tv_title_left); // 左边按钮
		TextView tv_center = (TextView) findViewById(R.id.tv_title_content); // 标题
		TextView tv_right = (TextView) findViewById(R.id.tv_title_right); // 右边按钮
		TextView tv_right1 = (TextView) findViewById(R.id.tv_title_right1); // 右边第二个按钮

		if(iv_left != null){
			// Resource id 0 hides the icon; any other value is treated as a drawable resource.
			if (leftIconId == 0) { // 如果为0,表示不存在
	
				iv_left.setVisibility(View.GONE);
	
			} else {
	
				iv_left.setVisibility(View.VISIBLE);
				iv_left.setImageResource(leftIconId);
				iv_left.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						onClickTitleLeft(v);
					}
				});
			}
		}
		
		if(iv_right != null){
			if (rightIconId == 0) { // 如果为0,表示不存在
	
				iv_right.setVisibility(View.GONE);
	
			} else {
	
				iv_right.setVisibility(View.VISIBLE);
				iv_right.setImageResource(rightIconId);
				iv_right.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						onClickTitleRight(v);
					}
				});
			}
		}
		
		if(tv_left != null){
			// Only null hides a text slot; an empty string keeps the view visible with blank text.
			if (leftTitle == null) { // 如果为null,表示不存在
	
				tv_left.setVisibility(View.GONE);
	
			} else {
	
				tv_left.setVisibility(View.VISIBLE);
				tv_left.setText(leftTitle);
				tv_left.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						// The left text and the left icon both go to onClickTitleLeft, so a
						// subclass overriding it covers both.
						onClickTitleLeft(v);
					}
				});
			}
		}
		
		
		if(tv_center != null){
			if (contentTitle == null) { // 如果为null,表示不存在
	
				tv_center.setVisibility(View.GONE);
	
			} else {
	
				tv_center.setVisibility(View.VISIBLE);
				tv_center.setText(contentTitle);
			}
		}
		
		if(tv_right != null){
			if (rightTitle == null) { // 如果为null,表示不存在
	
				tv_right.setVisibility(View.GONE);
	
			} else {
	
				tv_right.setVisibility(View.VISIBLE);
				tv_right.setText(rightTitle);
				tv_right.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The right text and the right icon share onClickTitleRight.
						onClickTitleRight(v);
					}
				});
			}
		}
		if(tv_right1 != null){
			if (rightTitle1 == null) { // 如果为null,表示不存在
	
				tv_right1.setVisibility(View.GONE);
	
			} else {
	
				tv_right1.setVisibility(View.VISIBLE);
				tv_right1.setText(rightTitle1);
				tv_right1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						onClickTitleRight1(v);
					}
				});
			}
		}
	}
	
	/**
	 * Does nothing by default; subclasses override it to handle taps on the right icon or right
	 * text.
	 */
	protected void onClickTitleRight(View v){
		
	}
	/* 右边第二个按钮的点击事件 */
	protected void onClickTitleRight1(View v){
		
	}
	
	/**
	 * By default a tap on the left slot finishes the activity.
	 */
	protected void onClickTitleLeft(View v){
		BaseMapActivity.this.finish(); 
		
	}
	
	//未读消息
	
	@Override
	public void onUnreadNumChanged(ReminderItem item) {
		Log.e("base activity", item.getUnread()+"");
		// Only logs the item's unread count and the messaging service's total unread count;
		// nothing in the UI is updated.
		Log.e("base activity all", NIMClient.getService(MsgService.class).getTotalUnreadCount()+"");

	}

	/**
	 * Passing true registers this activity as a callback and false unregisters it; this class only
	 * ever passes true.
	 */
	private void registerMsgUnreadInfoObserver(boolean register) {
		if (register) {
			ReminderManager.getInstance().registerUnreadNumChangedCallback(this);
		} else {
			ReminderManager.getInstance().unregisterUnreadNumChangedCallback(this);
		}
	}
	
}
