/*
 * Shows the signed-in user's account details and sends a tap on each row to a screen for editing
 * it. onCreateViewDone binds the views and wires the phone, password and address rows, which are
 * always tappable. It then sets the host activity's result and asks the server for the user's
 * info. The response handler fills the text views and copies the login ID and phone into
 * PatientConst.userInfo. It also decides whether the login ID and ID card rows become tappable
 * with a visible arrow. onClickEvent maps each row id to a FragmentFactory id and title, which it
 * passes to switchFragment.
 */
package com.syrarel.chankepatient.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.syrarel.chankelibrary.model.BaseModel;
import com.syrarel.chankelibrary.net.BaseResponseListener;
import com.syrarel.chankelibrary.utils.GsonUtils;
import com.syrarel.chankelibrary.utils.StringUtils;
import com.syrarel.chankepatient.FragmentFactory;
import com.syrarel.chankepatient.PatientBaseFragment;
import com.syrarel.chankepatient.PatientConst;
import com.syrarel.chankepatient.PatientUrls;
import com.syrarel.chankepatient.R;
import com.syrarel.chankepatient.requestdto.GetUserInfoRequestDto;
import com.syrarel.chankepatient.responsedto.GetUserInfoResponseDto;

/**
 * @ClassName: UserInfoFragment
 * @Description: 用户信息
 */
public class UserInfoFragment extends PatientBaseFragment {

    /**
     * The login ID and ID card rows get a click listener only inside the response handler, so
     * tapping them before the reply, or when the server forbids editing, does nothing.
     */
    private View rlUserLoginId = null;
    private View rlIdCard = null;
    private TextView tvUserLoginId = null;
    private TextView tvMobileNo = null;
    private TextView tvIdCard = null;
    private TextView tvAddress = null;
    private ImageView ivUserLoginIdArrow = null;
    private ImageView ivIdCardArrow = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_patient_user_info;
    }

    @Override
    protected void onCreateViewDone(View v) {

        // The views must be bound before getUserInfo runs, because the response handler writes to
        // these fields.
        rlUserLoginId = findViewById(v, R.id.rl_user_login_id);
        ivUserLoginIdArrow = findViewById(v, R.id.iv_user_login_id_arrow);
        rlIdCard = findViewById(v, R.id.rl_id_card);
        ivIdCardArrow = findViewById(v, R.id.iv_id_card_arrow);
        tvUserLoginId = findViewById(v, R.id.tv_user_login_id_value);
        tvMobileNo = findViewById(v, R.id.tv_mobile_no_value);
        tvIdCard = findViewById(v, R.id.tv_id_card_value);
        tvAddress = findViewById(v, R.id.tv_address_value);

        setOnClickListener(v, R.id.rl_mobile_no);
        setOnClickListener(v, R.id.rl_change_password);
        setOnClickListener(v, R.id.rl_address);
        setBackVisible(true);
        setAddVisible(false);
        // 保存更新标志
        Intent intent = new Intent();
        // The result is set with an empty intent as soon as the screen opens, so the caller gets
        // RESULT_OK whether or not anything is edited.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getUserInfo();
    }

    @Override
    public String initContent() {
        return "用户信息";
    }

    @Override
    protected void onClickEvent(int id) {
        switch (id) {
        // This case and the ID card case are reachable only after the response has attached this
        // fragment as the row's listener.
        case R.id.rl_user_login_id: // 登录ID
            switchFragment(FragmentFactory.USER_INFO_LOGIN_ID_FRAGMENT_ID, FragmentFactory.USER_INFO_LOGIN_ID_FRAGMENT_TITLE);
            break;
        case R.id.rl_mobile_no: // 手机号
            switchFragment(FragmentFactory.USER_INFO_CHANGE_PHONE_FRAGMENT_ID, FragmentFactory.USER_INFO_CHANGE_PHONE_FRAGMENT_TITLE);
            break;
        case R.id.rl_change_password: // 修改密码
            switchFragment(FragmentFactory.USER_INFO_CHANGE_PASSWORD_FRAGMENT_ID, FragmentFactory.USER_INFO_CHANGE_PASSWORD_FRAGMENT_TITLE);
            break;
        case R.id.rl_id_card: // 身份证
            switchFragment(FragmentFactory.USER_INFO_ID_CARD_FRAGMENT_ID, FragmentFactory.USER_INFO_ID_CARD_FRAGMENT_TITLE);
            break;
        case R.id.rl_address: // 现居住地
            switchFragment(FragmentFactory.USER_INFO_LOCATION_FRAGMENT_ID, FragmentFactory.USER_INFO_LOCATION_FRAGMENT_TITLE);
            break;
        // Any other id is ignored.
        default:
            break;
        }
    }

    private void getUserInfo() {
        GetUserInfoRequestDto dto = new GetUserInfoRequestDto();
        // The request carries only the token, so the server picks the user from it.
        dto.setToken(userInfo.getToken());
        sendRequest(PatientUrls.USERCENTER_GETUSERINFO, dto, new BaseResponseListener<String>(this) {
            @Override
            protected void processSuccess(String result) {
                // The anonymous TypeToken keeps the generic argument, so Gson builds a
                // GetUserInfoResponseDto inside the wrapper instead of a generic map.
                BaseModel<GetUserInfoResponseDto> baseModel = GsonUtils.fromJson(result,
                        new TypeToken<BaseModel<GetUserInfoResponseDto>>() {
                        }.getType());
                GetUserInfoResponseDto responseDto = baseModel.getData();
                // 用户登录ID
                String loginIdChangeFlg = responseDto.getLoginIdChangeflg();
                // Only the exact string "0" unlocks editing. Any other value, including null,
                // hides the arrow and leaves the row without a listener. Calling equals on the
                // literal avoids a null dereference.
                if ("0".equals(loginIdChangeFlg)) {
                    rlUserLoginId.setOnClickListener(UserInfoFragment.this);
                    ivUserLoginIdArrow.setVisibility(View.VISIBLE);
                } else {
                    ivUserLoginIdArrow.setVisibility(View.INVISIBLE);
                }
                String loginUserId = responseDto.getUserLoginId();
                // The ID is stored even when blank, so the shared copy mirrors what the server
                // sent.
                PatientConst.userInfo.setUserLoginId(loginUserId);
                // A null, empty or whitespace ID shows the "not set" placeholder instead.
                if (!StringUtils.isBlank(loginUserId)) {
                    tvUserLoginId.setText(loginUserId);
                } else {
                    tvUserLoginId.setText(getString(R.string.login_id_no_set));
                }
                tvMobileNo.setText(responseDto.getPhone());
                // 验证状态
                String identityState = responseDto.getIdentityState();
                // "1" (pending) and "2" (approved) lock the row with the arrow hidden. Any other
                // value, for example "0", keeps the layout's text and makes the row tappable.
                switch (identityState) {
                // 待审核
                case "1":
                    tvIdCard.setText(getString(R.string.waiting_audit));
                    ivIdCardArrow.setVisibility(View.INVISIBLE);
                    break;
                // 已审核
                case "2":
                    tvIdCard.setText(getString(R.string.approved));
                    ivIdCardArrow.setVisibility(View.INVISIBLE);
                    break;
                // 待认证
                default:
                    rlIdCard.setOnClickListener(UserInfoFragment.this);
                    ivIdCardArrow.setVisibility(View.VISIBLE);
                    break;
                }
                String phoneNo = responseDto.getPhone();
                tvMobileNo.setText(phoneNo);
                // Copying the phone into PatientConst.userInfo keeps the shared user record in
                // step with the server.
                PatientConst.userInfo.setPhone(phoneNo);
                // The address is shown exactly as returned, with no placeholder when it is empty.
                tvAddress.setText(responseDto.getAddress());
            }
        });
    }
}
