/*
 * Holds shared constants that callers read directly without an instance: two page addresses and
 * three fixed user-facing message strings.
 */
package com.zentezo.mmxteacher.application;

public class LZConstants {
	public static final String helpURL = "http://www.tutor-portal.example/wap.php?app=article&act=detail&id=8&appweb=1";
	public static final String aboutURL = "http://www.tutor-portal.example/wap.php?app=article&act=detail&&appweb=1&id=1";
	public static final String validateUnMatch = "验证码不正确";
	public static final String networkError = "网络连接错误";
	public static final String delSuccess = "删除成功";
}
