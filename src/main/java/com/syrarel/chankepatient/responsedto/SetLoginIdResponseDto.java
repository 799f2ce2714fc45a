/*
 * Carries a user login id and a login-id change flag, both strings; each setter returns the object
 * so the two calls can be chained in one expression.
 */
package com.syrarel.chankepatient.responsedto;

public class SetLoginIdResponseDto {
	
	private String user_login_id;
	private String login_id_changeflg;

	public String getUserLoginId() {
		return user_login_id;
	}

	public SetLoginIdResponseDto setUserLoginId(String userLoginId) {
		this.user_login_id = userLoginId;
		return this;
	}

	public String getLoginIdChangeflg() {
		return login_id_changeflg;
	}

	public SetLoginIdResponseDto setLoginIdChangeflg(String loginIdChangeflg) {
		this.login_id_changeflg = loginIdChangeflg;
		return this;
	}
}
