package com.syrarel.chankelibrary.utils;

import com.syrarel.chankelibrary.config.ApplicationPreferences;

import java.util.UUID;

/** The device token sent at login: made once per installation and kept. */
public class TokenUtils {
    private static final String KEY = "lib_device_token";

    public static String getDeviceToken() {
        String token = ApplicationPreferences.getString(KEY);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            ApplicationPreferences.putString(KEY, token);
        }
        return token;
    }
}
