/*
 * Carries the token and the id of the doctor to delete. toMap always includes doctorId, while the
 * token is included only when set.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

public class DeleteDoctorRequestDto implements RequestDto {

	private String token;

	private String doctorId;

	public String getToken() {
		return token;
	}

	public DeleteDoctorRequestDto setToken(String token) {
		this.token = token;
		return this;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public DeleteDoctorRequestDto setDoctorId(String doctorId) {
		this.doctorId = doctorId;
		return this;
	}

	@Override
	public Map<String, String> toMap() {
		Map<String, String> map = new HashMap<String, String>();
		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}
		// String.valueOf turns a null doctorId into the text "null", so the key is always present
		// and always has a non-null value.
		map.put("doctorId", String.valueOf(this.getDoctorId()));
		return map;
	}
}
