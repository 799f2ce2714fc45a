/*
 * Wraps the token and dues id for fetching payment-due information and hands them over as a string
 * map from toMap. Setters return this for chaining.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取缴费信息
 */
public class GetDuesRequestDto implements RequestDto {

    /** 身份识别码 */
    private String token;

    /** 缴费id */
    private String duesId;


    public String getToken() {
        return token;
    }

    public GetDuesRequestDto setToken(String token) {
        this.token = token;
        return this;
    }

    public String getDuesId() {
        return duesId;
    }

    public GetDuesRequestDto setDuesId(String duesId) {
        this.duesId = duesId;
        return this;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        
        //非空的参数加入请求参数, 空的参数不加入
        if(getToken() != null) {
            map.put("token", getToken());
        }
        
        // duesId follows the same null rule as token, so an unset id gives a map with at most the
        // token key.
        if(getDuesId() != null) {
            map.put("duesId", getDuesId());
        }
        
        return map;
    }
}
