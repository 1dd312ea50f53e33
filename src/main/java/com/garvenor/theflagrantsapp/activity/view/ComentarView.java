/*
 * Screen for writing or editing a comment. buildView reads the comment id, the bitacora flag and
 * the starting text from the launching intent and fills the input box. The menu holds a single
 * send item. Its click listener checks that the text is not empty, then either starts the edit
 * activity for an existing comment or starts a new-comment intent aimed at the session's bitacora
 * or current post.
 */
package com.garvenor.theflagrantsapp.activity.view;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.garvenor.theflagrantsapp.R;
import com.garvenor.theflagrantsapp.TheFlagrantsApplication;
import com.garvenor.theflagrantsapp.activity.ComentarActivity;
import com.garvenor.theflagrantsapp.activity.EditarComentarioActivity;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ComentarView extends BaseView {
	
	/**
	 * Extra keys read in buildView; IntentFactory.newComentarIntent sets the bitacora flag.
	 */
	public static final String COMENTARIO_ID_EXTRA_NAME = "COMENTARIO_ID_EXTRA";
	public static final String BITACORA_EXTRA_NAME = "BITACORA_EXTRA";
	public static final String COMENTARIO_EXTRA_NAME = "COMENTARIO_EXTRA";
	
	private EditText input;	
	private boolean isComentarioBitacora;
	/**
	 * 0 means a new comment; any other value is the id of the comment being edited.
	 */
	private int comentarioId;

	@Override
	public void buildView() {
		
		setTitle(R.string.COMENTAR_TITULO);
		 
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getActionBar().setHomeButtonEnabled(true);
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		
		this.comentarioId = getIntent().getIntExtra(COMENTARIO_ID_EXTRA_NAME, 0);
		// Defaults to true, so an intent without the flag comments on the bitacora.
		isComentarioBitacora = getIntent().getBooleanExtra(BITACORA_EXTRA_NAME, true);
		
		String defaultTexto = getIntent().getStringExtra(COMENTARIO_EXTRA_NAME);
		defaultTexto = defaultTexto != null ? defaultTexto : "";
		
		input = (EditText) findViewById(R.id.comentarInput);
		// The font size preference is applied on every build, so a refresh picks up a changed
		// value.
		input.setTextSize(TheFlagrantsApplication.getPreferencesData().getFontSize());
		input.setText(defaultTexto);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.comentar;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// COMENTAR_OPTIONS_MENU is looked up again in onPrepareOptionsMenu. Super is not called, so
		// only this item is added here.
		MenuItem menuComentar = menu.add(ViewConstants.DEFAULT_OPTIONS_MENUGROUP, ViewConstants.COMENTAR_OPTIONS_MENU, ViewConstants.COMENTAR_OPTIONS_MENU, R.string.ENVIAR_LITERAL);
		menuComentar.setIcon(R.drawable.ic_menu_send);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			menuComentar.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		MenuItem menuComentar = menu.findItem(ViewConstants.COMENTAR_OPTIONS_MENU);
		// The listener is set again on each prepare and reads the fields at click time, so values
		// from the latest buildView apply.
		menuComentar.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {

				// For example, an empty box skips both send paths and shows a required-field error
				// on the input.
				if ((input.getText() != null) && !input.getText().toString().equals("")) {
					
					// Editing takes priority: a non-zero id goes to the edit activity whatever the
					// bitacora flag says.
					if (comentarioId != 0) {
						Intent intent = new Intent(ComentarView.this, EditarComentarioActivity.class);
						intent.putExtra(EditarComentarioActivity.TEXTO_EXTRA_NAME, getTextoComentario());
			    		intent.putExtra(EditarComentarioActivity.COMENTARIO_ID_EXTRA_NAME, comentarioId);
						startActivity(intent);						
					} else {
						if (isComentarioBitacora) {
							// The target id comes from the session's bitacora or current post, not
							// from the intent.
							startActivity(IntentFactory.newNuevoComentarioIntent(ComentarView.this, 
									getTextoComentario(), TheFlagrantsApplication.getSessionData().getBitacora().getId(), ComentarActivity.VIEW_BITACORA));
						} else {
							startActivity(IntentFactory.newNuevoComentarioIntent(ComentarView.this, 
									getTextoComentario(), TheFlagrantsApplication.getSessionData().getPost().getId(), ComentarActivity.VIEW_CASTER_BLOG));
						}		
					}
					
				} else {
					input.setError(getText(R.string.ERROR_REQUERIDO_LITERAL));
				}
					
				return true;
			}
		});

		return true;
	}

	/**
	 * Texto que se envia: el escrito, tal cual.
	 */
	protected String getTextoComentario() {
		// Both send paths take the text from this overridable method.
		return input.getText().toString();
	}
	
}
