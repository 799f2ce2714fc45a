package com.syrarel.chankepatient;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrarel.chankelibrary.ui.BaseActivity;
import com.syrarel.chankelibrary.utils.ApplicationUtils;
import com.syrarel.chankelibrary.utils.NotificationUtils;
import com.syrarel.chankelibrary.xmpp.XMPPConnectionManager;
import com.syrarel.chankepatient.ui.LoginActivity;
import com.syrarel.chankepatient.ui.SecondActivity;

import java.util.Stack;

public abstract class PatientBaseActivity extends BaseActivity implements PatientConst {
    protected ImageView addImageView;
    protected Stack<String> titleStack = new Stack<>();
    protected TextView tv_title;
    protected ImageView iv_back;

    public PatientApplication getPatientApplication() {
        return (PatientApplication) getApplication();
    }

    protected String getUserName() {
        return userInfo.getJid();
    }

    protected String getPassWord() {
        return userInfo.getOpPassword();
    }

    protected String getChatThreadId(String toUser) {
        return getUserName() + "#" + toUser;
    }

    protected void gotoSecondActivity(int fragmentId, String title) {

        Bundle bundle = new Bundle();
        bundle.putInt("pageId", fragmentId);
        bundle.putString("title", title);
        gotoActivity(SecondActivity.class, bundle);
    }

    @SuppressWarnings("ConstantConditions")
    protected void setTitleText(String title) {
        tv_title = (TextView) rootView.findViewById(R.id.tv_caption);
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    protected void initBack() {
        iv_back = (ImageView) rootView.findViewById(R.id.iv_back);
        if (iv_back != null) {
            iv_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        }
    }

    public void goBack() {
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
            if(!titleStack.empty()) {
                titleStack.pop();
            }

            if (!titleStack.empty()) {
                setTitleText(titleStack.lastElement());
            }

        } else {
            ApplicationUtils.finish(this);
        }
    }

    @Override
    public void gotoLogin() {
        userInfo.clear();
        XMPPConnectionManager.getInstance().logout();
        ApplicationUtils.finishAllActivities();
        gotoActivity(LoginActivity.class, new Bundle());
    }

    @Override
    protected void onResume() {
        super.onResume();

        NotificationUtils.cancelAll(this, DEFAULT_NOTIFICATION_ID);
    }


}
