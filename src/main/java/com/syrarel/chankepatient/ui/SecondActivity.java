/*
 * Hosts one second-level fragment at a time, chosen by a pageId, and swaps to another when a
 * fragment reports a page change. onCreateDone reads pageId and title from the launch extras, sets
 * isLogin for the register, forget-password and legal pages, and calls switchFragment.
 * switchFragment sets the title, pushes it on titleStack, checks the id against an allow list and
 * shows the factory's fragment in R.id.content. Back first steps through a HealthShareFragment's
 * own history, and activity results are forwarded only when the launch page was the fee-add page.
 */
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

    /**
     * Set only from the launch extras. Later page switches change mFragment but leave this value
     * as it was.
     */
    private int mPageID;
    /**
     * The fragment currently shown, replaced on every switchFragment call.
     */
    private Fragment mFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_second;
    }

    @Override
    protected void onCreateDone() {
        bundle = getIntent().getExtras();
        // A missing pageId reads as 0, which goes through checkPageId like any other value.
        mPageID = bundle.getInt("pageId");
        String title = bundle.getString("title");
        isLogin = mPageID == FragmentFactory.REGISTER_FRAGMENT_ID || mPageID == FragmentFactory.FORGET_FRAGMENT_ID ||
		    mPageID == FragmentFactory.REGISTER_LEGAL_FRAGMENT_ID;
        initBack();
        switchFragment(mPageID, title);
    }

    private String getTitleText() {

        return tv_title.getText().toString();
    }

    /**
     * Each switch pushes its title onto titleStack. An unknown pageId throws in checkPageId before
     * any fragment is created.
     */
    protected void switchFragment(int pageId, String title) {

        // The title is set and pushed before the check, so a rejected id still leaves its title on
        // titleStack.
        setTitleText(title);
        titleStack.add(title);
        checkPageId(pageId);
        mFragment = FragmentFactory.getSecondFragment(pageId);
        gotoSubFragment(mFragment, R.id.content);
    }

    protected void switchFragment(int pageId, String title, Bundle bundle) {

        // A null bundle is replaced so that setArguments always receives a Bundle.
        if (bundle == null) {
            bundle = new Bundle();
        }
        setTitleText(title);
        titleStack.add(title);
        checkPageId(pageId);
        mFragment = FragmentFactory.getSecondFragment(pageId);
        // Arguments are set before gotoSubFragment adds the fragment, because a Fragment's
        // arguments must be in place before it is attached.
        mFragment.setArguments(bundle);
        gotoSubFragment(mFragment, R.id.content);
    }

    // 只接受已知的二级页面ID
    private void checkPageId(int pageId) {

        switch (pageId) {
            case FragmentFactory.USER_INFO_PAGE:
            case FragmentFactory.MANAGER_PATIENTDETAIL_FRAGMENT_ID:
            case FragmentFactory.MANAGER_CONSULTDETAIL_FRAGMENT_ID:
            case FragmentFactory.SYS_MSG_FRAGMENT_ID:
            case FragmentFactory.USER_INFO_FRAGMENT_ID:
            case FragmentFactory.HEALTH_FRAGMENT_ID:
            case FragmentFactory.REPORT_FRAGMENT_ID:
            case FragmentFactory.FEE_FRAGMENT_ID:
            case FragmentFactory.SETTING_FRAGMENT_ID:
            case FragmentFactory.FREE_TREATMENT_FRAGMENT_ID:
            case FragmentFactory.CUSTOMER_SERVICE_FRAGMENT_ID:
            case FragmentFactory.REGISTER_FRAGMENT_ID:
            case FragmentFactory.REGISTER_LEGAL_FRAGMENT_ID:
            case FragmentFactory.FORGET_FRAGMENT_ID:
            case FragmentFactory.MANAGER_DOCTORLIST_FRAGMENT_ID:
            case FragmentFactory.MANAGER_DOCTORDETAIL_FRAGMENT_ID:
            case FragmentFactory.MANAGER_HEALTHSHARE_FRAGMENT_ID:
            case FragmentFactory.USER_INFO_LOGIN_ID_FRAGMENT_ID:
            case FragmentFactory.USER_INFO_CHANGE_PHONE_FRAGMENT_ID:
            case FragmentFactory.USER_INFO_CHANGE_PASSWORD_FRAGMENT_ID:
            case FragmentFactory.USER_INFO_ID_CARD_FRAGMENT_ID:
            case FragmentFactory.USER_INFO_LOCATION_FRAGMENT_ID:
            case FragmentFactory.REPORT_EDIT_FRAGMENT_ID:
            case FragmentFactory.REPORT_DETAIL_GRID_FRAGMENT_ID:
            case FragmentFactory.FEE_HISTORY_FRAGMENT_ID:
            case FragmentFactory.FEE_ADD_FRAGMENT_ID:
            case FragmentFactory.FEE_RULE_FRAGMENT_ID:
            case FragmentFactory.ABOUT_US_ID:
            case FragmentFactory.FREE_TREATMENT_DETAIL_FRAGMENT_ID:
                break;
            default:
                // The message includes the rejected id.
                throw new IllegalArgumentException("不合法的FragmentId ： " + pageId);
        }
    }

    @Override
    protected void onClickEvent(int viewId) {


    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {

        // Only the key-down event is handled, so the matching key-up falls through to super.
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
                    // Returning true consumes the back key, so the default handling in super does
                    // not also run.
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageChange(int pageId, String pageTitle) {

        // Each page change pushes one more title onto titleStack through switchFragment.
        switchFragment(pageId, pageTitle);
    }

    @Override
    public void onPageChange(int pageId, String pageTitle, Bundle bundle) {

        switchFragment(pageId, pageTitle, bundle);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // mPageID is the launch page, so results reach the current fragment only when this
        // activity was opened on the fee-add page, whichever fragment is shown now.
        if ( mFragment!=null && mPageID == FragmentFactory.FEE_ADD_FRAGMENT_ID ){
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
