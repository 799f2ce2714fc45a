/*
 * Holds the token for fetching personal details. toMap returns a new map with "token" when the
 * token is non-null and an empty one otherwise, and setToken returns this for chaining.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取个人信息详情
 */
public class PatientDetailRequestDto implements RequestDto {

    /** 身份识别码*/
    private String token;


    public String getToken() {
        return token;
    }

    public PatientDetailRequestDto setToken(String token) {
        this.token = token;
        return this;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();

        //非空的参数加入请求参数, 空的参数不加入
        if(getToken() != null) {
            map.put("token", getToken());
        }

        return map;
    }
}
