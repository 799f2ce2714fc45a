/*
 * Wraps an array of Tag entries. Each Tag pairs a report id, a condition text and an insert time
 * with a list of picture strings.
 */
package com.syrarel.chankepatient.responsedto;

import java.util.ArrayList;
import java.util.List;

/**
 * Get Tag List Response Dto
 */
public class GetTagListResponseDto {
    private Tag[] tag_list;

    public Tag[] getTagList() { return this.tag_list; }
    public GetTagListResponseDto setTagList(Tag[] tagList) {
        this.tag_list = tagList; return this;
    }

    /**
     * Tag is a non-static inner class, so code that builds one needs an enclosing instance, as in
     * dto.new Tag().
     */
    public class Tag {
        private String report_id;
        private String condition_state;
        private String insert_dt;
        private List<String> pic_list;

        /**
         * Starting with an empty list means getPicList is non-null on a new Tag. Callers can add
         * pictures at once unless setPicList later stores null.
         */
        public Tag() {
            this.pic_list = new ArrayList<String>();
        }

        public String getReportId() { return this.report_id; }
        public Tag setReportId(String reportId) { this.report_id = reportId; return this; }

        public String getConditionState() { return this.condition_state; }
        public Tag setConditionState(String conditionState) { this.condition_state = conditionState; return this; }

        public String getInsertDt() { return this.insert_dt; }
        public Tag setInsertDt(String insertDt) { this.insert_dt = insertDt; return this; }

        public List<String> getPicList() { return this.pic_list; }
        /**
         * Replaces the list reference without copying. Later changes to the passed list show
         * through getPicList.
         */
        public Tag setPicList(List<String> picList) { this.pic_list = picList; return this; }
    }
}
