/*
 * Re-creates the new-post alarm on any broadcast received, whatever its action, through
 * NewPostAlarmHelper.configureAlarm, which cancels the old alarm and reschedules only for a stored
 * period above zero.
 */
package com.garvenor.theflagrantsapp.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.garvenor.theflagrantsapp.TheFlagrantsApplication;

public class NewPostBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TheFlagrantsApplication.LOG_TAG, "invocado PostBootReceiver con action" + 
				intent.getAction()
				+ ", configurando AlarmManager");
		NewPostAlarmHelper.configureAlarm(context);
	}

}
