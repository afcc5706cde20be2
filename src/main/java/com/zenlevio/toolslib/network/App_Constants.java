/*
 * Holds shared key strings, four doctor title labels, and static helpers that turn amounts in yuan
 * or cents into display text and read map values as strings. Each number helper catches
 * NumberFormatException and falls back to zero instead of failing.
 */
package com.zenlevio.toolslib.network;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Map;

/**
 * 常量定义
 */
public class App_Constants {

	/**
	 * Only these five keys are final; the Key_ strings below are public mutable statics that any
	 * code can reassign.
	 */
	public static final String LD_Key_Token = "E_TOKEN";
	public static final String LD_Key_Config = "E_Config";
	public static final String LD_Key_GoPublish = "E_GoPublish";
	public static final String LD_Key_Order = "E_Order";
	public static final String LD_Key_Chat = "E_Chat";

	public static String Key_USERINFO="userinfo";
	public static String Key_usertoken="user_token";

	public static String Key_code="code";
	public static String Key_phone="phone";

	public static String Key_id="id";
	public static String Key_pwd="pwd";
	public static String Key_name="name";
	public static String Key_img="img";
	public static String Key_token="token";
	public static String Key_nickName="realName";
	public static String Key_sex="sex";
	public static String Key_birthdate="birthdate";


	public static String Key_userId="userId";
	public static String Key_IsLogin="islogin";
	public static String Key_headImage="headImage";
	public static String Key_username="username";
	public static String Key_createAt="createAt";
	public static String Key_iscert="iscert";
	public static String Key_rongCloudToken="rongCloudToken";

	
	/**
	 * Four title labels, indexed 0 to 3.
	 */
	public static String[] subjectArr = new String[]{"医师","主治医师","副主任医师","主任医师"};


	/**
	 * 格式化金额
	 * 字符串金额 ——》保留两位小数(String)，解析失败时为0.00
	 */
	public static String formatAmountStr(String s){
		String resvalue = "";
		double money = 0.00;
		DecimalFormat df = null;
		try {
			// The cast relies on the default-locale NumberFormat being a DecimalFormat. The
			// pattern forces exactly two decimals, and the separator follows the default locale.
			df = (DecimalFormat) NumberFormat.getInstance();
			df.setMaximumFractionDigits(2);
			df.applyPattern("0.00");
			// df is set before parsing, so text that fails to parse still formats the zero: "abc"
			// gives "0.00" and "3" gives "3.00".
			money = Double.parseDouble(s);

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		resvalue = df.format(money);

		return resvalue;
	}


	/**
	 * 格式化金额
	 * 分为单位(String)——》元为单位，保留两位小数(String)，解析失败时为0.00
	 */
	public static String formatAmountFloat(String s){
		String resvalue = "";
		double money = 0.00f;
		DecimalFormat df = null;
		try {
			df = (DecimalFormat) NumberFormat.getInstance();
			df.setMaximumFractionDigits(2);
			df.applyPattern("0.00");
			// Converts cents to yuan: "12345" becomes 123.45 and prints "123.45". Text with a
			// decimal point, such as "12.5", fails Long parsing and gives "0.00".
			money = Long.parseLong(s);
			money = money / 100;

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		resvalue = df.format(money);

		return resvalue;
	}


	/**
	 * 格式化金额
	 * 分为单位(string)——》元为单位(int)
	 */
	public static String formatAmount(String s) {
		long money = 0;
		try {
			money = Long.parseLong(s);
			// Integer division truncates toward zero, so "199" gives "1" and "-150" gives "-1".
			money = money / 100;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return String.valueOf(money);
	}

	/**
	 * 格式化金额
	 * 分为单位(int)——》元为单位(int)
	 */
	public static String formatAmount(int s) {
		long money = 0;
		try {
			// The same truncation applies to int cents: 250 gives "2".
			money = s / 100;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return String.valueOf(money);
	}


	/**
	 * Returns "" for a null map, an absent key or a null value; any other value goes through
	 * String.valueOf, so Integer 5 becomes "5".
	 */
	public static String getMapValueByKey(Map map,String key){
		String str = "";
		if(map!=null){
			if(map.containsKey(key)){
				if(map.get(key)!=null){
					str = String.valueOf(map.get(key));
				}
			}
		}
		return str;
	}
	
}
