/*
 * Runs the login screen: it fills in the last login id from the PATIENT_INFO preferences, checks
 * both fields when the login button is pressed, and sends the login request. When no service head
 * picture is stored, loadingPage fetches the loading-page data first and calls login only after
 * that succeeds. A successful login stores the response in userInfo, keeps the chat JID and
 * password in the user_info preferences, may show an ID card notice once per patient, and then
 * opens MainActivity with the just-login flag set and finishes this activity.
 */
package com.syrarel.chankepatient.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.syrarel.chankelibrary.BaseApplication;
import com.syrarel.chankelibrary.chat.ChatReceiver;
import com.syrarel.chankelibrary.config.ApplicationPreferences;
import com.syrarel.chankelibrary.model.AppSetting;
import com.syrarel.chankelibrary.model.BaseModel;
import com.syrarel.chankelibrary.net.BaseResponseListener;
import com.syrarel.chankelibrary.utils.ApplicationUtils;
import com.syrarel.chankelibrary.utils.GsonUtils;
import com.syrarel.chankelibrary.utils.RequestUtils;
import com.syrarel.chankelibrary.utils.StringUtils;
import com.syrarel.chankelibrary.utils.TokenUtils;
import com.syrarel.chankepatient.FragmentFactory;
import com.syrarel.chankepatient.PatientBaseActivity;
import com.syrarel.chankepatient.PatientUrls;
import com.syrarel.chankepatient.R;
import com.syrarel.chankepatient.requestdto.LoadingPageRequestDto;
import com.syrarel.chankepatient.requestdto.LoginRequestDto;
import com.syrarel.chankepatient.responsedto.LoadingPageResponseDto;
import com.syrarel.chankepatient.responsedto.LoginResponseDto;

// 登录
public class LoginActivity extends PatientBaseActivity {

	private static final String TAG = "LoginActivity";
	/**
	 * PATIENT_INFO names the preferences file, and LOGIN_ID is the key that holds the last login
	 * id entered.
	 */
	public static final String PATIENT_INFO = "PATIENT_INFO";
	public static final String LOGIN_ID = "LOGIN_ID";
	private EditText ed_login_id, ed_password;
	private Button btn_login;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	protected void onCreateDone() {

		isLogin = true;
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		
		rootView.findViewById(R.id.tv_register).setOnClickListener(LoginActivity.this);
		rootView.findViewById(R.id.tv_forget_password).setOnClickListener(LoginActivity.this);
		//添加手机号记记住
		ed_login_id = (EditText) findViewById(R.id.ed_login_id);
		SharedPreferences shared = BaseApplication.getInstance().getSharedPreferences(PATIENT_INFO, Context.MODE_PRIVATE);
		// Fills in the id saved by the previous login attempt, if there is one.
		String login_id = shared.getString(LOGIN_ID, "");
		ed_login_id.setText(login_id);
		
		ed_password = (EditText) findViewById(R.id.ed_password);
		//让未读信息数等于0
		ChatReceiver.updateUnreadCount(this, "");
	}

	@Override
	protected void onClickEvent(int viewId) {
		switch (viewId) {
		case R.id.btn_login:// 登入
			// Login goes ahead only when both fields are non-blank. A blank service head picture
			// preference sends the loadingPage request first, which then calls login when it
			// succeeds.
			if (validLogin()) {
				String serviceHeadpic=ApplicationPreferences.getString("service_head_pic");
				if(StringUtils.isBlank(serviceHeadpic)) {
					loadingPage();
				}else{
					login();
				}
			}
			break;
		case R.id.tv_register:// 注册
			gotoSecondActivity(FragmentFactory.REGISTER_FRAGMENT_ID, FragmentFactory.REGISTER_FRAGMENT_TITLE);
			break;
		case R.id.tv_forget_password:// 忘记密码
			gotoSecondActivity(FragmentFactory.FORGET_FRAGMENT_ID,FragmentFactory.FORGET_FRAGMENT_TITLE);
			break;

		}
	}
	@Override
	protected boolean isLoginActivity(){
		return true;
	}
	/**
	 * 双击事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is always consumed, so the activity is never finished directly here;
			// exitAfterPressingTwice decides what each press does.
			ApplicationUtils.exitAfterPressingTwice();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	// 登入
	private void login() {
		// Old user data is cleared before a new attempt. The entered id is saved before the
		// request is sent, so it is remembered even when the login fails.
		userInfo.clear();//清除用户信息
		LoginRequestDto requestDto = new LoginRequestDto();
		String loginId = ed_login_id.getText().toString();
		requestDto.setLoginId(loginId);
		//保存登录手机号码
		SharedPreferences shared = BaseApplication.getInstance().getSharedPreferences(PATIENT_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(LOGIN_ID, loginId);
		editor.apply();
		
		
		requestDto.setPassword(ed_password.getText().toString());
		requestDto.setDeviceType("3");
		requestDto.setDeviceToken(TokenUtils.getDeviceToken());

		// Disabled to block repeat submissions until onAfterResponse enables it again.
		btn_login.setEnabled(false);
		sendRequest(PatientUrls.USERCENTER_LOGIN, requestDto,
				new BaseResponseListener<String>(this,false) {
					@Override
					protected void processSuccess(String response) {
						BaseModel<LoginResponseDto> model = GsonUtils.fromJson(
								response,
								new TypeToken<BaseModel<LoginResponseDto>>() {
								}.getType());
						final LoginResponseDto data = model.getData();
						userInfo.saveResponseDto(data);
						// Integer.valueOf needs levelType to be a decimal string and throws
						// NumberFormatException otherwise.
						userInfo.setLevelType(Integer.valueOf(data.getLevelType()));
						saveLoginInfo(data.getJid(),data.getOfPassword());

						// The key includes the patient id, so the notice is tracked per patient; a
						// blank stored value means it has not been shown yet.
						final String IdCardNoticeKey= "id_card_notice_show_times" + data.getPatientId();
						//判断身份证通知是否已显示过(消息提示框)
						final  String idCardNoticeTimes=AppSetting.getValue(IdCardNoticeKey,"");
                        if(!StringUtils.isBlank(data.getIdCardNotice())&& StringUtils.isBlank(idCardNoticeTimes)){
							//设置已通知。
							AppSetting.update(IdCardNoticeKey,"1");
							DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int which) {
									// Only the tv_right button goes on to MainActivity; any other
									// choice leaves the user on the login screen, with the notice
									// already marked as shown.
									switch (which) {
										case R.id.tv_right: //确定按钮
											BaseApplication.getInstance().setJustLogin(true);
											gotoActivity(MainActivity.class,null);
											ApplicationUtils.finish(LoginActivity.this);
											break;
									}
								}
							};
							showConfirmMessageDialog(getString(R.string.id_card_complete_info),data.getIdCardNotice(), confirmListener);
                        }else {
                            BaseApplication.getInstance().setJustLogin(true);//本次登入是否刚登录过
                            gotoActivity(MainActivity.class,null);
                            ApplicationUtils.finish(LoginActivity.this);
                        }
					}

					// 无论成功失败都会执行
					@Override
					public void onAfterResponse() {
						btn_login.setEnabled(true);
					}
				});
	}

	// 验证登入信息
	private boolean validLogin() {
		// Checks the id first and then the password; only the first blank field is reported and
		// focused.
		boolean isValid = false;

		String loginId = ed_login_id.getText().toString();
		if (StringUtils.isBlank(loginId)) {
			showMessageTip(R.string.E001,
					"手机号/身份证/ID");
			ed_login_id.requestFocus();
		} else {
			String password = ed_password.getText().toString();
			if (StringUtils.isBlank(password)) {
				showMessageTip(R.string.E001,
						"密码");
				ed_password.requestFocus();
			} else {
				isValid = true;
			}
		}

		return isValid;
	}

	// 保存用户密码
	private void saveLoginInfo(String user, String password) {
		Log.d("LogIn", "username=" + user);
		SharedPreferences info = getSharedPreferences("user_info", Context.MODE_PRIVATE);

		// Two separate edits, each applied on its own; together they store both keys in user_info.
		info.edit().putString("user", user).apply();
		info.edit().putString("password", password).apply();
		// 清除重连标识
		BaseApplication.getInstance().setConflict(false);
	}
	//获取闪页
	private void loadingPage(){
		LoadingPageRequestDto requestDto=new LoadingPageRequestDto();
		requestDto.setDeviceType("3");

		// Stores the loading-page data on success and then logs in; if this request fails, no
		// login request is sent.
		RequestUtils.sendRequest(
				PatientUrls.COMMONRESOURCE_LOADINGPAGE,
				requestDto, new BaseResponseListener<String>(this) {
					@Override
					protected void processSuccess(String response) {
						BaseModel<LoadingPageResponseDto> model = GsonUtils
								.fromJson(
										response,
										new TypeToken<BaseModel<LoadingPageResponseDto>>() {
										}.getType());
						LoadingPageResponseDto data = model.getData();
						SplashActivity.saveLoadingInfo(data);
						login();
					}
				});

	}

}
