/*
 * Performs one HTTP request built from a URL, a method and an optional form body, sending the
 * session cookies and storing any cookies the server sets. A 200 response returns the body bytes
 * with their content type. A temporary redirect returns the Location value as bytes, and any other
 * status returns null. Every failure is rethrown as HttpResponseException with the status reached,
 * or 0 if none was read.
 */
package com.garvenor.theflagrantsapp.http;

import android.util.Log;

import com.garvenor.theflagrantsapp.TheFlagrantsApplication;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class HttpRequestInvoker {
	private static final String COOKIE_HEADER = "Set-Cookie";
	public static final String POST_METHOD = "POST";
	public static final String GET_METHOD = "GET";
	private String url;
	private String method;
	private String postData;

	public HttpRequestInvoker(String url, String method, String postData) {
		this.url = url;
		this.method = method;
		this.postData = postData;
	}

	public HttpResponse invokeURL() throws HttpResponseException {
		HttpURLConnection connection = null;
		HttpResponse httpResponse = null;
		int httpCode = 0;
		try {
			URL theUrl = new URL(url);
			connection = (HttpURLConnection) theUrl.openConnection();
			// Connecting and reading each time out after 30 seconds.
			connection.setReadTimeout(30000);
			connection.setConnectTimeout(30000);
			connection.setRequestMethod(method);
			// Redirects are not followed, so a 302 reaches the code below with its cookies and
			// Location header intact.
			connection.setInstanceFollowRedirects(false);
			connection.setDoInput(true);

			setCookies(connection);

			connection.setRequestProperty("Cache-Control", "no-cache");
			connection.setRequestProperty("Pragma", "no-cache");

			Log.d("ONDA.BLOG.APP", "conectando a " + url + " con method " + method);
			
			// Browser-like headers and the form content type are sent only for POST; a GET sends
			// neither.
			if (method.equalsIgnoreCase(POST_METHOD)) {
				connection.setRequestProperty("User-Agent",
						"Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.1 (KHTML, like Gecko) Chrome/21.0.1180.83 Safari/537.1");
				connection.setRequestProperty("Accept-Charset", "ISO-8859-1,utf-8;q=0.7,*;q=0.3");
				connection.setRequestProperty("Accept-Language", "es-ES,es;q=0.8");
				connection.setRequestProperty("Accept",
						"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
							
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

				if (postData != null) {
					connection.setRequestProperty("Content-Length", String.valueOf(postData.length()));
					Log.d("ONDA.BLOG.APP", "añadiendo postdata (" + postData.length() + " caracteres)");
					DataOutputStream dataStream = new DataOutputStream(connection.getOutputStream());
					dataStream.writeBytes(postData);
					dataStream.flush();
					dataStream.close();
				}
			}

			// Make the request
			connection.connect();

			httpCode = connection.getResponseCode();
			
			Log.d("ONDA.BLOG.APP", "conectado a " + url + " statuscode " + httpCode);
			if (httpCode == HttpURLConnection.HTTP_OK) {
				saveCookies(connection);

				String contentType = connection.getContentType();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				InputStream response = connection.getInputStream();

				// Reads in 10000-byte chunks until read returns -1 at end of stream, or 0.
				byte[] buffer = new byte[10000];
				int len = 0;
				len = response.read(buffer);

				while (len > 0) {
					baos.write(buffer, 0, len);
					len = response.read(buffer);
				}

				baos.close();
				return httpResponse = new HttpResponse(contentType, baos.toByteArray());
			} else if (httpCode == HttpURLConnection.HTTP_MOVED_TEMP) {
				saveCookies(connection);
				String location = connection.getHeaderField("Location");
				// A redirect result has an empty content type and the Location header value as its
				// body.
				return httpResponse = new HttpResponse("", location.getBytes());
			}

			return null;

		} catch (Throwable e) {
			Log.e("ONDA.BLOG.APP", "error conectando a la url " + url, e);
			throw new HttpResponseException(httpCode, url, e);
		} finally {
			// Logs the decoded body of whatever response was built, then disconnects whenever a
			// connection was opened, ignoring any error from disconnect.
			if (httpResponse!=null)
				Log.v("ONDA.BLOG.APP", "devolviendo response\n " + httpResponse.getResultAsString());
			if (connection != null) {
				try {
					connection.disconnect();
				} catch (Exception e) {
				}
			}
		}

	}

	private void saveCookies(HttpURLConnection connection) {
		// Appends every Set-Cookie value to the shared session list; only the cookie names are
		// logged.
		List<String> tmpCookieList = connection.getHeaderFields().get(COOKIE_HEADER);
		if (tmpCookieList != null){
			Log.d("ONDA.BLOG.APP", "Guardando coookies recibidas:");
			for(String s:tmpCookieList)
				Log.d("ONDA.BLOG.APP", "guardando cookie " + s.split("=", 2)[0]);
			
			TheFlagrantsApplication.getSessionData().getCookieList().addAll(tmpCookieList);
		}
		
	}

	private void setCookies(HttpURLConnection connection) {

		List<String> cookieList = TheFlagrantsApplication.getSessionData().getCookieList();
		String cookieTmp ="";
		if (cookieList != null && cookieList.size()>0)
		    for (String cookie : cookieList) {
		        // Keeps the name=value part of each cookie, before the first ';'. For example,
		        // 'a=1; Path=/' and 'b=2' give 'a=1;b=2;'. An empty or null list sends an empty
		        // Cookie header.
		        cookieTmp += cookie.split(";", 2)[0] + ";";
		    }
		Log.d("ONDA.BLOG.APP", "añadiendo cookies");
		connection.setRequestProperty("Cookie", cookieTmp);

	}

}
