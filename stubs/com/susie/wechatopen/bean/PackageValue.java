/*
 * Stand-in for the wechatopen library (com.susie.wechatopen, WeChat Pay, not served by any
 * registry): the order parameters of a WeChat Pay request, made with PackageValue.custom()...build().
 * obtainPackage() renders them as the package string handed to WeChatManager.quickPay: the set
 * parameters sorted by name, as name=value pairs with URL-encoded values, joined by '&'.
 * Serializable, because the app keeps it in Serializable Intent extras.
 */
package com.susie.wechatopen.bean;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

public class PackageValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bank_type;
	private String body;
	private String fee_type;
	private String input_charset;
	private String notify_url;
	private String out_trade_no;
	private String spbill_create_ip;
	private String total_fee;

	private PackageValue(Builder builder) {
		this.bank_type = builder.bank_type;
		this.body = builder.body;
		this.fee_type = builder.fee_type;
		this.input_charset = builder.input_charset;
		this.notify_url = builder.notify_url;
		this.out_trade_no = builder.out_trade_no;
		this.spbill_create_ip = builder.spbill_create_ip;
		this.total_fee = builder.total_fee;
	}

	public static Builder custom() {
		return new Builder();
	}

	/** @return the package string of the set parameters */
	public String obtainPackage() {
		Map<String, String> params = new TreeMap<String, String>();
		put(params, "bank_type", bank_type);
		put(params, "body", body);
		put(params, "fee_type", fee_type);
		put(params, "input_charset", input_charset);
		put(params, "notify_url", notify_url);
		put(params, "out_trade_no", out_trade_no);
		put(params, "spbill_create_ip", spbill_create_ip);
		put(params, "total_fee", total_fee);
		String charset = input_charset == null || input_charset.length() == 0 ? "UTF-8" : input_charset;
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(encode(entry.getValue(), charset));
		}
		return sb.toString();
	}

	private static void put(Map<String, String> params, String name, String value) {
		if (value != null && value.length() > 0) {
			params.put(name, value);
		}
	}

	private static String encode(String value, String charset) {
		try {
			return URLEncoder.encode(value, charset);
		} catch (UnsupportedEncodingException e) {
			try {
				return URLEncoder.encode(value, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				return value;
			}
		}
	}

	@Override
	public String toString() {
		return "PackageValue [bank_type=" + bank_type + ", body=" + body + ", fee_type=" + fee_type
				+ ", input_charset=" + input_charset + ", notify_url=" + notify_url + ", out_trade_no="
				+ out_trade_no + ", spbill_create_ip=" + spbill_create_ip + ", total_fee=" + total_fee + "]";
	}

	public static class Builder {

		private String bank_type;
		private String body;
		private String fee_type;
		private String input_charset;
		private String notify_url;
		private String out_trade_no;
		private String spbill_create_ip;
		private String total_fee;

		Builder() {
		}

		public Builder setBank_type(String bank_type) {
			this.bank_type = bank_type;
			return this;
		}

		public Builder setBody(String body) {
			this.body = body;
			return this;
		}

		public Builder setFee_type(String fee_type) {
			this.fee_type = fee_type;
			return this;
		}

		public Builder setInput_charset(String input_charset) {
			this.input_charset = input_charset;
			return this;
		}

		public Builder setNotify_url(String notify_url) {
			this.notify_url = notify_url;
			return this;
		}

		public Builder setOut_trade_no(String out_trade_no) {
			this.out_trade_no = out_trade_no;
			return this;
		}

		public Builder setSpbill_create_ip(String spbill_create_ip) {
			this.spbill_create_ip = spbill_create_ip;
			return this;
		}

		public Builder setTotal_fee(String total_fee) {
			this.total_fee = total_fee;
			return this;
		}

		public PackageValue build() {
			return new PackageValue(this);
		}
	}
}
