/*
 * Holds the inputs for a password reset, set through chainable setters, and turns the non-null
 * ones into a string map in toMap.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

public class ResetPwdRequestDto implements RequestDto {

    private String phone;
    private String pwd;
    private String confirmPwd;
    private String securityCode;

    public String getPhone() {
        return phone;
    }

    public ResetPwdRequestDto setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getPwd() {
        return pwd;
    }

    public ResetPwdRequestDto setPwd(String pwd) {
        this.pwd = pwd;
        return this;
    }

    public String getConfirmPwd() {
        return confirmPwd;
    }

    public ResetPwdRequestDto setConfirmPwd(String confirmPwd) {
        this.confirmPwd = confirmPwd;
        return this;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public ResetPwdRequestDto setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
        return this;
    }

    @Override
    public Map<String, String> toMap() {
        // A fresh map is built on every call, so edits to an earlier result never reach a later
        // one.
        Map<String, String> map = new HashMap<String, String>();

        // Null fields are skipped. A reset built without setConfirmPwd therefore sends only phone,
        // pwd and securityCode. Nothing here compares pwd with confirmPwd; both values pass
        // through as given.
        if (getPhone() != null) {
            map.put("phone", getPhone());
        }
        if (getPwd() != null) {
            map.put("pwd", getPwd());
        }
        if (getConfirmPwd() != null) {
            map.put("confirmPwd", getConfirmPwd());
        }
        if (getSecurityCode() != null) {
            map.put("securityCode", getSecurityCode());
        }
        return map;
    }
}
