/*
 * Walks the blog section from the home screen: the entry list and its empty case, reading an entry
 * and opening it in the browser, and paging through and copying its comments. The static helpers
 * chain the navigation, so each test starts from the screen it needs, and each step is followed by
 * siguiente twice to reach the screen that shows the loaded data.
 */
package com.garvenor.theflagrantsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garvenor.theflagrantsapp.activity.view.ListaPostView;
import com.garvenor.theflagrantsapp.activity.view.VerComentariosView;
import com.garvenor.theflagrantsapp.activity.view.VerPostView;
import com.garvenor.theflagrantsapp.activity.view.ViewConstants;

import org.junit.Test;

import stubs.BlogSite;

public class BlogTest extends SiteTestBase {

	/** Desde la home, la lista de entradas del blog. */
	static Activity listaDePosts() {
		Activity home = arrancar();
		((ListView) home.findViewById(R.id.ListView)).performItemClick(null, 1, 1);
		// The option's first screen starts the list screen, which siguiente opens in turn.
		return siguiente(siguiente(home));
	}

	/** Desde la lista, la primera entrada. */
	static Activity primerPost() {
		Activity lista = listaDePosts();
		((ListView) lista.findViewById(R.id.ListView)).performItemClick(null, 0, 0);
		// Position 0 is the first entry; the same two hops lead to the entry screen.
		return siguiente(siguiente(lista));
	}

	/** Desde la primera entrada, la primera pagina de sus comentarios. */
	static Activity comentariosDelPrimerPost() {
		Activity post = primerPost();
		pulsarMenu(post, "Ver comentarios");
		return siguiente(siguiente(post));
	}

	static String fila(Activity lista, int n, int id) {
		ListView listView = (ListView) lista.findViewById(R.id.ListView);
		// Builds the row fresh through the adapter and reads one TextView by id, so no row needs
		// to be on screen.
		return ((TextView) listView.getAdapter().getView(n, null, listView).findViewById(id)).getText().toString();
	}

	@Test
	public void listaDeEntradasYListaVacia() {
		Activity lista = listaDePosts();
		assertTrue(lista instanceof ListaPostView);
		assertEquals(2, ((ListView) lista.findViewById(R.id.ListView)).getAdapter().getCount());
		assertEquals("LOS CÍRCULOS SE ABREN", fila(lista, 0, R.id.titulo));
		// Dates are shown in Spanish as day, month name, year and time.
		assertEquals("10 diciembre 2026 09:30", fila(lista, 0, R.id.fecha));
		// trim removes the whitespace around the description text.
		assertEquals("Primera entrada del blog, con imagen.", fila(lista, 0, R.id.descripcion).trim());

		// With no entries on the stub site, the refresh fails and an error dialog shows; only the
		// first screen the refresh starts is opened.
		sitio.posts.clear();
		pulsarMenu(lista, "Actualizar");
		siguiente(lista);
		assertEquals("No se ha podido obtener la lista de blogs de www.theflagrants.com", mensajeDelDialogo());
	}

	@Test
	public void leerUnaEntradaYAbrirlaEnElNavegador() {
		Activity post = primerPost();
		assertTrue(post instanceof VerPostView);
		assertEquals("Los círculos se abren", post.getTitle().toString());
		assertTrue(texto(post.findViewById(R.id.texto)).contains("Texto de la primera entrada."));

		pulsarMenu(post, "Abrir en navegador");
		Intent navegador = shadowOf(post).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, navegador.getAction());
		// The browser intent carries the entry's link on the stub site.
		assertEquals(BlogSite.SITIO + "/blog/?p=101", navegador.getDataString());
	}

	@Test
	public void comentariosDeUnaEntradaPorPaginasYCopiarUno() {
		Activity comentarios = comentariosDelPrimerPost();
		assertTrue(comentarios instanceof VerComentariosView);
		// Six comments in total, and comment 5 is the last on page 1, so comment 6 is the first on
		// page 2.
		assertEquals("6 Comentarios", comentarios.getTitle().toString());
		assertTrue(texto(comentario(comentarios, 4)).contains("Comentario 5 de la entrada"));

		pulsarMenu(comentarios, "Página siguiente");
		siguiente(siguiente(comentarios));
		assertTrue(texto(comentario(comentarios, 0)).contains("Comentario 6 de la entrada"));
		// On the last page the next-page item is hidden.
		assertFalse(shadowOf(comentarios).getOptionsMenu().findItem(ViewConstants.SIGUIENTE_OPTIONS_MENU).isVisible());

		pulsarMenu(comentarios, "Página anterior");
		siguiente(siguiente(comentarios));
		assertTrue(texto(comentario(comentarios, 0)).contains("Comentario 1 de la entrada"));
		// Back on the first page, the previous-page item is hidden.
		assertFalse(shadowOf(comentarios).getOptionsMenu().findItem(ViewConstants.ANTERIOR_OPTIONS_MENU).isVisible());

		// Row 1 of the first page is comment 2, whose plain text goes to the clipboard.
		menuContextual(comentarios, 1, "Copiar Texto");
		ClipboardManager portapapeles = (ClipboardManager) comentarios.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Comentario 2 de la entrada", portapapeles.getPrimaryClip().getItemAt(0).getText().toString());
	}
}
