/*
 * Read-only holder for the order-save reply's message and new order id; nothing in the class sets
 * either field.
 */
package cc.nornevan.activity.bean;

/**
 * 提交订单（crm/server/order/save）的返回
 */
public class AddOrderBean {

	private String message;

	private String orderId;

	public String getMessage() {
		return message;
	}

	public String getOrderId() {
		return orderId;
	}

	@Override
	public String toString() {
		return "AddOrderBean [message=" + message
				+ ", orderId=" + orderId + "]";
	}
}
