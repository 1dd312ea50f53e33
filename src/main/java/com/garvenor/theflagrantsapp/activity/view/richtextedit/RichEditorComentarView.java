/*
 * Extends the comment editor with four style toggle buttons over its text input, and sends the
 * comment as HTML. A click styles or unstyles the current selection. While a button stays checked,
 * the text watcher records the range each edit inserted and styles that range once the change is
 * done. Both paths go through aplicarEstilo, which builds a fresh span on every call, and
 * getTextoComentario turns the resulting spans into HTML tags.
 */
package com.garvenor.theflagrantsapp.activity.view.richtextedit;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.garvenor.theflagrantsapp.R;
import com.garvenor.theflagrantsapp.activity.view.ComentarView;

/**
 * Editor enriquecido de comentarios de la bitacora: el mismo que ComentarView, con botones de
 * negrita, cursiva, subrayado y tachado sobre el texto, que se envia como HTML.
 */
public class RichEditorComentarView extends ComentarView {

	/**
	 * Order does not affect styling; nuevoEstilo maps each id to a span type, and any id other
	 * than the first three falls through to strikethrough.
	 */
	private static final int[] BOTONES = { R.id.bold, R.id.em, R.id.underline, R.id.strike };

	private EditText input;
	/**
	 * Range of the last edit, written by onTextChanged and read by afterTextChanged for the same
	 * change; for example, typing one character at offset 5 gives 5 to 6.
	 */
	private int inicioCambio, finCambio;

	@Override
	public void buildView() {
		super.buildView();
		input = (EditText) findViewById(R.id.comentarInput);
		for (final int boton : BOTONES) {
			findViewById(boton).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Con texto seleccionado el boton pone o quita su estilo en la seleccion
					aplicarEstilo(boton, ((ToggleButton) view).isChecked(), input.getSelectionStart(), input.getSelectionEnd());
				}
			});
		}
		// Lo que se escribe lleva los estilos de los botones marcados
		input.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				inicioCambio = start;
				finCambio = start + count;
			}

			public void afterTextChanged(Editable s) {
				for (int boton : BOTONES) {
					if (((ToggleButton) findViewById(boton)).isChecked()) {
						aplicarEstilo(boton, true, inicioCambio, finCambio);
					}
				}
			}
		});
	}

	private void aplicarEstilo(int boton, boolean activo, int inicio, int fin) {
		// Empty or reversed ranges do nothing, so a click with no selection (start equals end) and
		// a deletion (count 0) both stop here.
		if (inicio >= fin) {
			return;
		}
		Editable texto = input.getText();
		Object estilo = nuevoEstilo(boton);
		if (activo) {
			// EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is typed at its edges, so
			// new text gets styled only through the watcher while the button is checked.
			texto.setSpan(estilo, inicio, fin, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			for (Object span : texto.getSpans(inicio, fin, estilo.getClass())) {
				// getSpans by class returns every StyleSpan, bold and italic alike, so a StyleSpan
				// is removed only when its style matches the button's; underline and strikethrough
				// spans match by class alone. Matching spans are removed whole, even where they
				// reach past the selection.
				if (!(span instanceof StyleSpan) || ((StyleSpan) span).getStyle() == ((StyleSpan) estilo).getStyle()) {
					texto.removeSpan(span);
				}
			}
		}
	}

	private Object nuevoEstilo(int boton) {
		if (boton == R.id.bold) {
			return new StyleSpan(Typeface.BOLD);
		} else if (boton == R.id.em) {
			return new StyleSpan(Typeface.ITALIC);
		} else if (boton == R.id.underline) {
			return new UnderlineSpan();
		}
		return new StrikethroughSpan();
	}

	@Override
	protected String getTextoComentario() {
		// The styles applied above leave the editor only as the tags Html.toHtml derives from the
		// spans.
		return Html.toHtml(input.getText());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.edit;
	}
}
