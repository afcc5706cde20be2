/*
 * Groups the Umeng settings as public static fields, which stay writable at run time.
 */
package bf.medical.vdoctor.app;

/**
 * 应用常量。
 */
public class AppConstants {

    /**
     * 友盟统计与推送的应用参数（替代 SDK 下只作标识）。
     */
    public static class Umeng {
        public static String appkey = "UMENG_APPKEY";
        public static String MessageSecret = "UMENG_MESSAGE_SECRET";
    }
}
