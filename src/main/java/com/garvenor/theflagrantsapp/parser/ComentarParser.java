package com.garvenor.theflagrantsapp.parser;

public class ComentarParser {
	/*
	 * http://www.blogsite.example/blog/?p=xxxx#comment-xxx
	 */
	private final static String URL_REDIRECT = "http://www.blogsite.example/";

	/**
	 * True when the response is the redirect to a page of the site, up to a '#'. A null response
	 * or one without '#' throws, giving false.
	 */
	public static boolean isComentarOK(String response) {
		boolean ok = false;
		try {
			// Una pagina de error tambien puede llevar '#': lo que cuenta es la redireccion al sitio
			ok = response.trim().substring(0, response.indexOf("#")).toLowerCase().startsWith(URL_REDIRECT);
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
