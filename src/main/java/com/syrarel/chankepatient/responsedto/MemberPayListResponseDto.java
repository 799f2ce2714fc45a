/*
 * Pairs a list of MemberTypeResponseDto entries with one dues-explanation page string.
 */
package com.syrarel.chankepatient.responsedto;

import java.util.ArrayList;
import java.util.List;

/**
 * Member Pay List Response Dto
 */
public class MemberPayListResponseDto {
    private List<MemberTypeResponseDto> member_type_list;
    private String dues_explain_page;

    /**
     * Starts with an empty list, so callers can add entries or iterate right away without a null
     * check.
     */
    public MemberPayListResponseDto() {
        this.member_type_list = new ArrayList<MemberTypeResponseDto>();
    }

    public String getDuesExplainPage() { return this.dues_explain_page; }
    public MemberPayListResponseDto setDuesExplainPage(String duesExplainPage) {
        this.dues_explain_page = duesExplainPage; return this;
    }

    public List<MemberTypeResponseDto> getMemberTypeList() { return this.member_type_list; }
    /**
     * Replaces the list reference with no copy and no null check.
     */
    public MemberPayListResponseDto setMemberTypeList(List<MemberTypeResponseDto> typeList) {
        this.member_type_list = typeList; return this;
    }
}
