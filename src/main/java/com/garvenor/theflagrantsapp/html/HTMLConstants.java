/*
 * Names of the custom tags that mark references, their text and their id.
 */
package com.garvenor.theflagrantsapp.html;

public class HTMLConstants {
	public final static String REFERENCIA_TAG = "ref";
	public final static String TEXTO_REF_TAG = "textoref";
	public final static String ID_REF_TAG = "idref";

}
