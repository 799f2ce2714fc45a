/*
 * Holds the token for a user-info request and exposes it through toMap as a map with at most one
 * key.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取用户信息
 */
public class GetUserInfoRequestDto implements RequestDto {
    
    /** 身份识别码 */
    private String token;
    
    /**
     * The empty no-argument constructor leaves token null until setToken is called, so toMap
     * returns an empty map before then.
     */
    public GetUserInfoRequestDto() {
        
    }

    public String getToken() {
        return token;
    }

    public GetUserInfoRequestDto setToken(String token) {
        this.token = token;
        return this;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();

        //非空的参数加入请求参数, 空的参数不加入
        if (getToken() != null) {
            map.put("token", getToken());
        }

        return map;
    }
}
