/*
 * Holds one question-and-answer entry for a patient: demographic strings, the question and answer
 * texts, and an update stamp. It is used as the element type of the qa_list arrays in the consult
 * detail DTOs. Each setter returns this for chaining.
 */
package com.syrarel.chankepatient.responsedto;

public class ConsultQA {

    private String patient_id;
    private String sex;
    /**
     * age is kept as a string, so a value like "34" must be parsed before it can be compared
     * numerically.
     */
    private String age;
    private String occupation;
    private String patient_explain;
    private String question_content;
    private String answer_content;
    private String update_dt;

    public String getPatientId() {
        return patient_id;
    }

    public ConsultQA setPatientId(String patientId) {
        this.patient_id = patientId;
        return this;
    }

    public String getSex() {
        return sex;
    }

    public ConsultQA setSex(String sex) {
        this.sex = sex;
        return this;
    }

    public String getAge() {
        return age;
    }

    public ConsultQA setAge(String age) {
        this.age = age;
        return this;
    }

    public String getOccupation() {
        return occupation;
    }

    public ConsultQA setOccupation(String occupation) {
        this.occupation = occupation;
        return this;
    }

    public String getPatientExplain() {
        return patient_explain;
    }

    public ConsultQA setPatientExplain(String patientExplain) {
        this.patient_explain = patientExplain;
        return this;
    }

    public String getQuestionContent() {
        return question_content;
    }

    public ConsultQA setQuestionContent(String questionContent) {
        this.question_content = questionContent;
        return this;
    }

    public String getAnswerContent() {
        return answer_content;
    }

    public ConsultQA setAnswerContent(String answerContent) {
        this.answer_content = answerContent;
        return this;
    }

    public String getUpdateDt() {
        return update_dt;
    }

    public ConsultQA setUpdateDt(String updateDt) {
        this.update_dt = updateDt;
        return this;
    }
}
