/*
 * Holds one text-state flag, plus constants that name the two values it is compared against.
 */
package com.syrarel.chankepatient.responsedto;

/**
 * Init Consult Response Dto
 */
public class InitConsultResponseDto {
    private String is_text_enabled;

    /**
     * "0" stands for enabled and "1" for disabled. Compare with ENABLED.equals(getIsTextEnabled())
     * so that a null field yields false instead of throwing.
     */
    public static final String ENABLED  = "0";
    public static final String DISABLED = "1";

    public String getIsTextEnabled() { return this.is_text_enabled; }
    public InitConsultResponseDto setIsTextEnabled(String isTextEnabled) {
        this.is_text_enabled = isTextEnabled; return this;
    }
}
