/*
 * Device-wide string settings in the private preferences file "lib_app_setting", separate from
 * UserInfo's file so UserInfo.clear() leaves them untouched.
 */
package com.syrarel.chankelibrary.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrarel.chankelibrary.BaseApplication;

/** Device-wide key/value settings kept across launches (not cleared at logout). */
public class AppSetting {
    private static SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences("lib_app_setting", Context.MODE_PRIVATE);
    }

    public static String getValue(String key) {
        return prefs().getString(key, null);
    }

    /**
     * defaultValue is returned only when the key is absent; a stored value, even an empty one, is
     * returned as is.
     */
    public static String getValue(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void update(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
