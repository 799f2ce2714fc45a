/*
 * Pairs a token with a login user id and emits whichever of the two is non-null as map entries in
 * toMap; setters return this for chaining.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

public class SetLoginIdRequestDto implements RequestDto {

    private String token;
    private String loginUserId;

    public String getToken() {
        return token;
    }

    public SetLoginIdRequestDto setToken(String token) {
        this.token = token;
        return this;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public SetLoginIdRequestDto setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
        return this;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();

        // Null values are dropped. A DTO given only a token yields a one-entry map, and one with
        // neither field set yields an empty map.
        if (getToken() != null) {
            map.put("token", getToken());
        }
        if (getLoginUserId() != null) {
            map.put("loginUserId", getLoginUserId());
        }

        return map;
    }
}
