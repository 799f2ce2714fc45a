/*
 * Carries the doctor name, hospital id and department id used to pick a doctor, and exports them
 * as a string map via toMap. There is no token field, so the map holds at most these three keys.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择医生
 */
public class DoctorSelectRequestDto implements RequestDto {

    /** 医生姓名 */
    private String doctorName;

    /** 医院id */
    private String hospitalId;

    /** 科室id */
    private String departmentId;


    public String getDoctorName() {
        return doctorName;
    }

    /**
     * Setters return this, allowing new
     * DoctorSelectRequestDto().setHospitalId(h).setDepartmentId(d) in one expression.
     */
    public DoctorSelectRequestDto setDoctorName(String doctorName) {
        this.doctorName = doctorName;
        return this;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public DoctorSelectRequestDto setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
        return this;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public DoctorSelectRequestDto setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
        return this;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();

        // Each field is added only when non-null, so with nothing set the map comes back empty
        // rather than holding null values.
        if(getDoctorName() != null) {
            map.put("doctorName", getDoctorName());
        }

        if(getHospitalId() != null) {
            map.put("hospitalId", getHospitalId());
        }

        if(getDepartmentId() != null) {
            map.put("departmentId", getDepartmentId());
        }

        return map;
    }
}
