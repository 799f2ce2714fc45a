/*
 * Hospital id and name, filled from JSON fields named hospital_id and hospital_name.
 */
package com.syrarel.chankelibrary.entity;

public class Hospital {
    private String hospital_id;
    private String hospital_name;

    public String getHospitalId() { return hospital_id; }
    public void setHospitalId(String hospitalId) { this.hospital_id = hospitalId; }

    public String getHospitalName() { return hospital_name; }
    public void setHospitalName(String hospitalName) { this.hospital_name = hospitalName; }
}
