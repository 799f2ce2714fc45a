/*
 * Stores application-wide strings in the private preferences file "lib_app_preferences", where
 * CustomerServiceDao and GeneralDoctorDao read the service names and pictures for their fixed
 * threads.
 */
package com.syrarel.chankelibrary.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrarel.chankelibrary.BaseApplication;

/** Application-wide strings (loading-page settings...) kept across launches. */
public class ApplicationPreferences {
    private static SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences("lib_app_preferences", Context.MODE_PRIVATE);
    }

    /** The stored value, or null. */
    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static void putString(String key, String value) {
        // apply() changes the in-memory value at once, so a following getString sees it, while the
        // disk write finishes in the background.
        prefs().edit().putString(key, value).apply();
    }
}
