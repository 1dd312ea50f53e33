package com.garvenor.theflagrantsapp;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Arranca la app como Android (la Application y la MainActivity del launcher) y sigue las
 * pantallas que cada una abre.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static SharedPreferences preferencias() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Lanza la app desde el launcher y devuelve la pantalla a la que llega. */
	protected static Activity arrancar() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		launcher.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0)
				.getComponentInfo().getComponentName());
		return siguiente(abrir(launcher));
	}

	/** Abre la actividad del intent con su ciclo de vida hasta onResume. */
	protected static Activity abrir(Intent intent) {
		try {
			Class<? extends Activity> clase = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(clase, intent).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Abre la siguiente actividad que ha pedido la dada. */
	protected static Activity siguiente(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("no se ha abierto ninguna pantalla desde " + activity, intent);
		return abrir(intent);
	}

	/** Pulsa la opcion de menu con ese titulo, como el usuario, y devuelve su item. */
	protected static MenuItem pulsarMenu(Activity activity, String titulo) {
		ShadowActivity shadow = shadowOf(activity);
		activity.invalidateOptionsMenu();
		shadowOf(Looper.getMainLooper()).idle();
		android.view.Menu menu = shadow.getOptionsMenu();
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (titulo.contentEquals(item.getTitle())) {
				if (!item.isVisible() || !item.isEnabled()) {
					throw new AssertionError("opcion no disponible: " + titulo);
				}
				menu.performIdentifierAction(item.getItemId(), 0);
				shadowOf(Looper.getMainLooper()).idle();
				return item;
			}
		}
		throw new AssertionError("no hay opcion de menu " + titulo);
	}
}
