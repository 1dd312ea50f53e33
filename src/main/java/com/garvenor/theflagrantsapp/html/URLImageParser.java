/*
 * Supplies images for HTML rendered into a TextView. Missing sources and inline base64 JPEG data
 * become drawables at once. A URL gets an empty URLDrawable, which an AsyncTask fills after
 * caching the image on disk and decoding a reduced copy. When the task finishes, it points the
 * placeholder at the real drawable, sets its bounds, then invalidates and grows the TextView.
 * Video thumbnails get the play bitmap drawn over them.
 */
package com.garvenor.theflagrantsapp.html;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.widget.TextView;

import com.garvenor.theflagrantsapp.R;
import com.garvenor.theflagrantsapp.utils.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Image getter that loads the images from their URLs, caching them on disk
 * 
 */
public class URLImageParser implements Html.ImageGetter {
	TextView container;
	Context context;
	/**
	 * Static and decoded only by the first constructor call, so every later instance reuses the
	 * bitmap built from the first context's resources.
	 */
	static Bitmap decorator = null;
	
	/***
	 * Construct the URLImageParser which will execute AsyncTask and refresh the
	 * container
	 * 
	 * @param textview
	 * @param context
	 */
	public URLImageParser(TextView textview, Context context) {
		this.context = context;
		this.container = textview;
		if (decorator==null){
			decorator = BitmapFactory.decodeResource(context.getResources(), R.drawable.play);
		}
	}

	@Override
	public Drawable getDrawable(String source) {
		Log.d("ONDA.BLOG.APP", "URLImageParser obteniendo drawable desde source " + source);
		Drawable urlDrawable = null;
		// With no source, falls back to the picture resource at its natural size.
		if (source == null) {
			urlDrawable = context.getResources().getDrawable(R.drawable.picture);			
			urlDrawable.setBounds(0, 0, 0 + urlDrawable.getIntrinsicWidth(), 0 + urlDrawable.getIntrinsicHeight());
			container.invalidate();
		} else if (source.startsWith("data:image/jpeg;base64")) {
			// Strips the data-URI prefix up to and including the comma, then decodes on the
			// calling thread. Only the JPEG base64 form is recognised here; any other data URI
			// goes to the download branch.
			byte[] decodedString = Base64.decode(source.substring("data:image/jpeg;base64,".length(), source.length()),
					Base64.DEFAULT);			
			Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
			urlDrawable = new BitmapDrawable(context.getResources(), decodedByte);			
			urlDrawable.setBounds(0, 0, 0 + urlDrawable.getIntrinsicWidth(), 0 + urlDrawable.getIntrinsicHeight());
			container.invalidate();
		} else {
			URLDrawable drawable = null;
			// The returned placeholder has zero bounds until onPostExecute sets them from the
			// downloaded image.
			if (isVideoThumbnail(source))
				drawable = new URLDrawable(decorator);
			else 
				drawable = new URLDrawable(null);
			
			ImageGetterAsyncTask asyncTask = new ImageGetterAsyncTask(drawable);
			asyncTask.execute(source);
			// return reference to URLDrawable which will asynchronously load the image specified in the src tag
			urlDrawable = drawable;
		}
		return urlDrawable;
	}

	private boolean isVideoThumbnail(String source) {
		// Sources starting with the fixed video-thumbnail prefix count as video and get the
		// decorator overlay.
		return source.startsWith("http://img.youtube.com/vi/");
	}

	/***
	 * Background process for image retrieval from the specified URL
	 */
	public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
		/**
		 * Weak, so a pending download does not keep a discarded placeholder alive; if the
		 * placeholder has been collected, the result is dropped.
		 */
		private final WeakReference<URLDrawable> urlDrawableReference;

		public ImageGetterAsyncTask(URLDrawable d) {
			this.urlDrawableReference = new WeakReference<URLDrawable>(d);
		}

		@Override
		protected Drawable doInBackground(String... params) {
			String source = params[0];
			return fetchDrawable(source);
		}

		@Override
		protected void onPostExecute(Drawable result) {
			
			try {
				// A failed download yields null, which leaves the placeholder empty and the layout
				// untouched.
				if (urlDrawableReference != null && result!=null) {
					URLDrawable urlDrawable = urlDrawableReference.get();

					if (urlDrawable!=null){
						urlDrawable.setBounds(0, 0, 0 + result.getIntrinsicWidth(), 0 + result.getIntrinsicHeight());
						// change the reference of the current drawable to the result from the HTTP call
						urlDrawable.drawable = result;
						// redraw the image by invalidating the container
						URLImageParser.this.container.invalidate();
						// grow the container so the image fits
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
							URLImageParser.this.container.setHeight((URLImageParser.this.container.getHeight() + result
								.getIntrinsicHeight()));
						URLImageParser.this.container.setEllipsize(null);
					}
				} 
			} catch (Exception e){
				Log.e("ONDA.BLOG.APP", "Error recuperando url " + e.toString());
			}
		}

		public Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {

		      // Decode bounds.
		      final BitmapFactory.Options options = new BitmapFactory.Options();
		      // The first pass reads only the image size without allocating pixels; the second
		      // pass decodes with the computed sample size.
		      options.inJustDecodeBounds = true;
		      BitmapFactory.decodeFile(path, options);

		      options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		      // Decode bitmap.
		      options.inJustDecodeBounds = false;
		      return BitmapFactory.decodeFile(path, options);
		    }
		
		public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		      // Raw height and width of image
		      final int height = options.outHeight;
		      final int width = options.outWidth;
		      // For example, a 600x300 image with a 150x150 request gives ratios 4 and 2; the
		      // smaller one, 2, is chosen, so the image decodes at 300x150. An image already
		      // within the request keeps 1.
		      int inSampleSize = 1;

		      if (height > reqHeight || width > reqWidth) {
		        // Calculate ratios of height and width to requested height and width.
		        final int heightRatio = Math.round((float) height / (float) reqHeight);
		        final int widthRatio = Math.round((float) width / (float) reqWidth);

		        // Choose the smallest ratio as inSampleSize value, this will guarantee
		        // a final image with both dimensions larger than or equal to the
		        // requested height and width.
		        inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		      }

		      return inSampleSize;
		    }
		
		/***
		 * Get the Drawable from URL
		 * 
		 * @param urlString
		 * @return
		 */
		public Drawable fetchDrawable(String urlString) {
			Drawable drawable = null;
			String fileName = null;
			try {
				fileName = this.fetch(urlString);
				if (fileName != null){
					
					Log.d("ONDA.BLOG.APP", "creando drawable desde path " + fileName);
					// Always decodes a copy reduced towards 150x150 from the images directory path
					// plus the cache file name.
					drawable = new BitmapDrawable(container.getResources(), decodeSampledBitmapFromFile(new FileUtils(context).getImagesDirFullPath() + fileName, 150, 150));
					
					if (drawable!=null)
						drawable.setBounds(0, 0, 0 + drawable.getIntrinsicWidth(), 0 + drawable.getIntrinsicHeight());
					
					return drawable;
				}
			} catch (Exception e) {
				Log.e("ONDA.BLOG.APP", "Error fetchDrawable() desde path " + fileName, e);
				return null;
			}
			return null;
		}

		/***
		 * Download the image from the URL to a local file, unless it is already there
		 * 
		 * @param urlString
		 * @return the local file name, or null if the download failed
		 * @throws InterruptedException
		 */
		private String fetch( String urlString) throws MalformedURLException, IOException, InterruptedException {
			// The cache file name is the decimal form of the URL's hash code, so the same URL
			// always maps to the same file.
			String fileName = Integer.toString(urlString.hashCode());
			
			FileUtils fu = new FileUtils(context);
			// Downloads only when no file of that name exists yet, then hands the response stream
			// to FileUtils.saveImage.
			if (!fu.existsImageFile(fileName)){
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpGet request = new HttpGet(urlString);
	
				HttpResponse response = httpClient.execute(request);
				int status = response.getStatusLine().getStatusCode();
	
				// Any status other than 200 returns null and saves nothing.
				if (status != HttpStatus.SC_OK) {
					Log.d("ONDA.BLOG.APP", "error " + status + " obteniendo imagen " + urlString);
					return null;
				}
	
				Log.d("ONDA.BLOG.APP", "obtenida imagen de " + urlString + " grabando en disco...");
				HttpEntity entity = response.getEntity();
				InputStream inputStream = entity.getContent();
				fu.saveImage(fileName, inputStream);
			} else{
				// A cache hit waits 250 ms before returning the name.
				Thread.sleep(250);
			}
		
			return fileName;
		}
	}
}
