/*
 * Builds the parameter map for a phone-verification code request from three optional strings, set
 * through chainable setters and emitted by toMap.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

public class SendSecurityCodeVerifyPhoneRequestDto implements RequestDto {

    private String phone;
    private String deviceToken;
    private String templateId;

    public String getPhone() {
        return phone;
    }

    public SendSecurityCodeVerifyPhoneRequestDto setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public SendSecurityCodeVerifyPhoneRequestDto setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
        return this;
    }

    public String getTemplateId() {
        return templateId;
    }

    public SendSecurityCodeVerifyPhoneRequestDto setTemplateId(String templateId) {
        this.templateId = templateId;
        return this;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();

        // The keys match those used by SendSecurityCodeRequestDto for the same values. Because
        // this class has no codeType or oldPhone, its map never contains those keys. If every
        // field is null, an empty map is returned.
        if (getPhone() != null) {
            map.put("phone", getPhone());
        }
        if (getDeviceToken() != null) {
            map.put("deviceToken", getDeviceToken());
        }
        if (getTemplateId() != null) {
            map.put("templateId", getTemplateId());
        }
        return map;
    }
}
