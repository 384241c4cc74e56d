/*
 * Writes one multipart body by hand over HttpURLConnection: a part header naming the file, the raw
 * file bytes copied in 1 KB chunks, then the closing boundary. Only after the whole body is
 * written does it read the status and the reply. Every failure, from a bad URL to an I/O error,
 * ends as a null return, and a connection once opened is disconnected in the finally block.
 */
package cc.nornevan.activity.mutils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 上传文件到服务器: one file as a multipart/form-data POST in the part "file". The reply of the
 * server ({"url":...}) is handed back as text. Blocking: call it off the main thread.
 */
public class UploadUtil {
    /**
     * Used for both the connect timeout and the read timeout, in milliseconds, so each may take up
     * to 15 s.
     */
    private static final int TIME_OUT = 15 * 1000; // 超时时间
    private static final String CHARSET = "UTF-8"; // 设置编码
    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";

    /**
     * 上传文件
     *
     * @param file       需要上传的文件
     * @param requestURL 请求的url
     * @return 服务器返回的内容, or null when the file is missing, the server answers with a status
     * other than 200 or the connection fails
     */
    public static String uploadFile(File file, String requestURL) {
        if (file == null || !file.exists()) {
            return null;
        }
        // A random UUID makes it unlikely that the file bytes contain the boundary line, which
        // would cut the part short.
        String boundary = UUID.randomUUID().toString(); // 边界标识
        HttpURLConnection conn = null;
        try {
            URL url = new URL(requestURL);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", CHARSET);
            conn.setRequestProperty("Connection", "keep-alive");
            // The boundary declared here must match the one written into the body lines below,
            // since the server splits the parts by it.
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            StringBuilder head = new StringBuilder();
            // The part header is "--" plus the boundary, the Content-Disposition line, the
            // Content-Type line, then a bare CRLF that separates the headers from the file bytes.
            head.append(PREFIX).append(boundary).append(LINE_END);
            head.append("Content-Disposition: form-data; name=\"file\"; filename=\"")
                    .append(file.getName()).append("\"").append(LINE_END);
            head.append("Content-Type: application/octet-stream; charset=").append(CHARSET).append(LINE_END);
            head.append(LINE_END);
            dos.write(head.toString().getBytes(CHARSET));

            InputStream is = new FileInputStream(file);
            byte[] bytes = new byte[1024];
            int len;
            try {
                // A read may return fewer than 1024 bytes, so only len bytes are written on each
                // pass.
                while ((len = is.read(bytes)) != -1) {
                    dos.write(bytes, 0, len);
                }
            } finally {
                is.close();
            }
            // The CRLF ends the file data, and the boundary with a trailing "--" marks the end of
            // the whole body.
            dos.write(LINE_END.getBytes(CHARSET));
            dos.write((PREFIX + boundary + PREFIX + LINE_END).getBytes(CHARSET));
            dos.flush();
            dos.close();

            // This blocks until the status arrives; for any status other than 200 the reply body
            // is never read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream input = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            while ((len = input.read(bytes)) != -1) {
                out.write(bytes, 0, len);
            }
            input.close();
            // The reply is decoded as UTF-8 whatever charset the server declares.
            return out.toString(CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
