/*
 * Holds a single phone string behind a getter and a setter that returns this for chaining.
 */
package com.syrarel.chankepatient.responsedto;

public class ChangePhoneNoResponseDto {

    private String phone;

    public String getPhone() {
        return phone;
    }

    public ChangePhoneNoResponseDto setPhone(String phone) {
        this.phone = phone;
        return this;
    }
}
