/*
 * Holds the string fields of one activity's details. Each accessor pair reads or writes an
 * underscore-named field under a camelCase method name, and each setter returns this so values can
 * be chained. Every value, including apply_start and vd_disp_type, is kept as a raw string with no
 * parsing.
 */
package com.syrarel.chankepatient.responsedto;

public class ActivityInfoResponseDto {


    private String vd_id;
    private String title;
    private String content;
    private String apply_start;
    private String vd_disp_type;
    private String vd_cause;
    /**
     * The HTML is stored as a plain string; nothing here parses, checks or escapes it.
     */
    private String vd_detail_html;

    public String getVdId() {
        return vd_id;
    }

    public ActivityInfoResponseDto setVdId(String vdId) {
        this.vd_id = vdId;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ActivityInfoResponseDto setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public ActivityInfoResponseDto setContent(String content) {
        this.content = content;
        return this;
    }

    public String getApplyStart() {
        return apply_start;
    }

    public ActivityInfoResponseDto setApplyStart(String applyStart) {
        this.apply_start = applyStart;
        return this;
    }

    public String getVdDispType() {
        return vd_disp_type;
    }

    public ActivityInfoResponseDto setVdDispType(String vdDispType) {
        this.vd_disp_type = vdDispType;
        return this;
    }

    public String getVdCause() {
        return vd_cause;
    }

    public ActivityInfoResponseDto setVdCause(String vdCause) {
        this.vd_cause = vdCause;
        return this;
    }

    public String getVdDetailHtml() {
        return vd_detail_html;
    }

    public ActivityInfoResponseDto setVdDetailHtml(String vdDetailHtml) {
        this.vd_detail_html = vdDetailHtml;
        return this;
    }
}
