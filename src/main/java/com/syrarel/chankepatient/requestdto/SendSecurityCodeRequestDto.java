/*
 * Gathers the string parameters of a security-code request through setters that return this, then
 * exposes only the ones that were set as a key-value map in toMap. Each field maps to a key of the
 * same name.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

public class SendSecurityCodeRequestDto implements RequestDto {

    private String phone;
    private String deviceToken;
    private String templateId;
    private String codeType;
    private String oldPhone;

    public String getPhone() {
        return phone;
    }

    public SendSecurityCodeRequestDto setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public SendSecurityCodeRequestDto setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
        return this;
    }

    public String getTemplateId() {
        return templateId;
    }

    public SendSecurityCodeRequestDto setTemplateId(String templateId) {
        this.templateId = templateId;
        return this;
    }

    public String getCodeType() {
        return codeType;
    }

    public SendSecurityCodeRequestDto setCodeType(String codeType) {
        this.codeType = codeType;
        return this;
    }

    public String getOldPhone() {
        return oldPhone;
    }

    public SendSecurityCodeRequestDto setOldPhone(String oldPhone) {
        this.oldPhone = oldPhone;
        return this;
    }

    @Override
    public Map<String, String> toMap() {
        // A new HashMap is created per call, and its key order is not fixed.
        Map<String, String> map = new HashMap<String, String>();

        // Each key is written only for a non-null field. With only phone and codeType set, the map
        // has two entries and no oldPhone or deviceToken key, so a request for a number with no
        // earlier phone simply omits oldPhone.
        if (getPhone() != null) {
            map.put("phone", getPhone());
        }
        if (getDeviceToken() != null) {
            map.put("deviceToken", getDeviceToken());
        }
        if (getTemplateId() != null) {
            map.put("templateId", getTemplateId());
        }
        if (getCodeType() != null) {
            map.put("codeType", getCodeType());
        }
        if (getOldPhone() != null) {
            map.put("oldPhone", getOldPhone());
        }

        return map;
    }
}
