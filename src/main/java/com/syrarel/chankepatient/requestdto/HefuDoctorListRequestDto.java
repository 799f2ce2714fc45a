/*
 * Collects the token, search text, doctor type and paging window for a doctor-list request and
 * flattens them into a string map in toMap. It has the same fields as DoctorListRequestDto plus
 * doctorType. Setters return this, and each toMap call builds a new map from the current fields.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 医生列表
 */
public class HefuDoctorListRequestDto implements RequestDto {

    /** 身份识别码 */
    private String token;

    /** 搜索文本 */
    private String searchText;

    /** 医生类型 */
    private String doctorType;

    /** 开始条目 */
    private Integer startNo;

    /** 加载条目 */
    private Integer loadNum;


    public String getToken() {
        return token;
    }

    public HefuDoctorListRequestDto setToken(String token) {
        this.token = token;
        return this;
    }

    public String getSearchText() {
        return searchText;
    }

    public HefuDoctorListRequestDto setSearchText(String searchText) {
        this.searchText = searchText;
        return this;
    }

    public String getDoctorType() {
        return doctorType;
    }

    public HefuDoctorListRequestDto setDoctorType(String doctorType) {
        this.doctorType = doctorType;
        return this;
    }

    public Integer getStartNo() {
        return startNo;
    }

    public HefuDoctorListRequestDto setStartNo(Integer startNo) {
        this.startNo = startNo;
        return this;
    }

    public Integer getLoadNum() {
        return loadNum;
    }

    public HefuDoctorListRequestDto setLoadNum(Integer loadNum) {
        this.loadNum = loadNum;
        return this;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        
        if(getToken() != null) {
            map.put("token", getToken());
        }
        
        if(getSearchText() != null) {
            map.put("searchText", getSearchText());
        }

        // doctorType is sent as the text it was given and, like the other fields, only when
        // non-null.
        if(getDoctorType() != null) {
            map.put("doctorType", getDoctorType());
        }
        
        // Paging numbers are converted with String.valueOf, e.g. startNo 40 and loadNum 20 become
        // "40" and "20". A null Integer is skipped rather than sent as "null".
        if(getStartNo() != null) {
            map.put("startNo", String.valueOf(getStartNo()));
        }
        
        if(getLoadNum() != null) {
            map.put("loadNum", String.valueOf(getLoadNum()));
        }
        
        return map;
    }
}
