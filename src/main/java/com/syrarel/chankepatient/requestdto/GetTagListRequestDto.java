/*
 * Holds the token and paging window for a tag-list request and flattens them in toMap, building a
 * new map on each call. Setters return this so they can be chained.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取标签列表
 */
public class GetTagListRequestDto implements RequestDto {

    /** 身份识别码 */
    private String token;

    /** 开始编号 */
    private Integer startNo;

    /** 加载条数 */
    private Integer loadNum;


    public String getToken() {
        return token;
    }

    public GetTagListRequestDto setToken(String token) {
        this.token = token;
        return this;
    }

    public Integer getStartNo() {
        return startNo;
    }

    public GetTagListRequestDto setStartNo(Integer startNo) {
        this.startNo = startNo;
        return this;
    }

    public Integer getLoadNum() {
        return loadNum;
    }

    public GetTagListRequestDto setLoadNum(Integer loadNum) {
        this.loadNum = loadNum;
        return this;
    }
    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();

        if(getToken() != null) {
            map.put("token", getToken());
        }

        // startNo and loadNum are Integer, so null means unset and is skipped. A set value becomes
        // decimal text, e.g. startNo 0 with loadNum 10 yields "0" and "10".
        if(getStartNo() != null){
            map.put("startNo", String.valueOf(getStartNo()));
        }

        if(getLoadNum() != null){
            map.put("loadNum", String.valueOf(getLoadNum()));
        }
        return map;
    }
}
