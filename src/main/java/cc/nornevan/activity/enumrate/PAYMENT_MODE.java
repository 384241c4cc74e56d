package cc.nornevan.activity.enumrate;

/**
 * 支付的途径
 * 
 */
public enum PAYMENT_MODE {

	/** 微信支付 **/
	wechat, alipay;

}
