/*
 * Runs three failures in sequence against one home screen, each shown as its own dialog message.
 * First a post removed from the server, for which BlogSite answers 404. Then the server stopped,
 * and finally no active network.
 */
package com.garvenor.theflagrantsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;

import org.junit.Test;

public class ErroresTest extends SiteTestBase {

	private static Activity abrirBitacora(Activity home) {
		((ListView) home.findViewById(R.id.ListView)).performItemClick(null, 0, 0);
		return siguiente(home);
	}

	@Test
	public void sinConexionErrorDelSitioYSitioCaido() throws Exception {
		Activity home = arrancar();
		Activity lista = BlogTest.listaDePosts();
		// The post is removed after the list was loaded, so clicking row 0 is expected to request
		// a post the server no longer has.
		sitio.posts.remove(0);
		((ListView) lista.findViewById(R.id.ListView)).performItemClick(null, 0, 0);
		siguiente(lista);
		assertEquals("Error general procesando la peticion", mensajeDelDialogo());

		sitio.parar();
		abrirBitacora(home);
		assertTrue(mensajeDelDialogo().startsWith("Error conectando a la URL http://www.blogsite.example/bitacora/"));

		// The message differs from the stopped-server case above, so the app checks the network
		// before making any request.
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		abrirBitacora(home);
		assertEquals("No hay acceso a internet disponible, por favor revisa la conexión del dispositivo.", mensajeDelDialogo());
	}
}
