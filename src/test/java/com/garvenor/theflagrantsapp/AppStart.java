/*
 * Launches the app through arrancar and prints the reached screen's title and class, then one
 * numbered line per list entry with its option and description texts. It asserts nothing beyond
 * what those calls check.
 */
package com.garvenor.theflagrantsapp;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/**
 * Arranque de la app (README): Android es Robolectric; muestra lo que enseña la pantalla a la que
 * se llega. No forma parte de las pruebas.
 */
public class AppStart extends AppTestBase {

	@Test
	public void inicio() {
		Activity pantalla = arrancar();
		System.out.println("\n" + pantalla.getTitle() + " (" + pantalla.getClass().getSimpleName() + ")");
		ListView lista = (ListView) pantalla.findViewById(R.id.ListView);
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			// With a null convertView, the adapter builds a fresh row each time.
			View fila = lista.getAdapter().getView(i, null, lista);
			System.out.println("  " + (i + 1) + ". " + ((TextView) fila.findViewById(R.id.optionHome)).getText()
					+ ": " + ((TextView) fila.findViewById(R.id.descriptionHome)).getText().toString().trim());
		}
	}
}
