/*
 * Lets the user replace the account phone number. A new number is checked locally and confirmed in
 * a dialog, then an SMS code is requested for it, and the number and code are submitted together.
 * A 60-second countdown on the code button keeps it unclickable while it runs. On pause the
 * remaining time is saved into mTimeRemain and the timer is cancelled; on resume a new timer is
 * started from that value, because a cancelled CountDownTimer cannot be resumed. After a
 * successful change the shared PatientConst.userInfo phone is updated before going back.
 */
package com.syrarel.chankepatient.ui;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.syrarel.chankelibrary.net.BaseResponseListener;
import com.syrarel.chankelibrary.utils.MessageUtils;
import com.syrarel.chankelibrary.utils.StringUtils;
import com.syrarel.chankelibrary.utils.TokenUtils;
import com.syrarel.chankepatient.PatientBaseFragment;
import com.syrarel.chankepatient.PatientConst;
import com.syrarel.chankepatient.PatientUrls;
import com.syrarel.chankepatient.R;
import com.syrarel.chankepatient.requestdto.ChangePhoneNoRequestDto;
import com.syrarel.chankepatient.requestdto.SendSecurityCodeRequestDto;

/**
 * @description 这里是用户信息-修改电话号码页面！
 */
public class UserChangeMobileFragment extends PatientBaseFragment {

    /**
     * Countdown length in milliseconds, and also the value of mTimeRemain that means no countdown
     * is pending.
     */
    public static final int MILLIS_IN_FUTURE = 60000;
    /**
     * Tick interval of one second, so the button label changes once per second.
     */
    public static final int COUNT_DOWN_INTERVAL = 1000;

    private Button mValidBTN;
    private TimeCount mTimeCount;

    private EditText edNewPhoneNo = null;
    private EditText edVerifyCode = null;
    private View btnConfirm = null;
    /**
     * Milliseconds left on the countdown when the fragment was last paused; any value below
     * MILLIS_IN_FUTURE makes onResume restart the countdown from it.
     */
    private long mTimeRemain = MILLIS_IN_FUTURE;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_mobile;
    }

    @Override
    protected void onCreateViewDone(View view) {
        setOnClickListener(view, R.id.btn_confirm);
        btnConfirm = findViewById(view, R.id.btn_confirm);
        edNewPhoneNo = findViewById(view, R.id.ed_mobile);
        edVerifyCode = findViewById(view, R.id.ed_valid_code);
        mValidBTN = (Button) view.findViewById(R.id.btn_get_valid_code);
        mValidBTN.setOnClickListener(this);
        mValidBTN.setText(getString(R.string.get_valid_code));
        mValidBTN.setClickable(true);
        // Created but not started, so onPause always has a timer to read and cancel; before any
        // code is sent its getRemain returns 60000, which leaves mTimeRemain at the no-countdown
        // value.
        mTimeCount = new TimeCount(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL);
    }

    @Override
    public String initContent() {
        return "这里是用户信息-修改电话号码页面！";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: paused with 42 s left stores 42000, so a 42000 ms timer starts here. A finished
        // timer stored 0, so a zero-length timer starts and goes straight to onFinish, which
        // restores the re-send label and clickability.
        if (mTimeRemain < MILLIS_IN_FUTURE) {
            mTimeCount = new TimeCount(mTimeRemain, COUNT_DOWN_INTERVAL);
            mTimeCount.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The remaining time is read before cancel so it can be restored later; cancelling stops
        // ticks from touching the button while the screen is hidden.
        mTimeRemain = mTimeCount.getRemain();
        mTimeCount.cancel();
    }

    @Override
    protected void onClickEvent(int viewId) {
        switch (viewId) {
            case R.id.btn_get_valid_code:
                Log.d("BaseFragment", "SMS");
                getValidCode();
                break;
            case R.id.btn_confirm:
                Log.d("BaseFragment", "CONFIRM");
                confirm();
                break;
            default:
                Log.d("BaseFragment", "Other:" + viewId);
                break;
        }
    }

    /**
     * The number and code are not checked here; the server decides whether the code is valid.
     */
    private void confirm() {
        ChangePhoneNoRequestDto requestDto = new ChangePhoneNoRequestDto();
        requestDto.setToken(userInfo.getToken());
        requestDto.setPhone(edNewPhoneNo.getText().toString());
        requestDto.setSecurityCode(edVerifyCode.getText().toString());
        // Disabled so a second tap cannot send a duplicate request; onAfterResponse re-enables it
        // whether the request succeeds or fails.
        btnConfirm.setEnabled(false);
        sendRequest(PatientUrls.USERCENTER_CHANGEPHONENO, requestDto,
                new BaseResponseListener<String>(this) {
                    @Override
                    protected void processSuccess(String responseText) {
                        // The field is read again at success time and written to the shared user
                        // info so other screens see the new number.
                        PatientConst.userInfo.setPhone(edNewPhoneNo.getText().toString());
                        goBack();
                    }

                    @Override
                    protected void onAfterResponse() {
                        btnConfirm.setEnabled(true);
                    }
                });
    }

    private void getValidCode() {
        // Checks run in order: bad format shows E002, then a number equal to the current one shows
        // E003; only a valid, different number reaches the confirmation dialog.
        if (!StringUtils.isPhoneNo(edNewPhoneNo.getText().toString())) {
            MessageUtils.showMessageTip(MessageUtils.getMessage(R.string.E002));
        } else if (userInfo.getPhone().equals(edNewPhoneNo.getText().toString())) {
            MessageUtils.showMessageTip(MessageUtils.getMessage(R.string.E003));
        } else {
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the dialog's right-hand choice, reported as the tv_right id, requests
                    // the code; any other choice just closes the dialog.
                    if (which == R.id.tv_right) {
                        getCode();
                    }
                }
            };
            showDefaultChoiceMessageDialog(getString(R.string.input_new_mobile_confirm),
                    getString(R.string.W001),
                    edNewPhoneNo.getText().toString(),
                    onClickListener);
        }
    }


    private void getCode() {
        String phone = edNewPhoneNo.getText().toString();
        // The field is read again because it may have changed while the dialog was open; the
        // current phone is sent as the old phone alongside the new one.
        if (!StringUtils.isBlank(phone) && StringUtils.isPhoneNo(phone)) {
            SendSecurityCodeRequestDto requestDto = new SendSecurityCodeRequestDto();
            requestDto.setPhone(phone);
            requestDto.setDeviceToken(TokenUtils.getDeviceToken());
            requestDto.setTemplateId("1");
            requestDto.setCodeType("2");
            requestDto.setOldPhone(userInfo.getPhone());

            sendRequest(PatientUrls.USERCENTER_SENDSECURITYCODE,
                    requestDto, new BaseResponseListener<String>(UserChangeMobileFragment.this) {
                        @Override
                        protected void processSuccess(String responseText) {
                            // The countdown is reset and started only after the server accepts the
                            // send, so a failed request leaves the button clickable.
                            mTimeRemain = MILLIS_IN_FUTURE;
                            mTimeCount = new TimeCount(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL);
                            mTimeCount.start();
                        }
                    });
        }
    }

    /**
     * Countdown that drives the code button's label and clickability and keeps the remaining
     * milliseconds for onPause.
     */
    class TimeCount extends CountDownTimer {

        private long remain = 0;

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Starts at the full length, so getRemain before the first tick reports the whole
            // duration.
            remain = millisInFuture;
        }

        @Override
        public void onFinish() {
            mValidBTN.setText(getString(R.string.revalid));
            // Zero marks a finished countdown, which onResume turns into an immediate onFinish.
            remain = 0;
            mValidBTN.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mValidBTN.setClickable(false);
            remain = millisUntilFinished;
            // Integer division shows whole seconds, e.g. 42999 ms is shown as 42.
            mValidBTN.setText(String.format(getString(R.string.timecount), millisUntilFinished / 1000));
        }

        public long getRemain() {
            return remain;
        }
    }


}
