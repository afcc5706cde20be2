/*
 * Shared static state: the push device token and whether one was obtained.
 */
package bf.medical.vdoctor.util;

/**
 * 友盟推送的设备 token。
 */
public class UmengConstants {
    public static String deviceToken = "";
    public static boolean IsGetToken = false;
}
