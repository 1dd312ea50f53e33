/*
 * Sends an edited comment to the site and, on success, goes back to the log view. onCreate reads
 * the new text and comment id from the intent extras and the post id from the log in session data,
 * then posts them. processData reads the inherited response, checks it with ComentarParser, and
 * either reopens VerBitacoraActivity on the same comments page and date or shows an error dialog.
 */
package com.garvenor.theflagrantsapp.activity;

import android.content.Intent;
import android.os.Bundle;

import com.garvenor.theflagrantsapp.TheFlagrantsApplication;
import com.garvenor.theflagrantsapp.http.URLHelper;
import com.garvenor.theflagrantsapp.parser.ComentarParser;

import java.net.URLEncoder;

public class EditarComentarioActivity extends BaseActivity {

	private final static String ERROR_COMENTAR_TITULO = "Error al intentar editar tu comentario";
	private final static String ERROR_COMENTAR_LITERAL = "Se ha producido un error, por favor, vuelvelo a intentar, y si persiste prueba de volverte a conectar a theflagrants.com";
	public static String TEXTO_EXTRA_NAME = "TEXTO_EXTRA_NAME";
	public static String COMENTARIO_ID_EXTRA_NAME = "COMENTARIO_ID_EXTRA_NAME";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The text extra must be present, and getInt gives 0 when the comment id extra is missing.
		// A log must already be stored in session data.
		String texto = (String) getIntent().getExtras().get(TEXTO_EXTRA_NAME);
		int cid = getIntent().getExtras().getInt(COMENTARIO_ID_EXTRA_NAME);
		int pid = TheFlagrantsApplication.getSessionData().getBitacora()
				.getId();

		// The text is formatted by ComentarParser first and URL-encoded last, because it travels
		// inside the POST body.
		invokePost(URLHelper.getURLModificarComentario(), URLHelper
				.getPostDataModificarComentario(pid, cid, URLEncoder
						.encode(ComentarParser.formatComentario(texto))));

	}

	@Override
	protected void processData() {
		if (ComentarParser.isComentarOK(response.getResultAsString())) {
			Intent comentariosIntent = new Intent(this,
					VerBitacoraActivity.class);
			comentariosIntent.putExtra(VerBitacoraActivity.NUM_PAGINA_EXTRA_NAME, TheFlagrantsApplication
					.getSessionData().getBitacora().getPaginaComentarios()
					.getNumeroPagina());
			// Passing back the stored date, even when it is null, makes VerBitacoraActivity choose
			// the same URL it used before.
			comentariosIntent.putExtra(VerBitacoraActivity.FECHA_EXTRA_NAME, TheFlagrantsApplication
					.getSessionData().getBitacora().getFecha());
			// With CLEAR_TOP, an existing VerBitacoraActivity in the task is reused and the
			// screens above it, this one included, are closed.
			comentariosIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(comentariosIntent);
		} else {
			showErrorDialog(ERROR_COMENTAR_TITULO, ERROR_COMENTAR_LITERAL);
		}

	}

}
