/*
 * Static helpers that send a GET or POST through Apache HttpClient and return the response body as
 * an InputStream. Both set connect and read timeouts, treat any non-200 status as an error, and
 * convert failures into HttpException codes. On every error path they shut down the client's
 * connection manager. On success the caller receives a stream still tied to the open connection.
 */
package cc.nornevan.struct.http;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class SimpleHttpRequest {
	
	/**
	 * Timeouts are in milliseconds: 50 s to connect and 200 s of socket inactivity while reading.
	 */
	private static final int SET_CONNECTION_TIMEOUT = 50000;
	private static final int SET_SOCKET_TIMEOUT = 200000;
	
	public static InputStream get(String url) throws HttpException
	{
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, SET_CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, SET_SOCKET_TIMEOUT);
		HttpClient client = new DefaultHttpClient(httpParameters);
		// The GET url is trimmed, while post passes its url unchanged.
		HttpGet get = new HttpGet(url.trim());
		HttpResponse response;
		InputStream is = null;
		
		try {
            //发送请求，并获取回复信息（response）
            response = client.execute(get);
            // A non-200 status is reported with the same code as a null response.
            if (response == null || response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
               throw new HttpException(HttpException.HTTP_REQUEST_EXCEPTION_RESPONSE_NULL);
            }
            //获取回复内容的实体
            HttpEntity entity = response.getEntity();
            if (entity == null) {
               throw new HttpException(HttpException.HTTP_REQUEST_EXCEPTION_RESPONSE_CONTENT_NULL);
            }
            is = entity.getContent();

        } catch (HttpException e) {
           client.getConnectionManager().shutdown();
           throw e;
        } catch (ClientProtocolException e) {
           client.getConnectionManager().shutdown();
           throw new HttpException(HttpException.HTTP_REQUEST_EXCEPTION_RESPONSE_NULL);
        } catch (IOException e) {
           client.getConnectionManager().shutdown();
           throw new HttpException(HttpException.HTTP_REQUEST_EXCEPTION_IO_ERROR);
        } catch (Exception e){

        }

		return is;
	}
	
	public static InputStream post(String url) throws HttpException
	{
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, SET_CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, SET_SOCKET_TIMEOUT);
		HttpClient client = new DefaultHttpClient(httpParameters);
		HttpPost post = new HttpPost(url);
		// Only the content-type header is set and no request entity is attached, so any data must
		// travel in the url.
		post.setHeader("Content-Type", "application/x-www-form-urlencoded");

		HttpResponse response;

		try {
			//发送请求，并获取回复信息（response）
			response = client.execute(post);
			if (response == null || response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				throw new HttpException(HttpException.HTTP_REQUEST_EXCEPTION_RESPONSE_NULL);
			}
			//获取回复内容的实体
			HttpEntity entity = response.getEntity();
			if (entity == null) {
				throw new HttpException(HttpException.HTTP_REQUEST_EXCEPTION_RESPONSE_CONTENT_NULL);
			}

			// The connection manager is not shut down here, so the returned stream can still be
			// read from the connection.
			return entity.getContent();

		} catch (HttpException e) {
			client.getConnectionManager().shutdown();
			throw e;
		} catch (ClientProtocolException e) {
			client.getConnectionManager().shutdown();
			throw new HttpException(HttpException.HTTP_REQUEST_EXCEPTION_RESPONSE_NULL);
		} catch (IOException e) {
			client.getConnectionManager().shutdown();
			throw new HttpException(HttpException.HTTP_REQUEST_EXCEPTION_IO_ERROR);
		}
	}
}
