/*
 * Holds one patient's details as plain strings: id, jid, head picture, name, address, base and
 * detailed health info, and a dues-level picture. Every setter returns the same object, so a reply
 * can be filled in one chain, e.g. new PatientDetailResponseDto().setName(n).setAddress(a).
 */
package com.syrarel.chankepatient.responsedto;

public class PatientDetailResponseDto {

	/**
	 * Fields are snake_case while accessors are camelCase; a field-based serializer such as Gson
	 * would read and write the field names, so renaming a field changes its key.
	 */
	private String patient_id;
	private String jid;
	private String head_pic;
	private String name;
	private String address;
	private String health_info_base;
	private String health_info_detail;
	private String dues_level_pic;
	
	public String getPatientId() {
		return patient_id;
	}
	public PatientDetailResponseDto setPatientId(String value) {
		this.patient_id = value;
		return this;
	}
	public String getJid() {
		return jid;
	}
	public PatientDetailResponseDto setJid(String value) {
		this.jid = value;
		return this;
	}
	public String getHeadPic() {
		return head_pic;
	}
	public PatientDetailResponseDto setHeadPic(String value) {
		this.head_pic = value;
		return this;
	}
	public String getName() {
		return name;
	}
	public PatientDetailResponseDto setName(String value) {
		this.name = value;
		return this;
	}
	public String getAddress() {
		return address;
	}
	public PatientDetailResponseDto setAddress(String value) {
		this.address = value;
		return this;
	}
	public String getHealthInfoBase() {
		return health_info_base;
	}
	public PatientDetailResponseDto setHealthInfoBase(String value) {
		this.health_info_base = value;
		return this;
	}
	public String getHealthInfoDetail() {
		return health_info_detail;
	}
	public PatientDetailResponseDto setHealthInfoDetail(String value) {
		this.health_info_detail = value;
		return this;
	}
	public String getDuesLevelPic() {
		return dues_level_pic;
	}
	public PatientDetailResponseDto setDuesLevelPic(String value) {
		this.dues_level_pic = value;
		return this;
	}
}
