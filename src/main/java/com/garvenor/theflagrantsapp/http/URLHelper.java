/*
 * Builds the fixed endpoint URLs and the form-encoded POST bodies for the daily log, the blog
 * feed, login, logout, comments and the radio stream. Parameters are concatenated as given, with
 * no URL encoding.
 */
package com.garvenor.theflagrantsapp.http;

import com.garvenor.theflagrantsapp.TheFlagrantsApplication;

import java.util.Calendar;
import java.util.Date;

public class URLHelper {

	private static final String URL_BITACORA = "http://www.blogsite.example/bitacora/srv/content.php?links=1&page_size=20";
	private static final String URL_BLOG = "http://www.blogsite.example/blog/feed/";
	private static final String URL_COMENTAR = "http://www.blogsite.example/blog/wp-comments-post.php?";
	private static final String URL_LOGIN = "https://www.blogsite.example/blog/wp-login.php?";
	private static final String URL_LOGOUT = "http://www.blogsite.example/index.php?accion=3";
	private static final String URL_RADIO = "http://blogsite.example:8000/r1";
	private static final String URL_EDITAR_COMENTARIO = "http://www.blogsite.example/blog/wp-admin/admin-ajax.php";

	public static String getURLBlog() {
		return URL_BLOG;
	}

	
	public static String getURLBitacoraDiaria(Date fecha, int numeroPagina) {
		// Calendar months start at 0, hence the +1. Both values are zero-padded to two digits, so
		// day 5 and month index 2 give day=05 and month=03.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fecha);
		
		String dia = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		if (dia.length()<2)
			dia = "0" + dia;
		String mes = String.valueOf(calendar.get(Calendar.MONTH)+1);
		if (mes.length()<2)
			mes = "0" + mes;
		
		String theURL = getURLBitacora() + "&day=" + dia + "&month=" + mes + "&year=" + calendar.get(Calendar.YEAR);
		
		// A page number of 0 or less adds no pag parameter.
		if (numeroPagina > 0) {
			theURL = theURL + "&pag=" + numeroPagina;
		}
		return theURL;
		
	}

	public static String getURLBitacora() {
		// The refs flag is 1 when the references preference is on and 0 otherwise, and it is read
		// again on every call.
		return URL_BITACORA + "&refs=" + (TheFlagrantsApplication.getPreferencesData().enableReferences()?1:0);
	}
	
	public static String getURLBlog(int numeroPagina) {
		String theURL = URL_BLOG;

		if (numeroPagina > 0) {
			// Uses '?' because the base feed URL carries no query string.
			theURL = theURL + "?paged=" + numeroPagina;
		}
		return theURL;
	}
	
	public static String getURLBitacoraEnCurso(int numeroPagina) {
		String theURL = getURLBitacora();

		if (numeroPagina > 0) {
			theURL = theURL + "&pag=" + numeroPagina;
		}
		return theURL;
	}

	public static String getURLLogin() {
		return URL_LOGIN;
	}

	public static String getPostDataLogin(String username, String decryptedPassword) {
		// The username and password are inserted verbatim, so the caller must pass them already
		// URL-encoded.
		return "log=" + username + "&pwd=" + decryptedPassword
				+ "&rememberme=forever&testcookie=1&wp-submit=Acceder&redirect_to=%2Findex.php";
	}

	public static String getURLLogout() {
		return URL_LOGOUT;
	}

	public static String getURLComentar() {
		return  URL_COMENTAR;
	}

	public static String getPostDataComentar(int id, String texto) {
		// Always posts a top-level comment (parent 0) on the given post id.
		return "submit=Publicar+comentario&comment_parent=0&comment_post_ID=" + id + "&comment=" + texto;
	}


	public static String getURLRadio() {
		return URL_RADIO;
	}
	
	/**
	 * Deleting and editing a comment share one endpoint and differ only in the action field of the
	 * body.
	 */
	public static String getURLBorrarComentario() {
		return URL_EDITAR_COMENTARIO;
	}
	
	public static String getPostDataBorrarComentario(int postId, int comentarioId) {
		return "cid=" + comentarioId + "&pid=" + postId + "&action=requestdeletion";
	}
	
	public static String getURLModificarComentario() {
		return URL_EDITAR_COMENTARIO;
	}
	
	public static String getPostDataModificarComentario(int postId, int comentarioId, String texto) {
		return "cid=" + comentarioId + "&pid=" + postId + "&comment_content=" + texto + "&action=savecomment";
	}

}
