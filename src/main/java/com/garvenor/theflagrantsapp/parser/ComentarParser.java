package com.garvenor.theflagrantsapp.parser;

public class ComentarParser {
	/*
	 * http://www.theflagrants.com/bitacora/?p=xxxx#comment-xxx
	 */
	private final static String URL_REDIRECT = "http://www.theflagrants.com/bitacora/";

	/**
	 * True when the response is non-null and contains '#'. A null response or one without '#'
	 * throws, giving false.
	 */
	public static boolean isComentarOK(String response) {
		boolean ok = false;
		try {
			// El resultado de la comparacion no se usa: basta con que la respuesta contenga '#'
			response.trim().substring(0, response.indexOf("#")).equalsIgnoreCase(URL_REDIRECT);
			ok = true;
		} catch (Exception e) {}
		
		
		return ok;
	}

	/*
	 * Cualquier salto de linea del comentario se entiende como cambio de parrafo.
	 */
	public static String formatComentario(String comentario) {
		// Example: "a\nb" becomes "<p>a</p>\n<p>b</p>", and an empty comment gives "<p></p>".
		String nuevoComentario = comentario.replaceAll("\n", "</p>\n<p>");
		nuevoComentario = "<p>" + nuevoComentario + "</p>";
		return nuevoComentario;
	}
	
	
}
