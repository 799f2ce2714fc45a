/*
 * Holds the token for ending a session and exposes it through toMap as a map holding only "token",
 * or an empty map when the token is null. setToken returns this for chaining.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 注销登录
 */
public class LogoutRequestDto implements RequestDto {

    /** 身份识别码*/
    private String token;


    public String getToken() {
        return token;
    }

    public LogoutRequestDto setToken(String token) {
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
