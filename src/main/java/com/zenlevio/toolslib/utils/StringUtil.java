package com.zenlevio.toolslib.utils;

/**
 * Input checks.
 */
public class StringUtil {

    /**
     * A mainland mobile number: 11 digits starting with 13-19.
     */
    public static boolean isPhoneNo(String s) {
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    /**
     * 6-20 letters, digits or symbols (printable ASCII, no spaces).
     */
    public static boolean isPassword(String s) {
        return s != null && s.matches("[\\x21-\\x7e]{6,20}");
    }

    /**
     * An SMS code: 4 to 6 digits.
     */
    public static boolean isVerCode(String s) {
        return s != null && s.matches("\\d{4,6}");
    }
}
