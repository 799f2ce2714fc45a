package com.syrarel.chankepatient;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.syrarel.chankelibrary.chat.model.ChatMessage;
import com.syrarel.chankelibrary.chat.model.ChatThread;
import com.syrarel.chankelibrary.ui.BaseFragment;
import com.syrarel.chankelibrary.utils.NotificationUtils;
import com.syrarel.chankepatient.ui.SecondActivity;

public abstract class PatientBaseFragment extends BaseFragment implements PatientConst {

    protected Activity mActivity;
    protected OnPatientPageChangeListener onPageChangeListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;

        try {
            onPageChangeListener = (OnPatientPageChangeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implement OnPatientPageChangeListener");
        }

    }

    public PatientApplication getPatientApplication() {
        return (PatientApplication) getApplication();
    }

    public void clearChatData(String toUser) {
        ChatMessage.clearData(getChatThreadId(toUser));

        ChatThread.clearChatData(userInfo.getJid(), toUser);
    }

    public String getChatThreadId(String toUser) {
        return userInfo.getJid() + "#" + toUser;
    }

    public void gotoSecondActivity(int pageId, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt("pageId", pageId);
        bundle.putString("title", title);
        gotoActivity(SecondActivity.class, bundle);
    }

    public void gotoSecondActivity(int pageId, String title, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("pageId", pageId);
        bundle.putString("title", title);
        gotoActivity(SecondActivity.class, bundle);
    }

    protected void gotoSecondActivityForResult(int pageId, String title){
        Bundle bundle = new Bundle();
        bundle.putInt("pageId", pageId);
        bundle.putString("title", title);
        gotoActivityForResult(SecondActivity.class, bundle);
    }

    protected void gotoSecondActivityForResult(int pageId, String title, Bundle bundle){
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("pageId", pageId);
        bundle.putString("title", title);
        gotoActivityForResult(SecondActivity.class, bundle);
    }

    protected void switchFragment(int fragmentID, String pageTitle) {
        onPageChangeListener.onPageChange(fragmentID, pageTitle);
    }

    public void switchFragment(int fragmentID, String pageTitle, Bundle bundle) {
        onPageChangeListener.onPageChange(fragmentID, pageTitle, bundle);
    }

    @Override
    protected void closeSoftKeyboard() {
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void goBack() {
        ((PatientBaseActivity)getActivity()).goBack();
    }

    protected void setBackVisible(boolean visible){
        ImageView iv_back = (ImageView) getActivity().findViewById(R.id.iv_back);
        if(iv_back != null) {
            iv_back.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    protected void setBackOnClickListener(View.OnClickListener listener){
        ImageView iv_back = (ImageView) getActivity().findViewById(R.id.iv_back);
        if (iv_back != null) {
            iv_back.setOnClickListener(listener);
        }
    }

    protected void setAddVisible(boolean visible){
        ImageView addImageView = (ImageView) getActivity().findViewById(R.id.iv_add);
        if(addImageView != null) {
            addImageView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    protected void setAddOnClickListener(View.OnClickListener listener){
        ImageView addImageView = (ImageView) getActivity().findViewById(R.id.iv_add);
        if (addImageView != null) {
            addImageView.setOnClickListener(listener);
        }
    }

    @Override
    protected void onResumeEvent() {
        super.onResumeEvent();

        NotificationUtils.cancelAll(getActivity(), DEFAULT_NOTIFICATION_ID);
    }
}
