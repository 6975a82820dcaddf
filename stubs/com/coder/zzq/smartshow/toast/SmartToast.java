/*
 * Stand-in for SmartShow 2.x's SmartToast (not served): the message as an Android Toast of the
 * running application.
 */
package com.coder.zzq.smartshow.toast;

import android.app.Application;
import android.view.Gravity;
import android.widget.Toast;

public class SmartToast {

    private static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void successLong(CharSequence msg) {
        Toast.makeText(application(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * A plain toast, as for success and warning; SmartShow styles each kind with its own icon.
     */
    public static void errorLong(CharSequence msg) {
        Toast.makeText(application(), msg, Toast.LENGTH_LONG).show();
    }

    public static void warningLong(CharSequence msg) {
        Toast.makeText(application(), msg, Toast.LENGTH_LONG).show();
    }

    public static void showLongInCenter(CharSequence msg) {
        Toast toast = Toast.makeText(application(), msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
