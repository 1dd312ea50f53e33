package com.garvenor.theflagrantsapp.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.garvenor.theflagrantsapp.TheFlagrantsApplication;
import com.garvenor.theflagrantsapp.context.PreferencesData;

public class NewPostAlarmHelper {

	private static final int FIVE_MINUTES = 5*60*1000;
	
	public static void configureAlarm(Context ctx) {
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(ctx, NewPostAlarmReceiver.class);
        //pendingIntent que lanzara el receiver cuando llegue el alarm
		PendingIntent pi = PendingIntent.getBroadcast(ctx, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
        // Cancelling first means a reconfigure never leaves the old schedule running. With a
        // period of 0 or less, this is all that happens.
        am.cancel(pi);
        
        PreferencesData preferencesData = new PreferencesData(ctx);
        // The period is stored in minutes, so 30 gives 1800000 ms. The first alarm fires five
        // minutes from now in elapsed time. WAKEUP fires even while the device sleeps.
        if (preferencesData.getNewPostAlarmPeriod() > 0) {
        	//Creamos el alarm que el primer aviso se produzca 5 minutos despues del arranque del sistema
        	//y luego se repita con el periodo configurado
        	am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 
        			SystemClock.elapsedRealtime()+FIVE_MINUTES, 
        			preferencesData.getNewPostAlarmPeriod()*60*1000, 
        			pi);
            Log.d(TheFlagrantsApplication.LOG_TAG,"configurado alarmmanger con periodo " + preferencesData.getNewPostAlarmPeriod() + " minutos");
        } else {
        	Log.d(TheFlagrantsApplication.LOG_TAG,"deshabilitado alarmmanger");
        }

	}
}
