/*
 * Holds the token for fetching the top-up record list. toMap returns a new map containing "token"
 * when it is set and nothing otherwise, and setToken returns this for chaining.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取充值记录列表
 */
public class PaymentRecordsRequestDto implements RequestDto {

    /**身份识别码*/
    private String token;

    public String getToken() {
        return token;
    }

    public PaymentRecordsRequestDto setToken(String token) {
        this.token = token;
        return this;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();

        if(getToken() != null) {
            map.put("token", getToken());
        }
        return map;
    }
}
