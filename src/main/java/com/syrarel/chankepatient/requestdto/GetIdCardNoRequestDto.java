/*
 * Holds only the token for an ID-card-number lookup and exposes it through toMap as a one-key map,
 * or as an empty map when the token is null.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取身份证号码
 */
public class GetIdCardNoRequestDto implements RequestDto {

    /** 身份识别码 */
    private String token;


    public String getToken() {
        return token;
    }

    /**
     * Returns this so the token can be set inline.
     */
    public GetIdCardNoRequestDto setToken(String token) {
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
