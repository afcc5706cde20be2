/*
 * Maps an order type code string to its label; any other code, null included, gives an empty
 * string.
 */
package bf.medical.vdoctor.app;

/**
 * 订单类型：0 图文咨询，1 语音咨询，2 感恩卡。
 */
public class OrderType {

    public static String getOrderTypeStr(String orderType) {
        if ("0".equals(orderType)) {
            return "图文咨询";
        } else if ("1".equals(orderType)) {
            return "语音咨询";
        } else if ("2".equals(orderType)) {
            return "感恩卡";
        }
        return "";
    }
}
