/*
 * A doctor reduced to its id (JSON doctor_id).
 */
package com.syrarel.chankelibrary.entity;

public class Doctor {
    private String doctor_id;

    public String getDoctorId() { return doctor_id; }
}
