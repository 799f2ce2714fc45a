/*
 * Holds the parameters for a doctor-detail request and flattens them into a string map through
 * toMap. Setters return this, so calls can be chained before toMap is read.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 医生详情
 */
public class DoctorDetailRequestDto implements RequestDto {
	/**身份识别码*/
	private String token;
	
	/**医生id*/
	private String doctorId;
  
	/**登录标示, 为空时此参数不传*/
	private String dpFlg;


	public String getToken() {
		return token;
	}

	public DoctorDetailRequestDto setToken(String token) {
		this.token = token;
		return this;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public DoctorDetailRequestDto setDoctorId(String doctorId) {
		this.doctorId = doctorId;
		return this;
	}

	public String getDpFlg() {
		return dpFlg;
	}

	public DoctorDetailRequestDto setDpFlg(String dpFlg) {
		this.dpFlg = dpFlg;
		return this;
	}

	@Override
	public Map<String, String> toMap() {
		Map<String, String> map = new HashMap<>();
        
        // token and dpFlg are left out of the map when null, which keeps the dpFlg field note that
        // an empty flag is not sent.
        if(getToken() != null) {
            map.put("token", getToken());
        }
        
        // doctorId is put even when null, so with an unset id the HashMap keeps the "doctorId" key
        // with a null value.
        map.put("doctorId", getDoctorId());
        
        if(getDpFlg() != null) {
            map.put("dpFlg", getDpFlg());
        }
        
		return map;
	}

}
