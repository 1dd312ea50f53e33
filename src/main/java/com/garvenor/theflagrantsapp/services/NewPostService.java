/*
 * Checks the blog for a new entry on the IntentService worker thread. When online, it downloads
 * the blog page, parses the post list and compares the first post's URL with the one saved in
 * PreferencesData; a different URL raises a notification and is then saved. It expects
 * NewPostAlarmReceiver to have taken the wake lock, which every path, failures included, releases
 * at the end.
 */
package com.garvenor.theflagrantsapp.services;

import android.content.Intent;
import android.util.Log;

import com.garvenor.theflagrantsapp.MainActivity;
import com.garvenor.theflagrantsapp.TheFlagrantsApplication;
import com.garvenor.theflagrantsapp.context.PreferencesData;
import com.garvenor.theflagrantsapp.domain.Post;
import com.garvenor.theflagrantsapp.http.URLHelper;
import com.garvenor.theflagrantsapp.parser.BlogParser;

import java.util.ArrayList;

/**
 * Servicio encargado de comprobar si hay una nueva entrada del blog
 *
 */
public class NewPostService extends BaseService {

	public NewPostService() {
		super("NewPostService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		PreferencesData preferencesData = new PreferencesData(this);
		Log.d(TheFlagrantsApplication.LOG_TAG, "NewPostService invocado,comprobamos si hay newpost");
		try {
			if (isOnline()) {
				String blogHTML = invokeURL(URLHelper.getURLBlog());
				if (blogHTML != null) { 
					ArrayList<Post> listaPost = BlogParser.parseListaPost(blogHTML);
					// A null page or an empty list ends the run without notifying or changing the
					// stored URL.
					if (listaPost.size() > 0) {
						Post post = listaPost.get(0);
						String lastPostUrl = post.getUrl();
						String prevLastPostUrl = preferencesData.getLastPost();
						Log.d(TheFlagrantsApplication.LOG_TAG, "url ultimo post obtenido " + lastPostUrl + "\nultima url lista anterior " + prevLastPostUrl);
						// Case is ignored, so URLs that differ only in letter case count as the
						// same post.
						if (!lastPostUrl.equalsIgnoreCase(prevLastPostUrl)) {
							Log.d(TheFlagrantsApplication.LOG_TAG,"nuevo post, enviamos notificacion");
							Intent notificationIntent = new Intent(this, MainActivity.class);
							notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
							// These flags bring an existing MainActivity to the top instead of
							// stacking a new copy.
							notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							sendNotification(NEW_POST_NOTIFICATION, "Nuevo Post", post.getTitulo(), "Hay una nueva entrada en el blog", notificationIntent);
							// Se recuerda el post avisado para no volver a avisar de él
							preferencesData.setLastPost(lastPostUrl);
						} else {
							Log.d(TheFlagrantsApplication.LOG_TAG,"no hay nuevo post");
						}
					}
				}
			} else {
				Log.w(TheFlagrantsApplication.LOG_TAG, "NewPostService:no hay conectividad o URL no disponible");
			}
		} catch (Exception e) {
			Log.e(TheFlagrantsApplication.LOG_TAG, "Error en NewPostService", e);
		} finally {
			NewPostAlarmReceiver.releaseLock();
		}

	}

	
}
