/*
 * Date helpers in the default time zone: formatting, age in completed years, and midnight at the
 * start of today, this week (Monday) and this month. The start dates all come from zeroing the
 * Calendar time fields in dayBegin.
 */
package bf.medical.vdoctor.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具：格式化、年龄、今天/本周/本月的开始时间。
 */
public class DatesUtil {

    public static String format(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    /**
     * 按出生时间计算周岁。
     */
    public static int calculationAge(long birthMs) {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthMs);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // month*100+day orders dates within a year. Example: born Aug 20 gives 720 and today Aug
        // 19 gives 719, so the birthday is not yet reached and age drops by one.
        int nowMd = now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH);
        int birthMd = birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH);
        if (nowMd < birthMd) {
            age--;
        }
        // A future birth time would give a negative age, which is clamped to 0.
        return Math.max(age, 0);
    }

    public static Date getDayBegin() {
        return dayBegin(Calendar.getInstance()).getTime();
    }

    /**
     * 本周一 0 点。
     */
    public static Date getBeginDayOfWeek() {
        Calendar cal = dayBegin(Calendar.getInstance());
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        // Example: Sunday goes back 6 days; Wednesday (4) minus Monday (2) goes back 2.
        int back = dayOfWeek == Calendar.SUNDAY ? 6 : dayOfWeek - Calendar.MONDAY;
        cal.add(Calendar.DAY_OF_MONTH, -back);
        return cal.getTime();
    }

    public static Date getBeginDayOfMonth() {
        Calendar cal = dayBegin(Calendar.getInstance());
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal.getTime();
    }

    private static Calendar dayBegin(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }
}
