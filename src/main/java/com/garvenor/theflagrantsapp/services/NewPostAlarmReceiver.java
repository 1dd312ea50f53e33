/*
 * Starts NewPostService when the alarm broadcast arrives, first taking a partial wake lock that
 * the service gives back through releaseLock. One static lock is created lazily and shared;
 * synchronized keeps its creation and counting consistent.
 */
package com.garvenor.theflagrantsapp.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.Log;

import com.garvenor.theflagrantsapp.TheFlagrantsApplication;

public class NewPostAlarmReceiver extends BroadcastReceiver {

	private static final String LOCK_TAG = "com.example.blogsapp";
	private static WakeLock wakeLock=null;
	
	synchronized public static void acquireLock(Context ctx) {
	    if (wakeLock==null) {
	      PowerManager mgr=
	          (PowerManager)ctx.getSystemService(Context.POWER_SERVICE);

	      wakeLock=mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_TAG);
	      // Reference counting pairs each acquire with one release, so overlapping alarms keep the
	      // CPU awake until every run has finished.
	      wakeLock.setReferenceCounted(true);
	    }
	    wakeLock.acquire();
	  }
	
	synchronized public static void releaseLock() {
		if (wakeLock!=null) {
		  wakeLock.release();
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TheFlagrantsApplication.LOG_TAG, "NewPostAlarmReceiver invocado, iniciando NewPostService");
		acquireLock(context);
		Intent i = new Intent(context, NewPostService.class);
        context.startService(i);
	}

}
