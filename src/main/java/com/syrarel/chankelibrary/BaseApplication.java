package com.syrarel.chankelibrary;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide application: the singleton, the session flags and the list of live activities
 * (used by ApplicationUtils to finish them all and to tell foreground from background).
 */
public abstract class BaseApplication extends Application {
    private static BaseApplication instance;

    private boolean justLogin;
    private boolean conflict;
    private final List<Activity> activityStack = new ArrayList<>();
    private int startedCount;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityStack.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityStack.remove(activity);
            }
        });
    }

    /** Broadcast action of this app for a library action name. */
    public abstract String makeAction(String action);

    public boolean isJustLogin() {
        return justLogin;
    }

    public void setJustLogin(boolean justLogin) {
        this.justLogin = justLogin;
    }

    /** Marks (true) or clears (false) "the chat account was taken over by another login". */
    public void setConflict(boolean conflict) {
        this.conflict = conflict;
    }

    public String getApkVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Activities created and not yet destroyed, oldest first. */
    public List<Activity> getActivityStack() {
        return activityStack;
    }

    /** True while at least one activity of the app is started (visible). */
    public boolean isForeground() {
        return startedCount > 0;
    }
}
