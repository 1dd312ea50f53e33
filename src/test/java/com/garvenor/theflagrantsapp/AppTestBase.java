/*
 * Drives the app under Robolectric as the launcher would. arrancar resolves the launcher activity,
 * abrir builds activities up to onResume, and siguiente opens whatever a given activity last asked
 * to start, so tests walk from screen to screen. The static map and stack of open screens are
 * cleared before each test. After every step the main looper is idled, so posted work and started
 * activities are in place for the next assertion.
 */
package com.garvenor.theflagrantsapp;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
		// resolveActivity finds the MAIN/LAUNCHER activity of this package; the explicit component
		// is needed because abrir reads the class name from it.
		launcher.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0)
				.getComponentInfo().getComponentName());
		// The launcher activity must start another screen right away, or siguiente fails the test.
		return siguiente(abrir(launcher));
	}

	/** Pantallas abiertas: un intent con CLEAR_TOP a una singleTop vuelve a la que ya hay. */
	private static final Map<String, ActivityController<? extends Activity>> abiertas = new HashMap<>();

	/** Las pantallas en el orden en que se abrieron; CLEAR_TOP cierra las que hay encima. */
	private static final List<Activity> pila = new ArrayList<>();

	@Before
	public void olvidarPantallas() {
		abiertas.clear();
		pila.clear();
	}

	/** Abre la actividad del intent con su ciclo de vida hasta onResume. */
	protected static Activity abrir(Intent intent) {
		try {
			String nombre = intent.getComponent().getClassName();
			ActivityController<? extends Activity> controller = abiertas.get(nombre);
			// Reuse requires all of these: a tracked, unfinished controller, the CLEAR_TOP flag
			// and singleTop launch mode. If any is missing, a new instance is built.
			if (controller != null && !controller.get().isFinishing() && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
					&& controller.get().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
				// Screens opened after the reused one are finished and dropped from the stack
				// before the intent is delivered as a new intent: with stack [A, B, C] and reuse
				// of A, B and C finish and the stack becomes [A].
				List<Activity> encima = pila.subList(pila.indexOf(controller.get()) + 1, pila.size());
				encima.forEach(Activity::finish);
				encima.clear();
				controller.newIntent(intent);
			} else {
				// setup() runs the lifecycle through resume; the new controller replaces any older
				// one stored under the same class name.
				controller = Robolectric.buildActivity(Class.forName(nombre).asSubclass(Activity.class), intent).setup();
				abiertas.put(nombre, controller);
				pila.add(controller.get());
			}
			// Runs tasks posted during startup or while handling the new intent before the screen
			// is returned.
			shadowOf(Looper.getMainLooper()).idle();
			return controller.get();
		} catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
			// Checked exceptions become test failures instead of being declared.
			throw new AssertionError(e);
		}
	}

	/** Abre la siguiente actividad que ha pedido la dada. */
	protected static Activity siguiente(Activity activity) {
		// getNextStartedActivity consumes the recorded intent, so each started intent is returned
		// only once.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("no se ha abierto ninguna pantalla desde " + activity, intent);
		return abrir(intent);
	}

	/** Pulsa la opcion de menu con ese titulo, como el usuario, y devuelve su item. */
	protected static MenuItem pulsarMenu(Activity activity, String titulo) {
		Menu menu;
		try {
			// el menu de opciones de Android, creado y preparado por la pantalla
			menu = (Menu) Class.forName("com.android.internal.view.menu.MenuBuilder").getConstructor(Context.class).newInstance(activity);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		activity.onCreateOptionsMenu(menu);
		// Prepare runs after create, so the visibility and enablement set for the current page are
		// in effect when checked below.
		activity.onPrepareOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			// Titles are compared as text, so callers pass the label in the app's language, such
			// as "Página siguiente".
			if (titulo.contentEquals(item.getTitle())) {
				if (!item.isVisible() || !item.isEnabled()) {
					throw new AssertionError("opcion no disponible: " + titulo);
				}
				// The item's action is triggered by its id, and idling lets any screen it starts
				// be recorded before returning.
				menu.performIdentifierAction(item.getItemId(), 0);
				shadowOf(Looper.getMainLooper()).idle();
				return item;
			}
		}
		throw new AssertionError("no hay opcion de menu " + titulo);
	}
}
