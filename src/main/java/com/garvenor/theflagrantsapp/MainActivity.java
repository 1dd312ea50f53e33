/*
 * Opens the home screen when created and, on each resume, sets up the new-post alarm and checks
 * the images directory.
 */
package com.garvenor.theflagrantsapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.garvenor.theflagrantsapp.activity.view.HomeView;
import com.garvenor.theflagrantsapp.services.NewPostAlarmHelper;
import com.garvenor.theflagrantsapp.utils.FileUtils;

public class MainActivity extends Activity {
	
	@Override public void onCreate(Bundle savedInstanceState) {
		Log.d(TheFlagrantsApplication.LOG_TAG, "invocado MainActivity oncreate() con process "+getApplicationInfo().processName);
		
		super.onCreate(savedInstanceState);
		Intent mostrarHome = new Intent(this, HomeView.class);
		// This activity is not finished, so it stays beneath HomeView and its onResume runs again
		// when it returns to the foreground.
		this.startActivity(mostrarHome);
	}
	
	/**
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TheFlagrantsApplication.LOG_TAG, "MainActivity onresume(), configurando AlarmManager");
		NewPostAlarmHelper.configureAlarm(this);
		// Any failure in the directory check is ignored, so it never stops the resume.
		try {
			new FileUtils(this).checkImagesDirectory();
		} catch (Exception e) {
			// se ignora
		}
		
	}
	
	 
}
