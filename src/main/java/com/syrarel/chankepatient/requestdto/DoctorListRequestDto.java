/*
 * Collects the token, search text and paging window for a doctor-list request and turns them into
 * a string map in toMap. Each setter returns this for chaining. Each toMap call builds a new map,
 * so later setter calls do not change a map already returned.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 医生列表
 */
public class DoctorListRequestDto implements RequestDto {

    /** 身份识别码 */
    private String token;

    /** 搜索文本 */
    private String searchText;

    /** 开始条目 */
    private Integer startNo;

    /** 加载条目 */
    private Integer loadNum;


    public String getToken() {
        return token;
    }

    public DoctorListRequestDto setToken(String token) {
        this.token = token;
        return this;
    }

    public String getSearchText() {
        return searchText;
    }

    public DoctorListRequestDto setSearchText(String searchText) {
        this.searchText = searchText;
        return this;
    }

    public Integer getStartNo() {
        return startNo;
    }

    public DoctorListRequestDto setStartNo(Integer startNo) {
        this.startNo = startNo;
        return this;
    }

    public Integer getLoadNum() {
        return loadNum;
    }

    public DoctorListRequestDto setLoadNum(Integer loadNum) {
        this.loadNum = loadNum;
        return this;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        
        // Only null fields are skipped, so an empty search text "" is still sent while a null one
        // is not.
        if(getToken() != null) {
            map.put("token", getToken());
        }
        
        if(getSearchText() != null) {
            map.put("searchText", getSearchText());
        }
        
        // Paging values are Integer so that an unset value stays null and is skipped. A set value
        // is turned into text, e.g. startNo 20 becomes "20".
        if(getStartNo() != null) {
            map.put("startNo", String.valueOf(getStartNo()));
        }
        
        if(getLoadNum() != null) {
            map.put("loadNum", String.valueOf(getLoadNum()));
        }
        
        return map;
    }
}
