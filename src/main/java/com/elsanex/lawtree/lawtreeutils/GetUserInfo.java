/*
 * Reads and writes values in one private SharedPreferences file. getData picks the typed getter
 * from the runtime type of the default, and putData picks the typed putter from the value. The
 * user id and name helpers read string keys with an empty default.
 */
package com.elsanex.lawtree.lawtreeutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录用户信息：保存在 SharedPreferences（Constant.USER_INFO）中
 */
public class GetUserInfo {

    private static SharedPreferences sp(Context context) {
        // The framework caches SharedPreferences per file name, so opening it again on each call
        // does not reload the file.
        return context.getSharedPreferences(Constant.USER_INFO, Context.MODE_PRIVATE);
    }

    /**
     * 按默认值的类型读取，例如 getData(context, "compId", "")
     */
    public static Object getData(Context context, String key, Object defValue) {
        SharedPreferences sp = sp(context);
        // The default's type must match how the key was stored. Reading a key saved as a String
        // with an Integer default throws ClassCastException.
        if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        }
        // Any other default, including a Double or null, falls back to a string read. A Double
        // default of 1.5 becomes the text "1.5".
        return sp.getString(key, defValue == null ? null : defValue.toString());
    }

    public static void putData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Anything else, Double included, is stored as its toString text, so later reads must
            // use a String default.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk asynchronously, but the new value is visible to reads right away.
        editor.apply();
    }

    public static String getUserId(Context context) {
        // The cast holds because a String default routes to getString. A userId stored with a
        // non-string type would fail inside getString instead.
        return (String) getData(context, "userId", "");
    }

    public static String getUserName(Context context) {
        return (String) getData(context, "userName", "");
    }

    /**
     * 操作人：当前登录用户的 id
     */
    public static String getOperate(Context context) {
        return getUserId(context);
    }
}
