/*
 * Carries the token and the id of the report whose tag is deleted. toMap always includes reportId,
 * while the token is included only when set.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

public class DeleteTagRequestDto implements RequestDto {

	private String token;

	private String reportId;

	public String getToken() {
		return token;
	}

	public DeleteTagRequestDto setToken(String token) {
		this.token = token;
		return this;
	}

	public String getReportId() {
		return reportId;
	}

	public DeleteTagRequestDto setReportId(String reportId) {
		this.reportId = reportId;
		return this;
	}

	@Override
	public Map<String, String> toMap() {
		Map<String, String> map = new HashMap<String, String>();
		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}
		// String.valueOf turns a null reportId into the text "null", so the key is always present
		// and always has a non-null value.
		map.put("reportId", String.valueOf(this.getReportId()));
		return map;
	}
}
