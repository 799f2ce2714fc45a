/*
 * Builds the settings screen with three rows (customer-service phone, about, and version update)
 * and routes their clicks to onClickEvent by view id. The displayed values come from
 * ApplicationPreferences keys written by SplashActivity.saveLoadingInfo ("version", "service_tel",
 * "path"), so the screen shows whatever the last loading-page response stored. The update row is
 * clickable only when the stored server version is reported newer than the installed one. Calling
 * service first opens a confirmation dialog, and the right-hand button dials the displayed number.
 */
package com.syrarel.chankepatient.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.chankelibrary.BaseApplication;
import com.syrarel.chankelibrary.config.ApplicationPreferences;
import com.syrarel.chankelibrary.utils.AppVersion;
import com.syrarel.chankelibrary.utils.UpdateManager;
import com.syrarel.chankepatient.FragmentFactory;
import com.syrarel.chankepatient.PatientBaseFragment;
import com.syrarel.chankepatient.R;

/**
 * 设置Fragment
 */
public class SettingFragment extends PatientBaseFragment {
	// 检查更新模块
	UpdateManager updateManager = null;
	/**
	 * Kept as a field because callPhone reads the number from this view when clicked, for both the
	 * dialog text and the tel: URI.
	 */
	private TextView tv_phone_service_value;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_setting;
	}

	@Override
	protected void onCreateViewDone(View view) {
		setAddVisible(false);
		// 客服电话
		RelativeLayout rl_phone_service = findViewById(view, R.id.rl_phone_service);
		rl_phone_service.setOnClickListener(this);
		// 关于
		View v_about_us = view.findViewById(R.id.rl_about_us);
		v_about_us.setOnClickListener(this);
		// 版本更新
		RelativeLayout rl_version_updating = findViewById(
				view, R.id.rl_version_updating);
		TextView tv_version_updating_value = findViewById(view,
				R.id.tv_version_updating_value);
		String apkVersion = BaseApplication.getInstance().getApkVersionName();
		String version = ApplicationPreferences.getString("version");
		tv_version_updating_value.setText(BaseApplication.getInstance()
				.getApkVersionName());
		TextView tv_hasnew = findViewById(view, R.id.tv_hasnew);

		// app版本
		boolean isUpdate = false;
		// Both versions must be present. If no server version was ever saved, isUpdate stays
		// false, the new badge stays hidden and the row gets no click listener.
		if (version != null && apkVersion != null) {
			isUpdate = AppVersion.isAppNewVersion(apkVersion, version);
		}
		if (isUpdate) {
			tv_hasnew.setVisibility(View.VISIBLE);
			rl_version_updating.setOnClickListener(this);
		}
		this.tv_phone_service_value = findViewById(view,
				R.id.tv_phone_service_value);
		tv_phone_service_value
				.setText(ApplicationPreferences.getString("service_tel"));
	}

	@Override
	public String initContent() {
		return "设置页面";
	}

	@Override
	protected void onClickEvent(int viewId) {
		switch (viewId) {
		case R.id.rl_phone_service:// 呼叫客服
			callPhone();
			break;
		case R.id.rl_about_us:// 关于
			gotoSecondActivity(FragmentFactory.ABOUT_US_ID, "关于示例产科");
			break;
		case R.id.rl_version_updating:// 版本更新
			// Cancels the manager from an earlier tap before the field is replaced, so an update
			// started by a previous tap is not left running untracked.
			if (updateManager != null) {
				updateManager.cancelUpdate();
			}
			updateManager = new UpdateManager(mActivity, ApplicationPreferences.getString("path"), "ExamplePatient.apk");
			updateManager.doUpdate(true);
			break;
		default:
			showMessageTip("没有实现这个button的点击事件");
			break;
		}
	}

	// 呼叫客服
	private void callPhone() {
		DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the dialog's right-hand button dials. ACTION_CALL places the call directly
				// instead of opening the dialer.
				if (which == R.id.tv_right) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:"+
									tv_phone_service_value.getText().toString()));
					startActivity(intent);
				}

			}
		};
		showDefaultChoiceMessageDialog(
				getString(R.string.label_phone_service),
				getString(R.string.I003).concat(
						tv_phone_service_value.getText().toString()), "",
				onClickListener);
	}
}
