/*
 * Resets a forgotten password: the user requests an SMS verification code for an 11-digit phone
 * number, then submits phone, code and the new password twice; on success the login screen opens
 * and this one closes. A TimeCount of sixty one-second ticks keeps the code button unclickable
 * after a code is sent. onPause stores the remaining time and cancels the timer, and onResume
 * starts a new timer for that remainder, so the countdown continues across leaving the foreground
 * without running while hidden.
 */
package com.syrarel.chankepatient.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.syrarel.chankelibrary.net.BaseResponseListener;
import com.syrarel.chankelibrary.utils.ApplicationUtils;
import com.syrarel.chankelibrary.utils.MessageUtils;
import com.syrarel.chankelibrary.utils.StringUtils;
import com.syrarel.chankelibrary.utils.TokenUtils;
import com.syrarel.chankepatient.PatientBaseFragment;
import com.syrarel.chankepatient.PatientUrls;
import com.syrarel.chankepatient.R;
import com.syrarel.chankepatient.requestdto.ResetPwdRequestDto;
import com.syrarel.chankepatient.requestdto.SendSecurityCodeRequestDto;

/**
 * 忘记密码界面。
 */
public class ForgetFragment extends PatientBaseFragment {

    private EditText edMobile = null;// 手机号。
    private EditText edVerifyCode = null; // 验证码。
    private EditText edNewPassword = null; // 新密码。
    private EditText edConfirmPassword = null; // 确认密码。

    private Button mValidBTN;    //获取验证码按钮
    private TimeCount mTimeCount;
    /**
     * Equal to MILLIS_IN_FUTURE means no countdown is pending; onResume restarts a timer only when
     * it is lower.
     */
    private long mTimeRemain = MILLIS_IN_FUTURE;

    /**
     * 倒计时60秒，一次1秒
     */
    public static final int COUNT_DOWN_INTERVAL = 1000; //计时间隔
    public static final int MILLIS_IN_FUTURE = 60000;  //总共时长

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forget_password;
    }

    @Override
    protected void onCreateViewDone(View view) {
        setOnClickListener(view, R.id.btn_confirm);
        edMobile = findViewById(view, R.id.ed_mobile);
        edVerifyCode = findViewById(view, R.id.ed_valid_code);
        edNewPassword = findViewById(view, R.id.ed_new_password);
        edConfirmPassword = findViewById(view, R.id.ed_confirm_password);

        mValidBTN = (Button) view.findViewById(R.id.btn_get_valid_code);
        mValidBTN.setOnClickListener(this);
        mValidBTN.setText(getString(R.string.get_valid_code));
        mValidBTN.setClickable(true);

        // Created but not started; onPause reads it, so it must exist even when no code was
        // requested.
        mTimeCount = new TimeCount(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL);

        setBackVisible(true);
        setAddVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: paused with 42000 ms left, the new timer runs 42 s. A finished countdown saved
        // 0, so a zero-length timer starts and goes straight to onFinish, restoring the re-request
        // text.
        if (mTimeRemain < MILLIS_IN_FUTURE) {
            mTimeCount = new TimeCount(mTimeRemain, COUNT_DOWN_INTERVAL);
            mTimeCount.start();
        }
    }

    @Override
    public String initContent() {
        return "忘记密码页面";
    }

    @Override
    public void onPause() {
        super.onPause();
        // Before any code is sent the unstarted timer still reports its full 60000 ms, so
        // mTimeRemain keeps the no-countdown value.
        mTimeRemain = mTimeCount.getRemain();
        mTimeCount.cancel();
    }

    @Override
    protected void onClickEvent(int viewId) {
        switch (viewId) {
            case R.id.btn_get_valid_code:
                getValidCode();
                break;
            case R.id.btn_confirm:
                confirm();
                break;
            default:
                break;
        }
    }

    /**
     * The fields are sent as typed with no local checks; only processSuccess moves on to the login
     * screen.
     */
    private void confirm() {
        final Bundle bundle = new Bundle();
        ResetPwdRequestDto requestDto = new ResetPwdRequestDto();
        requestDto.setPhone(edMobile.getText().toString());
        requestDto.setPwd(edNewPassword.getText().toString());
        requestDto.setConfirmPwd(edConfirmPassword.getText().toString());
        requestDto.setSecurityCode(edVerifyCode.getText().toString());
        sendRequest(PatientUrls.USERCENTER_RESETPWD, requestDto, new BaseResponseListener<String>(this) {
            @Override
            protected void processSuccess(String responseText) {
                gotoActivity(LoginActivity.class, bundle);
                ApplicationUtils.finish(getActivity());
            }
        });
    }

    private void getValidCode() {
        String phone = edMobile.getText().toString();
        // 手机号位数不正确时提示。
        if (phone.length() != 11) {
            MessageUtils.showMessageTip(MessageUtils.getMessage(R.string.E002));
            return;
        }
        // The length check alone lets 11 blank or non-numeric characters through; this second
        // check stops them without a message.
        if (StringUtils.isBlank(phone) || !StringUtils.isPhoneNo(phone)) {
            return;
        }
        SendSecurityCodeRequestDto requestDto = new SendSecurityCodeRequestDto();
        requestDto.setPhone(phone);
        requestDto.setDeviceToken(TokenUtils.getDeviceToken());
        requestDto.setTemplateId("2");
        requestDto.setCodeType("1");
        sendRequest(PatientUrls.USERCENTER_SENDSECURITYCODE, requestDto, new BaseResponseListener<String>(this) {
            @Override
            protected void processSuccess(String responseText) {
                // The countdown starts only after the server accepts the request, so a failed send
                // leaves the button usable.
                mTimeRemain = MILLIS_IN_FUTURE;
                mTimeCount = new TimeCount(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL);
                mTimeCount.start();
            }
        });
    }

    class TimeCount extends CountDownTimer {

        /**
         * Last remaining time seen by this timer: the full duration until the first tick, 0 after
         * finishing.
         */
        private long remain = 0;

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
            remain = millisInFuture;
        }

        @Override
        public void onFinish() {
            mValidBTN.setText(getString(R.string.revalid));
            remain = 0;
            mValidBTN.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: at 59000 ms left the label shows 59 through the timecount format; the
            // button stays unclickable on every tick.
            mValidBTN.setClickable(false);
            remain = millisUntilFinished;
            mValidBTN.setText(String.format(getString(R.string.timecount), millisUntilFinished / 1000));
        }

        public long getRemain() {
            return remain;
        }
    }
}
