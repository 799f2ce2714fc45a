package com.syrarel.chankelibrary.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/** Launch screen: shows getSplashViewResId(), then after a short pause calls gotoLogIn(). */
public abstract class AbstractSplashScreen extends Activity {
    private static final long SPLASH_DELAY_MS = 1000;

    protected abstract int getSplashViewResId();

    /** The splash is over: the app decides where to go. */
    protected abstract void gotoLogIn();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getSplashViewResId());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    gotoLogIn();
                }
            }
        }, SPLASH_DELAY_MS);
    }

    /** Opens the next screen and closes the splash. */
    protected void gotoActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        finish();
    }
}
