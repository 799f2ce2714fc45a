/*
 * Extends the shared base login response with patient-side fields: the patient id, a dues id, an
 * id-card notice, a level type and a dues-level picture. All are Strings with chained setters.
 */
package com.syrarel.chankepatient.responsedto;

import com.syrarel.chankelibrary.responsedto.BaseLoginResponseDto;

/**
 * Login Response Dto
 */
public class LoginResponseDto extends BaseLoginResponseDto {
    /**
     * The setters below return LoginResponseDto, so a chain of them keeps the subclass type and
     * can reach these fields.
     */
    private String patient_id;
    private String dues_id;
    private String id_card_notice;
    private String level_type;
    private String dues_level_pic;

    public String getPatientId() { return this.patient_id; }
    public LoginResponseDto setPatientId(String id) { this.patient_id = id; return this; }

    public String getDuesId() { return this.dues_id; }
    public LoginResponseDto setDuesId(String duesId) { this.dues_id = duesId; return this; }

    public String getIdCardNotice() { return this.id_card_notice; }
    public LoginResponseDto setIdCardNotice(String idCardNotice) {
        this.id_card_notice = idCardNotice; return this;
    }

    public String getLevelType() { return this.level_type; }
    public LoginResponseDto setLevelType(String levelType) { this.level_type = levelType; return this; }

    public String getDuesLevelPic() { return this.dues_level_pic; }
    public LoginResponseDto setDuesLevelPic(String duesLevelPic) {
        this.dues_level_pic = duesLevelPic; return this;
    }
}
