/*
 * Html.TagHandler for the two reference tags. Html.fromHtml calls handleTag at each opening and
 * closing tag it does not know, passing the text built so far. The single inicio field marks where
 * the current tag's content starts, so textoref and idref must not nest.
 */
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

	/**
	 * Start offset of the content of the tag being read; it is reset at each opening tag.
	 */
	private int inicio;

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		if (tag.equalsIgnoreCase(HTMLConstants.TEXTO_REF_TAG)) {
			if (opening) {
				// The quote starts on its own line unless the output is empty or already ends in a
				// newline.
				saltoDeLinea(output);
				inicio = output.length();
			} else {
				// la cita es un parrafo: acaba tras su salto de linea
				output.append("\n");
				output.setSpan(new QuoteSpan(), inicio, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				output.setSpan(new StyleSpan(Typeface.ITALIC), inicio, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} else if (tag.equalsIgnoreCase(HTMLConstants.ID_REF_TAG)) {
			if (opening) {
				inicio = output.length();
			} else {
				// el numero citado, sin los espacios que deja el HTML, como "#n"
				String numero = output.subSequence(inicio, output.length()).toString().trim();
				// Example: content " 2 " becomes "#2\n", so the number sits on its own line below
				// the quote.
				output.replace(inicio, output.length(), "#" + numero + "\n");
			}
		}
	}

	private void saltoDeLinea(Editable output) {
		if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
			output.append("\n");
		}
	}
}
