/*
 * Carries the device type and resource type for a latest-version query and converts them into a
 * string map in toMap. Neither field needs a token, and both are sent as given.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取最新版本信息
 */
public class GetNewSoftVersionRequestDto implements RequestDto {

    /** 设备类型 */
    private  String deviceType;

    /** 资源类型 */

    private  String resourceType;


    public String getDeviceType() {
        return deviceType;
    }

    public GetNewSoftVersionRequestDto setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public String getResourceType() {
        return resourceType;
    }

    public GetNewSoftVersionRequestDto setResourceType(String resourceType) {
        this.resourceType = resourceType;
        return this;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();

        // Each key is added only when its field is non-null, so with neither set the result is an
        // empty map.
        if(getDeviceType() != null) {
            map.put("deviceType", getDeviceType());
        }
        if(getResourceType() != null){
            map.put("resourceType", getResourceType());
        }
        return map;
    }
}
