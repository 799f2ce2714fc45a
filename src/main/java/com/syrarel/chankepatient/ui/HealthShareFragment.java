/*
 * Shows a health-sharing web page in a JavaScript-enabled WebView, loading the URL passed under
 * "tourl" in the activity's intent extras. Each time a page finishes, its URL is recorded and
 * screen rotation is switched on when in-page back history exists outside the "list/search" page,
 * or locked to portrait otherwise. The back button steps back through web history while canGoBack
 * holds and otherwise leaves the fragment. onStop restores the saved auto-rotate value and
 * portrait orientation, so mUserRotation must be read before any page finishes.
 */
package com.syrarel.chankepatient.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.syrarel.chankepatient.PatientBaseFragment;
import com.syrarel.chankepatient.R;

public class HealthShareFragment extends PatientBaseFragment {

    private WebView mShareWV;
    /**
     * URL of the last page that finished loading; null until the first one does, which keeps
     * canGoBack false until then.
     */
    private String mUrl;
    // The user's own auto-rotate setting, given back when the screen stops.
    private int mUserRotation;

    @Override
    public String initContent() {
        return "医疗健康分享";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_healthshare;
    }

    @Override
    protected void onClickEvent(int id) {
    }

    @Override
    protected void onCreateViewDone(View rootView) {
        setBackVisible(true);
        setAddVisible(false);

        setBackOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This calls the overridden goBack below, which steps back in the WebView; only
                // the super call leaves the fragment.
                if (canGoBack()) {
                    goBack(); // goBack()表示返回webView的上一页面
                } else {
                    HealthShareFragment.super.goBack(); // 调用super.goBack()返回正常状态
                }
            }
        });

        Bundle bundle = mActivity.getIntent().getExtras();
        String url = bundle.getString("tourl");

        // Saved before the first page can finish and overwrite the setting; 0 is used if the
        // setting cannot be read.
        mUserRotation = Settings.System.getInt(mActivity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        mShareWV = (WebView) rootView.findViewById(R.id.wv_healthshare);
        mShareWV.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 设置Javascript
        mShareWV.getSettings().setJavaScriptEnabled(true);
        mShareWV.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mUrl = url;
                // Rotation is allowed only on pages with web history that are not the list/search
                // page, so that page always stays portrait.
                if (canGoBack()) {
                    // This writes the device-wide auto-rotate setting, not just this screen's. It
                    // is why onStop gives the user's setting back.
                    android.provider.Settings.System.putInt(mActivity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);

                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                } else {
                    android.provider.Settings.System.putInt(mActivity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);

                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        mShareWV.loadUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Leaving the screen gives back the user's auto-rotate setting and locks portrait, as the
        // list/search page does.
        android.provider.Settings.System.putInt(mActivity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, mUserRotation);

        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("onConfigurationChanged", "newConfig.orientation=" + newConfig.orientation);
    }

    private void rotateLayout() {
        // 旋转main layout
        LinearLayout mainLayout = (LinearLayout) mActivity.findViewById(R.id.ll_main);
        // 取得main layout的长宽
        int w = mainLayout.getWidth(), h = mainLayout.getHeight();

        // Rotating by 270 degrees about the centre leaves the view's box in place, so it is
        // shifted by half the size difference: with w=1080 and h=1920, X moves by -420 and Y by
        // 420, then width and height are swapped.
        mainLayout.setRotation(270);

        // 将main layout置中
        mainLayout.setTranslationX((w - h) / 2);
        mainLayout.setTranslationY((h - w) / 2);

        ViewGroup.LayoutParams lp = mainLayout.getLayoutParams();
        // 交换main layout的宽高
        lp.height = w;
        lp.width = h;
        mainLayout.requestLayout();
    }

    public boolean canGoBack() {
        // All three checks are needed: a null URL means no page has finished yet, the list/search
        // page is treated as the start of navigation, and the WebView must also have history to
        // return to.
        if (mUrl != null && !mUrl.contains("list/search") && mShareWV.canGoBack()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void goBack() {
        mShareWV.goBack();
    }
}
