/*
 * Checks login and logout from the options menu against the local server. A good login shows the
 * confirmation dialog and marks the session connected. Logout shows its own dialog, empties the
 * app's cookie list and the server's sessions. A wrong password leaves the user disconnected.
 */
package com.garvenor.theflagrantsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

public class ConexionTest extends SiteTestBase {

	@Test
	public void conectarYDesconectar() throws Exception {
		Activity home = arrancar();
		conectar(home, "lector", "secreto");
		assertEquals("lector, has iniciado sesión en www.theflagrants.com.", mensajeDelDialogo());
		assertTrue(TheFlagrantsApplication.getSessionData().isUserConnected());

		pulsarMenu(home, "Desconectar");
		siguiente(home);
		assertEquals("Has finalizado la sesión en www.theflagrants.com.", mensajeDelDialogo());
		assertFalse(TheFlagrantsApplication.getSessionData().isUserConnected());
		assertTrue(TheFlagrantsApplication.getSessionData().getCookieList().isEmpty());
		// BlogSite drops a session only when /index.php is called with accion=3 and a known
		// cookie, so this empty set shows the logout request carried the cookie.
		assertTrue(sitio.sesionesAbiertas().isEmpty());

		// el sitio solo atiende el login con TLS; una clave con '+', '&' y '%' llega tal cual
		conectar(home, "ana", "uno+dos&tres%");
		assertEquals("ana, has iniciado sesión en www.theflagrants.com.", mensajeDelDialogo());
	}

	@Test
	public void unaContrasenaErroneaNoConecta() throws Exception {
		Activity home = arrancar();
		conectar(home, "lector", "otra");
		assertEquals("No se ha podido iniciar sesión en www.theflagrants.com. Revisa los datos de tu cuenta de usuario.",
				mensajeDelDialogo());
		assertFalse(TheFlagrantsApplication.getSessionData().isUserConnected());
	}

	@Test(expected = AssertionError.class)
	public void sinUsuarioNoSePuedeConectar() {
		pulsarMenu(arrancar(), "Conectar");
	}
}
