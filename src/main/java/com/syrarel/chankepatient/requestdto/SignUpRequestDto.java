/*
 * Carries a token plus the vdId and vdCause strings for a sign-up request, set through chainable
 * setters, and converts the non-null ones into a string map in toMap.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

public class SignUpRequestDto implements RequestDto {

    private String token;
    private String vdId;
    private String vdCause;

    public String getToken() {
        return token;
    }

    public SignUpRequestDto setToken(String token) {
        this.token = token;
        return this;
    }

    public String getVdId() {
        return vdId;
    }

    public SignUpRequestDto setVdId(String vdId) {
        this.vdId = vdId;
        return this;
    }

    public String getVdCause() {
        return vdCause;
    }

    public SignUpRequestDto setVdCause(String vdCause) {
        this.vdCause = vdCause;
        return this;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();

        // Keys match the field names exactly. With token and vdId set but vdCause left null, the
        // map holds two entries and no vdCause key.
        if (getToken() != null) {
            map.put("token", getToken());
        }
        if (getVdId() != null) {
            map.put("vdId", getVdId());
        }
        if (getVdCause() != null) {
            map.put("vdCause", getVdCause());
        }

        return map;
    }
}
