/*
 * Groups the hospital, department and doctor arrays returned by one selection call. It reuses the
 * shared library entity types instead of declaring its own nested classes, and each setter returns
 * this for chaining.
 */
package com.syrarel.chankepatient.responsedto;

import com.syrarel.chankelibrary.entity.Department;
import com.syrarel.chankelibrary.entity.Doctor;
import com.syrarel.chankelibrary.entity.Hospital;

/**
 * Doctor Select Response Dto
 */
public class DoctorSelectResponseDto {
    /**
     * Both arrays stay null until set and are kept by reference, with no copy and no null check.
     */
    private Hospital[] hospital_list;
    private Department[] department_list;
    /**
     * The backend's key doctor_id holds the Doctor array, which getDoctorList and setDoctorList
     * read and write.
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

    /**
     * The getter and setter are named for a list but store into the doctor_id field. Code that
     * maps by field name must therefore use that key, not doctor_list.
     */
    public Doctor[] getDoctorList() { return this.doctor_id; }
    public DoctorSelectResponseDto setDoctorList(Doctor[] doctors) {
        this.doctor_id = doctors;
        return this;
    }

}
