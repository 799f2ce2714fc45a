package com.syrarel.chankelibrary.net;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import com.syrarel.chankelibrary.R;
import com.syrarel.chankelibrary.model.BaseModel;
import com.syrarel.chankelibrary.ui.BaseActivity;
import com.syrarel.chankelibrary.ui.BaseFragment;
import com.syrarel.chankelibrary.utils.GsonUtils;
import com.syrarel.chankelibrary.utils.MessageUtils;

/**
 * Receives the answer of a request on the main thread. The body {"status","msg","data"} is routed
 * on status: "0" processSuccess(raw body), anything else processFailure; "2" (token no longer
 * valid) then sends the owning BaseActivity to its login screen unless it is a login page.
 * Network and parse errors go to processError. onAfterResponse always runs last.
 */
public abstract class BaseResponseListener<T> {
    private static final String STATUS_SUCCESS = "0";
    private static final String STATUS_TOKEN_INVALID = "2";

    protected Context context;
    private Fragment fragment;
    private boolean showProgress = true;

    protected BaseResponseListener() {
    }

    public BaseResponseListener(Context context) {
        this.context = context;
    }

    /** showProgress: whether the screen shows its progress dialog while the request runs. */
    public BaseResponseListener(Context context, boolean showProgress) {
        this.context = context;
        this.showProgress = showProgress;
    }

    public BaseResponseListener(Fragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    protected abstract void processSuccess(T responseText);

    protected void processFailure(BaseModel model) {
        MessageUtils.showMessageTip(model.getMsg());
    }

    protected void processError(Exception error) {
        MessageUtils.showMessageTip(R.string.E010);
    }

    protected void onAfterResponse() {
    }

    /** Called by RequestUtils with the response body. */
    @SuppressWarnings("unchecked")
    public final void deliverResponse(String body) {
        BaseModel model = null;
        Exception error = null;
        try {
            model = GsonUtils.fromJson(body, BaseModel.class);
        } catch (RuntimeException e) {
            error = e;
        }
        if (model == null) {
            processError(error != null ? error : new IllegalStateException("empty response"));
        } else if (STATUS_SUCCESS.equals(model.getStatus())) {
            processSuccess((T) body);
        } else {
            processFailure(model);
            if (STATUS_TOKEN_INVALID.equals(model.getStatus())) {
                Activity owner = getOwnerActivity();
                if (owner instanceof BaseActivity) {
                    ((BaseActivity) owner).onTokenInvalid();
                }
            }
        }
        afterResponse();
    }

    /** Called by RequestUtils when the request failed. */
    public final void deliverError(Exception error) {
        processError(error);
        afterResponse();
    }

    private Activity getOwnerActivity() {
        if (fragment != null) {
            return fragment.getActivity();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private void afterResponse() {
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).hideProgressDialog();
        } else if (context instanceof BaseActivity) {
            ((BaseActivity) context).hideProgressDialog();
        }
        onAfterResponse();
    }
}
