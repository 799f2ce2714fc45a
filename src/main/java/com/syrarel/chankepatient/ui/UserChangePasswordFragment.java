/*
 * Lets the user change the password. The current, new and confirmation entries are sent as typed,
 * together with the session token; nothing here checks that they match or are non-blank. On
 * success the server's message is shown and the screen closes, and the confirm button stays
 * disabled while the request is outstanding.
 */
package com.syrarel.chankepatient.ui;

import android.view.View;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.syrarel.chankelibrary.model.BaseModel;
import com.syrarel.chankelibrary.net.BaseResponseListener;
import com.syrarel.chankelibrary.utils.GsonUtils;
import com.syrarel.chankelibrary.utils.MessageUtils;
import com.syrarel.chankepatient.PatientBaseFragment;
import com.syrarel.chankepatient.PatientUrls;
import com.syrarel.chankepatient.R;
import com.syrarel.chankepatient.requestdto.ChangePwdRequestDto;
import com.syrarel.chankepatient.responsedto.ChangePwdResponseDto;

/**
 * @description 这里是用户信息-修改密码页面！
 */
public class UserChangePasswordFragment extends PatientBaseFragment {

    private EditText edCurrentPassword = null;
    private EditText edNewPassword = null;
    private EditText edConfirmPassword = null;
    private View btnConfirm = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_password;
    }

    @Override
    protected void onCreateViewDone(View view) {
        btnConfirm = findViewById(view, R.id.btn_confirm);
        setOnClickListener(view, R.id.btn_confirm);
        edCurrentPassword = findViewById(view, R.id.ed_current_password);
        edNewPassword = findViewById(view, R.id.ed_new_password);
        edConfirmPassword = findViewById(view, R.id.ed_confirm_password);
        // Shows the back arrow and hides the add button in the shared title bar.
        setBackVisible(true);
        setAddVisible(false);
    }

    @Override
    public String initContent() {
        return "用户-修改密码";
    }

    @Override
    protected void onClickEvent(int viewId) {
        switch (viewId) {
            case R.id.btn_confirm:
                confirm();
                break;
            default:
                break;
        }
    }

    private void confirm() {
        ChangePwdRequestDto requestDto = new ChangePwdRequestDto();
        requestDto.setToken(userInfo.getToken());
        requestDto.setCurrentPwd(edCurrentPassword.getText().toString());
        requestDto.setNewPwd(edNewPassword.getText().toString());
        requestDto.setConfirmPwd(edConfirmPassword.getText().toString());
        // Disabled before sending so repeated taps cannot queue duplicate requests;
        // onAfterResponse re-enables it after either outcome.
        btnConfirm.setEnabled(false);
        sendRequest(PatientUrls.USERCENTER_CHANGEPWD, requestDto,
                new BaseResponseListener<String>(this) {
                    @Override
                    protected void processSuccess(String responseText) {
                        // The response is parsed only to read its msg for the tip; the
                        // ChangePwdResponseDto payload is not used.
                        BaseModel<ChangePwdResponseDto> baseModel = GsonUtils.fromJson(responseText, new TypeToken<BaseModel<ChangePwdResponseDto>>() {
                        }.getType());
                        MessageUtils.showMessageTip(baseModel.getMsg());
                        goBack();
                    }

                    @Override
                    protected void onAfterResponse() {
                        btnConfirm.setEnabled(true);
                    }
                });
    }


}
