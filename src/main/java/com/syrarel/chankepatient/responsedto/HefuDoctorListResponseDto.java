/*
 * Has the same shape as DoctorListResponseDto: a doctor array plus an inner Doctor with the same
 * eight String fields and chained setters. It is declared as a separate type, so values of one
 * cannot be assigned to the other.
 */
package com.syrarel.chankepatient.responsedto;

/**
 * Hefu Doctor List
 */
public class HefuDoctorListResponseDto {
    /**
     * Null until set and kept by reference. The getter returns the very array that was stored, so
     * callers that change it change this object.
     */
    private Doctor[] doctor_list;

    public Doctor[] getDoctorList() { return this.doctor_list; }
    public HefuDoctorListResponseDto setDoctorList(Doctor[] doctorList) {
        this.doctor_list = doctorList;
        return this;
    }

    /**
     * A non-static inner class, so building one needs an enclosing HefuDoctorListResponseDto, as
     * in dto.new Doctor().
     */
    public class Doctor {
        private String doctor_id;
        private String head_pic;
        private String name;
        private String doctor_type;
        private String doctor_type_pic;
        private String doctor_title;
        private String hospital_name;
        private String department_name;

        public String getDoctorId() { return this.doctor_id; }
        public Doctor setDoctorId(String id) { this.doctor_id = id; return this; }

        public String getHeadPic() { return this.head_pic; }
        public Doctor setHeadPic(String headPic) { this.head_pic = headPic; return this; }

        public String getName() { return this.name; }
        public Doctor setName(String name) { this.name = name; return this; }

        public String getDoctorType() { return this.doctor_type; }
        public Doctor setDoctorType(String doctorType) { this.doctor_type = doctorType; return this; }

        public String getDoctorTypePic() { return this.doctor_type_pic; }
        public Doctor setDoctorTypePic(String doctorTypePic) {
            this.doctor_type_pic = doctorTypePic;
            return this;
        }

        public String getDoctorTitle() { return this.doctor_title; }
        public Doctor setDoctorTitle(String doctorTitle) { this.doctor_title = doctorTitle; return this; }

        public String getHospitalName() { return this.hospital_name; }
        public Doctor setHospitalName(String hospitalName) { this.hospital_name = hospitalName; return this; }

        public String getDepartmentName() { return this.department_name; }
        public Doctor setDepartmentName(String departmentName) {
            this.department_name = departmentName;
            return this;
        }
    }
}
