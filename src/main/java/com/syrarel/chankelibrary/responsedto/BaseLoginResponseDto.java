/*
 * Plain holder filled from the login answer; every field is a string and may stay null when the
 * JSON lacks the key.
 */
package com.syrarel.chankelibrary.responsedto;

/** Login data shared by the apps (JSON keys are the field names). */
public class BaseLoginResponseDto {
    private String access_token;
    private String name;
    private String head_pic;
    private String phone;
    private String user_login_id;
    private String jid;
    /**
     * The JSON key is "of_password"; UserInfo stores its chat password under "op_password".
     */
    private String of_password;
    private String refresh_token;
    private String token_expire;
    private String ap_id;
    private String ap_name;
    private String ap_head_pic;
    private String ap_jid;

    public String getAccessToken() { return access_token; }
    /**
     * The only field with a setter; the others are set only when the object is filled from JSON.
     */
    public void setAccessToken(String accessToken) { this.access_token = accessToken; }

    public String getName() { return name; }
    public String getHeadPic() { return head_pic; }
    public String getPhone() { return phone; }
    public String getUserLoginId() { return user_login_id; }
    public String getJid() { return jid; }
    /** Chat account password. */
    public String getOfPassword() { return of_password; }
    public String getRefreshToken() { return refresh_token; }
    public String getTokenExpire() { return token_expire; }
    public String getApId() { return ap_id; }
    public String getApName() { return ap_name; }
    public String getApHeadPic() { return ap_head_pic; }
    /**
     * Together with ap_id, ap_name and ap_head_pic, this describes the user's customer manager and
     * may be null when none is assigned.
     */
    public String getApJid() { return ap_jid; }
}
