package com.garvenor.theflagrantsapp.html;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.QuoteSpan;
import android.text.style.StyleSpan;

import org.xml.sax.XMLReader;

/**
 * Pinta las referencias que BitacoraParser deja en los comentarios,
 * &lt;ref&gt;&lt;textoref&gt;texto citado&lt;/textoref&gt;&lt;idref&gt;n&lt;/idref&gt;&lt;/ref&gt;: el texto citado
 * aparte, en cursiva y con la barra de cita, y debajo el numero citado como "#n".
 */
public class ComentarioHTMLTagHandler implements Html.TagHandler {

	private int inicioTextoRef;

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		if (tag.equalsIgnoreCase(HTMLConstants.TEXTO_REF_TAG)) {
			if (opening) {
				saltoDeLinea(output);
				inicioTextoRef = output.length();
			} else {
				output.setSpan(new QuoteSpan(), inicioTextoRef, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				output.setSpan(new StyleSpan(Typeface.ITALIC), inicioTextoRef, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				output.append("\n");
			}
		} else if (tag.equalsIgnoreCase(HTMLConstants.ID_REF_TAG)) {
			if (opening) {
				output.append("#");
			} else {
				output.append("\n");
			}
		}
	}

	private void saltoDeLinea(Editable output) {
		if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
			output.append("\n");
		}
	}
}
