/*
 * Builds in-app web page addresses from one base.
 */
package bf.medical.vdoctor.app;

import android.net.Uri;

/**
 * 应用内网页地址。
 */
public class WebUrl {

    public static final String WEB_BASE = "http://www.medapp.example";

    /**
     * 感恩医生卡片页，orderNumber 为空时打开不带订单的页面。
     */
    public static String getGreetingCardUrl(String orderNumber) {
        String url = WEB_BASE + "/greetingCard.html";
        // Only null skips the query; an empty string still appends an empty orderNumber.
        if (orderNumber == null) {
            return url;
        }
        return url + "?orderNumber=" + Uri.encode(orderNumber);
    }
}
