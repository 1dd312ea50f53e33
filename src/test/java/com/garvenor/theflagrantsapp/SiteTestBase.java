/*
 * Base for tests that talk to the blog server. Before each test it starts BlogSite with the data
 * in stubs/blogsite.txt, on port 80 and with TLS on 443, and it stops it afterwards. Its helpers
 * connect, open the log, read the latest dialog, and flatten or long-press the comment views of a
 * screen.
 */
package com.garvenor.theflagrantsapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvenor.theflagrantsapp.context.PreferencesConstants;
import com.garvenor.theflagrantsapp.crypto.CryptoManager;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.BlogSite;

/**
 * Pruebas contra el sitio del blog de stubs/, que cada prueba arranca y para.
 */
public abstract class SiteTestBase extends AppTestBase {

	/**
	 * The running server. Tests read and change its posts, log comments and sessions directly to
	 * set up and check cases.
	 */
	protected BlogSite sitio;

	@Before
	public void arrancarSitio() throws Exception {
		// The ports are fixed, so two site tests at once would fail to bind. setReuseAddress lets
		// each test rebind right after the previous one stopped.
		sitio = BlogSite.iniciar(Paths.get("stubs/blogsite.txt"), 80);
		// las peticiones de los AsyncTask se hacen en el momento; su resultado llega al idle del looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void pararSitio() throws Exception {
		// Closing an already closed ServerSocket does nothing, so a test that stopped the server
		// itself still ends cleanly here.
		sitio.parar();
	}

	/** Desde la home, la bitacora en curso. */
	protected static Activity bitacora() {
		Activity home = arrancar();
		((ListView) home.findViewById(R.id.ListView)).performItemClick(null, 0, 0);
		// Two siguiente steps lead from the home to the log screen.
		return siguiente(siguiente(home));
	}

	/** Guarda usuario y contraseña (cifrada, como la guarda la configuracion) y conecta desde el menu. */
	protected static void conectar(Activity pantalla, String usuario, String clave) throws Exception {
		// commit() writes synchronously, so both values are in place before Conectar is pressed.
		preferencias().edit().putString("USERNAME", usuario)
				.putString("PASSWORD", CryptoManager.encrypt(PreferencesConstants.KEY, clave)).commit();
		pulsarMenu(pantalla, "Conectar");
		siguiente(pantalla);
	}

	protected static String mensajeDelDialogo() {
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		// Only the most recent dialog is read, and it must still be showing.
		assertTrue(dialogo.isShowing());
		return shadowOf(dialogo).getMessage().toString();
	}

	/** La vista del comentario n (desde 0) de la bitacora o de los comentarios de un post. */
	protected static LinearLayout comentario(Activity pantalla, int n) {
		// One child per comment, in screen order. An n past the end gives null from getChildAt, so
		// callers fail only when they use it.
		return (LinearLayout) ((LinearLayout) pantalla.findViewById(R.id.LinearLayout)).getChildAt(n);
	}

	/** Todo el texto de la vista, con sus hijos. */
	protected static String texto(View vista) {
		if (vista instanceof TextView) {
			// Each TextView adds its text plus a newline, so an author line and a body come out as
			// "name\nbody\n".
			return ((TextView) vista).getText().toString() + "\n";
		}
		StringBuilder texto = new StringBuilder();
		// Only LinearLayout children are walked. Any other view yields an empty string.
		for (int i = 0; vista instanceof LinearLayout && i < ((LinearLayout) vista).getChildCount(); i++) {
			texto.append(texto(((LinearLayout) vista).getChildAt(i)));
		}
		return texto.toString();
	}

	/** Pulsacion larga sobre el comentario y eleccion de la opcion del menu contextual. */
	protected static void menuContextual(Activity pantalla, int n, String opcion) {
		comentario(pantalla, n).performLongClick();
		// Idling lets the long press open its dialog before the dialog is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		ListView lista = menu.getListView();
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			// Options are matched by their exact toString text. An AssertionError is thrown when
			// none matches.
			if (opcion.equals(lista.getAdapter().getItem(i).toString())) {
				shadowOf(lista).performItemClick(i);
				// Idling runs the chosen option's work before returning.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no hay opcion " + opcion);
	}
}
