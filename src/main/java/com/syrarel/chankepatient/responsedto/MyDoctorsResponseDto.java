/*
 * Lists the user's own doctors. Each inner Doctor carries the eight summary fields used by the
 * other doctor lists plus jid and specialty, and both classes expose chained setters.
 */
package com.syrarel.chankepatient.responsedto;

/**
 * My Doctors List
 */
public class MyDoctorsResponseDto {
    /**
     * Null until set and shared by reference with whoever passed it in.
     */
    private Doctor[] doctor_list;

    public Doctor[] getDoctorList() { return this.doctor_list; }
    public MyDoctorsResponseDto setDoctorList(Doctor[] doctorList) {
        this.doctor_list = doctorList;
        return this;
    }

    /**
     * Not static, so creating one needs an enclosing instance, as in dto.new Doctor(). The type is
     * distinct from the Doctor classes nested in the other list DTOs.
     */
    public class Doctor {
        private String doctor_id;
        /**
         * jid is also carried by DoctorDetailResponseDto, so a doctor taken from this list has the
         * same value there without a separate lookup.
         */
        private String jid;
        private String head_pic;
        private String name;
        private String doctor_type;
        private String doctor_type_pic;
        private String doctor_title;
        private String hospital_name;
        private String department_name;
        /**
         * specialty is the only other field beyond the shared eight, and like the rest it is free
         * text with no check.
         */
        private String specialty;

        public String getDoctorId() { return this.doctor_id; }
        public Doctor setDoctorId(String id) { this.doctor_id = id; return this; }

        public String getJid() { return this.jid; }
        public Doctor setJid(String jid) { this.jid = jid; return this; }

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
        public Doctor setHospitalName(String hospitalName) {
            this.hospital_name = hospitalName;
            return this;
        }

        public String getDepartmentName() { return this.department_name; }
        public Doctor setDepartmentName(String departmentName) {
            this.department_name = departmentName;
            return this;
        }

        public String getSpecialty() { return this.specialty; }
        public Doctor setSpecialty(String specialty) { this.specialty = specialty; return this; }
    }
}
