/*
 * Carries the login id, password, push token and device type for a login request and converts them
 * into a string map in toMap. It has no token field, unlike most requests in this package. Setters
 * return this for chaining.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginRequestDto implements RequestDto {

    /** 登录帐号 */
    private String loginId;

    /** 登录密码 */
    private String password;

    /** 推送token */
    private String deviceToken;

    /** 设备类型 */
    private String deviceType;


    public String getLoginId() {
        return loginId;
    }

    public LoginRequestDto setLoginId(String loginId) {
        this.loginId = loginId;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public LoginRequestDto setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public LoginRequestDto setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
        return this;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public LoginRequestDto setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();

        //非空的参数加入请求参数, 空的参数不加入
        if(getLoginId() != null) {
            map.put("loginId", getLoginId());
        }

        // The password is placed in the map as the plain string it was set with, and this class
        // applies no encoding to it.
        if(getPassword() != null) {
            map.put("password", getPassword());
        }

        // deviceToken and deviceType are optional, so when both are null the map holds only the
        // credentials that were set.
        if(getDeviceToken() != null) {
            map.put("deviceToken", getDeviceToken());
        }

        if(getDeviceType() != null) {
            map.put("deviceType", getDeviceType());
        }

        return map;
    }
}
