/*
 * Checks the home screen. It is a HomeView with four rows, row 1 carries the blog's title, and the
 * images folder exists after start. Rows for features not yet available only show a toast and
 * start nothing.
 */
package com.garvenor.theflagrantsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.garvenor.theflagrantsapp.activity.view.HomeView;
import com.garvenor.theflagrantsapp.utils.FileUtils;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestBase {

	@Test
	public void arrancaEnLaHomeConSusCuatroEntradas() {
		Activity home = arrancar();
		assertTrue(home instanceof HomeView);
		ListView lista = (ListView) home.findViewById(R.id.ListView);
		assertEquals(4, lista.getAdapter().getCount());
		// Row 1's view is built straight from the adapter, and its optionHome text is read.
		TextView titulo = (TextView) lista.getAdapter().getView(1, null, lista).findViewById(R.id.optionHome);
		assertEquals("The Golden Caster", titulo.getText().toString());
		// MainActivity.onResume deja creado el directorio de imagenes
		assertTrue(new File(new FileUtils(home).getImagesDirFullPath()).isDirectory());
	}

	@Test
	public void radioYTabernaAvisanDeQueEstanProximamente() {
		Activity home = arrancar();
		ListView lista = (ListView) home.findViewById(R.id.ListView);
		// Position and id 3 select one of the upcoming items.
		lista.performItemClick(null, 3, 3);
		assertEquals("Próximamente Disponible!!!!", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(home).getNextStartedActivity());
	}
}
