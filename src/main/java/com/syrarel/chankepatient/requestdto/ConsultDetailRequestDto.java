/*
 * Holds a token, a doctor id and paging values for loading consultation details. Chained setters
 * return this. toMap sends only the non-null fields, with the paging numbers turned into text.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

public class ConsultDetailRequestDto implements RequestDto {
	
	private String token;

	private String doctorId;
	
	private Integer startNo;
	
	private Integer loadNum;

	public String getToken() {
		return token;
	}

	public ConsultDetailRequestDto setToken(String token) {
		this.token = token;
		return this;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public ConsultDetailRequestDto setDoctorId(String doctorId) {
		this.doctorId = doctorId;
		return this;
	}

	public Integer getStartNo() {
		return startNo;
	}

	public ConsultDetailRequestDto setStartNo(Integer startNo) {
		this.startNo = startNo;
		return this;
	}

	public Integer getLoadNum() {
		return loadNum;
	}

	public ConsultDetailRequestDto setLoadNum(Integer loadNum) {
		this.loadNum = loadNum;
		return this;
	}

	@Override
	public Map<String, String> toMap() {
		Map<String, String> map = new HashMap<String, String>();
		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}
		if (this.getDoctorId() != null) {
			map.put("doctorId", this.getDoctorId());
		}
		// The paging fields are Integer so that null can mean omitted. String.valueOf(20) becomes
		// "20", and an unset startNo leaves its key out.
		if (this.getStartNo() != null) {
			map.put("startNo", String.valueOf(this.getStartNo()));
		}
		if (this.getLoadNum() != null) {
			map.put("loadNum", String.valueOf(this.getLoadNum()));
		}

		return map;
	}
}
