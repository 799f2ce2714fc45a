/*
 * Holds the token and the current, new and confirmation passwords for a password change. Chained
 * setters that return this let a caller build it in one expression. toMap copies each non-null
 * field into a HashMap under a key equal to its field name, so unset fields are left out and the
 * order of the map does not matter.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * @title 修改密码请求数据
 */
public class ChangePwdRequestDto implements RequestDto {
    private String token;

    private String currentPwd;

    private String newPwd;

    private String confirmPwd;

    public String getToken() {
        return token;
    }

    public ChangePwdRequestDto setToken(String token) {
        this.token = token;
        return this;
    }

    public String getCurrentPwd() {
        return currentPwd;
    }

    public ChangePwdRequestDto setCurrentPwd(String currentPwd) {
        this.currentPwd = currentPwd;
        return this;
    }

    public String getNewPwd() {
        return newPwd;
    }

    public ChangePwdRequestDto setNewPwd(String newPwd) {
        this.newPwd = newPwd;
        return this;
    }

    public String getConfirmPwd() {
        return confirmPwd;
    }

    public ChangePwdRequestDto setConfirmPwd(String confirmPwd) {
        this.confirmPwd = confirmPwd;
        return this;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();

        if (this.getToken() != null) {
            map.put("token", this.getToken());
        }

        if(this.getCurrentPwd() != null) {
            map.put("currentPwd", this.getCurrentPwd());
        }

        // newPwd and confirmPwd are sent exactly as given. toMap never compares them with each
        // other.
        if(this.getNewPwd() != null) {
            map.put("newPwd", this.getNewPwd());
        }

        if(this.getConfirmPwd() != null) {
            map.put("confirmPwd", this.getConfirmPwd());
        }

        return map;
    }
}
