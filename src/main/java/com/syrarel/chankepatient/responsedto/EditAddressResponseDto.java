/*
 * Holds one address string, null until set, with a chained setter.
 */
package com.syrarel.chankepatient.responsedto;

/**
 * Edit Address
 */
public class EditAddressResponseDto {
    private String address;

    public String getAddress() { return this.address; }
    public EditAddressResponseDto setAddress(String address) { this.address = address; return this; }
}
