/*
 * One membership option: a dues id, a level and the days remaining, all kept as text.
 */
package com.syrarel.chankepatient.responsedto;

/**
 * Member Type Response Dto
 */
public class MemberTypeResponseDto {
    private String dues_id;
    private String dues_level;
    /**
     * Kept as a String, so arithmetic or comparison needs parsing. Null or non-numeric text must
     * be handled by the caller.
     */
    private String remaining_days;

    public String getDuesId() { return this.dues_id; }
    public MemberTypeResponseDto setDuesId(String duesId) { this.dues_id = duesId; return this; }

    public String getDuesLevel() { return this.dues_level; }
    public MemberTypeResponseDto setDuesLevel(String duesLevel) {
        this.dues_level = duesLevel;
        return this;
    }

    public String getRemainingDays() { return this.remaining_days; }
    public MemberTypeResponseDto setRemainingDays(String remainingDays) {
        this.remaining_days = remainingDays;
        return this;
    }
}
