/*
 * Holds an identity card number as a plain String with no format check, null until set.
 */
package com.syrarel.chankepatient.responsedto;

/**
 * Get Id Card No
 */
public class GetIdCardNoResponseDto {
    private String identity_card;

    public String getIdentityCard() { return this.identity_card; }
    public GetIdCardNoResponseDto setIdentityCard(String idNo) {
        this.identity_card = idNo; return this;
    }
}
