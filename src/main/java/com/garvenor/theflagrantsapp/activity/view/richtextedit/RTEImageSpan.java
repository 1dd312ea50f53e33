/*
 * Image span for the rich-text editor that draws a bitmap through ImageSpan and also holds
 * metadata: source URI, optional original image URI, width, height, description and alignment. The
 * two constructors differ only in whether the original URI is set. Every other field keeps its
 * default until a setter runs.
 */
package com.garvenor.theflagrantsapp.activity.view.richtextedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.style.ImageSpan;

public class RTEImageSpan extends ImageSpan {
	private Uri imageSource = null;
	private Uri imageOriginalUri = null;
	private int width = 0;
	private int height = 0;
	private String description = "";
	/**
	 * Kept only here and never passed to ImageSpan, so it does not change how the span is drawn.
	 */
	private int alignment = 0;

	public RTEImageSpan(Context context, Bitmap b, Uri src) {
		super(context, b);
		imageSource = src;
	}

	public RTEImageSpan(Context context, Bitmap b, Uri src, Uri imgUri) {
		super(context, b);
		imageSource = src;
		imageOriginalUri = imgUri;
	}

	public int getAlignment() {
		return alignment;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public Uri getImageOriginalUri() {
		return imageOriginalUri;
	}

	public void setImageOriginalUri(Uri imageOriginalUri) {
		this.imageOriginalUri = imageOriginalUri;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setImageSource(Uri imageSource) {
		this.imageSource = imageSource;
	}

	public Uri getImageSource() {
		return imageSource;
	}

	/**
	 * Writes the same field as setImageSource.
	 */
	public void setSrc(Uri imageSource) {
		this.imageSource = imageSource;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

}
