/*
 * Preference screen that shows the stored settings with the password decrypted while open, and
 * encrypts the password again when the screen leaves the foreground. Two action preferences clear
 * the saved username and password or delete cached image files. Pausing the screen also flags the
 * session for a refresh.
 */
package com.garvenor.theflagrantsapp.activity.view;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.widget.Toast;

import com.garvenor.theflagrantsapp.R;
import com.garvenor.theflagrantsapp.TheFlagrantsApplication;
import com.garvenor.theflagrantsapp.context.PreferencesConstants;
import com.garvenor.theflagrantsapp.context.PreferencesData;
import com.garvenor.theflagrantsapp.utils.FileUtils;

public class PreferencesView extends PreferenceActivity {

	/**
	 * Text written into the username and password fields after user data is reset.
	 */
	protected static final String EMPTY_VALUE = "";

	
	/*********************** MANEJO DEL CICLO DE VIDA ******************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lifecycle pairing: the password is decrypted here for display and encrypted again in
		// onPause. It is decrypted before the preferences are loaded, which read the stored value.
		PreferencesData preferences = TheFlagrantsApplication.getPreferencesData();
		preferences.decryptPassword();

		addPreferencesFromResource(R.layout.preferences);


		Preference resetUserData = findPreference(PreferencesConstants.RESET_USERDATA_KEY);
		resetUserData.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				Log.d(TheFlagrantsApplication.LOG_TAG, "eliminando userdata");
				// Clearing only the stored data would leave the old values in the open edit
				// fields, so both fields are also set to empty text.
				TheFlagrantsApplication.getPreferencesData().resetUserData();
				((EditTextPreference)findPreference(PreferencesConstants.USERNAME_KEY)).setText(EMPTY_VALUE);
				((EditTextPreference)findPreference(PreferencesConstants.PASSWORD_KEY)).setText(EMPTY_VALUE);
				return true;
			}
		});
		
		Preference resetCachePref = findPreference(PreferencesConstants.RESET_CACHE_KEY);
		resetCachePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				// Any exception from the cleanup is caught and reported by a toast, so the click
				// is consumed whether or not the files were deleted.
				try{	
					new FileUtils(PreferencesView.this).cleanImagesDirectory();
					Toast.makeText(PreferencesView.this, "Eliminados ficheros temporales de la tarjeta SD", Toast.LENGTH_SHORT).show();
				}catch(Exception e){
					Toast.makeText(PreferencesView.this, "Error: No se han podido borrar los ficheros temporales de la tarjeta SD", Toast.LENGTH_SHORT).show();
				}
				return true;
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		Log.d(TheFlagrantsApplication.LOG_TAG, "guardando preferencias");
		
		PreferencesData preferences = TheFlagrantsApplication.getPreferencesData();
		// Runs on every pause, whether or not a setting changed, and then marks the session data
		// as needing a refresh.
		preferences.encryptPassword();
		
		TheFlagrantsApplication.getSessionData().setNeedRefresh(true);
	}
	
}
