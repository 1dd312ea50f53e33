/*
 * Fetches a comments page from the URL given in the intent, parses it, attaches it to the post in
 * session data and opens VerComentariosView.
 */
package com.garvenor.theflagrantsapp.activity;

import android.content.Intent;
import android.os.Bundle;

import com.garvenor.theflagrantsapp.TheFlagrantsApplication;
import com.garvenor.theflagrantsapp.activity.view.VerComentariosView;
import com.garvenor.theflagrantsapp.domain.PaginaComentarios;
import com.garvenor.theflagrantsapp.parser.BlogParser;

public class VerComentariosActivity extends BaseActivity {

	public static final String URL_PAGINA_EXTRA_NAME = "URL_PAGINA";
	private String urlPagina;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.urlPagina = getIntent().getExtras().getString(
				URL_PAGINA_EXTRA_NAME);
		invoke(urlPagina);
	}

	@Override
	protected void processData() {
		PaginaComentarios paginaComentarios = BlogParser.parseComentarios(
				response.getResultAsString(), this.urlPagina);
		// A post must already be in session data, as VerPostActivity.processData stores one.
		TheFlagrantsApplication.getSessionData().getPost()
				.setPaginaComentarios(paginaComentarios);
		Intent intent = new Intent(this, VerComentariosView.class);
		// With CLEAR_TOP, an existing VerComentariosView in the task is reused and the screens
		// above it are closed.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
