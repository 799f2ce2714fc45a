/*
 * Shows the signed-in user's name, login id, avatar and an update badge, and sends taps on its
 * menu rows to other screens. Clicks on the rows registered in onCreateViewDone reach
 * onClickEvent. That method opens a second screen for each row, starts customer-service chat when
 * allowChat permits it, or asks the user to confirm logout. Logout sends the token to the server,
 * clears the local user and chat session, and returns to login. onActivityResult refreshes the
 * name and login id after the user-info screen, the only screen opened for a result.
 */
package com.syrarel.chankepatient.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.syrarel.chankelibrary.BaseApplication;
import com.syrarel.chankelibrary.config.ApplicationPreferences;
import com.syrarel.chankelibrary.dao.CustomerServiceDao;
import com.syrarel.chankelibrary.net.SilentResponseListener;
import com.syrarel.chankelibrary.utils.AppVersion;
import com.syrarel.chankelibrary.utils.ApplicationUtils;
import com.syrarel.chankelibrary.utils.MessageUtils;
import com.syrarel.chankelibrary.utils.RequestUtils;
import com.syrarel.chankelibrary.utils.StringUtils;
import com.syrarel.chankelibrary.xmpp.XMPPConnectionManager;
import com.syrarel.chankepatient.FragmentFactory;
import com.syrarel.chankepatient.PatientBaseFragment;
import com.syrarel.chankepatient.PatientUrls;
import com.syrarel.chankepatient.R;
import com.syrarel.chankepatient.requestdto.LogoutRequestDto;

public class UserCenterFragment extends PatientBaseFragment {
	private TextView tvUserName;
	private TextView tvLoginId;
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_patient_user_center; 
	}

	@Override
	protected void onCreateViewDone(View view) {		
		//不显示标题栏里面的后退按钮
		super.setBackVisible(false);
		super.setAddVisible(false);
		//用户加入个键的事件		
		this.setOnClickListener (view, R.id.rl_user_header);//个人信息
		this.setOnClickListener (view, R.id.rl_health_care_info);//医疗健康信息
		this.setOnClickListener (view, R.id.rl_tag);//标签
		this.setOnClickListener (view, R.id.rl_membership_fees);//会员费
		this.setOnClickListener (view, R.id.rl_activity_register);// 活动报名
		this.setOnClickListener (view, R.id.rl_customer_service);//客服
		this.setOnClickListener (view, R.id.rl_setting);//设置
		this.setOnClickListener (view, R.id.btn_logout);//退出登陆
		//显示用户姓名
		tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
		tvUserName.setText(userInfo.getName());

		//显示登陆id
		tvLoginId = (TextView) view.findViewById(R.id.tv_login_id);
		// A blank login id leaves the layout's own text in place, whereas onActivityResult writes
		// a placeholder instead.
		if (!StringUtils.isBlank(userInfo.getUserLoginId())) {
			tvLoginId.setText(userInfo.getUserLoginId());
		}
		
		//显示是否有新版本检查		
		String apkVersion = BaseApplication.getInstance().getApkVersionName();
		String version =ApplicationPreferences.getString("version");
		TextView tv_hasnew=this.findViewById(view,R.id.tv_hasnew);
		// The badge stays hidden unless both the installed version name and the stored version
		// string are present and isAppNewVersion returns true for them.
		boolean isUpdate = false;
		if(version!=null && apkVersion != null){
			 isUpdate = AppVersion.isAppNewVersion(apkVersion, version);
		}
		if(isUpdate){
			tv_hasnew.setVisibility(View.VISIBLE);
		}
		
		//显示头像
		RoundedImageView iv_avatar=(RoundedImageView) view.findViewById(R.id.iv_avatar);
		// user_header is the fallback drawable, the same one the system message rows use.
		RequestUtils.showImage(iv_avatar, userInfo.getHeadPic(), R.drawable.user_header);

	}

	@Override
	public String initContent() {
		return "用户中心";
	}

	@Override
	protected void onClickEvent(int id) {
		switch (id) {
		//医疗健康信息直接跳转医疗健康信息
		case R.id.rl_health_care_info:
			gotoSecondActivity(FragmentFactory.HEALTH_FRAGMENT_ID, FragmentFactory.HEALTH_FRAGMENT_TITLE);
			break;
		//个人信息
		case R.id.rl_user_header:
			gotoSecondActivityForResult(FragmentFactory.USER_INFO_FRAGMENT_ID,FragmentFactory.USER_INFO_FRAGMENT_TITLE);
			break;
		//标签画面
		case R.id.rl_tag:			
			gotoSecondActivity(FragmentFactory.REPORT_FRAGMENT_ID,FragmentFactory.REPORT_FRAGMENT_TITLE);
			break;
		//会员费
		case R.id.rl_membership_fees:
			gotoSecondActivity(FragmentFactory.FEE_FRAGMENT_ID,FragmentFactory.FEE_FRAGMENT_TITLE);
			break;		
		//活动报名
		case R.id.rl_activity_register:
			gotoSecondActivity(FragmentFactory.FREE_TREATMENT_FRAGMENT_ID,FragmentFactory.FREE_TREATMENT_FRAGMENT_TITLE);
			break;
		//客服，使用xmpp技术，跳转聊天画面
		case R.id.rl_customer_service:
			// Chat opens only when the connection manager allows it; otherwise a tip is shown and
			// no activity is launched.
			if (XMPPConnectionManager.getInstance().allowChat()) {
				Bundle bundle = CustomerServiceDao.makeChatBundle(userInfo.getJid());
				Intent i = new Intent(getActivity(), PatientChatActivity.class);
				i.putExtras(bundle);
				getActivity().startActivity(i);
			} else {
				MessageUtils.showMessageTip(R.string.I004);
			}
			break;			
		//设置
		case R.id.rl_setting:
			gotoSecondActivity(FragmentFactory.SETTING_FRAGMENT_ID,FragmentFactory.SETTING_FRAGMENT_TITLE);
			break;
		//注销
		case R.id.btn_logout:
			this.showDefaultChoiceMessageDialog(this.getString(R.string.button_logout), this.getString(R.string.I005), new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog,int which){						
					// Only the button with id tv_right logs the user out; any other choice does
					// nothing in this callback.
					if (which == R.id.tv_right){
						logout();			
					}					 
				}				
			});
			break;
		}
	}

	//注销退出函数
	public void logout(){
		// The token is copied into the request before userInfo.clear() runs. The remaining steps
		// follow as soon as sendRequest returns and do not use its response.
		LogoutRequestDto requestDto = new LogoutRequestDto();
		requestDto.setToken(userInfo.getToken());
		RequestUtils.sendRequest(PatientUrls.USERCENTER_LOGOUT, requestDto, new SilentResponseListener());
		userInfo.clear();
		XMPPConnectionManager.getInstance().logout();
		// LoginActivity is started first, and then the hosting activity is finished through
		// ApplicationUtils.
		gotoActivity(LoginActivity.class, null);
		ApplicationUtils.finish(getActivity());		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		// requestCode and resultCode are not checked, so any result, including a cancel, rereads
		// the name and login id from userInfo.
		tvUserName.setText(userInfo.getName());
		if (!StringUtils.isBlank(userInfo.getUserLoginId())) {
			tvLoginId.setText(userInfo.getUserLoginId());
		} else {
			tvLoginId.setText(getString(R.string.login_id_no_set));
		}
	}
}
