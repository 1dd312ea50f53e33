/*
 * Exercises the logbook screen end to end against the stub site: the current week's page and
 * titles, paging by menu, dialog and gesture, copying a comment, choosing a past date and
 * rejecting a future one, rendering of references, and avatar download and display. Each action
 * that loads data is followed by siguiente twice, first opening the screen the action requested
 * and then the one that screen requests. The assertions keep reading vista, so that second intent
 * must reach the same instance through abrir's CLEAR_TOP reuse.
 */
package com.garvenor.theflagrantsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import com.garvenor.theflagrantsapp.activity.view.VerBitacoraView;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvenor.theflagrantsapp.activity.view.ViewConstants;
import com.garvenor.theflagrantsapp.activity.view.gestures.GesturesConstants;
import com.garvenor.theflagrantsapp.domain.Bitacora;
import com.garvenor.theflagrantsapp.parser.BitacoraParser;
import com.garvenor.theflagrantsapp.utils.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.BlogSite;

public class BitacoraTest extends SiteTestBase {

	@Test
	public void muestraLaBitacoraEnCurso() {
		Activity vista = bitacora();
		assertTrue(vista instanceof VerBitacoraView);
		// The title carries the page number and the total, here page 1 of 2.
		assertEquals("Cuaderno de Bitácora (Página 1/2)", vista.getTitle().toString());
		// The weekly subtitle comes from the week of year and year at run time, so the expected
		// value is computed the same way.
		assertEquals("Semana " + Calendar.getInstance().get(Calendar.WEEK_OF_YEAR) + "/" + Calendar.getInstance().get(Calendar.YEAR),
				vista.getActionBar().getSubtitle().toString());
		String primero = texto(comentario(vista, 0));
		// A comment's text starts with its number, a tab and the author, here "#2" and maria for
		// the first row.
		assertTrue(primero, primero.startsWith("#2\tmaria\n"));
		assertTrue(primero, primero.contains("Comentario 1 de la semana"));

		// una fecha dentro del autor de un comentario es la del comentario
		Bitacora bitacora = BitacoraParser.parse("<bitacora><post><id>1</id></post><comentarios><paginado></paginado>"
				+ "<comentario><id>7</id><autor><nombre>maria</nombre><fecha>16/12/2026 10:00</fecha></autor><texto>hola</texto>"
				+ "</comentario></comentarios></bitacora>");
		assertEquals("16/12/2026 10:00", bitacora.getPaginaComentarios().getComentarios().get(0).getFecha());
	}

	@Test
	public void paginaSiguienteAnteriorEIrAPagina() {
		Activity vista = bitacora();
		pulsarMenu(vista, "Página siguiente");
		// Two hops: the screen the menu action starts, then the one that screen starts, which
		// brings the new page back to vista.
		siguiente(siguiente(vista));
		assertEquals("Cuaderno de Bitácora (Página 2/2)", vista.getTitle().toString());
		// On the last page the next-page item is hidden.
		assertFalse(shadowOf(vista).getOptionsMenu().findItem(ViewConstants.SIGUIENTE_OPTIONS_MENU).isVisible());

		pulsarMenu(vista, "Página anterior");
		siguiente(siguiente(vista));
		assertEquals("Cuaderno de Bitácora (Página 1/2)", vista.getTitle().toString());
		// On the first page the previous-page item is hidden.
		assertFalse(shadowOf(vista).getOptionsMenu().findItem(ViewConstants.ANTERIOR_OPTIONS_MENU).isVisible());

		pulsarMenu(vista, "Ir a página");
		// Index 1 of the page list picks page 2.
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(1);
		siguiente(siguiente(vista));
		assertEquals("Cuaderno de Bitácora (Página 2/2)", vista.getTitle().toString());
	}

	@Test
	public void copiarUnComentario() {
		Activity vista = bitacora();
		// Copies the first comment through its context menu; only its text reaches the clipboard,
		// without number or author.
		menuContextual(vista, 0, "Copiar Texto");
		ClipboardManager portapapeles = (ClipboardManager) vista.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Comentario 1 de la semana", portapapeles.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void bitacoraDeUnaFechaYFechaFuturaRechazada() {
		Activity vista = bitacora();
		pulsarMenu(vista, "Ir a fecha");
		DatePickerDialog calendario = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// A past date switches the subtitle from week to day, "Dia 20/11/2026".
		calendario.updateDate(2026, Calendar.NOVEMBER, 20);
		calendario.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the dialog's click handler run before siguiente reads the started intent.
		shadowOf(Looper.getMainLooper()).idle();
		siguiente(siguiente(vista));
		assertEquals("Dia 20/11/2026", vista.getActionBar().getSubtitle().toString());
		assertTrue(texto(comentario(vista, 0)).contains("Comentario del 20 de noviembre"));

		pulsarMenu(vista, "Ir a fecha");
		calendario = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Tomorrow is computed from today, so the chosen date is always in the future when the
		// test runs.
		Calendar manana = Calendar.getInstance();
		manana.add(Calendar.DAY_OF_MONTH, 1);
		calendario.updateDate(manana.get(Calendar.YEAR), manana.get(Calendar.MONTH), manana.get(Calendar.DAY_OF_MONTH));
		calendario.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("La fecha seleccionada no puede ser posterior a la fecha actual", mensajeDelDialogo());
		// The rejected date starts no screen, so nothing is recorded.
		assertEquals(null, shadowOf(vista).getNextStartedActivity());
	}

	@Test
	public void unaReferenciaMuestraElTextoCitadoYSuNumero() {
		Activity vista = bitacora();
		pulsarMenu(vista, "Página siguiente");
		siguiente(siguiente(vista));
		String cita = texto(comentario(vista, 1));
		// (?s) lets .* cross newlines. The cited text sits on its own line with the cited number
		// as "#2" on the next, as ComentarioHTMLTagHandler lays it out, and " *" allows spaces
		// left before the quote's line break.
		assertTrue(cita, cita.matches("(?s).*\nComentario 1 de la semana *\n#2\n.*"));
	}

	@Test
	public void elGestoPaginaSiguienteAbreLaSiguientePagina() {
		// The preference is written before bitacora() opens the screen.
		preferencias().edit().putBoolean("ENABLE_GESTURES", true).commit();
		VerBitacoraView vista = (VerBitacoraView) bitacora();
		// GesturesTest.trazo supplies a stroke for the named gesture; the overlay argument is
		// null.
		vista.onGesturePerformed(null, GesturesTest.trazo(GesturesConstants.PAGINA_SIGUIENTE_GESTURE_NAME));
		siguiente(siguiente(vista));
		assertEquals("Cuaderno de Bitácora (Página 2/2)", vista.getTitle().toString());
	}

	@Test
	public void conImagenesLosAvataresSeDescarganGuardanYMuestran() {
		preferencias().edit().putBoolean("SHOW_IMAGES", true).commit();
		Activity vista = bitacora();
		String avatar = BlogSite.SITIO + "/avatar/maria.png";
		// The avatar file is named by the decimal hash code of its URL inside the images
		// directory, and it must not be empty.
		assertTrue(new File(new FileUtils(vista).getImagesDirFullPath(), Integer.toString(avatar.hashCode())).length() > 0);
		TextView imagen = (TextView) ((LinearLayout) comentario(vista, 0).getChildAt(0)).getChildAt(0);
		ImageSpan span = ((Spanned) imagen.getText()).getSpans(0, imagen.length(), ImageSpan.class)[0];
		assertEquals(avatar, span.getSource());
		// The avatar is drawn 48 pixels wide.
		assertEquals(48, span.getDrawable().getBounds().width());

		// una descarga que se corta a medias no deja la imagen en disco
		FileUtils ficheros = new FileUtils(vista);
		// 2000 zero bytes, then a stream that throws on its first read, make a download that
		// breaks off mid-transfer.
		ficheros.saveImage("cortada", new SequenceInputStream(new ByteArrayInputStream(new byte[2000]), new InputStream() {
			public int read() throws IOException {
				throw new IOException("conexion cortada");
			}
		}));
		// The assertion requires that no partial file remains under that name.
		assertFalse(ficheros.existsImageFile("cortada"));
	}
}
