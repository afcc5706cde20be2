package com.zenlevio.toolslib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Checks of resident ID numbers (15 or 18 characters).
 */
public class ExcelCreateUserAction {
    private static final List<String> PROVINCES = Arrays.asList("11", "12", "13", "14", "15", "21", "22",
            "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51",
            "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * Returns "" for a valid ID number, else the reason it is not valid. A 15-character number is
     * all digits with a 6-digit birth date (19yy); an 18-character one has 17 digits, an 8-digit
     * birth date and a check character (digit or X) computed from the first 17.
     */
    public static String IDCardValidate(String idCard) throws ParseException {
        if (idCard == null || (idCard.length() != 15 && idCard.length() != 18)) {
            return "身份证号码长度应该为15位或18位";
        }
        String body = idCard.length() == 18 ? idCard.substring(0, 17)
                : idCard.substring(0, 6) + "19" + idCard.substring(6);
        if (!body.matches("\\d+") || (idCard.length() == 18 && !idCard.substring(17).matches("[0-9Xx]"))) {
            return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字";
        }

        int year = Integer.parseInt(body.substring(6, 10));
        int month = Integer.parseInt(body.substring(10, 12));
        int day = Integer.parseInt(body.substring(12, 14));
        Calendar today = Calendar.getInstance();
        if (year < 1900 || year > today.get(Calendar.YEAR)) {
            return "身份证生日不在有效范围";
        }
        if (month < 1 || month > 12) {
            return "身份证月份无效";
        }
        if (day < 1 || day > new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return "身份证日期无效";
        }
        Date birth = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(body.substring(6, 14));
        if (birth.after(today.getTime())) {
            return "身份证生日不在有效范围";
        }

        if (!PROVINCES.contains(body.substring(0, 2))) {
            return "身份证地区编码错误";
        }

        if (idCard.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (body.charAt(i) - '0') * WEIGHTS[i];
            }
            if (Character.toUpperCase(idCard.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
                return "身份证无效，不是合法的身份证号码";
            }
        }
        return "";
    }
}
