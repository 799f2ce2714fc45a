/*
 * Pins two account rules: which strings count as mobile numbers for the code buttons, and when a
 * server version counts as newer than the app's.
 */
package com.syrarel.chankelibrary.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules behind the code buttons of register/reset (E002) and the splash's forced update. */
public class AccountRulesTest {

    @Test
    public void onlyElevenDigitMobileNumbersPass() {
        assertTrue(StringUtils.isPhoneNo("13800000000"));
        assertTrue(StringUtils.isPhoneNo("19912345678"));
        // Eleven digits alone do not pass: this one starts with 12, and shorter, longer, non-digit
        // and null inputs fail too.
        assertFalse(StringUtils.isPhoneNo("12345678901"));
        assertFalse(StringUtils.isPhoneNo("1380000000"));
        assertFalse(StringUtils.isPhoneNo("138000000001"));
        assertFalse(StringUtils.isPhoneNo("1380000000a"));
        assertFalse(StringUtils.isPhoneNo(null));
    }

    @Test
    public void onlyANewerServerVersionCountsAsAnUpdate() {
        assertTrue(AppVersion.isAppNewVersion("1.0", "1.1"));
        // Parts compare as numbers, not text, so 10 beats 9; 1.0.0 is no newer than 1.0.
        assertTrue(AppVersion.isAppNewVersion("1.2.9", "1.2.10"));
        assertTrue(AppVersion.isAppNewVersion("1.0", "2"));
        assertFalse(AppVersion.isAppNewVersion("1.0", "1.0"));
        assertFalse(AppVersion.isAppNewVersion("1.0", "1.0.0"));
        assertFalse(AppVersion.isAppNewVersion("1.10", "1.9"));
    }
}
