/*
 * Lets the user set a login ID. The field is prefilled from userInfo. On confirm, the text must be
 * non-blank and pass StringUtils.isUserLoginId, and the user is then asked in a choice dialog. The
 * ID is posted only when the dialog reports tv_right. The confirm button stays disabled while the
 * request is pending and is re-enabled in onAfterResponse; on success, the server's message is
 * shown and the screen goes back.
 */
package com.syrarel.chankepatient.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.syrarel.chankelibrary.model.BaseModel;
import com.syrarel.chankelibrary.net.BaseResponseListener;
import com.syrarel.chankelibrary.utils.GsonUtils;
import com.syrarel.chankelibrary.utils.MessageUtils;
import com.syrarel.chankelibrary.utils.StringUtils;
import com.syrarel.chankepatient.PatientBaseFragment;
import com.syrarel.chankepatient.PatientUrls;
import com.syrarel.chankepatient.R;
import com.syrarel.chankepatient.requestdto.SetLoginIdRequestDto;
import com.syrarel.chankepatient.responsedto.SetLoginIdResponseDto;

/**
 * 个人信息_使用设置_登陆ID
 * 
 */
public class UserLoginIDFragment extends PatientBaseFragment {
    /**
     * EditText 登录ID
     */
    private EditText edUserLoginId = null;
    /**
     * View 确认按钮
     */
    private View btnConfirm = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_login_id;
    }

    @Override
    protected void onCreateViewDone(View view) {
        setOnClickListener(view, R.id.btn_confirm);
        // Kept as a field so confirm can disable the button while the request is pending.
        btnConfirm = findViewById(view, R.id.btn_confirm);
        edUserLoginId = findViewById(view, R.id.ed_user_login_id);
        // The field stays empty when the user has no login ID yet.
        if (!StringUtils.isBlank(userInfo.getUserLoginId())) {
            edUserLoginId.setText(userInfo.getUserLoginId());
        }
        setBackVisible(true);
        setAddVisible(false);
    }

    @Override
    public String initContent() {
        return "用户信息-登录ID";
    }

    @Override
    protected void onClickEvent(int viewId) {
        switch (viewId) {
        case R.id.btn_confirm:
            showMessage();
            break;
        default:
            break;
        }
    }

    /**
     * 校验输入并显示确认对话框
     */
    private void showMessage() {
        // Checks run in order: blank text gives E001 naming the field, and text failing
        // isUserLoginId gives E008; only valid text reaches the dialog.
        if (StringUtils.isBlank(edUserLoginId.getText().toString())) {
            MessageUtils.showMessageTip(R.string.E001, "登陆ID");
        } else if (!StringUtils.isUserLoginId(edUserLoginId.getText().toString())) {
            MessageUtils.showMessageTip(R.string.E008);
        } else {
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog passes the id of the pressed view as which, and only tv_right
                    // leads to the request.
                    if (which == R.id.tv_right) {
                        confirm();
                    }
                }
            };
            showDefaultChoiceMessageDialog(getString(R.string.label_user_login_id), getString(R.string.label_user_login_id_notice), "", onClickListener);
        }
    }

    private void confirm() {
        SetLoginIdRequestDto requestDto = new SetLoginIdRequestDto();
        requestDto.setToken(userInfo.getToken());
        requestDto.setLoginUserId(edUserLoginId.getText().toString());

        // Disabling the button prevents a second submission while the request is pending.
        btnConfirm.setEnabled(false);
        // 设置登录ID
        sendRequest(PatientUrls.USERCENTER_SETLOGINID, requestDto, new BaseResponseListener<String>(this) {
            @Override
            protected void processSuccess(String responseText) {
                BaseModel<SetLoginIdResponseDto> baseModel = GsonUtils.fromJson(responseText,
                        new TypeToken<BaseModel<SetLoginIdResponseDto>>() {
                        }.getType());
                // The message shown is the msg field of the server's response, not a local string.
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
