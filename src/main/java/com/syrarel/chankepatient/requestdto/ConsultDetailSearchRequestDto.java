/*
 * Holds the token, the doctor id, the search text and paging values for a search within
 * consultation details. Chained setters return this, so a caller can fill it in one expression.
 * toMap copies each non-null field into a HashMap, turning startNo and loadNum into decimal text.
 * An unset field adds no key.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

public class ConsultDetailSearchRequestDto implements RequestDto {
	
	private String token;

	private String doctorId;

	private String searchText;

	private Integer startNo;
	
	private Integer loadNum;

	public String getToken() {
		return token;
	}

	public ConsultDetailSearchRequestDto setToken(String token) {
		this.token = token;
		return this;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public ConsultDetailSearchRequestDto setDoctorId(String doctorId) {
		this.doctorId = doctorId;
		return this;
	}

	public Integer getStartNo() {
		return startNo;
	}

	public ConsultDetailSearchRequestDto setStartNo(Integer startNo) {
		this.startNo = startNo;
		return this;
	}

	public Integer getLoadNum() {
		return loadNum;
	}

	public ConsultDetailSearchRequestDto setLoadNum(Integer loadNum) {
		this.loadNum = loadNum;
		return this;
	}

	public String getSearchText() {
		return searchText;
	}

	public ConsultDetailSearchRequestDto setSearchText(String searchText) {
		this.searchText = searchText;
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
		// The search text is sent as given, so an empty string still produces a searchText entry,
		// because only null is skipped.
		if (this.getSearchText() != null) {
			map.put("searchText", this.getSearchText());
		}
		if (this.getStartNo() != null) {
			map.put("startNo", String.valueOf(this.getStartNo()));
		}
		if (this.getLoadNum() != null) {
			map.put("loadNum", String.valueOf(this.getLoadNum()));
		}

		return map;
	}
}
