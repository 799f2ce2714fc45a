/*
 * Carries the token and the doctor id for adding a doctor, set through chained setters that return
 * this, and flattens them in toMap.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

public class AddDoctorRequestDto implements RequestDto {
	
	private String token;

	private String doctorId;

	public String getToken() {
		return token;
	}

	public AddDoctorRequestDto setToken(String token) {
		this.token = token;
		return this;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public AddDoctorRequestDto setDoctorId(String doctorId) {
		this.doctorId = doctorId;
		return this;
	}

	@Override
	public Map<String, String> toMap() {
		Map<String, String> map = new HashMap<String, String>();
		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}
        // Put without a null check, so the doctorId key is always present even when its value is
        // null.
        map.put("doctorId", this.getDoctorId());

		return map;
	}
}
