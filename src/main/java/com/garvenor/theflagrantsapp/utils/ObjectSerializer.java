/*
 * Turns a Serializable object into a Base64 string of its Java serialization, and back. NO_WRAP on
 * both sides keeps the string on one line and lets each method read the other's output. Errors are
 * logged and returned as null, so a caller cannot tell a null input from a failed conversion.
 */
package com.garvenor.theflagrantsapp.utils;

import android.util.Base64;
import android.util.Log;

import com.garvenor.theflagrantsapp.TheFlagrantsApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serializa objetos a un String (Base64 de la serializacion Java) para guardarlos en un Bundle.
 */
public class ObjectSerializer {

	public static String serialize(Serializable objeto) {
		if (objeto == null) {
			return null;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(objeto);
			// Closing flushes the object stream's buffer into the byte array; reading the bytes
			// before that could miss the end of the data.
			out.close();
			return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			Log.e(TheFlagrantsApplication.LOG_TAG, "Error serializando objeto", e);
			return null;
		}
	}

	/**
	 * Devuelve null si el texto es null o no contiene un objeto legible.
	 */
	public static Object deserialize(String texto) {
		if (texto == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(texto, Base64.NO_WRAP)));
			// The caller casts the result, so a class mismatch shows up there rather than here.
			return in.readObject();
		} catch (Exception e) {
			Log.e(TheFlagrantsApplication.LOG_TAG, "Error deserializando objeto", e);
			return null;
		}
	}
}
