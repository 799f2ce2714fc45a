/*
 * Gathers the token and the province, city, area and street parts of a delivery address and
 * converts them into a string map in toMap. Setters return this for chaining, and the map is
 * rebuilt from the current fields on every call.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 完善收货地址
 */
public class EditAddressRequestDto implements RequestDto {

    /** 身份识别码 */
    private String token;

    /** 省 */
    private String provinceId;

    /** 市 */
    private String cityId;

    /** 区 */
    private String areaId;

    /** 街道 */
    private String street;


    public String getToken() {
        return token;
    }

    public EditAddressRequestDto setToken(String token) {
        this.token = token;
        return this;
    }

    /** 省 */
    public String getProvinceId() {
        return provinceId;
    }

    public EditAddressRequestDto setProvinceId(String provinceId) {
        this.provinceId = provinceId;
        return this;
    }

    /** 市 */
    public String getCityId() {
        return cityId;
    }

    public EditAddressRequestDto setCityId(String cityId) {
        this.cityId = cityId;
        return this;
    }

    /** 区 */
    public String getAreaId() {
        return areaId;
    }

    public EditAddressRequestDto setAreaId(String areaId) {
        this.areaId = areaId;
        return this;
    }

    /** 街道 */
    public String getStreet() {
        return street;
    }

    public EditAddressRequestDto setStreet(String street) {
        this.street = street;
        return this;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        
        // Every key is optional because a null field is skipped. Setting only cityId and street
        // yields a two-entry map, or three entries with a token.
        if(getToken() != null) {
            map.put("token", getToken());
        }

        // The region parts are ids passed through as strings, while street is free text, and none
        // is checked against the others.
        if(getProvinceId() != null) {
            map.put("provinceId", getProvinceId());
        }

        if(getCityId() != null) {
            map.put("cityId", getCityId());
        }

        if(getAreaId() != null) {
            map.put("areaId", getAreaId());
        }

        if(getStreet() != null) {
            map.put("street", getStreet());
        }
        
        return map;
    }
}
