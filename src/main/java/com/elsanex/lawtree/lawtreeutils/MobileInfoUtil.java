/*
 * Returns the device's ANDROID_ID from system settings, or an empty string when that value is
 * null.
 */
package com.elsanex.lawtree.lawtreeutils;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息
 */
public class MobileInfoUtil {

    /**
     * 设备标识：应用无权读取 IMEI 时使用系统的 ANDROID_ID
     */
    public static String getIMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
