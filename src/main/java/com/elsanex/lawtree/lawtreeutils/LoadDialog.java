/*
 * Keeps at most one progress dialog per context in a weak map. show closes any dialog already held
 * for that context before opening a new one, and dismiss removes the dialog from the map and
 * closes it.
 */
package com.elsanex.lawtree.lawtreeutils;

import android.app.Activity;
import android.content.Context;

import com.solnorel.ProgressDialog;

import java.util.WeakHashMap;

/**
 * 全局加载框：每个页面一个，show 显示，dismiss 关闭
 */
public class LoadDialog {

    /**
     * Keys are held weakly, so the map alone does not keep a context reachable.
     */
    private static final WeakHashMap<Context, ProgressDialog> dialogs = new WeakHashMap<>();

    public static void show(Context context) {
        show(context, "加载中...");
    }

    public static void show(Context context, String message) {
        // A finishing Activity gets no dialog, and any dialog it already has is left as it is.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Closing the old dialog first keeps a repeated show from stacking two dialogs on one
        // page.
        dismiss(context);
        ProgressDialog dialog = new ProgressDialog(context, message);
        dialog.setCanceledOnTouchOutside(false);
        dialogs.put(context, dialog.show());
    }

    public static void dismiss(Context context) {
        ProgressDialog dialog = dialogs.remove(context);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
