/*
 * Static shared state: a list of registered activities and counters, with num as the gallery
 * title's total.
 */
package cc.nornevan.activity.framework.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {

	public static List<Activity> activityList = new ArrayList<Activity>();
	public static int num = 3;

	public static int chat_num = 1;
}
