/*
 * Checks that the post list survives the loss of the process and follows the font-size setting.
 * listaConUnPost seeds the shared session with one post and builds a ListaPostView. tituloDeLaFila
 * reads the title view of row 0.
 */
package com.garvenor.theflagrantsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.garvenor.theflagrantsapp.activity.view.ListaPostView;
import com.garvenor.theflagrantsapp.context.SessionData;
import com.garvenor.theflagrantsapp.domain.Post;

import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SessionTest extends AppTestBase {

	private static ActivityController<ListaPostView> listaConUnPost() {
		Post post = new Post();
		post.setTitulo("Un post");
		post.setDescripcion("descripcion");
		post.setFecha(new Date());
		ArrayList<Post> posts = new ArrayList<Post>();
		posts.add(post);
		// The list takes its posts from the session data, so it is seeded before the screen is
		// built.
		TheFlagrantsApplication.getSessionData().setPostList(posts);
		return Robolectric.buildActivity(ListaPostView.class).setup();
	}

	private static TextView tituloDeLaFila(ListaPostView lista) {
		ListView listView = (ListView) lista.findViewById(R.id.ListView);
		return (TextView) listView.getAdapter().getView(0, null, listView).findViewById(R.id.titulo);
	}

	@Test
	public void laSesionSobreviveALaRecreacionDelProceso() {
		arrancar();
		Bundle estado = new Bundle();
		// estado receives the saved state, and after the session is replaced it is all the
		// recreated screen gets.
		listaConUnPost().saveInstanceState(estado);

		// el proceso muere: la aplicacion vuelve con una sesion vacia
		TheFlagrantsApplication.setSessionData(new SessionData());
		// setup(estado) creates the screen as if restored from that bundle.
		ListaPostView recreada = Robolectric.buildActivity(ListaPostView.class).setup(estado).get();

		assertFalse(recreada.isFinishing());
		// Titles are shown upper-cased: "Un post" becomes "UN POST".
		assertEquals("UN POST", tituloDeLaFila(recreada).getText().toString());
	}

	@Test
	public void elTamanoDeLetraSigueLaConfiguracion() {
		arrancar();
		// FONT_SIZE is stored as a string and set before the list is built, so "26" is expected to
		// become a text size of 26.
		preferencias().edit().putString("FONT_SIZE", "26").commit();
		assertEquals(26f, tituloDeLaFila(listaConUnPost().get()).getTextSize(), 0.01f);
	}
}
