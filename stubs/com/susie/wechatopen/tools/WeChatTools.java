/*
 * Stand-in for the wechatopen library (com.susie.wechatopen, WeChat Pay, not served by any
 * registry): makes the merchant order number (out_trade_no) of a payment: the local time to the
 * second followed by six random digits and a per-process counter.
 */
package com.susie.wechatopen.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class WeChatTools {

	private static final Random RANDOM = new Random();

	private static final AtomicInteger COUNTER = new AtomicInteger();

	private WeChatTools() {
	}

	/** @return a new order number of digits, 24 long */
	public static String genOutTradNo() {
		String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
		int random;
		synchronized (RANDOM) {
			random = RANDOM.nextInt(1000000);
		}
		return time + String.format(Locale.US, "%06d%04d", random, COUNTER.incrementAndGet() % 10000);
	}
}
