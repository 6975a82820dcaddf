/*
 * Wraps an Android Dialog that shows a message beside an image from the progress_view layout. One
 * constructor shows a given image resource. The other loads loading_animation and loops it as a
 * frame animation until dismiss stops it. The dialog is displayed through show, or show(time),
 * which also schedules dismiss after a delay. setCanceledOnTouchOutside controls touch-outside and
 * back-key cancelling together.
 */
package com.solnorel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ProgressDialog {
    public Dialog mDialog;
    private AnimationDrawable animationDrawable=null;

    public ProgressDialog(Context context, int imgResId, String message) {
        try {
            // Looper.prepare throws when the thread already has a looper, as the main thread does,
            // so that exception is ignored and construction continues.
            Looper.prepare();
        } catch (Exception e) {

        }
        View view = LayoutInflater.from(context).inflate(R.layout.progress_view, null);
        TextView messageView = (TextView) view.findViewById(R.id.progress_message);
        messageView.setText(message);
        ImageView imageView  = (ImageView)view.findViewById(R.id.progress_view);
        imageView.setImageResource(imgResId);


        mDialog = new Dialog(context, R.style.AlertDialogStyle);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
    }


    public ProgressDialog(Context context, String message) {
        try {
            Looper.prepare();
        } catch (Exception e) {

        }
        View view = LayoutInflater.from(context).inflate(R.layout.progress_view, null);
        TextView messageView = (TextView) view.findViewById(R.id.progress_message);
        messageView.setText(message);
        ImageView imageView  = (ImageView)view.findViewById(R.id.progress_view);
        imageView.setImageResource(R.drawable.loading_animation);
        // The cast requires loading_animation to be an animation-list drawable; setOneShot(false)
        // makes it loop back to the first frame.
        animationDrawable = (AnimationDrawable)imageView.getDrawable();
        animationDrawable.setOneShot(false);
        animationDrawable.start();

        mDialog = new Dialog(context, R.style.AlertDialogStyle);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
    }

    public ProgressDialog show() {
        mDialog.show();
        return this;
    }

    /**
     * Shows the dialog, then schedules dismiss after the given milliseconds, so show(1500) closes
     * it about 1.5 seconds later.
     */
    public void show(int time) {
        mDialog.show();
        dismiss(time);
    }

    public ProgressDialog setCanceledOnTouchOutside(boolean b) {
        mDialog.setCanceledOnTouchOutside(b);
        // The same flag goes to setCancelable, so false also blocks the back key.
        mDialog.setCancelable(b);
        return this;
    }

    public void dismiss() {
        try {
            // Only a showing dialog is dismissed and released by clearing mDialog. Any exception
            // is swallowed, including the one from a second call after the field is cleared.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
                // Stops the looping animation started by the two-argument constructor; after the
                // image constructor it is null.
                if(animationDrawable != null){
                    animationDrawable.stop();
                }
            }
        } catch (Exception e) {

        }
    }

    public void dismiss(int timeInMillis) {
        // new Handler() binds to the calling thread's looper, so the delayed dismiss runs on that
        // thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, timeInMillis);
    }
}
