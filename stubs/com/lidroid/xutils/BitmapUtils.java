/*
 * Working replacement for xUtils 2 (com.lidroid.xutils, not served by any registry): shows images
 * in ImageViews. display() shows the loading image, loads the picture (an http/https URL over
 * java.net.HttpURLConnection, or a local file path) on a background thread, scaled down to about
 * the screen size, and shows it on the main thread, or the load-failed image when loading fails.
 * Loaded bitmaps are kept in a memory cache. When an ImageView is given a new uri before the old
 * one arrives (recycled list rows), the old picture is not shown.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

	private static final int CONNECT_TIMEOUT = 15 * 1000;

	private static final ExecutorService LOADER = Executors.newFixedThreadPool(3);

	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	private final Context context;

	/** The uri each ImageView waits for (main thread only). */
	private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

	private Drawable loadingDrawable;

	private Drawable loadFailedDrawable;

	private int readTimeout = 15 * 1000;

	public BitmapUtils(Context context) {
		this.context = context;
	}

	public BitmapUtils configDefaultLoadingImage(Drawable drawable) {
		loadingDrawable = drawable;
		return this;
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingDrawable = context.getResources().getDrawable(resId);
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(Drawable drawable) {
		loadFailedDrawable = drawable;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		loadFailedDrawable = context.getResources().getDrawable(resId);
		return this;
	}

	/** Read timeout of a download, in milliseconds. */
	public BitmapUtils configDefaultReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
		return this;
	}

	/** Shows the picture at uri in the view (call on the main thread). */
	public void display(ImageView view, final String uri) {
		if (view == null) {
			return;
		}
		if (uri == null || uri.trim().length() == 0) {
			pending.remove(view);
			view.setImageDrawable(loadFailedDrawable);
			return;
		}
		Bitmap cached = CACHE.get(uri);
		if (cached != null) {
			pending.remove(view);
			view.setImageBitmap(cached);
			return;
		}
		pending.put(view, uri);
		view.setImageDrawable(loadingDrawable);

		final WeakReference<ImageView> viewRef = new WeakReference<ImageView>(view);
		final DisplayMetrics dm = context.getResources().getDisplayMetrics();
		final int timeout = readTimeout;
		LOADER.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap = decode(load(uri, timeout), dm.widthPixels, dm.heightPixels);
				} catch (Exception e) {
					bitmap = null;
				} catch (OutOfMemoryError e) {
					bitmap = null;
				}
				final Bitmap result = bitmap;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							CACHE.put(uri, result);
						}
						ImageView target = viewRef.get();
						if (target == null || !uri.equals(pending.get(target))) {
							return;
						}
						pending.remove(target);
						if (result != null) {
							target.setImageBitmap(result);
						} else {
							target.setImageDrawable(loadFailedDrawable);
						}
					}
				});
			}
		});
	}

	private static byte[] load(String uri, int readTimeout) throws IOException {
		InputStream in;
		HttpURLConnection conn = null;
		if (uri.startsWith("http://") || uri.startsWith("https://")) {
			conn = (HttpURLConnection) new URL(uri).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(readTimeout);
			int status = conn.getResponseCode();
			if (status >= 300) {
				conn.disconnect();
				throw new IOException("HTTP " + status + " for " + uri);
			}
			in = conn.getInputStream();
		} else {
			String path = uri.startsWith("file://") ? uri.substring("file://".length()) : uri;
			in = new FileInputStream(new File(path));
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} finally {
			in.close();
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Decodes the bytes, sampled down so that neither side is much larger than the screen's. */
	private static Bitmap decode(byte[] data, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sample = 1;
		if (maxWidth > 0 && maxHeight > 0) {
			while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
				sample *= 2;
			}
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
