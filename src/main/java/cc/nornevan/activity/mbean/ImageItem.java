package cc.nornevan.activity.mbean;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 选中的图片: one picture picked from the album or taken with the camera. imageId is the media
 * store id of an album picture (null for a camera shot), imagePath its file. The selected pictures
 * are kept in Bimp.tempSelectBitmap; the old screens use the same item.
 */
public class ImageItem implements Serializable {
    private String imageId;
    private String imagePath;
    /** the bitmap is not written when a list of items is passed in an intent */
    private transient Bitmap bitmap;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
