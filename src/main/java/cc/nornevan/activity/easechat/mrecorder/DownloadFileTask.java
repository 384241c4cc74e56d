package cc.nornevan.activity.easechat.mrecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载语音文件. Blocks, so it runs on a worker thread.
 */
public class DownloadFileTask {

	/**
	 * Downloads urlPath into the file filePath, creating folder first when missing.
	 *
	 * @return the written file, or null when the server does not answer 200
	 */
	public static File getdFile(String urlPath, String filePath, String folder) throws IOException {
		File dir = new File(folder);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(urlPath).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			File file = new File(filePath);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
				in.close();
			}
			return file;
		} finally {
			conn.disconnect();
		}
	}
}
