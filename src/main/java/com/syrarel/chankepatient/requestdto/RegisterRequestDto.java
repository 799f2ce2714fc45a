/*
 * Gathers the values of a registration request through setters that each return this, so calls can
 * be chained, and flattens them into a string map in toMap to meet the RequestDto contract. toMap
 * reads the fields when it is called, so a value set after that call is missing from a map already
 * returned.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

public class RegisterRequestDto implements RequestDto {

    private String name;
    private String identityCardNo;
    private String sex;
    private String doctorId;
    private String hospitalId;
    private String departmentId;
    private String phone;
    private String securityCode;

    public String getName() {
        return name;
    }

    public RegisterRequestDto setName(String name) {
        this.name = name;
        return this;
    }

    public String getIdentityCardNo() {
        return identityCardNo;
    }

    public RegisterRequestDto setIdentityCardNo(String identityCardNo) {
        this.identityCardNo = identityCardNo;
        return this;
    }

    public String getSex() {
        return sex;
    }

    public RegisterRequestDto setSex(String sex) {
        this.sex = sex;
        return this;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public RegisterRequestDto setDoctorId(String doctorId) {
        this.doctorId = doctorId;
        return this;
    }
    
    public String getHospitalId() {
        return hospitalId;
    }

    public RegisterRequestDto setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
        return this;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public RegisterRequestDto setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
        return this;
    }

    public String getPhone() {
        return phone;
    }

    public RegisterRequestDto setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public RegisterRequestDto setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
        return this;
    }

    @Override
    public Map<String, String> toMap() {

        // A new HashMap is built on each call, so the caller owns it and can change it without
        // touching this object; HashMap keeps no order, so key order in the result is not fixed.
        Map<String, String> map = new HashMap<String, String>();

        // Each field goes in only when it is non-null. An unset field is left out entirely rather
        // than sent as a null value, while an empty string is kept. With only name and phone set,
        // the map holds exactly those two keys.
        if (getName() != null) {
            map.put("name", getName());
        }
        if (getIdentityCardNo() != null) {
            map.put("identityCardNo", getIdentityCardNo());
        }
        if (getSex() != null) {
            map.put("sex", getSex());
        }
        if (getDoctorId() != null) {
            map.put("doctorId", getDoctorId());
        }
        // The key keeps the backend's spelling, hostpitalId.
        if (getHospitalId() != null) {
            // The field and the key differ here. setHospitalId("7") yields the entry hostpitalId=7
            // and no hospitalId key at all.
            map.put("hostpitalId", getHospitalId());
        }
        if (getDepartmentId() != null) {
            map.put("departmentId", getDepartmentId());
        }
        if (getPhone() != null) {
            map.put("phone", getPhone());
        }
        if (getSecurityCode() != null) {
            map.put("securityCode", getSecurityCode());
        }
        return map;
    }
}
