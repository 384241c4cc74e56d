package cc.nornevan.activity.framework.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件工具
 */
public class FileUtils {

	/**
	 * Saves bm as a JPEG named name + ".jpg" in the app's picture folder.
	 *
	 * @return the saved file's path, or null when it could not be written
	 */
	public static String saveMyBitmap(Bitmap bm, String name, Activity act) {
		File dir = act.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = act.getFilesDir();
		}
		File file = new File(dir, name + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			return file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 拍照的保存路径: the one file the camera writes each new photo to.
	 */
	public static String getPhotopath() {
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		dir.mkdirs();
		return new File(dir, "photo.jpg").getPath();
	}

	/**
	 * Decodes the picture at path, sampled down by powers of two until it fits width x height.
	 */
	public static Bitmap getBitmapFromUrl(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width || options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
