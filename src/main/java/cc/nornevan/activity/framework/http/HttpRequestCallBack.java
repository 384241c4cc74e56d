package cc.nornevan.activity.framework.http;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * 回调处理类 1.添加请求回调结果处理方法 2.封装请求访问结束通用处理
 * 
 */
public abstract class HttpRequestCallBack<T> implements Callback.CommonCallback<T> {

	/**
	 * 请求失败处理方法--由子类继承实现
	 */
	@SuppressWarnings("rawtypes")
	protected abstract void handleError(HttpException error, String errMsg);

	/**
	 * 请求成功处理方法--由子类继承实现
	 * 
	 * @param result
	 *            类型--根据具体的请求结果不同类型不同而定
	 */
	protected abstract void handleResult(T result);

	/**
	 * 取消请求访问处理方法--该方法继承自xutils
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void onCancelled(Callback.CancelledException cex) {
		// Cancellation is passed to handleError, so subclasses see it as a failure with the
		// message "取消".
		handleError(new HttpException(0, String.valueOf(cex)), "取消");
	}

	/**
	 * 处理网络请求异常错误信息
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void onError(Throwable throwable, boolean arg1) {
		// Network errors reach handleError with an empty message.
		handleError(new HttpException(0, String.valueOf(throwable)), "");
	}

	/**
	 * 请求访问结束通用处理 在成功，失败，取消后调用--从xutils中继承来--除了成功请求回调onSuccess外，都是在请求结束之后调用
	 */
	@Override
	public void onFinished() {

	}

	/**
	 * 数据格式异常处理--不要轻易改动
	 * 
	 * @param responseInfo
	 *            从服务器上请求回来的responseInfo的值
	 */
	@Override
	public void onSuccess(T responseInfo) {
		if (responseInfo != null) {
			try {
				handleResult(responseInfo);
			} catch (Exception e) {// 数据格式异常
				// Any exception from handleResult counts as a data format error. The cause is
				// described, not the exception itself, and the message includes the raw response.
				handleError(new HttpException(0, String.valueOf(e.getCause())), "数据格式异常"
						+ responseInfo);
			}
		} else {
			// A null response never reaches handleResult.
			handleError(new HttpException(0, "ResponseInfo is null"), "响应结果为空");
		}
	}

}
