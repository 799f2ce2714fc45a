package com.syrarel.chankelibrary.utils;

import android.widget.Toast;

import com.syrarel.chankelibrary.BaseApplication;

/** Short tips (toasts) shown through the application context. */
public class MessageUtils {

    public static void showMessageTip(int resId) {
        showMessageTip(getMessage(resId));
    }

    /** The string resource formatted with arg ("%s"). */
    public static void showMessageTip(int resId, String arg) {
        showMessageTip(String.format(getMessage(resId), arg));
    }

    public static void showMessageTip(String msg) {
        Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static String getMessage(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }
}
