package com.garvenor.theflagrantsapp.activity;

import android.content.Intent;
import android.os.Bundle;

import com.garvenor.theflagrantsapp.TheFlagrantsApplication;
import com.garvenor.theflagrantsapp.http.URLHelper;

public class BorrarComentarioActivity extends BaseActivity {

	/**
     * Literal del error de comentar generico al intentar procesar
     */
    private static final String ERROR_COMENTAR_LITERAL = "Se ha producido un error, por favor, vuelvelo a intentar, y si persiste prueba de volverte a conectar a theflagrants.com";

    /**
     * Literal del titulo en error de comentar generico al intentarlo procesar
     */
    private static final String ERROR_COMENTAR_TITULO = "Error al intentar eliminar tu comentario";
    
    /**
     * Nombre del extra que trae el id_comentario
     */
    public static String COMENTARIO_ID_EXTRA_NAME = "COMENTARIO_ID_EXTRA_NAME";
    
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry extras. A missing comment id key yields 0.
        int cid = this.getIntent().getExtras().getInt(BorrarComentarioActivity.COMENTARIO_ID_EXTRA_NAME);
        // The post id comes from the session's bitacora, not from the intent, so a bitacora must
        // already be loaded in SessionData.
        int pid = TheFlagrantsApplication.getSessionData().getBitacora().getId();
        this.invokePost(URLHelper.getURLBorrarComentario(), URLHelper.getPostDataBorrarComentario(pid, cid));
    }
    
	/**
	 * A successful response shows no dialog and returns to the log view on the same comment page
	 * and date, which is reloaded without the deleted comment.
	 */
	@Override
	protected void processData() {
		//No hay nada que procesar de la respuesta del borrado
		Intent comentariosIntent = new Intent(this, VerBitacoraActivity.class);
		comentariosIntent.putExtra(VerBitacoraActivity.NUM_PAGINA_EXTRA_NAME, TheFlagrantsApplication.getSessionData().getBitacora()
				.getPaginaComentarios().getNumeroPagina());
		comentariosIntent.putExtra(VerBitacoraActivity.FECHA_EXTRA_NAME, TheFlagrantsApplication.getSessionData().getBitacora().getFecha());
		comentariosIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(comentariosIntent);
    }
}
