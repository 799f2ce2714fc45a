package com.syrarel.chankelibrary.utils;

public class AppVersion {

    /** True when the server version ("1.2.10") is newer than the installed one, part by part. */
    public static boolean isAppNewVersion(String installed, String server) {
        String[] a = installed.trim().split("\\.");
        String[] b = server.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? toInt(a[i]) : 0;
            int y = i < b.length ? toInt(b[i]) : 0;
            if (x != y) {
                return y > x;
            }
        }
        return false;
    }

    private static int toInt(String part) {
        String digits = part.replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
