/*
 * Shows the text from the "msg" extra in a title-less window and closes when the confirm button is
 * tapped. A missing extra shows empty text.
 */
package com.elsanex.lawtree.lawtreeactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elsanex.lawtree.R;

/**
 * 账号在别处登录：显示推送来的提示信息，确定后关闭
 */
public class DistanceLoginHandleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_distance_login);
        ((TextView) findViewById(R.id.tv_msg)).setText(getIntent().getStringExtra("msg"));
        findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
