/*
 * Plain holder with public fields; count starts at 0 and is not tied to imageList's size.
 */
package cc.nornevan.activity.mbean;

import java.util.List;

/**
 * 一个相册，包含相册的名字和共有多少张图片
 */
public class ImageBucket  {
  public int count = 0;
  public String bucketName;
  public List<ImageItem> imageList;
}
