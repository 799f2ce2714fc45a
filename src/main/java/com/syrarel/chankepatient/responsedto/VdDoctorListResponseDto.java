/*
 * Wraps an array of doctors for a list reply; each doctor carries id, jid, head picture, name,
 * type picture, title, department and hospital as strings. Setters on both the outer and inner
 * class return their own object, so fields can be filled in one chain.
 */
package com.syrarel.chankepatient.responsedto;

public class VdDoctorListResponseDto {

	/**
	 * Null until setDoctorList is called; the array is stored and returned as given, without
	 * copying.
	 */
	private Doctor[] doctor_list;

	public Doctor[] getDoctorList() {
		return doctor_list;
	}
	public VdDoctorListResponseDto setDoctorList(Doctor[] value) {
		this.doctor_list = value;
		return this;
	}
	
	/**
	 * A non-static inner class: each Doctor is created through an outer instance, as list.new
	 * Doctor(), and holds a reference to it.
	 */
	public class Doctor {
		private String doctor_id;
		private String jid;
		private String head_pic;
		private String name;
		private String doctor_type_pic;
		private String doctor_title;
		private String department_name;
		private String hospital_name;
		
		public String getDoctorId() {
			return doctor_id;
		}
		public Doctor setDoctorId(String value) {
			this.doctor_id = value;
			return this;
		}
		public String getJid() {
			return jid;
		}
		public Doctor setJid(String value) {
			this.jid = value;
			return this;
		}
		public String getHeadPic() {
			return head_pic;
		}
		public Doctor setHeadPic(String value) {
			this.head_pic = value;
			return this;
		}
		public String getName() {
			return name;
		}
		public Doctor setName(String value) {
			this.name = value;
			return this;
		}
		public String getDoctorTypePic() {
			return doctor_type_pic;
		}
		public Doctor setDoctorTypePic(String value) {
			this.doctor_type_pic = value;
			return this;
		}
		public String getDoctorTitle() {
			return doctor_title;
		}
		public Doctor setDoctorTitle(String value) {
			this.doctor_title = value;
			return this;
		}
		public String getDepartmentName() {
			return department_name;
		}
		public Doctor setDepartmentName(String value) {
			this.department_name = value;
			return this;
		}
		public String getHospitalName() {
			return hospital_name;
		}
		public Doctor setHospitalName(String value) {
			this.hospital_name = value;
			return this;
		}
	}
}
