/*
 * Stores the logged-in user's fields under one key each in the private preferences file
 * "lib_user_info". Every getter and setter opens the file again through prefs(), so
 * BaseApplication.getInstance() must return the application when a method is called, not when the
 * object is built. Unset strings read as null and unset ints as 0. CustomerManagerDao reads the
 * ap_* values to decide whether to create the customer-manager thread.
 */
package com.syrarel.chankelibrary.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrarel.chankelibrary.BaseApplication;

/**
 * The logged-in user, kept across launches. Storage is reached lazily through
 * BaseApplication.getInstance(), so an instance can be built before the application exists.
 */
public class UserInfo {
    /**
     * Kept apart from "lib_app_preferences" and "lib_app_setting", so clear() wipes only user
     * data.
     */
    private static final String PREFS_NAME = "lib_user_info";

    private SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    protected String getString(String key) {
        return prefs().getString(key, null);
    }

    protected void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * Returns 0 for an absent key, so a stored 0 and a missing value look the same.
     */
    protected int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    protected void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /** Forgets everything about the user. */
    public void clear() {
        // Removes every key in this file, the ap_* values included; after it, every getter returns
        // null or 0.
        prefs().edit().clear().apply();
    }

    /**
     * Null means no token has been saved, or clear() has run since.
     */
    public String getToken() {
        return getString("token");
    }

    public void setToken(String token) {
        putString("token", token);
    }

    public String getName() {
        return getString("name");
    }

    public void setName(String name) {
        putString("name", name);
    }

    public String getHeadPic() {
        return getString("head_pic");
    }

    public void setHeadPic(String headPic) {
        putString("head_pic", headPic);
    }

    public String getPhone() {
        return getString("phone");
    }

    public void setPhone(String phone) {
        putString("phone", phone);
    }

    public String getUserLoginId() {
        return getString("user_login_id");
    }

    public void setUserLoginId(String userLoginId) {
        putString("user_login_id", userLoginId);
    }

    /** Chat account (JID local part). */
    public String getJid() {
        return getString("jid");
    }

    public void setJid(String jid) {
        putString("jid", jid);
    }

    /** Chat account password. */
    public String getOpPassword() {
        return getString("op_password");
    }

    public void setOpPassword(String opPassword) {
        putString("op_password", opPassword);
    }

    public String getUserId() {
        return getString("user_id");
    }

    public void setUserId(String userId) {
        putString("user_id", userId);
    }

    /**
     * Refresh token and expiry have setters only; nothing here reads them back.
     */
    public void setRefreshToken(String refreshToken) {
        putString("refresh_token", refreshToken);
    }

    public void setTokenExpire(String tokenExpire) {
        putString("token_expire", tokenExpire);
    }

    // The ap_* values (the assigned customer manager) are read by the chat daos.
    public String getApId() {
        return getString("ap_id");
    }

    public void setApId(String apId) {
        putString("ap_id", apId);
    }

    public String getApName() {
        return getString("ap_name");
    }

    public void setApName(String apName) {
        putString("ap_name", apName);
    }

    public String getApHeadPic() {
        return getString("ap_head_pic");
    }

    public void setApHeadPic(String apHeadPic) {
        putString("ap_head_pic", apHeadPic);
    }

    /**
     * CustomerManagerDao creates the customer-manager thread only when this value is not blank.
     */
    public String getApJid() {
        return getString("ap_jid");
    }

    public void setApJid(String apJid) {
        putString("ap_jid", apJid);
    }
}
