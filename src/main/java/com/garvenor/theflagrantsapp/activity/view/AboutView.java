/*
 * Shows the about screen: on creation it inflates the about layout and sets the title from a
 * string resource, with no other state or behaviour.
 */
package com.garvenor.theflagrantsapp.activity.view;

import android.app.Activity;
import android.os.Bundle;

import com.garvenor.theflagrantsapp.R;

/**
 * Pantalla "Acerca de". No extiende BaseView, que cierra toda pantalla salvo la home mientras la
 * sesion esta vacia.
 */
public class AboutView extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		setTitle(R.string.ACERCA_DE_TITULO);
	}
}
