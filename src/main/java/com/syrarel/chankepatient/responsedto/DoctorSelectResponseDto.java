package com.syrarel.chankepatient.responsedto;

import com.syrarel.chankelibrary.entity.Department;
import com.syrarel.chankelibrary.entity.Doctor;
import com.syrarel.chankelibrary.entity.Hospital;

/**
 * Doctor Select Response Dto
 */
public class DoctorSelectResponseDto {
    /**
     * Each setter stores the array reference it is given, not a copy.
     */
    private Hospital[] hospital_list;
    private Department[] department_list;
    /**
     * Despite its name this holds the Doctor array. getDoctorId and setDoctorId read and write
     * that array, not an identifier.
     */
    private Doctor[] doctor_id;

    public Hospital[] getHospitalList() { return this.hospital_list; }
    public DoctorSelectResponseDto setHospitalList(Hospital[] hospitals) {
        this.hospital_list = hospitals;
        return this;
    }

    public Department[] getDepartmentList() { return this.department_list; }
    public DoctorSelectResponseDto setDepartmentList(Department[] departments) {
        this.department_list = departments;
        return this;
    }

    public Doctor[] getDoctorId() { return this.doctor_id; }
    public DoctorSelectResponseDto setDoctorId(Doctor[] doctors) {
        this.doctor_id = doctors;
        return this;
    }

}
