/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, turning the passphrase
 * into a key through getKey. encrypt puts a fresh random IV in front of the ciphertext and
 * Base64-encodes the whole. decrypt splits the decoded bytes back at IV_LENGTH, so it reads only
 * output in that layout.
 */
package com.garvenor.theflagrantsapp.crypto;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cifrado AES de textos con una clave derivada (SHA-256) de la clave dada. El resultado es el
 * vector inicial seguido del texto cifrado, en Base64.
 */
public class CryptoManager {

	private static final String ALGORITMO = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;

	public static String encrypt(String key, String texto) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(ALGORITMO);
		cipher.init(Cipher.ENCRYPT_MODE, getKey(key), new IvParameterSpec(iv));
		byte[] cifrado = cipher.doFinal(texto.getBytes("UTF-8"));
		// IV first, then ciphertext: for example, 5 bytes of UTF-8 text pad to one 16-byte block,
		// giving 32 bytes before Base64.
		byte[] resultado = new byte[IV_LENGTH + cifrado.length];
		System.arraycopy(iv, 0, resultado, 0, IV_LENGTH);
		System.arraycopy(cifrado, 0, resultado, IV_LENGTH, cifrado.length);
		return Base64.encodeToString(resultado, Base64.NO_WRAP);
	}

	public static String decrypt(String key, String texto) throws Exception {
		byte[] datos = Base64.decode(texto, Base64.NO_WRAP);
		Cipher cipher = Cipher.getInstance(ALGORITMO);
		// The first IV_LENGTH bytes rebuild the IV, and the rest is the ciphertext.
		cipher.init(Cipher.DECRYPT_MODE, getKey(key), new IvParameterSpec(datos, 0, IV_LENGTH));
		return new String(cipher.doFinal(datos, IV_LENGTH, datos.length - IV_LENGTH), "UTF-8");
	}

	private static SecretKeySpec getKey(String key) throws Exception {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
		// Only the first 16 of the 32 digest bytes are used, giving a 128-bit AES key; the same
		// passphrase always yields the same key.
		return new SecretKeySpec(hash, 0, 16, "AES");
	}
}
