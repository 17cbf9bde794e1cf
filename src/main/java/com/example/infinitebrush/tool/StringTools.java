package com.example.infinitebrush.tool;

import java.util.regex.Pattern;

/**
 * String checks used by the input forms.
 */
public class StringTools {
    /**
     * Mainland mobile numbers: 11 digits starting with 13 to 19.
     */
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    /**
     * True for null, "" and whitespace only.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
