/*
 * Checks the bundled gesture library. Every name in GesturesConstants, drawn again with small
 * offsets by trazo, must be recognised first as itself with a score above 1.0. The exit gesture
 * fed to the home screen must finish it.
 */
package com.garvenor.theflagrantsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.gesture.Gesture;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.gesture.Prediction;

import com.garvenor.theflagrantsapp.activity.view.HomeView;
import com.garvenor.theflagrantsapp.activity.view.gestures.GesturesConstants;

import java.util.ArrayList;

import org.junit.Test;

public class GesturesTest extends AppTestBase {

	/** El gesto guardado con ese nombre, trazado a mano: cada punto un poco desplazado. */
	static Gesture trazo(String nombre) {
		// Only the first stroke of the first stored gesture under that name is used. points holds
		// x and y flattened in pairs, so there are length / 2 points.
		float[] puntos = TheFlagrantsApplication.getGestureLibrary().getGestures(nombre).get(0).getStrokes().get(0).points;
		ArrayList<GesturePoint> trazo = new ArrayList<GesturePoint>();
		for (int i = 0; i < puntos.length / 2; i++) {
			// x shifts by 0, 2 or 4 and y by 0 or -3, with timestamps 20 apart. For example, point
			// 5 gets x + 4 and y - 3.
			trazo.add(new GesturePoint(puntos[2 * i] + (i % 3) * 2, puntos[2 * i + 1] - (i % 2) * 3, i * 20));
		}
		Gesture gesto = new Gesture();
		gesto.addStroke(new GestureStroke(trazo));
		return gesto;
	}

	@Test
	public void cadaGestoDeLaLibreriaSeReconoceComoElMismo() throws Exception {
		arrancar();
		GestureLibrary libreria = TheFlagrantsApplication.getGestureLibrary();
		// Every public field is read with get(null) and cast to String, so each one must be a
		// static String naming a stored gesture.
		for (java.lang.reflect.Field campo : GesturesConstants.class.getFields()) {
			String nombre = (String) campo.get(null);
			ArrayList<Prediction> predicciones = libreria.recognize(trazo(nombre));
			assertEquals(nombre, predicciones.get(0).name);
			assertTrue(predicciones.get(0).score > 1.0);
		}
	}

	@Test
	public void elGestoExitCierraLaHome() {
		// Gestures are enabled before arrancar, so the home starts with them on.
		preferencias().edit().putBoolean("ENABLE_GESTURES", true).commit();
		HomeView home = (HomeView) arrancar();
		GestureOverlayView overlay = (GestureOverlayView) home.findViewById(R.id.ListView).getParent();
		// The listener method is called directly with the overlay that wraps the list, instead of
		// simulating touches.
		home.onGesturePerformed(overlay, trazo(GesturesConstants.EXIT_GESTURE_NAME));
		assertTrue(home.isFinishing());
	}
}
