/*
 * Static text helpers: case-insensitive list membership, extraction of the text between two
 * delimiters, and truncation with an ellipsis.
 */
package com.garvenor.theflagrantsapp.utils;

import java.util.List;

public class StringUtils {
	
	public static boolean containsIgnoreCase(List<String> theList, String theString) {
		if (theList != null) {
			for (String s: theList) {
				if (s.equalsIgnoreCase(theString)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Devuelve el valor contenido entre los delimitadores especificados 
	 * @param theContent
	 * @param delimitadorComienzo
	 * @param delimitadorFin
	 * @return
	 */
	public static String substring(String theContent, String delimitadorComienzo, String delimitadorFin) {
		// Example: ("a[b]c", "[", "]") finds "[" at 1, searches "b]c" from index 2 and finds "]"
		// at 1, returning substring(2, 3), which is "b".
		int indexComienzo =  theContent.indexOf(delimitadorComienzo);
		int indexFin =  theContent.substring(delimitadorComienzo.length() + indexComienzo, 
				theContent.length()).indexOf(delimitadorFin);
		return  theContent.substring(delimitadorComienzo.length() + indexComienzo, delimitadorComienzo.length() + indexComienzo + indexFin);
		
	}
	
	public static String limitString(String theString, int limit) {
		String result = theString;
		// Only strings longer than limit change: limit 10 turns 12 characters into 7 plus "...".
		if (theString.length() >= limit && theString.length() != limit) {
			result = theString.substring(0, limit-3) + "...";
		} 
		return result;
	}

}
