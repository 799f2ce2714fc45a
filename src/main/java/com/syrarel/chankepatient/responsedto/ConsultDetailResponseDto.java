/*
 * Holds one doctor's display fields together with an array of ConsultQA entries and a text-enabled
 * flag. Accessors map camelCase names onto underscore-named fields, and each setter returns this
 * for chaining. All values except the array are raw strings.
 */
package com.syrarel.chankepatient.responsedto;

public class ConsultDetailResponseDto {

    private String doctor_id;
    private String head_pic;
    private String name;
    private String doctor_type_pic;
    private String doctor_title;
    private String hospital_name;
    private String department_name;
    /**
     * setQaList stores the array reference as given and getQaList returns that same reference, so
     * a change to an element is seen through both. The array is null until it is set.
     */
    private ConsultQA[] qa_list;
    /**
     * The flag is a string, not a boolean, so callers have to compare its text.
     */
    private String is_text_enabled;

    public String getDoctorId() {
        return doctor_id;
    }

    public ConsultDetailResponseDto setDoctorId(String doctorId) {
        this.doctor_id = doctorId;
        return this;
    }

    public String getHeadPic() {
        return head_pic;
    }

    public ConsultDetailResponseDto setHeadPic(String headPic) {
        this.head_pic = headPic;
        return this;
    }

    public String getName() {
        return name;
    }

    public ConsultDetailResponseDto setName(String name) {
        this.name = name;
        return this;
    }

    public String getDoctorTypePic() {
        return doctor_type_pic;
    }

    public ConsultDetailResponseDto setDoctorTypePic(String doctorTypePic) {
        this.doctor_type_pic = doctorTypePic;
        return this;
    }

    public String getDoctorTitle() {
        return doctor_title;
    }

    public ConsultDetailResponseDto setDoctorTitle(String doctorTitle) {
        this.doctor_title = doctorTitle;
        return this;
    }

    public String getHospitalName() {
        return hospital_name;
    }

    public ConsultDetailResponseDto setHospitalName(String hospitalName) {
        this.hospital_name = hospitalName;
        return this;
    }

    public String getDepartmentName() {
        return department_name;
    }

    public ConsultDetailResponseDto setDepartmentName(String departmentName) {
        this.department_name = departmentName;
        return this;
    }

    public ConsultQA[] getQaList() {
        return qa_list;
    }

    public ConsultDetailResponseDto setQaList(ConsultQA[] qaList) {
        this.qa_list = qaList;
        return this;
    }

    public String getIsTextEnabled() {
        return is_text_enabled;
    }

    public ConsultDetailResponseDto setIsTextEnabled(String isTextEnabled) {
        this.is_text_enabled = isTextEnabled;
        return this;
    }
}
