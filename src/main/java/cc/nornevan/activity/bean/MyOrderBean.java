/*
 * Extends BaseBean with three counts held as strings and a list of MyOrderSonBean entries under
 * body, all read and written through plain getters and setters.
 */
package cc.nornevan.activity.bean;

import java.util.List;

public class MyOrderBean extends BaseBean{
	private static final long serialVersionUID = 1L;
	/** 我的问诊数*/
	private String docCount;
	/** 我的评价数*/
	private String evaCount;
	/** 我的订单数*/
	private String payCount;
	/**
	 * The list is stored and returned as the same reference, so changes a caller makes to it show
	 * through this bean.
	 */
	private List<MyOrderSonBean> body;
	
	public List<MyOrderSonBean> getBody() {
		return body;
	}
	
	public void setBody(List<MyOrderSonBean> body) {
		this.body = body;
	}

	public String getDocCount() {
		return docCount;
	}
	public void setDocCount(String docCount) {
		this.docCount = docCount;
	}
	public String getEvaCount() {
		return evaCount;
	}
	public void setEvaCount(String evaCount) {
		this.evaCount = evaCount;
	}
	public String getPayCount() {
		return payCount;
	}
	public void setPayCount(String payCount) {
		this.payCount = payCount;
	}
	
	
}
