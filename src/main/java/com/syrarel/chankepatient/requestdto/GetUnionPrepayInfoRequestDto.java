/*
 * Holds the token and dues id for fetching UnionPay pre-authorization data and turns them into a
 * string map in toMap. The request address is kept as a public static constant alongside the
 * fields, and setters return this for chaining.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取银联支付预授权的信息
 */
public class GetUnionPrepayInfoRequestDto implements RequestDto {

    public static final String URL = "http://appadmin.example/api/common/unionpay/getUnionPrepayInfo";
    
    /** 身份识别码 */
    private String token;

    /** 缴费id */
    private String dues_id;


    public String getDuesId() {
        return dues_id;
    }

    public GetUnionPrepayInfoRequestDto setDuesId(String dues_id) {
        this.dues_id = dues_id;
        return this;
    }

    public String getToken() {
        return token;
    }

    public GetUnionPrepayInfoRequestDto setToken(String token) {
        this.token = token;
        return this;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();

        if(getToken() != null) {
            map.put("token", getToken());
        }
        
        // The dues id is sent under the key "dues_id", unlike "duesId" in GetDuesRequestDto.
        // String.valueOf on a non-null String returns the same text.
        if(getDuesId() != null) {
            map.put("dues_id", String.valueOf(getDuesId()));
        }
        
        return map;
    }
}
