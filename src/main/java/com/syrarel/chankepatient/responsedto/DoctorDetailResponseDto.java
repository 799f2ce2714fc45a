/*
 * Carries the detail view of one doctor as a flat set of String fields, each with a getter and a
 * setter that returns this so values can be chained. Nothing is validated or converted: every
 * field starts as null and keeps whatever text it is given.
 */
package com.syrarel.chankepatient.responsedto;

/**
 * Doctor Detail Info
 */
public class DoctorDetailResponseDto {
    /**
     * Fields use snake_case while the accessors use camelCase. Code that maps by field name
     * therefore sees keys such as doctor_id, and code that goes through the accessors sees
     * getDoctorId.
     */
    private String doctor_id;
    /**
     * Unlike DoctorListResponseDto.Doctor, this detail view also carries jid, recent_plan,
     * specialty, academic_assignment, surplus_num and btn_disp. The first eight fields match that
     * list item field for field.
     */
    private String jid;
    private String head_pic;
    private String name;
    private String doctor_type;
    private String doctor_type_pic;
    private String doctor_title;
    private String hospital_name;
    private String department_name;
    private String recent_plan;
    private String specialty;
    private String academic_assignment;
    /**
     * Held as a String with no parsing or range check. A caller that needs a number must parse it
     * and handle null or non-numeric text itself.
     */
    private String surplus_num;
    private String btn_disp;

    public String getDoctorId() { return this.doctor_id; }
    /**
     * Returning this lets a builder write, for example, new
     * DoctorDetailResponseDto().setDoctorId("7").setName("x") in a single expression.
     */
    public DoctorDetailResponseDto setDoctorId(String id) { this.doctor_id = id; return this; }

    public String getJid() { return this.jid; }
    public DoctorDetailResponseDto setJid(String jid) { this.jid = jid; return this; }

    public String getHeadPic() { return this.head_pic; }
    public DoctorDetailResponseDto setHeadPic(String headPic) { this.head_pic = headPic; return this; }

    public String getName() { return this.name; }
    public DoctorDetailResponseDto setName(String name) { this.name = name; return this; }

    public String getDoctorType() { return this.doctor_type; }
    public DoctorDetailResponseDto setDoctorType(String doctorType) { this.doctor_type = doctorType; return this; }

    public String getDoctorTypePic() { return this.doctor_type_pic; }
    public DoctorDetailResponseDto setDoctorTypePic(String doctorTypePic) { this.doctor_type_pic = doctorTypePic; return this; }

    public String getDoctorTitle() { return this.doctor_title; }
    public DoctorDetailResponseDto setDoctorTitle(String doctorTitle) { this.doctor_title = doctorTitle; return this; }

    public String getHospitalName() { return this.hospital_name; }
    public DoctorDetailResponseDto setHospitalName(String hospitalName) { this.hospital_name = hospitalName; return this; }

    public String getDepartmentName() { return this.department_name; }
    public DoctorDetailResponseDto setDepartmentName(String departmentName) { this.department_name = departmentName; return this; }

    public String getRecentPlan() { return this.recent_plan; }
    public DoctorDetailResponseDto setRecentPlan(String recentPlan) { this.recent_plan = recentPlan; return this; }

    public String getSpecialty() { return this.specialty; }
    public DoctorDetailResponseDto setSpecialty(String specialty) { this.specialty = specialty; return this; }

    public String getAcademicAssignment() { return this.academic_assignment; }
    public DoctorDetailResponseDto setAcademicAssignment(String academicAssignment) { this.academic_assignment = academicAssignment; return this; }

    public String getSurplusNum() { return this.surplus_num; }
    public DoctorDetailResponseDto setSurplusNum(String surplusNum) { this.surplus_num = surplusNum; return this; }

    public String getBtnDisp() { return this.btn_disp; }
    public DoctorDetailResponseDto setBtnDisp(String btnDisp) { this.btn_disp = btnDisp; return this; }
}
