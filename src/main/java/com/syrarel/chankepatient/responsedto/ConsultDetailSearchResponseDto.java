/*
 * Carries just the qa_list array and the is_text_enabled string, the same pair found in
 * ConsultDetailResponseDto but without the doctor fields. Setters return this and store the array
 * reference without copying it.
 */
package com.syrarel.chankepatient.responsedto;

public class ConsultDetailSearchResponseDto {

    private ConsultQA[] qa_list;
    private String is_text_enabled;

    public ConsultQA[] getQaList() {
        return qa_list;
    }

    public ConsultDetailSearchResponseDto setQaList(ConsultQA[] qaList) {
        this.qa_list = qaList;
        return this;
    }

    public String getIsTextEnabled() {
        return is_text_enabled;
    }

    public ConsultDetailSearchResponseDto setIsTextEnabled(String isTextEnabled) {
        this.is_text_enabled = isTextEnabled;
        return this;
    }
}
