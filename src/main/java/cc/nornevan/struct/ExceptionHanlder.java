/*
 * Shows user-facing feedback for numeric task result codes: handleTaskResult picks a short or long
 * toast per code, and showMsg only writes msg to the info log. Codes 5 and 6 match the ones
 * HttpRequest.checkNetInfo puts into a TaskResult when the device is offline.
 */
package cc.nornevan.struct;

import android.content.Context;
import android.util.Log;

import cc.nornevan.struct.utils.ToastUtils;

public class ExceptionHanlder {
	public static void showMsg(Context context, String msg)
	{
		Log.i("", msg);
	}
	
	public static void handleTaskResult(Context context, int code)
	{
		// Any code outside 1 to 7 falls through the switch with no toast.
		switch(code)
		{
		case 1:
			ToastUtils.showToastShort(context, "获取数据失败");
			break;
		case 2:
			ToastUtils.showToastShort(context, "任务被取");
			break;
		case 3:
			ToastUtils.showToastShort(context, "权限不足");
			break;
		case 4:
			ToastUtils.showToastShort(context, "获取数据失败");
			break;
		case 5:
			ToastUtils.showToastLong(context, "请检查您的设备是否联");
			break;
		case 6:
			ToastUtils.showToastLong(context, "请检查您的设备是否联");
			break;
		case 7:
			ToastUtils.showToastLong(context, "您的网络不给力哦");
			break;
		}
	}
}
