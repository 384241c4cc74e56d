package cc.nornevan.activity.mutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩: yasuoimage(path) scales the picture at path down to at most 1280 pixels on its longer
 * side and writes it as a JPEG of at most about 200 KB into a new file in the temporary folder;
 * getFileName() then gives that file. A picture that cannot be decoded is not compressed, and
 * getFileName() gives the original path. Not thread safe: the file name is kept between the two
 * calls.
 */
public class YasuImage {
    private static final int MAX_SIDE = 1280;
    private static final int MAX_BYTES = 200 * 1024;

    private static String fileName;

    /**
     * 压缩图片
     *
     * @param path 原图片路径
     */
    public static void yasuoimage(String path) {
        fileName = path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        if (side <= 0) {
            return;
        }
        int sampleSize = 1;
        while (side / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longer;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() > MAX_BYTES && quality > 10) {
            quality -= 10;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        bitmap.recycle();
        try {
            File out = File.createTempFile("yasuo_", ".jpg");
            FileOutputStream fos = new FileOutputStream(out);
            try {
                baos.writeTo(fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
                out.delete();
                throw e;
            }
            fileName = out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 压缩后图片的路径
     */
    public static String getFileName() {
        return fileName;
    }
}
