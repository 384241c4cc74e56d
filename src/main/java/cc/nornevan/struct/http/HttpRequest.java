/*
 * Sends a GET or POST for one url, with its params and listener, as an HttpRequestTask, and
 * registers that task with the application-wide TaskManager. Before each send, checkNetInfo checks
 * connectivity. If the device is offline, the listener gets a failure TaskResult and no task is
 * started.
 */
package cc.nornevan.struct.http;

import android.content.Context;

import cc.nornevan.struct.ProjectApplication;
import cc.nornevan.struct.task.HttpRequestTask;
import cc.nornevan.struct.task.TaskListener;
import cc.nornevan.struct.task.TaskManager;
import cc.nornevan.struct.task.TaskResult;
import cc.nornevan.struct.utils.NetInfoParams;

public class HttpRequest {

	public final static String HTTP_GET = "GET";
	public final static String HTTP_POST = "POST";

	private String url;
	private HttpRequestParamManager params;
	private TaskListener taskListener;

	public HttpRequest(String url, HttpRequestParamManager params, TaskListener taskListener)
	{
		this.url = url;
		this.params = params;
		this.taskListener = taskListener;
	}

	/**
	 * 提交get请求,使用cancelable的html请求,即提供取消框
	 * 
	 * @param context
	 */
	public void sendGetRequest(Context context)
	{
		// Defaults to a cancelable request.
		sendGetRequest(context, true);
	}

	/**
	 * 提交post请求,使用cancelable的html请求,即提供取消框
	 * 
	 * @param context
	 */
	public void sendPostRequest(Context context)
	{
		sendPostRequest(context, true);
	}

	/**
	 * 依据http请求类型发送代理.(注意网络错误或者其他exception,不会在此处处理,只将提示传到TaskListener,由TaskListener处</br> Get请求
	 */
	public void sendGetRequest(Context context, boolean cancelable)
	{
		// When this returns false, the listener has already received a code 5 or 6 result and
		// nothing is queued.
		if (checkNetInfo(context)) {
			
			HttpRequestTask requestTask = new HttpRequestTask();
			requestTask.setCancelable(cancelable);
			requestTask.setListener(taskListener);
			
			// A null params field is replaced with an empty manager and kept, so later sends from
			// this instance reuse it.
			if (params == null) {
				params = new HttpRequestParamManager();
			}
			
			requestTask.execute(HTTP_GET, url, params, context);
			
			// The shared TaskManager is created on first use and then kept in ProjectApplication
			// for all later requests.
			if (ProjectApplication.taskManager == null) {
				ProjectApplication.taskManager = new TaskManager();
			}
			ProjectApplication.taskManager.addObserver(requestTask);
		}
	}

	/**
	 * 依据http请求类型发送代理.(注意网络错误或者其他exception,不会在此处处理,只将提示传到TaskListener,由TaskListener处</br> Post请求
	 */
	public void sendPostRequest(Context context, boolean cancelable)
	{
		if (checkNetInfo(context)) {
			
			HttpRequestTask requestTask = new HttpRequestTask();
			requestTask.setCancelable(cancelable);
			requestTask.setListener(taskListener);
			
			if (params == null) {
				params = new HttpRequestParamManager();
			}
			
			requestTask.execute(HTTP_POST, url, params, context);
			
			if (ProjectApplication.taskManager == null) {
				ProjectApplication.taskManager = new TaskManager();
			}
			ProjectApplication.taskManager.addObserver(requestTask);
		}
	}

	/**
	 * 检查网络状态,状况不佳调用TaskListener做提示处理
	 */
	private boolean checkNetInfo(Context context)
	{
		// Connectivity is tested before availability. Not connected gives code 5, and connected
		// but unavailable gives code 6. With a null taskListener neither branch runs, so the
		// method returns true and the request goes ahead even when offline.
		boolean isSuccess = true;
		NetInfoParams info = NetInfoParams.getInstacne(context);

		if (!info.isConnected() && taskListener != null) {
			
			TaskResult taskResult = new TaskResult();
			taskResult.code = 5;
			taskResult.msg = "net unconnect";
			taskListener.onPostExecute(null, taskResult);
			
			isSuccess = false;
			
		} else if (!info.isAvailable() && taskListener != null) {
			
			TaskResult taskResult = new TaskResult();
			taskResult.code = 6;
			taskResult.msg = "net unavilable";
			taskListener.onPostExecute(null, taskResult);
			
			isSuccess = false;
		}

		return isSuccess;
	}
}
