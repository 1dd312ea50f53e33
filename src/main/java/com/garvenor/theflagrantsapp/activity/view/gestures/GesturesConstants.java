/*
 * Names a prediction must carry for onGesturePerformed to pass it on, so they must match entry
 * names in the gesture library.
 */
package com.garvenor.theflagrantsapp.activity.view.gestures;

public interface GesturesConstants {

	String PAGINA_SIGUIENTE_GESTURE_NAME="PAGINA_SIGUIENTE";
	String PAGINA_ANTERIOR_GESTURE_NAME="PAGINA_ANTERIOR";
	String EXIT_GESTURE_NAME="EXIT";
	String NUEVO_COMENTARIO_GESTURE_NAME="NUEVO_COMENTARIO";
	String VER_COMENTARIOS_GESTURE_NAME="VER_COMENTARIOS";
	String IR_PAGINA_GESTURE_NAME="IR_PAGINA";
	String ACTUALIZAR_GESTURE_NAME="ACTUALIZAR";
}
