package com.syrarel.chankelibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class StringUtils {
    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CARD_CHECK_CODES = "10X98765432";

    /** null, empty or only whitespace. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** An 11-digit mainland mobile number. */
    public static boolean isPhoneNo(String s) {
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    /** A PRC resident ID number: 15 digits, or 17 digits and a valid check character. */
    public static boolean isIdCard(String s) {
        if (s == null) {
            return false;
        }
        if (s.matches("\\d{15}")) {
            return true;
        }
        if (!s.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (s.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        return Character.toUpperCase(s.charAt(17)) == ID_CARD_CHECK_CODES.charAt(sum % 11);
    }

    /** A login ID: 4-20 letters, digits or "_", starting with a letter (so never a phone or ID number). */
    public static boolean isUserLoginId(String s) {
        return s != null && s.matches("[A-Za-z][A-Za-z0-9_]{3,19}");
    }

    /** The parts joined with ",". */
    public static String join(String[] parts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(parts[i]);
        }
        return sb.toString();
    }

    /** Chat-style time: "HH:mm" today, "昨天 HH:mm", "MM-dd HH:mm" this year, else the full date. */
    public static String formatChatDateTime(long timeMillis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR) == 1) {
            pattern = "昨天 HH:mm";
        } else {
            pattern = "MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMillis));
    }
}
