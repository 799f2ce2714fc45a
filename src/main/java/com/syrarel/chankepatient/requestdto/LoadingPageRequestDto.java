/*
 * Holds the device type for a launch-image request and exposes it via toMap as a one-key map,
 * which is empty when the device type is null. setDeviceType returns this for chaining.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取启动图片
 */
public class LoadingPageRequestDto implements RequestDto {

    /** 设备类型 */
    private String deviceType;


    public String getDeviceType() {
        return deviceType;
    }

    public LoadingPageRequestDto setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        
        if(getDeviceType() != null) {
            map.put("deviceType", getDeviceType());
        }
        
        return map;
    }
}
