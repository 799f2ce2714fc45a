/*
 * Holds the token for fetching top-up options and returns it from toMap as a single-entry map, or
 * an empty map when no token was set. setToken returns this for chaining.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取充值项
 */
public class MemberPayListRequestDto implements RequestDto {

    /** 身份识别码*/
    private String token;


    public String getToken() {
        return token;
    }

    public MemberPayListRequestDto setToken(String token) {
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
