/*
 * Holds one photo album: its name, its photo list and a photo count that is set separately from
 * that list.
 */
package cc.nornevan.activity.vo;

import cc.nornevan.activity.mbean.ImageItem;

import java.util.List;

public class ImageBucket {
	public int count = 0;// 相册中照片数
	public String bucketName;// 相册名
	public List<ImageItem> imageList;// 相册中的照片
}
