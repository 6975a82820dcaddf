/*
 * Turns a received broadcast into a screen by copying the intent's "msg" extra onto an intent that
 * opens DistanceLoginHandleActivity.
 */
package com.elsanex.lawtree.lawtreereceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elsanex.lawtree.lawtreeactivity.DistanceLoginHandleActivity;

public class DistanceLoginReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent.getStringExtra("msg");
        Intent intentToShow = new Intent(context, DistanceLoginHandleActivity.class);
        // A receiver's context is not an activity, so starting an activity from it needs the
        // new-task flag.
        intentToShow.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentToShow.putExtra("msg", msg);
        context.startActivity(intentToShow);
    }
}
