package com.garvenor.theflagrantsapp.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.RemoteViews;

import com.garvenor.theflagrantsapp.R;
import com.garvenor.theflagrantsapp.TheFlagrantsApplication;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Base for the app's IntentServices, with shared notification helpers, HTTP GET and a connectivity
 * check. Intents are handled one at a time on the worker thread.
 */
public abstract class BaseService extends IntentService {

	//TAGS de las notificaciones
	protected static final int EPUB_GENERATED_NOTIFICATION = 0;
	protected static final int NEW_POST_NOTIFICATION = 1;
	protected static final int LOADING_NOTIFICATION = 2;
	
	private NotificationManager notificationManager;
	
	public BaseService(String name) {
		super(name);
	}
	
	@Override
	public void onCreate() {
		try {
			// Touching AsyncTask here runs its static initialisation on the thread calling
			// onCreate, the main thread, not at first use on the worker thread. A missing class is
			// ignored.
			Class.forName("android.os.AsyncTask");
		} catch (ClassNotFoundException e) {
			
		}
		super.onCreate();
		this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	/**
	 * Enviamos una notificacion de aviso.
	 * @param tag,identificador de la notificacion:EPUB_GENERATED_NOTIFICATION o NEW_POST_NOTIFICATION
	 * @param ticker, texto avisando en la barra de notificacions durante unos instantes
	 * @param title, lo que se muestra en la fila de la notificacion dentro de la barra de notificacions,mostrado en mas grande
	 * @param message, mensaje subordinado al contenido.
	 * @param notificationIntent
	 */
	public void sendNotification(int tag, CharSequence ticker, CharSequence title, CharSequence message, Intent notificationIntent) {
	    // FLAG_CANCEL_CURRENT drops any earlier matching PendingIntent, so the activity gets this
	    // intent's flags and extras.
	    PendingIntent pi = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
	    
	    Notification notification = new Notification(R.drawable.ic_stat_flags, ticker, System.currentTimeMillis());
	    notification.setLatestEventInfo(getApplicationContext(), title, message, pi);
	    notification.flags |= Notification.FLAG_AUTO_CANCEL;
	    notification.defaults |= Notification.DEFAULT_SOUND; //sonido por defecto
	    // Posting again with the same tag replaces that notification instead of adding a row.
	    this.notificationManager.notify(tag, notification);
	    
	}
	
	/**
	 * Enviamos una notificacion de progreso.
	 * @param ticker, texto avisando en la barra de notificacions durante unos instantes
	 * @param title, lo que se muestra en la fila de la notificacion dentro de la barra de notificacions,mostrado en mas grande
	 * @param message,  mensaje subordinado al contenido.
	 */
	public void sendLoadingNotification(CharSequence ticker, CharSequence title, CharSequence message) {
		
	    Notification notification = new Notification(R.drawable.ic_stat_flags, ticker, System.currentTimeMillis());
	    RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.loading_notification);
	    contentView.setImageViewResource(R.id.notificationImage, R.drawable.ic_stat_flags);
	    contentView.setTextViewText(R.id.notificationTitle, title);
	    contentView.setTextViewText(R.id.notificationText, message);
	    notification.contentView = contentView;
	    PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
	    notification.contentIntent = pi;
	    notification.flags |= Notification.FLAG_AUTO_CANCEL;
	    notification.defaults |= Notification.DEFAULT_SOUND; //sonido por defecto
	    // Always uses LOADING_NOTIFICATION, so each call updates the same row and
	    // cancelLoadingNotification removes it.
	    this.notificationManager.notify(LOADING_NOTIFICATION, notification);
	}
	
	/**
	 * Cancela notificacion de progreso
	 */
	public void cancelLoadingNotification() {
		this.notificationManager.cancel(LOADING_NOTIFICATION);
	}
	
	
	/**
	 * Invoca una URL utilizando el método GET
	 * @param theActionUrl
	 * @return el contenido de la respuesta o null si hay error
	 */
	protected String invokeURL(String theActionUrl) {
		 Log.d(TheFlagrantsApplication.LOG_TAG, "invocando url " + theActionUrl);
		 try {
			HttpParams httpParameters = new BasicHttpParams();
			// 30000 ms each for connecting and for waiting on data. A stalled server yields null
			// after that.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
			HttpConnectionParams.setSoTimeout(httpParameters, 30000);
			 DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
			 HttpGet httpget = new HttpGet(theActionUrl);
			 HttpResponse response = httpclient.execute(httpget);
			 // Any status other than 200 counts as failure and returns null, as do exceptions.
			 if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				 // ISO-8859-15 is only the fallback when the response names no charset.
				 return EntityUtils.toString(response.getEntity(), "ISO-8859-15");
			 }
			 Log.e(TheFlagrantsApplication.LOG_TAG, "Error accediendo a url " + theActionUrl);
		 } catch (final Exception e) {
			Log.e(TheFlagrantsApplication.LOG_TAG, "Error accediendo a url " + theActionUrl, e);
		}
		return null;
	 }
	
	
	/**
	 * Comprueba si el terminal tiene conectividad
	 * @return
	 */
	public boolean isOnline() {
		boolean conectado = true;
		ConnectivityManager connec =  (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = connec.getActiveNetworkInfo();
	    // No active network gives a null NetworkInfo, which counts as offline.
	    if (networkInfo != null && networkInfo.isConnected()) {
	    	conectado = true;
	    } else {
	    	conectado = false;
	    }
		Log.d(TheFlagrantsApplication.LOG_TAG, "isOnline " + conectado);
		return conectado;
	}
	
}
