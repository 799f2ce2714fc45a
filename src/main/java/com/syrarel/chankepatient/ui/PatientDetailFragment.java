/*
 * Shows one patient's details fetched from the server and lets the user open a chat with that
 * patient. onCreateViewDone binds the views and then calls getPatientInfo, which sets the send
 * button's visibility from an intent extra and posts the user's token to the detail endpoint. The
 * success callback parses the JSON into patientInfo and fills the avatar, the text fields and the
 * level icon. startChat reads patientInfo, so a btn_send click does nothing until that callback
 * has run.
 */
package com.syrarel.chankepatient.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.syrarel.chankelibrary.model.BaseModel;
import com.syrarel.chankelibrary.net.BaseResponseListener;
import com.syrarel.chankelibrary.utils.ApplicationUtils;
import com.syrarel.chankelibrary.utils.GsonUtils;
import com.syrarel.chankelibrary.utils.RequestUtils;
import com.syrarel.chankelibrary.utils.StringUtils;
import com.syrarel.chankepatient.PatientBaseFragment;
import com.syrarel.chankepatient.PatientUrls;
import com.syrarel.chankepatient.R;
import com.syrarel.chankepatient.requestdto.PatientDetailRequestDto;
import com.syrarel.chankepatient.responsedto.PatientDetailResponseDto;

public class PatientDetailFragment extends PatientBaseFragment {

	private TextView tvUserName = null;
	private TextView tvAddress = null;
	private TextView tvHealthInfoBase = null;
	private TextView tvHealthInfoDetail = null;
	private ImageView ivType = null;
	private Button btnSend = null;
	/**
	 * Null until the detail request succeeds; startChat depends on it.
	 */
	private PatientDetailResponseDto patientInfo;

	private RoundedImageView mAvatarIV;
	private boolean mNotShowSendMessageButton = false;


	@Override
	protected int getLayoutId() {
		return R.layout.fragment_patient_detail;
	}

	@Override
	protected void onCreateViewDone(View view) {
		
		 
		setBackVisible(true);
		setAddVisible(false);
		
		mAvatarIV = (RoundedImageView) view.findViewById(R.id.iv_avatar );
		tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
		tvAddress = (TextView) view.findViewById(R.id.tv_address);
		tvHealthInfoBase = (TextView) view.findViewById(R.id.tv_health_info_base);
		tvHealthInfoDetail = (TextView) view.findViewById(R.id.tv_health_info_detail);
		ivType = (ImageView) view.findViewById(R.id.iv_type);
		btnSend = (Button) view.findViewById(R.id.btn_send);
		
		getPatientInfo();
	}
	
	@Override
	public String initContent() {
		return "会员端-会员详细";
	}

	@Override
	protected void onClickEvent(int viewId) {

		switch (viewId) {
		case R.id.btn_send:
			startChat();
			break;
		}
	}

	private void getPatientInfo(){

		PatientDetailRequestDto requestDto=new PatientDetailRequestDto();
		requestDto.setToken(userInfo.getToken());
		// A missing key reads as false, which leaves the send button visible.
		mNotShowSendMessageButton = mActivity.getIntent().getExtras().getBoolean("not_show_send_message_button", false);
		if ( mNotShowSendMessageButton ){
			btnSend.setVisibility(View.GONE);
		}else{
			btnSend.setVisibility(View.VISIBLE);
		}

		sendRequest(PatientUrls.CONSULTMANAGE_PATIENTDETAIL,requestDto, new BaseResponseListener<String>(this) {
			
			@Override
			protected void processSuccess(String responseText) {

				// The anonymous TypeToken subclass keeps the full generic type
				// BaseModel<PatientDetailResponseDto>, which erasure would otherwise lose, so Gson
				// can build the nested data object.
				BaseModel<PatientDetailResponseDto> baseModel=GsonUtils.fromJson(responseText, new TypeToken<BaseModel<PatientDetailResponseDto>>(){}.getType());
				patientInfo=baseModel.getData();
				
				// 头像
				String headPic = patientInfo.getHeadPic();
				// A blank URL uses the bundled default avatar directly. Otherwise RequestUtils
				// loads the URL with user_header as its fallback image.
				if ( StringUtils.isBlank(headPic) ) {
					mAvatarIV.setImageDrawable(getResources().getDrawable(R.drawable.user_header));
				} else {
					RequestUtils.showImage(mAvatarIV, headPic, R.drawable.user_header);
				}
					
				tvUserName.setText(patientInfo.getName());
				tvAddress.setText(patientInfo.getAddress());
				tvHealthInfoBase.setText(patientInfo.getHealthInfoBase());
				tvHealthInfoDetail.setText(patientInfo.getHealthInfoDetail());
				
				String duesLevelPic = patientInfo.getDuesLevelPic();
				if ( StringUtils.isBlank(duesLevelPic) ){
					// INVISIBLE keeps the icon's space in the layout, unlike GONE, so the
					// surrounding views do not shift.
					ivType.setVisibility(View.INVISIBLE);
				} else {
					RequestUtils.showImage(ivType, duesLevelPic);
				}
			}
		});
	}

	private void startChat() {
		// Nothing to chat with until the detail has arrived.
		if (patientInfo == null) {
			return;
		}
		// The hosting activity is finished through ApplicationUtils before the chat activity is
		// started with the bundle built below.
		ApplicationUtils.finish(mActivity);
		Bundle bundle = new Bundle();
		String jid = patientInfo.getJid();
		// The thread id comes from the patient's jid through getChatThreadId. The same jid is also
		// passed as the recipient.
		bundle.putString("threadId", getChatThreadId(jid));
		bundle.putString("to_user", jid);
		bundle.putString("to_user_name", patientInfo.getName());
		bundle.putString("to_user_image", patientInfo.getHeadPic());
		bundle.putString("userId", patientInfo.getPatientId());
		// businessType is fixed at 3, and both user type fields are sent as empty strings.
		bundle.putInt("businessType", 3);
		bundle.putString("userType", "");
		bundle.putString("userTypeImage", "");
		gotoActivity(PatientChatActivity.class, bundle);
	}
}
