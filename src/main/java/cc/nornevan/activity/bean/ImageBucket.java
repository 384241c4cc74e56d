/*
 * Groups ImageItem entries under a bucket name; count is kept separately from imageList.
 */
package cc.nornevan.activity.bean;

import cc.nornevan.activity.mbean.ImageItem;

import java.util.List;

public class ImageBucket {
  	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
