/*
 * Signals a failed request, keeping the URL, the HTTP status if one was received, and the
 * underlying throwable for a readable message.
 */
package com.garvenor.theflagrantsapp.http;

import java.io.PrintWriter;
import java.io.StringWriter;

public class HttpResponseException extends Exception {

	private static final long serialVersionUID = -5590975627864891037L;
	private int statusCode;
	private String url;
	/**
	 * Kept in its own field rather than passed to the superclass, so getCause returns null and the
	 * throwable is reached through getException.
	 */
	private Throwable exception;

	public HttpResponseException() {
	}

	public HttpResponseException(int statusCode, String url) {
		this.statusCode = statusCode;
		this.url = url;
	}

	public HttpResponseException(int statusCode, String url, Throwable exception) {
		super();
		this.statusCode = statusCode;
		this.url = url;
		this.exception = exception;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getUrl() {
		return url;
	}

	public Throwable getException() {
		return exception;
	}

	@Override
	public String getMessage() {
		String message = "Error conectando a la URL " + this.url;
		// A status of 0 means no status was read, so it is left out; the wrapped throwable's full
		// stack trace is appended after it.
		if (this.statusCode!=0){
			message += "\nCodigo Error:" + this.statusCode;
		}
		if (this.exception!=null){
			final StringWriter result = new StringWriter();
			final PrintWriter printWriter = new PrintWriter(result);
			exception.printStackTrace(printWriter);
			message += "\nDetalle:"+result.toString();
		}
		return message;
	}
}
