package cc.nornevan.activity.framework.utils;

import cc.nornevan.activity.mbean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 选中的图片: the pictures picked for the current post, shared by the picker, the gallery and the
 * screens that upload them.
 */
public class Bimp {
	/**
	 * Picked pictures in the order they were added.
	 */
	public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
	/**
	 * Count the picker screens keep alongside the list.
	 */
	public static int max = 0;
}
