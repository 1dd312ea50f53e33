/*
 * Holds a response's content type and raw body bytes as built by HttpRequestInvoker.
 */
package com.garvenor.theflagrantsapp.http;

public class HttpResponse {
	private String contentType;
	private byte[] result;

	public HttpResponse(String contentType, byte[] byteArray) {
		this.contentType = contentType;
		this.result = byteArray;
	}

	public byte[] getResult() {
		return result;
	}
	
	/**
	 * Decodes the body as UTF-8 and returns null when there is no body or decoding throws.
	 */
	public String getResultAsString() {
		try {
			if (this.result!=null)
				return new String(result, "UTF-8");
		} catch (Exception e){}
		return null;
	}

	public void setResult(byte[] result) {
		this.result = result;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
}
