/*
 * Compares two dotted version strings part by part, as numbers. Missing parts count as 0, so "1.2"
 * and "1.2.0" are equal and the result is false.
 */
package com.syrarel.chankelibrary.utils;

public class AppVersion {

    /** True when the server version ("1.2.10") is newer than the installed one, part by part. */
    public static boolean isAppNewVersion(String installed, String server) {
        String[] installedParts = installed.trim().split("\\.");
        String[] serverParts = server.trim().split("\\.");
        for (int i = 0; i < Math.max(installedParts.length, serverParts.length); i++) {
            // For example, "1.2.9" against "1.2.10" differs first at the third part, where 9 is
            // less than 10, so the method returns true.
            int installedPart = i < installedParts.length ? toInt(installedParts[i]) : 0;
            int serverPart = i < serverParts.length ? toInt(serverParts[i]) : 0;
            if (installedPart != serverPart) {
                return serverPart > installedPart;
            }
        }
        return false;
    }

    private static int toInt(String part) {
        // Keeps the leading digits and cuts from the first non-digit to the end, so "3beta" gives
        // 3. A part that starts with a letter, such as "rc1", gives 0.
        String digits = part.replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
