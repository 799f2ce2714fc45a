/*
 * Pairs a token with a reportId and emits whichever of the two is set as map entries in toMap;
 * setters return this for chaining.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

public class TagDetailRequestDto implements RequestDto {

    private String token;
    private String reportId;

    public String getToken() {
        return token;
    }

    public TagDetailRequestDto setToken(String token) {
        this.token = token;
        return this;
    }

    public String getReportId() {
        return reportId;
    }

    public TagDetailRequestDto setReportId(String reportId) {
        this.reportId = reportId;
        return this;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();

        if (getToken() != null) {
            map.put("token", getToken());
        }
        // A null reportId leaves the key out, rather than sending an empty value.
        if (getReportId() != null) {
            map.put("reportId", getReportId());
        }

        return map;
    }
}
