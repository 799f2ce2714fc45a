/*
 * Wraps the token and doctor id used to start a consultation and converts them into a string map
 * in toMap. Setters return this for chaining.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 初始化咨询信息
 */
public class InitConsultRequestDto implements RequestDto {

    /** 身份识别码 */
    private String token;

    /** 医生id */
    private String doctorId;

    public String getToken() {
        return token;
    }

    public InitConsultRequestDto setToken(String token) {
        this.token = token;
        return this;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public InitConsultRequestDto setDoctorId(String doctorId) {
        this.doctorId = doctorId;
        return this;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        
        //非空的参数加入请求参数, 空的参数不加入
        if(getToken() != null) {
            map.put("token", getToken());
        }

        // Unlike DoctorDetailRequestDto, the doctor id here is skipped when null, so an unset id
        // leaves the key out entirely.
        if(getDoctorId() != null) {
            map.put("doctorId", getDoctorId());
        }

        return map;
    }
}
