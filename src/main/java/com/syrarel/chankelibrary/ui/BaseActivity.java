package com.syrarel.chankelibrary.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syrarel.chankelibrary.net.BaseResponseListener;
import com.syrarel.chankelibrary.net.RequestDto;
import com.syrarel.chankelibrary.utils.MessageUtils;
import com.syrarel.chankelibrary.utils.RequestUtils;

/**
 * Base screen: inflates getLayoutId() into rootView, keeps the fragment manager and the intent
 * extras, then calls onCreateDone(). Clicks of views given `this` arrive at onClickEvent(id).
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
    protected View rootView;
    protected FragmentManager fragmentManager;
    protected Bundle bundle;
    /** True on pages that work without a logged-in user (no redirect to login from them). */
    protected boolean isLogin;
    private ProgressDialog progressDialog;

    protected abstract int getLayoutId();

    protected abstract void onCreateDone();

    protected abstract void onClickEvent(int viewId);

    /** Called when the server says the token is no longer valid: end the session, open login. */
    public abstract void gotoLogin();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getFragmentManager();
        bundle = getIntent().getExtras();
        rootView = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(rootView);
        onCreateDone();
    }

    @Override
    protected void onDestroy() {
        hideProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        onClickEvent(v.getId());
    }

    protected boolean isLoginActivity() {
        return false;
    }

    /** The token was refused: go to login unless this is a login page. */
    public void onTokenInvalid() {
        if (!isLogin && !isLoginActivity()) {
            gotoLogin();
        }
    }

    protected void gotoActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /** Shows fragment in the container and puts it on the back stack. */
    protected void gotoSubFragment(Fragment fragment, int containerId) {
        fragmentManager.beginTransaction().replace(containerId, fragment).addToBackStack(null).commit();
    }

    protected void sendRequest(String url, RequestDto dto, BaseResponseListener<String> l) {
        if (l.isShowProgress()) {
            showProgressDialog();
        }
        RequestUtils.sendRequest(url, dto, l);
    }

    protected void showMessageTip(int resId, String arg) {
        MessageUtils.showMessageTip(resId, arg);
    }

    /** One-button dialog; the listener gets which == R.id.tv_right. */
    protected void showConfirmMessageDialog(String title, String message, DialogInterface.OnClickListener l) {
        LibDialogs.showMessage(this, title, message, null, false, l);
    }

    public void showProgressDialog() {
        progressDialog = LibDialogs.showProgress(this, progressDialog);
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
