package com.garvenor.theflagrantsapp.parser;

public class LoginParser {
	
	/*
	 * Si el login es correcto, la respuesta es la redireccion a /index.php
	 */
	private final static String INDEX_REDIRECT = "/index.php";

	/**
	 * Surrounding whitespace and letter case are ignored. A null response throws
	 * NullPointerException.
	 */
	public static boolean isLoginOK(String response) {
		boolean ok = false;
		if (response.trim().equalsIgnoreCase(INDEX_REDIRECT))
		{
			ok = true;
		}
		
		return ok;
	}

}
