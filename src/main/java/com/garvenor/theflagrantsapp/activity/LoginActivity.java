/*
 * Logs in to the site with the username and password saved in preferences and reports the outcome
 * in a dialog. onCreate posts the credentials. processData asks LoginParser whether the inherited
 * response shows a successful login, and only then changes the session flags.
 */
package com.garvenor.theflagrantsapp.activity;

import android.os.Bundle;

import com.garvenor.theflagrantsapp.TheFlagrantsApplication;
import com.garvenor.theflagrantsapp.http.URLHelper;
import com.garvenor.theflagrantsapp.parser.LoginParser;

import java.net.URLEncoder;

public class LoginActivity extends BaseActivity {


	private static final String INICIO_SESION_OK_DESCRIPCION = ", has iniciado sesión en www.theflagrants.com.";
	private static final String INICIO_DE_SESION_LITERAL = "Inicio de sesión";
	private static final String INICIO_SESION_KO_DESCRIPCION = "No se ha podido iniciar sesión en www.theflagrants.com. Revisa los datos de tu cuenta de usuario.";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Credentials come from the stored preferences; the password is decrypted just before it
		// is posted. Both are URL-encoded because they go into the POST body.
		invokePost(URLHelper.getURLLogin(), URLHelper.getPostDataLogin(
				URLEncoder.encode(TheFlagrantsApplication.getPreferencesData().getUsername()),
				URLEncoder.encode(TheFlagrantsApplication.getPreferencesData()
						.getDecryptedPassword())));
	}

	@Override
	protected void processData() {
		if (LoginParser.isLoginOK(response.getResultAsString())) {
			// On success the user is marked connected and a refresh is flagged, the counterpart of
			// what LogoutActivity does on logout.
			TheFlagrantsApplication.getSessionData().setUserConnected(true);
			TheFlagrantsApplication.getSessionData().setNeedRefresh(true);
			// The saved username goes in front of the message, so the text starts with the name
			// followed by a comma.
			showInfoDialog(INICIO_DE_SESION_LITERAL,
					TheFlagrantsApplication.getPreferencesData().getUsername()
							+ INICIO_SESION_OK_DESCRIPCION);
		} else {
			// On failure the session flags are left as they were.
			showErrorDialog(INICIO_DE_SESION_LITERAL,
					INICIO_SESION_KO_DESCRIPCION);
		}
	}

}
