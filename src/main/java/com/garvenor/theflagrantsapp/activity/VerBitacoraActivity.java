/*
 * Loads one page of a log, either the one in progress or the one for a given date. It stores the
 * parsed log in session data and opens VerBitacoraView. The page number and the optional date come
 * from intent extras.
 */
package com.garvenor.theflagrantsapp.activity;

import android.content.Intent;
import android.os.Bundle;

import com.garvenor.theflagrantsapp.TheFlagrantsApplication;
import com.garvenor.theflagrantsapp.activity.view.VerBitacoraView;
import com.garvenor.theflagrantsapp.domain.Bitacora;
import com.garvenor.theflagrantsapp.http.URLHelper;
import com.garvenor.theflagrantsapp.parser.BitacoraParser;

import java.util.Date;

public class VerBitacoraActivity extends BaseActivity {

	public static final String NUM_PAGINA_EXTRA_NAME = "NUM_PAGINA";
	public static final String FECHA_EXTRA_NAME = "FECHA";
	private int numeroPagina;
	private Date fecha;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The page extra must be present, because the cast value is unboxed into an int.
		this.numeroPagina = (Integer) getIntent().getExtras().get(
				NUM_PAGINA_EXTRA_NAME);
		this.fecha = (Date) getIntent().getExtras().get(FECHA_EXTRA_NAME);
		// A null date selects the in-progress log. A non-null date fetches that day's log.
		if (fecha != null) {
			invoke(URLHelper.getURLBitacoraDiaria(fecha, this.numeroPagina));
		} else {
			invoke(URLHelper.getURLBitacoraEnCurso(this.numeroPagina));
		}
	}

	@Override
	protected void processData() {
		Bitacora bitacora = BitacoraParser.parse(response.getResultAsString());
		// The date is copied onto the parsed log so that EditarComentarioActivity can send it back
		// and the same log is requested again.
		bitacora.setFecha(this.fecha);
		TheFlagrantsApplication.getSessionData().setBitacora(bitacora);
		Intent intent = new Intent(this, VerBitacoraView.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
