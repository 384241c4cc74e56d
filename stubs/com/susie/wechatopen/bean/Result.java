/*
 * Stand-in for the wechatopen library (com.susie.wechatopen, WeChat Pay, not served by any
 * registry): the answer to a payment request, handed to OnWeChatQuickPayCallBack.
 * errCode: 0 = paid, -2 = cancelled (not paid).
 */
package com.susie.wechatopen.bean;

public class Result {

	public static final int CODE_PAID = 0;
	public static final int CODE_CANCELLED = -2;

	private final int errCode;

	private final String errStr;

	public Result(int errCode, String errStr) {
		this.errCode = errCode;
		this.errStr = errStr;
	}

	public int getErrCode() {
		return errCode;
	}

	public String getErrStr() {
		return errStr;
	}

	@Override
	public String toString() {
		return "Result [errCode=" + errCode + ", errStr=" + errStr + "]";
	}
}
