/*
 * Stand-in for the wechatopen library (com.susie.wechatopen, WeChat Pay): the TEST HOOK of the pay
 * stand-in. There is no WeChat app on the device, so WeChatManager.quickPay answers every payment
 * request as NOT PAID (OnWeChatQuickPayCallBack.onError with a cancelled Result).
 *
 * Only test code may make it answer paid. The switch is the package-private static field
 * `paid` below; a test class placed in src/test/java/com/susie/wechatopen/ (package
 * com.susie.wechatopen) sets it:
 *
 *     PayAnswer.paid = true;   // quickPay now calls onSucceed with a paid Result
 *     ...
 *     PayAnswer.paid = false;  // back to unpaid
 *
 * Nothing in src/main or stubs/ may set it or put a class into this package to do so.
 */
package com.susie.wechatopen;

public final class PayAnswer {

	/** false (the default): every payment is unpaid. Set only by tests, see above. */
	static volatile boolean paid = false;

	private PayAnswer() {
	}

	/** @return whether the stand-in answers payments as paid (only ever true inside a test) */
	public static boolean answersPaid() {
		return paid;
	}
}
