/*
 * Carries only a token. toMap yields a one-entry map when the token is set and an empty map when
 * it is null.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

public class ActivityListRequestDto implements RequestDto {
	
	private String token;

	public String getToken() {
		return token;
	}

	public ActivityListRequestDto setToken(String token) {
		this.token = token;
		return this;
	}

	@Override
	public Map<String, String> toMap() {
		Map<String, String> map = new HashMap<String, String>();
		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}
		
		return map;
	}
}
