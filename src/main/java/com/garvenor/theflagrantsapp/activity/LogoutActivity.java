/*
 * Requests the site's logout URL and then clears the local session state.
 */
package com.garvenor.theflagrantsapp.activity;

import android.os.Bundle;

import com.garvenor.theflagrantsapp.TheFlagrantsApplication;
import com.garvenor.theflagrantsapp.http.URLHelper;

import java.util.ArrayList;

public class LogoutActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		invoke(URLHelper.getURLLogout());
	}

	@Override
	protected void processData() {
		// The response is never inspected. Whatever the reply, the user is marked disconnected, a
		// refresh is flagged and the stored cookies are replaced by an empty list.
		TheFlagrantsApplication.getSessionData().setUserConnected(false);
		TheFlagrantsApplication.getSessionData().setNeedRefresh(true);
		TheFlagrantsApplication.getSessionData().setCookieList(
				new ArrayList<>());
		showInfoDialog("Cierre de sesión",
				"Has finalizado la sesión en www.theflagrants.com.");
	}

}
