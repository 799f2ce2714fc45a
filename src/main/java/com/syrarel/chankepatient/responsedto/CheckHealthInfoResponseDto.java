/*
 * Holds two health-info strings behind camelCase accessors over underscore-named fields; the
 * setters return this, and each value is stored exactly as given.
 */
package com.syrarel.chankepatient.responsedto;

public class CheckHealthInfoResponseDto {

    private String health_info_base;
    private String health_info_detail;

    public String getHealthInfoBase() {
        return health_info_base;
    }

    public CheckHealthInfoResponseDto setHealthInfoBase(String healthInfoBase) {
        this.health_info_base = healthInfoBase;
        return this;
    }

    public String getHealthInfoDetail() {
        return health_info_detail;
    }

    /**
     * The parameter shares the field's name, so this. is what makes the assignment reach the field
     * rather than the parameter.
     */
    public CheckHealthInfoResponseDto setHealthInfoDetail(String health_info_detail) {
        this.health_info_detail = health_info_detail;
        return this;
    }
}
