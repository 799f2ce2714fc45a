/*
 * Runs the startup sequence after the splash view: it fetches loading-page settings, stores them
 * in ApplicationPreferences, then either forces an update or validates the saved login token. The
 * base class calls gotoLogIn, which starts loadingPage, and whatever that request returns, control
 * ends in checkToken unless a forced update is required. checkToken sends the user to
 * LoginActivity when the token is blank or rejected, and to MainActivity when the server accepts
 * it. The preference keys written by saveLoadingInfo are read back by forceUpdate and by
 * SettingFragment.
 */
package com.syrarel.chankepatient.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.reflect.TypeToken;
import com.syrarel.chankelibrary.BaseApplication;
import com.syrarel.chankelibrary.component.AlertDialogFragment;
import com.syrarel.chankelibrary.config.ApplicationPreferences;
import com.syrarel.chankelibrary.model.BaseModel;
import com.syrarel.chankelibrary.net.BaseResponseListener;
import com.syrarel.chankelibrary.requestdto.CheckTokenRequestDto;
import com.syrarel.chankelibrary.ui.AbstractSplashScreen;
import com.syrarel.chankelibrary.utils.AppVersion;
import com.syrarel.chankelibrary.utils.ApplicationUtils;
import com.syrarel.chankelibrary.utils.GsonUtils;
import com.syrarel.chankelibrary.utils.RequestUtils;
import com.syrarel.chankelibrary.utils.StringUtils;
import com.syrarel.chankelibrary.utils.UpdateManager;
import com.syrarel.chankepatient.PatientConst;
import com.syrarel.chankepatient.PatientUrls;
import com.syrarel.chankepatient.R;
import com.syrarel.chankepatient.requestdto.LoadingPageRequestDto;
import com.syrarel.chankepatient.responsedto.LoadingPageResponseDto;
import com.syrarel.chankepatient.responsedto.LoginResponseDto;

public class SplashActivity extends AbstractSplashScreen implements PatientConst {

	@Override
	protected int getSplashViewResId() {
		return R.layout.activity_splash;
	}

	@Override
	protected void gotoLogIn() {
		loadingPage();
	}

	/**
	 * Routes by login token. A blank token goes straight to login with no request; otherwise the
	 * server response decides between the main screen and login.
	 */
	private void checkToken() {
		final Bundle bundle = new Bundle();
		String token = userInfo.getToken();
		if (StringUtils.isBlank(token)) {
			gotoActivity(LoginActivity.class, bundle);
		} else {
			CheckTokenRequestDto checkTokenRequestDto = new CheckTokenRequestDto();
			checkTokenRequestDto.setToken(token);
			RequestUtils.sendRequest(PatientUrls.APICOMMONUTILS_CHECKTOKEN, checkTokenRequestDto, new BaseResponseListener<String>(this, false) {

				@Override
				protected void processSuccess(String responseText) {
					BaseModel<LoginResponseDto> baseModel = GsonUtils.fromJson(responseText, new TypeToken<BaseModel<LoginResponseDto>>() {
					}.getType());
					// The returned profile is stored with the locally held token set as its access
					// token. A null data object skips saving but still opens MainActivity.
					LoginResponseDto responseDto = baseModel.getData();
					if (responseDto != null) {
						responseDto.setAccessToken(userInfo.getToken());
						userInfo.saveResponseDto(responseDto);
					}
					gotoActivity(MainActivity.class, bundle);
				}

				@Override
				protected void processFailure(BaseModel model) {
					gotoActivity(LoginActivity.class, bundle);
				}

				@Override
				protected void processError(Exception error) {
					gotoActivity(LoginActivity.class, bundle);

				}

				// Finishes the splash once the token response has been handled, so Back does not
				// return to it.
				@Override
				protected void onAfterResponse() {
					ApplicationUtils.finish(SplashActivity.this);
				}

			});
		}
	}

	/**
	 * Failure and error both fall through to checkToken, so a failed loading-page request never
	 * blocks login; only a successful response can lead to the forced update.
	 */
	private void loadingPage() {
		final LoadingPageRequestDto requestDto = new LoadingPageRequestDto();
		requestDto.setDeviceType("3");
		RequestUtils.sendRequest(PatientUrls.COMMONRESOURCE_LOADINGPAGE, requestDto, new BaseResponseListener<String>(this) {
			@Override
			protected void processSuccess(String responseText) {
				BaseModel<LoadingPageResponseDto> baseModel = GsonUtils.fromJson(responseText, new TypeToken<BaseModel<LoadingPageResponseDto>>() {
				}.getType());
				
				LoadingPageResponseDto data = baseModel.getData();
				// Saved before the version check because forceUpdate reads update_info and version
				// back from preferences rather than from this response.
				saveLoadingInfo(data);
				
				String version = data != null ? data.getVersion() : null;
				String apkVersion = BaseApplication.getInstance().getApkVersionName();
				boolean isUpdate = false;
				if (version != null && apkVersion != null) {
					isUpdate = AppVersion.isAppNewVersion(apkVersion, version);
				}
				// A forced update needs a server version, isAppNewVersion reporting true, and a
				// force flag of exactly "1". For example, a newer version with flag "0" or null
				// skips the dialog and continues to checkToken.
				if (version != null && isUpdate && "1".equals(data.getForceUpdateFlg())) {
					forceUpdate();
				} else {
					checkToken();
				}
			}

			@Override
			protected void processFailure(BaseModel model) {
				checkToken();
			}

			@Override
			protected void processError(Exception error) {
				checkToken();
			}
		});

	}

	/**
	 * Shows a non-cancellable dialog with the stored update text and version. The right-hand
	 * button downloads the APK from the stored path; any other button finishes the activity and
	 * asks the system to kill this package's background processes.
	 */
	private void forceUpdate() {
		final AlertDialogFragment dialog = new AlertDialogFragment();
		String updateInfo = ApplicationPreferences.getString("update_info");
		final String version = ApplicationPreferences.getString("version");
		dialog.setTitle(getString(R.string.update_title)).setMessage(updateInfo).setMessage2(version).setOnButtonClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == R.id.tv_right) {
					UpdateManager updateManager = new UpdateManager(SplashActivity.this, ApplicationPreferences.getString("path"), "ExamplePatient.apk");
					updateManager.doUpdate(false);
				} else {
					ApplicationUtils.finish(SplashActivity.this);
					ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
					am.killBackgroundProcesses(getPackageName());
				}
			}
		}).setCanCancel(false);
		dialog.setButtons(getString(R.string.confirm), getString(R.string.cancel));
		Window window = this.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Makes the splash window slightly translucent behind the dialog.
		params.alpha = 0.9f;
		window.setAttributes(params);
		dialog.show(getFragmentManager(), "update");
	}
	
	/**
	 * Copies each loading-page field into preferences under a fixed key. A null response leaves
	 * all previously stored values untouched, so later screens keep showing values from an earlier
	 * launch.
	 */
	public static void saveLoadingInfo(LoadingPageResponseDto data){
		if(data != null){
			ApplicationPreferences.putString("legal_notice_page",data.getLegalNoticePage());
			ApplicationPreferences.putString("about_page",data.getAboutPage());
			ApplicationPreferences.putString("version",data.getVersion());
			ApplicationPreferences.putString("path",data.getPath());
			ApplicationPreferences.putString("force_update_flg",data.getForceUpdateFlg());
			ApplicationPreferences.putString("update_info",data.getUpdateInfo());
			ApplicationPreferences.putString("service_tel",data.getServiceTel());
			ApplicationPreferences.putString("service_name",data.getServiceName());
			ApplicationPreferences.putString("service_head_pic",data.getServiceHeadPic());
			ApplicationPreferences.putString("service_doctor_name",data.getServiceDoctorName());
			ApplicationPreferences.putString("service_doctor_head_pic",data.getServiceDoctorHeadPic());
			ApplicationPreferences.putString("sys_msg_head_pic",data.getSysMsgHeadPic());
		}
	}
}
