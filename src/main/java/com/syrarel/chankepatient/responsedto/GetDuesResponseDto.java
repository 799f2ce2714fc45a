/*
 * Holds the dues price as unparsed text, so callers convert it and handle null themselves.
 */
package com.syrarel.chankepatient.responsedto;

/**
 * Get Dues Response Dto
 */
public class GetDuesResponseDto {
    private String dues_price;

    public String getDuesPrice() { return this.dues_price; }
    public GetDuesResponseDto setDuesPrice(String duesPrice) {
        this.dues_price = duesPrice; return this;
    }
}
