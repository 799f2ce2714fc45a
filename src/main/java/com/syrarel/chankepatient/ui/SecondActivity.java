package com.syrarel.chankepatient.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.syrarel.chankepatient.FragmentFactory;
import com.syrarel.chankepatient.OnPatientPageChangeListener;
import com.syrarel.chankepatient.PatientBaseActivity;
import com.syrarel.chankepatient.R;

/**
 * 二级Activity
 */
public class SecondActivity extends PatientBaseActivity implements OnPatientPageChangeListener {

    private int mPageID;
    private Fragment mFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_second;
    }

    @Override
    protected void onCreateDone() {
        // The page ID and title come from the launching intent's extras. Pages 500, 501 and 502
        // are flagged isLogin.
        bundle = getIntent().getExtras();
        mPageID = bundle.getInt("pageId");
        String title = bundle.getString("title");
        isLogin = mPageID == 500 || mPageID == 502 ||
		    mPageID == 501;
        initBack();
        switchFragment(mPageID, title);
    }

    private String getTitleText() {

        return tv_title.getText().toString();
    }

    /**
     * Each switch pushes its title onto titleStack. An unknown pageId throws in setTitleAdd before
     * any fragment is created.
     */
    protected void switchFragment(int pageId, String title) {

        setTileText(title);
        titleStack.add(title);
        setTitleAdd(pageId);
        mFragment = FragmentFactory.getSecondFragment(pageId);
        gotoSubFragment(mFragment, R.id.content);
    }

    protected void switchFragment(int pageId, String title, Bundle bundle) {

        // A null bundle becomes an empty one, so the fragment always has arguments.
        if (bundle == null) {
            bundle = new Bundle();
        }
        setTileText(title);
        titleStack.add(title);
        setTitleAdd(pageId);
        mFragment = FragmentFactory.getSecondFragment(pageId);
        mFragment.setArguments(bundle);
        gotoSubFragment(mFragment, R.id.content);
    }

    // 只接受已知的二级页面ID
    private void setTitleAdd(int pageId) {

        // Any page ID that FragmentFactory can build must also be listed here, or switching to it
        // throws IllegalArgumentException.
        switch (pageId) {
            case 1:
            case 202:
            case 203:
            case 301:
            case 401:
            case 402:
            case 403:
            case 404:
            case 405:
            case 406:
            case 407:
            case 500:
            case 501:
            case 502:
            case 601:
            case 602:
            case 2031:
            case 40101:
            case 40102:
            case 40103:
            case 40104:
            case 40105:
            case 40301:
            case 40302:
            case 40401:
            case 40402:
            case 40403:
            case 40501:
            case 40601:
                break;
            default:
                throw new IllegalArgumentException("不合法的FragmentId ： " + pageId);
        }
    }

    @Override
    protected void onClickEvent(int viewId) {


    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Page 2031 holds a HealthShareFragment. Back steps back inside it while it
                    // is the page shown and can, and leaves the page only after that.
                    if (mFragment instanceof HealthShareFragment) {
                        HealthShareFragment fragment = (HealthShareFragment) mFragment;
                        if (fragment.canGoBack()) {
                            fragment.goBack();
                        } else {
                            goBack();
                        }
                    } else {
                        goBack();
                    }
                    // Back is always consumed here, so super never sees KEYCODE_BACK on key down.
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageChange(int pageId, String pageTitle) {

        switchFragment(pageId, pageTitle);
    }

    @Override
    public void onPageChange(int pageId, String pageTitle, Bundle bundle) {

        switchFragment(pageId, pageTitle, bundle);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // mPageID is the page this activity was opened with; switchFragment does not change it.
        // Results are forwarded to the fragment only when that page is 40402.
        if ( mFragment!=null && mPageID == 40402 ){
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
