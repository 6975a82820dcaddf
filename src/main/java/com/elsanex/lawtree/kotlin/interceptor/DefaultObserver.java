/*
 * Base for RxJava observers that tie a loading dialog to one request. The dialog opens when the
 * request is subscribed and closes on complete or error. With the no-argument constructor both
 * activity and message are null, so no loading dialog or error prompt ever appears.
 */
package com.elsanex.lawtree.kotlin.interceptor;

import android.app.Activity;

import com.elsanex.lawtree.kotlin.util.util.ThrowableUtil;
import com.solnorel.ProgressDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 带加载框的请求观察者：订阅时显示 message 加载框，完成或出错时关闭，出错时提示。子类实现 onNext。
 */
public abstract class DefaultObserver<T> implements Observer<T> {
    private final Activity activity;
    private final String message;
    private ProgressDialog dialog;

    public DefaultObserver() {
        this(null, null);
    }

    public DefaultObserver(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Skips the dialog when there is no activity or message, or when the activity is already
        // finishing.
        if (activity != null && message != null && !activity.isFinishing()) {
            dialog = new ProgressDialog(activity, message).show();
        }
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        // The dialog is closed first. The error is reported only while the activity is still
        // alive.
        if (activity != null && !activity.isFinishing()) {
            ThrowableUtil.Throwable(activity, e);
        }
    }

    @Override
    public void onComplete() {
        dismiss();
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field makes a second dismiss call do nothing.
            dialog = null;
        }
    }
}
