/*
 * Converts between the blog's date formats and Spanish display formats. Each call creates a new
 * SimpleDateFormat, so no formatter instance is shared between calls or threads.
 */
package com.garvenor.theflagrantsapp.utils;

import android.util.Log;

import com.garvenor.theflagrantsapp.TheFlagrantsApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Conversiones de fechas entre los formatos del blog y los que se muestran.
 */
public class DateUtils {

	private static final Locale ESPANOL = new Locale("es", "ES");

	/**
	 * Fecha del pubDate del RSS, como "Sat, 01 Sep 2012 10:20:30 +0000". null si no se puede leer.
	 */
	public static Date parsePubDate(String pubDate) {
		try {
			// The English locale is needed to read RFC 822 day and month names; a null argument
			// throws inside the try and also ends as null.
			return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH).parse(pubDate.trim());
		} catch (Exception e) {
			Log.e(TheFlagrantsApplication.LOG_TAG, "Error parseando pubDate " + pubDate, e);
			return null;
		}
	}

	/**
	 * Fecha de un post en la lista, como "01 septiembre 2012 10:20".
	 */
	public static String formatName(Date fecha) {
		// null gives an empty string instead of throwing, unlike formatBitacoraDate.
		return fecha == null ? "" : new SimpleDateFormat("dd MMMM yyyy HH:mm", ESPANOL).format(fecha);
	}

	/**
	 * Dia de una bitacora: dd/MM/yyyy.
	 */
	public static String formatBitacoraDate(Date fecha) {
		return new SimpleDateFormat("dd/MM/yyyy", ESPANOL).format(fecha);
	}

	/**
	 * Fecha ISO de un comentario del blog ("2012-09-01T10:20:30+00:00") como "01/09/2012 10:20",
	 * en la hora del blog. Si no se puede leer se devuelve tal cual.
	 */
	public static String formatBlogDate(String fecha) {
		try {
			// The pattern stops at the seconds, and parse reads only a prefix, so the offset is
			// never read and the clock time stays as written: "2012-09-01T10:20:30+00:00" gives
			// "01/09/2012 10:20".
			Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(fecha);
			return new SimpleDateFormat("dd/MM/yyyy HH:mm", ESPANOL).format(date);
		} catch (Exception e) {
			return fecha;
		}
	}
}
