/*
 * Collects the token and vdId for a request through chained setters that return this. toMap turns
 * them into a HashMap holding only the non-null values, so with only a token set the map has one
 * entry.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

public class ActivityInfoRequestDto implements RequestDto {
	
	private String token;

	private String vdId;

	public String getToken() {
		return token;
	}

	public ActivityInfoRequestDto setToken(String token) {
		this.token = token;
		return this;
	}

	public String getVdId() {
		return vdId;
	}

	public ActivityInfoRequestDto setVdId(String vdId) {
		this.vdId = vdId;
		return this;
	}

	@Override
	public Map<String, String> toMap() {
		Map<String, String> map = new HashMap<String, String>();
		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}
		if (this.getVdId() != null) {
			map.put("vdId", this.getVdId());
		}
		
		return map;
	}
}
