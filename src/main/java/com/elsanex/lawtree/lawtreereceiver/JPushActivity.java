/*
 * Bare activity that only removes the window title bar when created and otherwise keeps the
 * platform's default behaviour.
 */
package com.elsanex.lawtree.lawtreereceiver;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class JPushActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content view is set, or the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
