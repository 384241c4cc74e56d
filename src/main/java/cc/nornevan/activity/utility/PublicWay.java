package cc.nornevan.activity.utility;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名:PublicWay
 * 功能:定义一些共有变量
 */
public class PublicWay {

    /**
     * activityList: 用于存放 Activity List 集合
     */
    public static List<Activity> activityList = new ArrayList<Activity>();/**存放 Activity,方便退出程序 */
    /**
     * Public mutable static that any class can change. Its starting value is 9.
     */
    public static int num = 9;
}
