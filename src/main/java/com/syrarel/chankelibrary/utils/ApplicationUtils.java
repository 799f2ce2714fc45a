/*
 * Static helpers over BaseApplication's list of open activities, plus keyboard control. The finish
 * methods close activities and also keep that list in step. exitAfterPressingTwice keeps one
 * static timestamp across calls to tell a first back press from a second.
 */
package com.syrarel.chankelibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.syrarel.chankelibrary.BaseApplication;
import com.syrarel.chankelibrary.R;

import java.util.ArrayList;
import java.util.List;

public class ApplicationUtils {
    private static final long EXIT_INTERVAL_MS = 2000;
    private static long lastBackPressed;

    public static void finish(Activity activity) {
        activity.finish();
        // Removes the activity from the application's stack as well, so finishAllActivities does
        // not call finish on it again.
        BaseApplication.getInstance().getActivityStack().remove(activity);
    }

    /** Finishes every activity of the app that is still alive. */
    public static void finishAllActivities() {
        List<Activity> stack = BaseApplication.getInstance().getActivityStack();
        // Loops over a copy, so the loop does not depend on the stack staying unchanged while
        // activities finish. The stack is then emptied in one step.
        for (Activity activity : new ArrayList<>(stack)) {
            activity.finish();
        }
        stack.clear();
    }

    /** First back press shows a tip; a second one within two seconds closes the app. */
    public static void exitAfterPressingTwice() {
        long now = System.currentTimeMillis();
        // lastBackPressed starts at 0, so the first press always shows the tip. Presses 2000 ms or
        // less apart count as the second press.
        if (now - lastBackPressed > EXIT_INTERVAL_MS) {
            lastBackPressed = now;
            MessageUtils.showMessageTip(R.string.lib_exit_tip);
        } else {
            // Resets the timestamp, so the next back press after the exit again needs two presses.
            lastBackPressed = 0;
            finishAllActivities();
        }
    }

    /** True when no activity of the app is visible. */
    public static boolean isApplicationInBackground(Context context) {
        return !BaseApplication.getInstance().isForeground();
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput(Context context, View view) {
        // Focus comes first because the input method opens for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
