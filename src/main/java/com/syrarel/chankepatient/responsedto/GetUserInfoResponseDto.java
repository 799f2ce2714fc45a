/*
 * Holds the user's account and address details as Strings, with a chained setter for each. The
 * address is kept both as one free-text field and as separate province, city, area and street
 * parts, and nothing keeps the two forms in agreement.
 */
package com.syrarel.chankepatient.responsedto;

/**
 * Response Dto for Get User Infomation
 */
public class GetUserInfoResponseDto {
    private String phone;
    private String user_login_id;
    private String login_id_changeflg;
    private String identity_state;
    private String address;
    /**
     * These three are ids kept as text, not names. A caller that wants to show them must look them
     * up elsewhere.
     */
    private String province_id;
    private String city_id;
    private String area_id;
    private String street;

    public String getPhone() { return this.phone; }
    public GetUserInfoResponseDto setPhone(String phone) { this.phone = phone; return this; }

    public String getUserLoginId() { return this.user_login_id; }
    public GetUserInfoResponseDto setUserLoginId(String id) { this.user_login_id = id; return this; }

    /**
     * The flag and identity_state are opaque strings. The class attaches no meaning to any value,
     * so comparisons must match the exact text the server sends.
     */
    public String getLoginIdChangeflg() { return this.login_id_changeflg; }
    public GetUserInfoResponseDto setLoginIdChangeflg(String flg) { this.login_id_changeflg = flg; return this; }

    public String getIdentityState() { return this.identity_state; }
    public GetUserInfoResponseDto setIdentityState(String identityState) {
        this.identity_state = identityState;
        return this;
    }

    public String getAddress() { return this.address; }
    public GetUserInfoResponseDto setAddress(String address) { this.address = address; return this; }

    public String getProvinceId() { return this.province_id; }
    public GetUserInfoResponseDto setProvinceId(String provinceId) { this.province_id = provinceId; return this; }

    public String getCityId() { return this.city_id; }
    public GetUserInfoResponseDto setCityId(String cityId) { this.city_id = cityId; return this; }

    public String getAreaId() { return this.area_id; }
    public GetUserInfoResponseDto setAreaId(String areaId) { this.area_id = areaId; return this; }

    public String getStreet() { return this.street; }
    public GetUserInfoResponseDto setStreet(String street) { this.street = street; return this; }
}
