/*
 * Holds the token for listing the user's own doctors. toMap yields a map with the "token" key when
 * the token is set and an empty map otherwise, and setToken returns this for chaining.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的医生
 */
public class MyDoctorsRequestDto implements RequestDto {

    /** 身份识别码*/
    private String token;


    public String getToken() {
        return token;
    }

    public MyDoctorsRequestDto setToken(String token) {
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
