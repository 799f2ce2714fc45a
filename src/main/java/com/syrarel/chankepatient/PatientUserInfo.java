/*
 * Extends the shared UserInfo store with membership-dues fields and copies a login response into
 * it. Each accessor reads or writes a fixed key through the inherited
 * getString/putString/getInt/putInt. Setters return this so calls can be chained.
 */
package com.syrarel.chankepatient;

import com.syrarel.chankelibrary.config.UserInfo;
import com.syrarel.chankelibrary.utils.StringUtils;
import com.syrarel.chankepatient.responsedto.LoginResponseDto;

public class PatientUserInfo extends UserInfo {
	
	/*
	 * 会费id
	 */
	public String getDuesId() {//会费id
		return getString("dues_id");
	}

	public PatientUserInfo setDuesId(String dues_id) {//会费id
		putString("dues_id", dues_id);
		return this;
	}
	/*
	 * 会费等级
	 */
	public int getLevelType() {//会费等级
		return getInt("level_type");
	}

	public PatientUserInfo setLevelType(int level_type) {//会费等级
		putInt("level_type", level_type);
		return this;
	}
	/*
	 * 会费等级图片
	 */
	public String getDuesLevelPic() {//会费等级图片
		return getString("dues_level_pic");
	}

	public PatientUserInfo setDuesLevelPic(String dues_level_pic) {//会费等级图片
		putString("dues_level_pic", dues_level_pic);
		return this;
	}
	
	/**
	 * Returns without touching stored values when the response is null. Identity and access-token
	 * fields are overwritten every time, even with null. Refresh token, expiry and the ap fields
	 * change only when the response supplies a non-blank or non-null value, so earlier values
	 * survive a response that omits them.
	 */
	public void saveResponseDto(LoginResponseDto responseDto) {
		if (responseDto == null) {
			return;
		}

		setToken(responseDto.getAccessToken());

		setName(responseDto.getName());
		setHeadPic(responseDto.getHeadPic());
		setDuesId(responseDto.getDuesId());
		setDuesLevelPic(responseDto.getDuesLevelPic());
		setPhone(responseDto.getPhone());
		setUserLoginId(responseDto.getUserLoginId());
		setJid(responseDto.getJid());					
		setOpPassword(responseDto.getOfPassword());
		// The response's patient id is the value stored as the user id.
		setUserId(responseDto.getPatientId());

		if (!StringUtils.isBlank(responseDto.getRefreshToken())) {
			setRefreshToken(responseDto.getRefreshToken());
		}

		if (responseDto.getTokenExpire() != null) {
			setTokenExpire(responseDto.getTokenExpire());
		}

		if (!StringUtils.isBlank(responseDto.getApId())) {
			setApId(responseDto.getApId());
		}

		if (!StringUtils.isBlank(responseDto.getApName())) {
			setApName(responseDto.getApName());
		}

		if (!StringUtils.isBlank(responseDto.getApHeadPic())) {
			setApHeadPic(responseDto.getApHeadPic());
		}

		if (!StringUtils.isBlank(responseDto.getApJid())) {
			setApJid(responseDto.getApJid());
		}
	}
}
