/*
 * Wraps an array of activity summaries. Each summary is an ActivityList holding raw string fields
 * behind camelCase accessors, and the outer class exposes the array only through a getter.
 */
package com.syrarel.chankepatient.responsedto;

public class ActivityListResponseDto {
    
    
    /**
     * A non-static inner class, so creating one with new needs an enclosing
     * ActivityListResponseDto instance. Its setters return this for chaining.
     */
    public class ActivityList {

        private String vd_id;
        private String title;
        private String content;
        private String start_date;
        private String end_date;
        private String apply_start;
        /**
         * The counts are kept as strings, so callers must parse will_num and remaining_num before
         * doing any arithmetic. A value such as "12" stays text here.
         */
        private String will_num;
        private String remaining_num;
        /**
         * sign_up_flg is a string, not a boolean, so any test on it has to compare string values.
         */
        private String sign_up_flg;

        public String getVdId() {
            return vd_id;
        }

        public ActivityList setVdId(String vdId) {
            this.vd_id = vdId;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public ActivityList setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getContent() {
            return content;
        }

        public ActivityList setContent(String content) {
            this.content = content;
            return this;
        }

        public String getStartDate() {
            return start_date;
        }

        public ActivityList setStartDate(String startDate) {
            this.start_date = startDate;
            return this;
        }

        public String getEndDate() {
            return end_date;
        }

        public ActivityList setEndDate(String endDate) {
            this.end_date = endDate;
            return this;
        }

        public String getApplyStart() {
            return apply_start;
        }

        public ActivityList setApplyStart(String applyStart) {
            this.apply_start = applyStart;
            return this;
        }

        public String getWillNum() {
            return will_num;
        }

        public ActivityList setWillNum(String willNum) {
            this.will_num = willNum;
            return this;
        }

        public String getRemainingNum() {
            return remaining_num;
        }

        public ActivityList setRemainingNum(String remainingNum) {
            this.remaining_num = remainingNum;
            return this;
        }

        public String getSignUpFlg() {
            return sign_up_flg;
        }

        public ActivityList setSignUpFlg(String signUpFlg) {
            this.sign_up_flg = signUpFlg;
            return this;
        }
    }

    /**
     * Only a getter is declared, so nothing in this class assigns the array. Until it is filled
     * some other way, getActivityList returns null rather than an empty array.
     */
    private ActivityList[] activity_list;

    public ActivityList[] getActivityList() {
        return activity_list;
    }
}
