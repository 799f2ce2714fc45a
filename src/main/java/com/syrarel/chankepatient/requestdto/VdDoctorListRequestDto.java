/*
 * Wraps a single token for a request; toMap returns an empty map when the token is null and a
 * one-entry map otherwise.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

public class VdDoctorListRequestDto implements RequestDto {

    private String token;

    public String getToken() {
        return token;
    }

    public VdDoctorListRequestDto setToken(String token) {
        this.token = token;
        return this;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();

        if (getToken() != null) {
            map.put("token", getToken());
        }

        return map;
    }
}
