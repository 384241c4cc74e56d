/*
 * Writes a multipart/form-data request body to an output stream from the params in a
 * HttpRequestParamManager. Each param becomes one part: a file part when its fileType is set,
 * otherwise a plain field. A closing delimiter follows the last part.
 */
package cc.nornevan.struct.http;

import android.graphics.Bitmap;

import cc.nornevan.struct.utils.ImageUtil;
import cc.nornevan.struct.utils.MyDebug;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class HttpPostParamsUtil {
	
	private static final String TAG = "HttpPostParamsUtil";
	
	public static final String BOUNDARY = "----------7db1d4f420794";
	/**
	 * MP_BOUNDARY is BOUNDARY with two leading dashes, the delimiter that opens each part.
	 * END_MP_BOUNDARY adds the two trailing dashes that close the body.
	 */
	public static final String MP_BOUNDARY = "------------7db1d4f420794";
	public static final String END_MP_BOUNDARY = "------------7db1d4f420794--";
	
	public static void paramsToUpload(OutputStream out, HttpRequestParamManager paramManager) {
		
		MyDebug.i(TAG, "paramsToUpload");
		
		if (paramManager == null) {
			
			MyDebug.i(TAG, "params is null");
			return;
		}
		
		try {
			
			for (int loc = 0; loc < paramManager.size(); ++loc) {

				HttpRequestParam tempParam = paramManager.getParam(loc);
				MyDebug.i(TAG, "key: " + tempParam.getKey());
				MyDebug.i(TAG, "value: " + tempParam.getValue());
				
				if (tempParam.getFileType() != null) {
					MyDebug.i(TAG, "has file");
					
					// When a file path is set, the image is loaded through getSizedBitmap(500,
					// 500, path) and re-encoded as PNG. The bytes are stored back on the param,
					// replacing any bytes given earlier.
					if(tempParam.getFilePath() != null) {
						
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						
						Bitmap temp = ImageUtil.getSizedBitmap(500, 500, tempParam.getFilePath());
						temp.compress(Bitmap.CompressFormat.PNG, 100, baos);
						tempParam.setFileByte(baos.toByteArray());
						temp.recycle();
					}
					
					fileContentToUpload(out, tempParam.getKey(), tempParam.getValue(), tempParam.getFileType(), tempParam.getFileByte());
				} else {
					MyDebug.i(TAG, "has no file");
					paramToUpload(out, tempParam.getKey(), tempParam.getValue());
				}
			}
			
			// Written even when there are no params, so an empty manager still yields a closing
			// delimiter.
			out.write((END_MP_BOUNDARY).getBytes());
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		MyDebug.i(TAG, END_MP_BOUNDARY);
	}
	
	private static void paramToUpload(OutputStream out, String key, String value) throws IOException {
		
		// A param with a null or empty key produces no part at all.
		if (key == null || key.equals("")) {
			return;
		}

		StringBuilder temp = new StringBuilder();
		
		temp.append(MP_BOUNDARY).append("\r\n");
		temp.append("content-disposition: form-data; name=\"").append(key).append("\"\r\n\r\n").append(value).append("\r\n");

		MyDebug.i(TAG, temp.toString());
		
		byte[] res = temp.toString().getBytes();
		out.write(res);
	}
	
	private static void fileContentToUpload(OutputStream out, String key, String value, String fileType, byte[] file) throws IOException {
		
		StringBuilder temp = new StringBuilder();
		
		temp.append(MP_BOUNDARY).append("\r\n");
		temp.append("Content-Disposition: form-data; name=\"").append(key).append("\"; filename=\"").append(value).append("\"\r\n");
		temp.append("Content-Type: ").append(fileType).append("\r\n\r\n");
		
		MyDebug.i(TAG, "post param: \n" + temp.toString());

		byte[] res = temp.toString().getBytes();
		out.write(res);
		// Raw file bytes follow the blank line after the headers. The trailing CRLF ends the part
		// before the next delimiter.
		out.write(file);
		MyDebug.i(TAG, "file content");
		out.write("\r\n".getBytes());
	}
}
