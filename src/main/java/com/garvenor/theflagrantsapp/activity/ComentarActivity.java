package com.garvenor.theflagrantsapp.activity;

import android.content.Intent;
import android.os.Bundle;

import com.garvenor.theflagrantsapp.TheFlagrantsApplication;
import com.garvenor.theflagrantsapp.http.URLHelper;
import com.garvenor.theflagrantsapp.parser.ComentarParser;

import java.net.URLEncoder;

public class ComentarActivity extends BaseActivity {

    /**
     * Literal del error de comentar generico al intentar procesar
     */
    private static final String ERROR_COMENTAR_LITERAL = "Se ha producido un error, por favor, vuelvelo a intentar, y si persiste prueba de volverte a conectar a theflagrants.com";
    
    /**
     * Literal del titulo en error de comentar generico al intentarlo procesar
     */
    private static final String ERROR_COMENTAR_TITULO = "Error al intentar añadir tu comentario";
    
    /**
     * Tag que almacena el id del post a comentar
     */
    public final static String POST_ID_EXTRA_NAME = "POST_ID_EXTRA_NAME";
    
    /**
     * Tag que almacena el texto a introducir en el comentario
     */
    public final static String TEXTO_EXTRA_NAME = "TEXTO_EXTRA_NAME";

    /**
     * Tag que almacena la vista actual
     */
    public final static String VIEW_EXTRA_NAME = "VIEW_EXTRA_NAME";
    
    /**
     * Valor para la vista actual del caster blog
     */
    public final static int VIEW_CASTER_BLOG = 1;
    
    /**
     * Valor para la vista actual de la bitacora
     */
    public final static int VIEW_BITACORA = 2;
    
    /**
     * Guarda la vista de donde se llamó al comentar
     */
    private int viewId;
    
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String texto = this.getIntent().getExtras().getString(ComentarActivity.TEXTO_EXTRA_NAME);
        // Si tenemos habilitada la firma, la añadimos en línea independiente al comentario
        if (TheFlagrantsApplication.getPreferencesData().enableSignature()) {
        	// The signature is appended before any formatting. For the caster blog view,
        	// formatComentario therefore formats the signature along with the text.
        	texto = texto + "\n" + TheFlagrantsApplication.getPreferencesData().getSignature();
        }
        int id = this.getIntent().getExtras().getInt(ComentarActivity.POST_ID_EXTRA_NAME);
        // A missing view extra yields 0. That matches no case, so even a successful post ends in
        // the error dialog.
        this.viewId = this.getIntent().getExtras().getInt(ComentarActivity.VIEW_EXTRA_NAME);
        if (this.viewId == VIEW_CASTER_BLOG) {
        	texto = ComentarParser.formatComentario(texto);
        }
        // The text is URL-encoded before it goes into the form data. The one-argument encode uses
        // the platform default charset.
        this.invokePost(URLHelper.getURLComentar(), URLHelper.getPostDataComentar(id, URLEncoder.encode(texto)));
    }

	/**
	 * ComentarParser decides from the response body whether the comment was accepted. Only then is
	 * the calling view reloaded.
	 */
	@Override
	protected void processData() {
		//Comprobamos si hay error al submitir el comentario
        if (ComentarParser.isComentarOK(this.response.getResultAsString())) {
        	//El comentario se ha enviado correctamente, recargamos la vista que nos llevó a ella
    		switch (this.viewId) {
    		case VIEW_CASTER_BLOG:
    			// rellamamos a la pagina de comentarios de la historia mostrada, y volvemos
				Intent comentariosBlogIntent = new Intent(this, VerComentariosActivity.class);
				// The comments page URL is taken from the session's post, which must still be set
				// when the response arrives.
				comentariosBlogIntent.putExtra(VerComentariosActivity.URL_PAGINA_EXTRA_NAME,
				                        		TheFlagrantsApplication.getSessionData().getPost().getPaginaComentarios().getUrlPagina());
				// If VerComentariosActivity is already in the task, this activity and everything
				// above it are closed, so back does not return to the comment form.
				comentariosBlogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //limpia todas las activities excepto la activity anterior ya creada				
				this.startActivity(comentariosBlogIntent); 
    			break;

    		case VIEW_BITACORA:
    			// rellamamos a la pagina de comentarios de la bitacora mostrada, y volvemos
                Intent comentariosIntent = new Intent(this, VerBitacoraActivity.class);
                // Page number and date come from the session's bitacora, so the same comments page
                // is reloaded.
                comentariosIntent.putExtra(VerBitacoraActivity.NUM_PAGINA_EXTRA_NAME,
         		                            TheFlagrantsApplication.getSessionData().getBitacora().getPaginaComentarios().getNumeroPagina());
                comentariosIntent.putExtra(VerBitacoraActivity.FECHA_EXTRA_NAME,
         	                            TheFlagrantsApplication.getSessionData().getBitacora().getFecha());
                comentariosIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //limpia todas las activities excepto la activity anterior ya creada				
                this.startActivity(comentariosIntent);
    			break;
    			
    		// Reached only after a successful post with an unrecognized viewId. The error dialog
    		// is shown anyway, and its button finishes this activity.
    		default:  //vista desconocida
                this.showErrorDialog(ERROR_COMENTAR_TITULO, ERROR_COMENTAR_LITERAL);

    		}
        }
        else {
            this.showErrorDialog(ERROR_COMENTAR_TITULO, ERROR_COMENTAR_LITERAL);
        }
    }
}
