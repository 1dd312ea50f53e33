/*
 * Drives the settings screen. The password must be stored encrypted with PreferencesConstants.KEY
 * and shown decrypted when the screen reopens. The reset entries must empty the user data and the
 * cached images. The about screen must show its title and text. abrirConfiguracion reaches the
 * settings from the home menu and builds the started intent as a PreferencesView. clic and
 * posicion find a preference row by its key and click it.
 */
package com.garvenor.theflagrantsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.widget.TextView;

import com.garvenor.theflagrantsapp.activity.view.AboutView;
import com.garvenor.theflagrantsapp.activity.view.PreferencesView;
import com.garvenor.theflagrantsapp.crypto.CryptoManager;
import com.garvenor.theflagrantsapp.context.PreferencesConstants;
import com.garvenor.theflagrantsapp.utils.FileUtils;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PreferencesTest extends AppTestBase {

	private static ActivityController<PreferencesView> abrirConfiguracion() {
		Activity home = arrancar();
		pulsarMenu(home, "Configuración");
		// The screen is built from the intent the home menu started, so it gets whatever the home
		// passed.
		return Robolectric.buildActivity(PreferencesView.class,
				org.robolectric.Shadows.shadowOf(home).getNextStartedActivity()).setup();
	}

	@Test
	public void laContrasenaSeGuardaCifradaYSeMuestraDescifrada() throws Exception {
		ActivityController<PreferencesView> controller = abrirConfiguracion();
		((EditTextPreference) controller.get().findPreference("USERNAME")).setText("lector");
		((EditTextPreference) controller.get().findPreference("PASSWORD")).setText("secreto");
		// The stored value is read only after the screen has gone through pause, stop and destroy.
		controller.pause().stop().destroy();

		String guardada = preferencias().getString("PASSWORD", "");
		// The stored string must differ from the typed one and decrypt with the shared key back to
		// it.
		assertNotEquals("secreto", guardada);
		assertEquals("secreto", CryptoManager.decrypt(PreferencesConstants.KEY, guardada));
		assertEquals("secreto", TheFlagrantsApplication.getPreferencesData().getDecryptedPassword());

		// A freshly built screen shows the plain text, so it decrypts what it loads.
		PreferenceActivity otra = abrirConfiguracion().get();
		assertEquals("secreto", ((EditTextPreference) otra.findPreference("PASSWORD")).getText());
	}

	@Test
	public void borrarDatosDeUsuarioYCache() throws Exception {
		preferencias().edit().putString("USERNAME", "lector").putString("PASSWORD", "x").commit();
		// An empty file in the images folder. The cache reset must leave that folder with no
		// files.
		File imagen = new File(new FileUtils(org.robolectric.RuntimeEnvironment.getApplication()).getImagesDirFullPath(), "1234");
		imagen.getParentFile().mkdirs();
		assertTrue(imagen.createNewFile());

		PreferencesView configuracion = abrirConfiguracion().get();
		clic(configuracion, "RESET_USERDATA");
		clic(configuracion, "RESET_CACHE");

		assertEquals("", TheFlagrantsApplication.getPreferencesData().getUsername());
		assertEquals("", TheFlagrantsApplication.getPreferencesData().getPassword());
		assertEquals("", ((EditTextPreference) configuracion.findPreference("USERNAME")).getText());
		// If the folder were deleted, listFiles would give null and this line would throw, so the
		// reset must empty the folder but keep it.
		assertEquals(0, imagen.getParentFile().listFiles().length);
	}

	@Test
	public void acercaDeMuestraTituloYTexto() {
		Activity about = siguienteDe(arrancar(), "Acerca de");
		assertTrue(about instanceof AboutView);
		assertEquals("Acerca de TheFlagrants App", about.getTitle().toString());
		assertTrue(((TextView) about.findViewById(R.id.about_content)).getText().length() > 0);
	}

	private static Activity siguienteDe(Activity activity, String menu) {
		// Presses the menu item and returns the screen it started.
		pulsarMenu(activity, menu);
		return siguiente(activity);
	}

	@SuppressWarnings("deprecation")
	private static void clic(PreferenceActivity activity, String clave) {
		// Only the position found by posicion is used, and the parent and view are passed as null.
		activity.getPreferenceScreen().onItemClick(null, null, posicion(activity, clave), 0);
	}

	@SuppressWarnings("deprecation")
	private static int posicion(PreferenceActivity activity, String clave) {
		android.widget.ListAdapter adapter = activity.getPreferenceScreen().getRootAdapter();
		// Walks the root adapter comparing keys, with every item taken to be a Preference. An
		// AssertionError naming the key is thrown when none matches.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (clave.equals(((android.preference.Preference) adapter.getItem(i)).getKey())) {
				return i;
			}
		}
		throw new AssertionError(clave);
	}
}
