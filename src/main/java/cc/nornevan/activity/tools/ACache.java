/*
 * A file cache on disk. Each key maps to one file under the app's cache directory, named from the
 * key's hashCode and holding the key, an expiry time, the data's length and the data itself.
 * Strings are stored as UTF-8 and objects through Java serialization, both in writeEntry.
 * readEntry returns null for a missing file, a file holding another key, an expired entry or a
 * read error, and it deletes an entry that has expired.
 */
package cc.nornevan.activity.tools;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地缓存：每个 key 存为缓存目录下的一个文件，可设保存时间（秒），过期后读取得 null 并删除。
 * 
 */
public class ACache {
	// 永久保存
	private static final long NO_EXPIRY = 0L;
	private static final String CACHE_DIR_NAME = "ACache";
	/**
	 * One instance per directory path; get always resolves to the same path, so every caller
	 * shares one instance and its lock.
	 */
	private static Map<String, ACache> mInstances = new HashMap<String, ACache>();

	private File mCacheDir;

	private ACache(File cacheDir) {
		mCacheDir = cacheDir;
		if (!mCacheDir.exists()) {
			mCacheDir.mkdirs();
		}
	}

	public static ACache get(Context ctx) {
		// The application context is used, so any context passed in gives the same directory.
		File dir = new File(ctx.getApplicationContext().getCacheDir(), CACHE_DIR_NAME);
		synchronized (mInstances) {
			ACache cache = mInstances.get(dir.getAbsolutePath());
			if (cache == null) {
				cache = new ACache(dir);
				mInstances.put(dir.getAbsolutePath(), cache);
			}
			return cache;
		}
	}

	// 保存字符串
	public void put(String key, String value) {
		// -1 means no expiry, because writeEntry only sets a time for positive values.
		put(key, value, -1);
	}

	// 保存字符串，saveTime 秒后过期
	public void put(String key, String value, int saveTime) {
		try {
			// A null string deletes the key's file instead of storing it.
			writeEntry(key, value == null ? null : value.getBytes("UTF-8"), saveTime);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 保存可序列化对象
	public void put(String key, Serializable value) {
		put(key, value, -1);
	}

	// 保存可序列化对象，saveTime 秒后过期
	public void put(String key, Serializable value, int saveTime) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(value);
			oos.close();
			// The object stream is closed before toByteArray so all of its buffered bytes are in
			// the array.
			writeEntry(key, bos.toByteArray(), saveTime);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 读取字符串，没有或已过期返回 null
	public String getAsString(String key) {
		byte[] data = readEntry(key);
		if (data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	// 读取对象，没有或已过期返回 null
	public Object getAsObject(String key) {
		byte[] data = readEntry(key);
		if (data == null) {
			return null;
		}
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(new ByteArrayInputStream(data));
			return ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 清除全部缓存
	public synchronized void clear() {
		File[] files = mCacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	private File fileOf(String key) {
		// File names come from hashCode, so two keys can share a file; readEntry checks the key
		// stored inside.
		return new File(mCacheDir, String.valueOf(key.hashCode()));
	}

	/**
	 * Synchronized with readEntry and clear on this instance, so a read never sees a file
	 * half-written by another thread.
	 */
	private synchronized void writeEntry(String key, byte[] data, int saveTime) throws IOException {
		File file = fileOf(key);
		if (data == null) {
			file.delete();
			return;
		}
		// The directory is re-created here if it has vanished since the constructor made it.
		if (!mCacheDir.exists()) {
			mCacheDir.mkdirs();
		}
		// Seconds become an absolute time in milliseconds: saveTime 60 gives now + 60000. Zero or
		// a negative value gives NO_EXPIRY.
		long expiry = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : NO_EXPIRY;
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
		try {
			// Field order here (key, expiry, length, data) must match the read order in readEntry.
			out.writeUTF(key);
			out.writeLong(expiry);
			out.writeInt(data.length);
			out.write(data);
		} finally {
			out.close();
		}
	}

	private synchronized byte[] readEntry(String key) {
		File file = fileOf(key);
		if (!file.exists()) {
			return null;
		}
		DataInputStream in = null;
		boolean expired = false;
		try {
			in = new DataInputStream(new FileInputStream(file));
			// 不同 key 的 hashCode 相同时，文件里存的是另一个 key
			if (!key.equals(in.readUTF())) {
				// A different key in the file means that key's entry is here, so this key counts
				// as absent.
				return null;
			}
			long expiry = in.readLong();
			// An expiry equal to NO_EXPIRY never lapses; any other expiry lapses once the current
			// time passes it.
			if (expiry != NO_EXPIRY && System.currentTimeMillis() > expiry) {
				expired = true;
				return null;
			}
			byte[] data = new byte[in.readInt()];
			in.readFully(data);
			return data;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Deleted in finally, after the stream is closed, so the expired file goes even though
			// the return happened earlier.
			if (expired) {
				file.delete();
			}
		}
	}
}
