/*
 * Drives the comment editor against the local blog server. Each test connects, opens the editor
 * from a post's comments or from the log through the options or context menu, and sends. It then
 * checks both the text the server stored and what the reloaded screen shows. The enviar helper
 * sends and walks the started screens back to the one that opened the editor, and ultimo reads the
 * newest stored comment. The tests cover the required field, quoting replies, the rich editor's
 * HTML, editing, deletion and a session the server no longer knows.
 */
package com.garvenor.theflagrantsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.garvenor.theflagrantsapp.activity.view.ComentarView;
import com.garvenor.theflagrantsapp.activity.view.richtextedit.RichEditorComentarView;

import java.util.List;

import org.junit.Test;

import stubs.BlogSite;

public class ComentarTest extends SiteTestBase {

	/**
	 * The text field of the editor. The plain and the rich editor both expose it under this id, as
	 * the rich editor test relies on.
	 */
	private static EditText editor(Activity editor) {
		return (EditText) editor.findViewById(R.id.comentarInput);
	}

	/** Pulsa Enviar en el editor y sigue hasta la pantalla que se recarga. */
	private static void enviar(Activity editor, Activity recargada) {
		pulsarMenu(editor, "Enviar");
		// The third siguiente step must return the very instance that opened the editor, so the
		// list is reloaded in place rather than opened anew.
		assertSame(recargada, siguiente(siguiente(siguiente(editor))));
	}

	private static BlogSite.Comentario ultimo(List<BlogSite.Comentario> comentarios) {
		// BlogSite appends new comments, so the last element is the one just sent. An empty list
		// makes get(-1) throw.
		return comentarios.get(comentarios.size() - 1);
	}

	@Test
	public void comentarUnaEntradaConFirmaYTextoObligatorio() throws Exception {
		Activity comentarios = BlogTest.comentariosDelPrimerPost();
		pulsarMenu(comentarios, "Página siguiente");
		// Paging forward takes two siguiente steps before the next menu action.
		siguiente(siguiente(comentarios));
		conectar(comentarios, "lector", "secreto");

		pulsarMenu(comentarios, "Comentar");
		Activity editor = siguiente(comentarios);
		assertTrue(editor instanceof ComentarView);
		// Sending with an empty field only sets the field's error and starts no screen, so no
		// request reaches the server.
		pulsarMenu(editor, "Enviar");
		assertEquals("Campo obligatorio", editor(editor).getError().toString());
		assertEquals(null, shadowOf(editor).getNextStartedActivity());

		editor(editor).setText("Hola\nmundo");
		enviar(editor, comentarios);
		String guardado = ultimo(sitio.posts.get(0).comentarios).texto;
		// startsWith leaves room for what the app appends after the text, such as the signature
		// checked on the screen below. Each input line becomes its own paragraph.
		assertTrue(guardado, guardado.startsWith("<p>Hola</p>\n<p>mundo</p>"));
		// View 1 is the new comment. Its flattened text starts with the author's name line.
		String mostrado = texto(comentario(comentarios, 1));
		assertTrue(mostrado, mostrado.startsWith("lector\n") && mostrado.contains("Enviado desde TheFlagrants App"));

		// la sesion ya no vale en el sitio: su pagina de error no se toma por un comentario enviado
		sitio.sesionesAbiertas().clear();
		pulsarMenu(comentarios, "Comentar");
		editor = siguiente(comentarios);
		editor(editor).setText("Otro");
		pulsarMenu(editor, "Enviar");
		siguiente(editor);
		assertTrue(mensajeDelDialogo().startsWith("Se ha producido un error"));
	}

	@Test
	public void responderCitandoEnLaBitacora() throws Exception {
		Activity bitacora = bitacora();
		conectar(bitacora, "lector", "secreto");
		menuContextual(bitacora, 0, "Responder Citando");
		Activity editor = siguiente(bitacora);
		// On the log the prefill is "#", the quoted comment's number, a space, "@", its author and
		// a space.
		assertEquals("#2 @maria ", editor(editor).getText().toString());

		editor(editor).append("de acuerdo");
		enviar(editor, bitacora);
		BlogSite.Comentario respuesta = ultimo(sitio.bitacora.comentarios);
		assertTrue(respuesta.texto.startsWith("#2 @maria de acuerdo"));
		// BlogSite.cita reads the leading "#2 " (optionally after an opening <p>) into ref, so the
		// reply is stored as citing comment 2.
		assertEquals(2, respuesta.ref);
	}

	@Test
	public void elEditorEnriquecidoEnviaHtml() throws Exception {
		// The rich editor is on and the signature is off, so the stored HTML can be matched
		// without extra text.
		preferencias().edit().putBoolean("USE_RICHEDITOR", true).putBoolean("ENABLE_SIGNATURE", false).commit();
		Activity bitacora = bitacora();
		conectar(bitacora, "lector", "secreto");
		pulsarMenu(bitacora, "Comentar");
		Activity editor = siguiente(bitacora);
		assertTrue(editor instanceof RichEditorComentarView);

		editor(editor).setText("hola mundo");
		// Selecting characters 0 to 4 covers "hola" only, so bold wraps just that word.
		editor(editor).setSelection(0, 4);
		editor.findViewById(R.id.bold).performClick();
		enviar(editor, bitacora);
		String guardado = ultimo(sitio.bitacora.comentarios).texto;
		assertTrue(guardado, guardado.contains("<b>hola</b> mundo"));
	}

	@Test
	public void responderCitandoUnComentarioDeUnaEntradaVaAEsaEntrada() throws Exception {
		Activity comentarios = BlogTest.comentariosDelPrimerPost();
		conectar(comentarios, "lector", "secreto");
		menuContextual(comentarios, 0, "Responder Citando");
		Activity editor = siguiente(comentarios);
		// In a post's comments the prefill has no "#n", so BlogSite stores ref 0 for the reply.
		assertEquals("@maria ", editor(editor).getText().toString());

		editor(editor).append("gracias");
		enviar(editor, comentarios);
		assertTrue(ultimo(sitio.posts.get(0).comentarios).texto.startsWith("<p>@maria gracias</p>"));
		assertEquals(23, sitio.bitacora.comentarios.size());
	}

	@Test
	public void editarYBorrarUnComentarioPropioDeLaBitacora() throws Exception {
		Activity bitacora = bitacora();
		conectar(bitacora, "lector", "secreto");
		// The server object itself is kept: savecomment changes this instance's texto, and
		// deletion removes this same instance from the list.
		BlogSite.Comentario propio = sitio.bitacora.comentarios.get(2);
		menuContextual(bitacora, 1, "Editar Comentario");
		Activity editor = siguiente(bitacora);
		assertEquals("Comentario 2 de la semana", editor(editor).getText().toString());

		editor(editor).setText("Comentario corregido");
		enviar(editor, bitacora);
		// After the edit the server holds the text wrapped in a single paragraph.
		assertEquals("<p>Comentario corregido</p>", propio.texto);
		assertTrue(texto(comentario(bitacora, 1)).contains("Comentario corregido"));

		menuContextual(bitacora, 1, "Borrar Comentario");
		Activity borrar = siguiente(bitacora);
		// Deletion goes through its own screen, which must finish itself. Two steps later the same
		// log instance comes back.
		assertSame(bitacora, siguiente(siguiente(borrar)));
		assertTrue(borrar.isFinishing());
		assertFalse(sitio.bitacora.comentarios.contains(propio));
		assertFalse(texto(comentario(bitacora, 1)).contains("Comentario corregido"));

		// una respuesta que cita se edita con su propio texto y sigue citando
		pulsarMenu(bitacora, "Página siguiente");
		siguiente(siguiente(bitacora));
		menuContextual(bitacora, 0, "Editar Comentario");
		editor = siguiente(bitacora);
		// A quoting reply is edited with its "#2 @..." head intact. Resending it makes savecomment
		// recompute ref through cita, which gives 2 again.
		assertEquals("#2 @lector Cito el comentario 2", editor(editor).getText().toString());
		enviar(editor, bitacora);
		assertEquals(2, ultimo(sitio.bitacora.comentarios).ref);
		// The reply's view shows the quoted comment's text. BlogSite prepends it in a ref element
		// only for requests with refs=1.
		assertTrue(texto(comentario(bitacora, 0)).contains("Comentario 1 de la semana"));
	}
}
