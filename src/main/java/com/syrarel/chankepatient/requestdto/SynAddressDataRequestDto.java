/*
 * Holds a token and a beforeUpdTime string and maps the non-null ones to same-named keys in toMap.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

public class SynAddressDataRequestDto implements RequestDto {

    private String token;
    private String beforeUpdTime;

    public String getToken() {
        return token;
    }

    public SynAddressDataRequestDto setToken(String token) {
        this.token = token;
        return this;
    }

    public String getBeforeUpdTime() {
        return beforeUpdTime;
    }

    public SynAddressDataRequestDto setBeforeUpdTime(String beforeUpdTime) {
        this.beforeUpdTime = beforeUpdTime;
        return this;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();

        if (getToken() != null) {
            map.put("token", getToken());
        }
        // beforeUpdTime is passed through unchanged; no date format is checked or applied here, so
        // it goes out in exactly the form the caller set.
        if (getBeforeUpdTime() != null) {
            map.put("beforeUpdTime", getBeforeUpdTime());
        }

        return map;
    }
}
