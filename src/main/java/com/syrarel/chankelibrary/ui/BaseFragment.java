/*
 * Base class for pages built with the platform Fragment. onCreateView inflates the layout and
 * hands the root to the subclass; clicks from views registered with this fragment reach
 * onClickEvent by id. sendRequest opens a progress dialog and passes the request to RequestUtils;
 * a BaseResponseListener built with the Fragment constructor closes that dialog once the answer
 * arrives. Dialog helpers go through LibDialogs, with the right-hand button meaning OK.
 */
package com.syrarel.chankelibrary.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syrarel.chankelibrary.R;
import com.syrarel.chankelibrary.net.BaseResponseListener;
import com.syrarel.chankelibrary.net.RequestDto;
import com.syrarel.chankelibrary.requestdto.UploadFileRequestDto;
import com.syrarel.chankelibrary.utils.MessageUtils;
import com.syrarel.chankelibrary.utils.RequestUtils;

/**
 * Base page: inflates getLayoutId(), hands the root to onCreateViewDone(root), dispatches clicks
 * to onClickEvent(id), and shows a progress dialog while its requests run.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Replaced by whatever LibDialogs.showProgress returns, and dismissed by hideProgressDialog
     * and onDestroy.
     */
    private ProgressDialog progressDialog;

    protected abstract int getLayoutId();

    protected abstract void onCreateViewDone(View root);

    protected abstract void onClickEvent(int viewId);

    /** Name of the page. */
    public abstract String initContent();

    protected abstract void closeSoftKeyboard();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false: the view is returned to the framework, which adds it to the
        // container itself.
        View root = inflater.inflate(getLayoutId(), container, false);
        onCreateViewDone(root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeEvent();
    }

    @Override
    public void onPause() {
        // Runs before super.onPause, while the fragment is still resumed, so subclasses can still
        // reach their views.
        closeSoftKeyboard();
        onPauseEvent();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Dismisses a dialog still open when the page goes away, so it does not stay on screen
        // after the fragment.
        hideProgressDialog();
        super.onDestroy();
    }

    protected void onResumeEvent() {
    }

    protected void onPauseEvent() {
    }

    @Override
    public void onClick(View v) {
        onClickEvent(v.getId());
    }

    public Application getApplication() {
        // Throws NullPointerException when the fragment is not attached, because getActivity() is
        // then null.
        return getActivity().getApplication();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(View root, int viewId) {
        // The cast is unchecked: a wrong T fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) root.findViewById(viewId);
    }

    protected void setOnClickListener(View root, int viewId) {
        // Throws NullPointerException when viewId is not inside root.
        root.findViewById(viewId).setOnClickListener(this);
    }

    protected void gotoActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(getActivity(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /** Starts cls from this fragment; the request code is the extras' "pageId". */
    protected void gotoActivityForResult(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(getActivity(), cls);
        // extras must not be null; it is read again on the next line.
        intent.putExtras(extras);
        // A missing "pageId" gives request code 0, because Bundle.getInt defaults to 0.
        startActivityForResult(intent, extras.getInt("pageId"));
    }

    public void sendRequest(String url, RequestDto dto, BaseResponseListener<String> l) {
        // The plain form sends no files, passing null as the file list.
        sendRequest(url, dto, null, l);
    }

    /** Sends dto with the files as multipart parts. */
    public void sendRequest(String url, RequestDto dto, UploadFileRequestDto files, BaseResponseListener<String> l) {
        if (l.isShowProgress()) {
            // Opened before sending. A listener built with a Context closes the activity's dialog,
            // not this one.
            showProgressDialog();
        }
        RequestUtils.sendRequest(url, dto, files, l);
    }

    protected void showMessageTip(String msg) {
        MessageUtils.showMessageTip(msg);
    }

    /** One-button dialog; the listener runs when it is closed. */
    protected void showMessageDialog(String title, String message, DialogInterface.OnClickListener l) {
        LibDialogs.showMessage(getActivity(), title, message, null, false, l);
    }

    /** OK/cancel dialog; the listener gets which == R.id.tv_right for OK. */
    protected void showDefaultChoiceMessageDialog(String title, String message, DialogInterface.OnClickListener l) {
        LibDialogs.showMessage(getActivity(), title, message, null, true, l);
    }

    /** Same, with arg (e.g. a phone number) shown on its own line under the message. */
    protected void showDefaultChoiceMessageDialog(String title, String message, String arg,
                                                  DialogInterface.OnClickListener l) {
        LibDialogs.showMessage(getActivity(), title, message, arg, true, l);
    }

    /**
     * Asks for a text. OK delivers it to target.onActivityResult(R.integer.request_code,
     * RESULT_OK, data) with the text as the String extra "KEY_DATA".
     */
    protected void showInputContentDialog(final Fragment target, String title, String okText, String cancelText) {
        // Builds the dialog from lib_dialog_input; the title, text field and both buttons are
        // looked up in it by id.
        final Dialog dialog = LibDialogs.create(getActivity(), R.layout.lib_dialog_input);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        final EditText etContent = (EditText) dialog.findViewById(R.id.et_content);
        TextView tvOk = (TextView) dialog.findViewById(R.id.tv_right);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_left);
        tvOk.setText(okText);
        tvCancel.setText(cancelText);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the dialog is gone before the target handles the result.
                dialog.dismiss();
                Intent data = new Intent();
                // An untouched field delivers an empty string, not null.
                data.putExtra("KEY_DATA", etContent.getText().toString());
                // Called directly on the target rather than through the framework, with the
                // resource id R.integer.request_code as request code, so the target must check
                // that value.
                target.onActivityResult(R.integer.request_code, Activity.RESULT_OK, data);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the target is not called.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showProgressDialog() {
        // The current dialog is passed in, letting LibDialogs reuse it instead of stacking a
        // second one.
        progressDialog = LibDialogs.showProgress(getActivity(), progressDialog);
    }

    public void hideProgressDialog() {
        // Safe to call when no dialog was ever shown or it is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
