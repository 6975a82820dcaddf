/*
 * Runtime permission helper set up in a chain with with, setRequestCode and permissions, then
 * started by request. The activity's onRequestPermissionsResult must pass the system result to the
 * static method here. That method runs the activity's methods whose granted, denied or
 * never-ask-again annotation value equals the request code.
 */
package com.elsanex.uikit.support.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.elsanex.uikit.support.permission.annotation.OnMPermissionDenied;
import com.elsanex.uikit.support.permission.annotation.OnMPermissionGranted;
import com.elsanex.uikit.support.permission.annotation.OnMPermissionNeverAskAgain;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：请求后调用页面中按请求码标注的方法（授予、拒绝、不再询问）
 */
public class MPermission {

    private final Activity activity;
    private int requestCode;
    private String[] permissions;

    private MPermission(Activity activity) {
        this.activity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * permissions must be set before this call, because the loop reads the array directly.
     */
    public void request() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            // When nothing is missing, no dialog appears and the granted methods run at once,
            // inside request.
            invoke(activity, OnMPermissionGranted.class, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, which Android reports when a request is cancelled, runs nothing.
        if (grantResults.length == 0) {
            return;
        }
        // The first refused permission decides the outcome and later entries are ignored. If no
        // rationale would be shown, the never-ask-again methods run; otherwise the denied methods
        // run.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                boolean neverAsk = !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
                invoke(activity, neverAsk ? OnMPermissionNeverAskAgain.class : OnMPermissionDenied.class, requestCode);
                return;
            }
        }
        invoke(activity, OnMPermissionGranted.class, requestCode);
    }

    private static void invoke(Activity activity, Class<? extends Annotation> type, int requestCode) {
        // getDeclaredMethods lists only the activity's own class, so annotated methods in a
        // superclass are not found. Every match runs, in no fixed order.
        for (Method method : activity.getClass().getDeclaredMethods()) {
            Annotation annotation = method.getAnnotation(type);
            if (annotation != null && requestCode == code(annotation)) {
                try {
                    method.setAccessible(true);
                    method.invoke(activity);
                } catch (ReflectiveOperationException e) {
                    // An exception thrown inside the called method reaches the caller as an
                    // IllegalStateException wrapping an InvocationTargetException.
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static int code(Annotation annotation) {
        if (annotation instanceof OnMPermissionGranted) return ((OnMPermissionGranted) annotation).value();
        if (annotation instanceof OnMPermissionDenied) return ((OnMPermissionDenied) annotation).value();
        return ((OnMPermissionNeverAskAgain) annotation).value();
    }
}
