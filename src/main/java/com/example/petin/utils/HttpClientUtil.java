/*
 * Sends a POST request from a new background thread and hands the response body to an
 * OnGetResponseData listener on the main thread. postRequest copies the params, adds the id field,
 * and chooses a url-encoded form body or a multipart body depending on whether files were given.
 * Both senders open the connection through open and read the reply through readResponse, which
 * yields null for any status other than 200. Exceptions also become null, so the listener gets
 * exactly one call per request, holding either the body or null.
 */
package com.example.petin.utils;

import android.os.Handler;
import android.os.Looper;

import com.example.petin.interfaces.OnGetResponseData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 向服务器发送POST请求：在子线程里发送，在主线程里把返回的内容交给OnGetResponseData；
 * 请求失败时交回null（调用者据此提示“服务器异常”）。
 * 用户的id（uuid）作为参数id随请求发送，服务器用它识别会话。
 */
public class HttpClientUtil {

	private static final String CHARSET = "UTF-8";
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 20000;

	private OnGetResponseData listener;
	/**
	 * Bound to the main looper, so the listener always runs on the UI thread, whichever thread
	 * created this object.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public HttpClientUtil(OnGetResponseData listener) {
		this.listener = listener;
	}

	public void postRequest(String url, HashMap<String, String> params) {
		postRequest(url, params, null, null);
	}

	public void postRequest(String url, HashMap<String, String> params, String id) {
		postRequest(url, params, id, null);
	}

	/**
	 * @param files 有图片时以multipart/form-data上传，没有时以表单方式提交
	 */
	public void postRequest(final String url, HashMap<String, String> params, String id, final File[] files) {
		// The params are copied, so the caller's map is never modified and later changes to it
		// cannot reach the worker thread.
		final HashMap<String, String> form = new HashMap<String, String>();
		if (params != null) {
			form.putAll(params);
		}
		// An id already present in params wins over this argument; a null id adds nothing.
		if (id != null && !form.containsKey("id")) {
			form.put("id", id);
		}
		new Thread() {
			@Override
			public void run() {
				String result = null;
				try {
					// An empty array counts as no files and falls back to the url-encoded form.
					if (files != null && files.length > 0) {
						result = sendMultipart(url, form, files);
					} else {
						result = sendForm(url, form);
					}
				} catch (Exception e) {
					e.printStackTrace();
					result = null;
				}
				final String data = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.OnGetData(data);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Shared setup for both senders: 10 s to connect, 20 s to read, POST with a request body, and
	 * caching off.
	 */
	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setUseCaches(false);
		return conn;
	}

	private String sendForm(String url, Map<String, String> form) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : form.entrySet()) {
			// Pairs are joined with & only between entries, so the body has no trailing separator;
			// HashMap gives no fixed field order.
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=');
			// A null value is sent as an empty value, for example key=.
			String value = entry.getValue() == null ? "" : entry.getValue();
			sb.append(URLEncoder.encode(value, CHARSET));
		}
		byte[] body = sb.toString().getBytes(CHARSET);
		HttpURLConnection conn = open(url);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
		// Fixed-length mode sends a Content-Length header and streams the body as it is written.
		conn.setFixedLengthStreamingMode(body.length);
		OutputStream out = conn.getOutputStream();
		out.write(body);
		out.close();
		return readResponse(conn);
	}

	private String sendMultipart(String url, Map<String, String> form, File[] files) throws IOException {
		// The boundary is based on the current time; each part starts with -- plus the boundary.
		String boundary = "----petin" + System.currentTimeMillis();
		HttpURLConnection conn = open(url);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		// Chunked mode is used because the total size, file contents included, is not computed in
		// advance.
		conn.setChunkedStreamingMode(8192);
		OutputStream out = conn.getOutputStream();
		for (Map.Entry<String, String> entry : form.entrySet()) {
			String value = entry.getValue() == null ? "" : entry.getValue();
			out.write(("--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n"
					+ "Content-Type: text/plain; charset=" + CHARSET + "\r\n\r\n"
					+ value + "\r\n").getBytes(CHARSET));
		}
		for (File file : files) {
			// Null entries in the array are skipped.
			if (file == null) {
				continue;
			}
			// The content type is guessed from the file extension and falls back to
			// application/octet-stream.
			String type = URLConnection.guessContentTypeFromName(file.getName());
			if (type == null) {
				type = "application/octet-stream";
			}
			// Every file is sent under the same field name, file.
			out.write(("--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
					+ "Content-Type: " + type + "\r\n\r\n").getBytes(CHARSET));
			InputStream in = new FileInputStream(file);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
			// A CRLF ends each file's bytes before the next boundary line.
			out.write("\r\n".getBytes(CHARSET));
		}
		// The closing boundary, with a trailing --, marks the end of the body.
		out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
		out.close();
		return readResponse(conn);
	}

	private String readResponse(HttpURLConnection conn) throws IOException {
		try {
			int code = conn.getResponseCode();
			// Any code other than 200, including other 2xx codes, yields null without reading the
			// body.
			if (code != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			in.close();
			// The whole body is buffered in memory and decoded as UTF-8.
			return new String(bos.toByteArray(), CHARSET);
		} finally {
			// Disconnect runs on every path, including the early null return and read errors.
			conn.disconnect();
		}
	}
}
