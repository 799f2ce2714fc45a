/*
 * Holds the token, new phone number and security code for a phone change, set through chained
 * setters that return this, and flattens them into a HashMap in toMap.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * @title 修改手机号码请求数据
 */
public class ChangePhoneNoRequestDto implements RequestDto {
    private String token;

    private String phone;

    private String securityCode;

    public String getToken() {
        return token;
    }

    public ChangePhoneNoRequestDto setToken(String token) {
        this.token = token;
        return this;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public ChangePhoneNoRequestDto setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
        return this;
    }

    public String getPhone() {
        return phone;
    }

    public ChangePhoneNoRequestDto setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    /**
     * Each field is added only when non-null, so an unset field sends no key rather than an empty
     * value. For example, with the token and phone set but no code, the map holds just token and
     * phone.
     */
    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();

        if (this.getToken() != null) {
            map.put("token", this.getToken());
        }
        if (this.getSecurityCode() != null) {
            map.put("securityCode", this.getSecurityCode());
        }
        if (this.getPhone() != null) {
            map.put("phone", this.getPhone());
        }

        return map;
    }
}
