/*
 * Placeholder drawable that is handed out at once and filled in later by swapping in the
 * downloaded drawable; until then it draws nothing.
 */
package com.garvenor.theflagrantsapp.html;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * The Drawable to show while the original image is being downloaded.
 * 
 */
public class URLDrawable extends BitmapDrawable {
	// the drawable that you need to set, you could set the initial drawing
	// with the loading image if you need to
	protected Drawable drawable;
	private Bitmap decorator;

	public URLDrawable() {

	}

	public URLDrawable(Bitmap decorator) {
		super();
		this.decorator = decorator;
	}

	@Override
	public void draw(Canvas canvas) {
		// override the draw to facilitate refresh function later
		if (drawable != null) {
			drawable.draw(canvas);
			if (decorator != null) {
				// Centres the decorator over the image: a 200x100 image with a 40x40 decorator
				// gives offsets 80 and 30, and a decorator larger than the image gives negative
				// offsets.
				int cx = (drawable.getIntrinsicWidth() - decorator.getWidth()) / 2;
				int cy = (drawable.getIntrinsicHeight() - decorator.getHeight()) / 2;

				canvas.drawBitmap(decorator,cx, cy, null);
			}

		}
	}
}
