/*
 * Renders the current page of comments of the session's post, one vertical block per comment with
 * author name, date, optional avatar and HTML body, and offers paging, refresh, reply and copy
 * through menus and gestures. Each block's view id is its position in the session comment list.
 * The context menu reuses that id as the menu group id, and the item handler looks the comment up
 * again by group id, so the list must be the same one the blocks were built from. Page navigation
 * is driven by the session's comment page: its flags decide what is shown, and its URLs are put on
 * the intents.
 */
package com.garvenor.theflagrantsapp.activity.view;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvenor.theflagrantsapp.R;
import com.garvenor.theflagrantsapp.TheFlagrantsApplication;
import com.garvenor.theflagrantsapp.activity.VerComentariosActivity;
import com.garvenor.theflagrantsapp.activity.view.gestures.BaseGestureView;
import com.garvenor.theflagrantsapp.activity.view.gestures.GesturesConstants;
import com.garvenor.theflagrantsapp.domain.Comentario;
import com.garvenor.theflagrantsapp.html.ComentarioHTMLTagHandler;
import com.garvenor.theflagrantsapp.html.URLImageParser;
import com.garvenor.theflagrantsapp.utils.TagUtils;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class VerComentariosView extends
		BaseGestureView {
	/**
	 * Used both as the context menu item id and as its order, so the reply option sorts before the
	 * copy option.
	 */
	private static final int CONTEXT_MENU_RESPONDER_CITANDO = 0;
	private static final int CONTEXT_MENU_COPIAR_TEXTO = 1;
	/**
	 * Container for the comment blocks; it is emptied on every build so a rebuild does not append
	 * duplicates.
	 */
	private LinearLayout bodyManager;		

	@Override
	public void buildGestureView() {
		bodyManager = (LinearLayout) findViewById(R.id.LinearLayout);
		
		// mostrar título con la cantidad de comentarios
		setTitle(String.valueOf(TheFlagrantsApplication.getSessionData().getPost().getPaginaComentarios().getNumeroComentariosTotales()) + " Comentarios");
		
		// SubTitulo
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// The post title becomes the subtitle, while the title shows the total comment count
			// of the post, not just the count on this page.
			getActionBar().setSubtitle(TheFlagrantsApplication.getSessionData().getPost().getTitulo());
			getActionBar().setHomeButtonEnabled(true);
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		
		// borrar las vistas anteriores y cargar los comentarios
		bodyManager.removeAllViews();		
		
		// parámetros de layout para cada comentario
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		// recorrer los comentarios, cargar en el layout
		ArrayList<Comentario> comentariosList = TheFlagrantsApplication
				.getSessionData().getPost().getPaginaComentarios()
				.getComentarios();
		// Position of the comment in comentariosList; it becomes the block's view id and, through
		// the context menu, the lookup key for that comment, e.g. the third comment gets id 2.
		int index = 0;
		for (Comentario comentario : comentariosList) {
			// crear layout para el comentario individual 
			LinearLayout commentManager = new LinearLayout(this);
			commentManager.setOrientation(LinearLayout.VERTICAL);

			// crear widgets para cada comentario			
			TextView header = new TextView(this);
			// Sizes derive from one preference: with a font size of 14, the name is 15, the date
			// 10 and the body 14.
			header.setTextSize(TheFlagrantsApplication.getPreferencesData()
					.getFontSize() + 1);
			header.setText(comentario.getAutor().getNombre());
			header.setTextColor(Color.WHITE);

			TextView fecha = new TextView(this);
			fecha.setText(comentario.getFecha());
			fecha.setTextColor(Color.WHITE);
			fecha.setTextSize(TheFlagrantsApplication.getPreferencesData()
					.getFontSize() - 4);

			// With images on, the avatar is an img tag fed through URLImageParser bound to its own
			// TextView, placed in a horizontal row beside a vertical column holding name and date.
			if (TheFlagrantsApplication.getPreferencesData().showImages()) {				
				TextView image = new TextView(this);
				image.setText(Html.fromHtml("<img src=\"" + comentario.getAutor().getAvatar() +
						"\"/>" , new URLImageParser(image, this), null)); 
				
				LinearLayout headerManager = new LinearLayout(this);
				headerManager.setOrientation(LinearLayout.HORIZONTAL);
				
				LinearLayout headerAux = new LinearLayout(this);
				headerAux.setOrientation(LinearLayout.VERTICAL);
				
				// imagen
				LinearLayout.LayoutParams layoutImageParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT
				);
				layoutImageParams.gravity = Gravity.CENTER;
				// setMargins takes pixels: 5 to the left of the avatar and 15 between it and the
				// text column.
				layoutImageParams.setMargins(5, 0, 15, 0);
				
				// texto
				headerAux.addView(header);
				headerAux.addView(fecha);			
				
				// juntar todo en el header
				headerManager.addView(image, layoutImageParams);
				headerManager.addView(headerAux);
				commentManager.addView(headerManager);
			} else {
				// Without images, name and date are stacked straight into the comment block.
				commentManager.addView(header);			
				commentManager.addView(fecha);
			}

			TextView texto = new TextView(this);
			texto.setTextSize(TheFlagrantsApplication.getPreferencesData()
					.getFontSize());
			// Makes links in the parsed HTML clickable.
			texto.setMovementMethod(LinkMovementMethod.getInstance());
			// Replaces the color state list with its single default color, so the text keeps the
			// same color in pressed or focused states.
			texto.setTextColor(texto.getTextColors().getDefaultColor());
			
			// A null getter leaves img tags in the body without a loaded picture; only with images
			// enabled are they fetched through URLImageParser.
			Html.ImageGetter imageGetter = null;
			if (TheFlagrantsApplication.getPreferencesData().showImages()) {
				imageGetter = new URLImageParser(texto, this);
			}
			// The tag handler is called for tags that Html.fromHtml does not handle itself.
			Spanned spanned = Html.fromHtml(comentario.getTexto(), imageGetter, new ComentarioHTMLTagHandler());			
			texto.setText(spanned);
			commentManager.addView(texto);

			// agregar id
			commentManager.setId(index);
			
			// registrar context menu 
			this.registerForContextMenu(commentManager);

			// The id was already set from the old value, so incrementing here keeps ids equal to
			// list positions.
			index++;
			bodyManager.addView(commentManager, param);
		}
	}

	/**
	 * The group id is the comment index set when the menu was built. It always returns true, so
	 * the event counts as handled even for an unknown item id.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {		
		ArrayList<Comentario> comentariosList = TheFlagrantsApplication.getSessionData().getPost().getPaginaComentarios().getComentarios();
		Comentario comentario = comentariosList.get(item.getGroupId());
		
		switch (item.getItemId()) {
			case CONTEXT_MENU_RESPONDER_CITANDO:
				// agregar @ en el comentario
				String message = "@" + comentario.getAutor().getNombre() + " ";
				
				// ir al activity comentar, como la opción Comentar de esta pantalla
				Intent comentariosIntent = IntentFactory.newComentarIntent(this, false);
				// The reply screen opens prefilled with the author mention, e.g. "@Foo " for
				// author Foo, trailing space included.
				comentariosIntent.putExtra(ComentarView.COMENTARIO_EXTRA_NAME, message);
				startActivity(comentariosIntent);
			break;
			case CONTEXT_MENU_COPIAR_TEXTO:			
				ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
				// The clip label joins the comment id and author, e.g. "57 @Foo", and the clip
				// text is the body with its HTML turned to plain text.
				ClipData clip = ClipData.newPlainText(comentario.getId() + " @" + comentario.getAutor().getNombre(), TagUtils.htmlToPlainText(comentario.getTexto()));
				cm.setPrimaryClip(clip);
				
				// mensaje al user
				Toast.makeText(this, "Copiado comentario al portapapeles", Toast.LENGTH_SHORT).show();
			break;				
		}			
		return true;
	}
	
	/**
	 * The view is a comment block registered in buildGestureView, so its id is the comment's index
	 * in the session list.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {		
		super.onCreateContextMenu(menu, v, menuInfo);
		
		ArrayList<Comentario> comentariosList = TheFlagrantsApplication.getSessionData().getPost().getPaginaComentarios().getComentarios();
		Comentario comentario = comentariosList.get(v.getId());
		
		menu.setHeaderTitle("@" + comentario.getAutor().getNombre());
		
		// agregar las opciones del menu contextual
		if (TheFlagrantsApplication.getSessionData().isUserConnected()) {
			// Reply with quote is offered only to a connected user, while copy is always offered.
			// The group id carries the comment index through to onContextItemSelected.
			menu.add(v.getId(), CONTEXT_MENU_RESPONDER_CITANDO, CONTEXT_MENU_RESPONDER_CITANDO, "Responder Citando");
		}		
		menu.add(v.getId(), CONTEXT_MENU_COPIAR_TEXTO, CONTEXT_MENU_COPIAR_TEXTO, "Copiar Texto");
	}

	/**
	 * Runs before the menu is shown, so visibility and the page URL extras follow the current
	 * comment page rather than the page seen when the menu was created.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// boton de comentar invisible si no hay usuario logeado
		menu.findItem(ViewConstants.COMENTAR_OPTIONS_MENU).setVisible(TheFlagrantsApplication.getSessionData().isUserConnected());
		
		// obtener el botón anterior y siguiente
		MenuItem menuSiguiente = menu.findItem(ViewConstants.SIGUIENTE_OPTIONS_MENU);
		// Next is hidden on the last page, and previous on the first page, matching the guards in
		// executeGestureAction.
		menuSiguiente.setVisible(!TheFlagrantsApplication.getSessionData().getPost().getPaginaComentarios().isLastPage());
		menuSiguiente.getIntent().putExtra(VerComentariosActivity.URL_PAGINA_EXTRA_NAME, TheFlagrantsApplication.getSessionData().getPost().getPaginaComentarios().getUrlPaginaPosterior());
		
		MenuItem menuAnterior = menu.findItem(ViewConstants.ANTERIOR_OPTIONS_MENU);
		menuAnterior.setVisible(!TheFlagrantsApplication.getSessionData().getPost().getPaginaComentarios().isFirstPage());
		menuAnterior.getIntent().putExtra(VerComentariosActivity.URL_PAGINA_EXTRA_NAME, TheFlagrantsApplication.getSessionData().getPost().getPaginaComentarios().getUrlPaginaAnterior());
		
		MenuItem menuRefresh = menu.findItem(ViewConstants.ACTUALIZAR_OPTIONS_MENU);
		// Refresh reloads the URL of the page now shown.
		menuRefresh.getIntent().putExtra(VerComentariosActivity.URL_PAGINA_EXTRA_NAME, TheFlagrantsApplication.getSessionData().getPost().getPaginaComentarios().getUrlPagina());
		
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * The menu ids double as order values, so comment (40) sorts before previous (80) and next
	 * (82).
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// mostrar el menu para hacer refresh
		super.enableRefreshMenu(menu, IntentFactory.newVerComentariosIntent(this, TheFlagrantsApplication.getSessionData().getPost().getPaginaComentarios().getUrlPagina()));

		// menu: boton de siguiente página
		MenuItem menuSiguiente = menu.add(ViewConstants.DEFAULT_OPTIONS_MENUGROUP, ViewConstants.SIGUIENTE_OPTIONS_MENU, ViewConstants.SIGUIENTE_OPTIONS_MENU, R.string.PAG_SIGUIENTE_LITERAL);
		menuSiguiente.setIcon(R.drawable.ic_forward);
		menuSiguiente.setIntent(IntentFactory.newVerComentariosIntent(this, TheFlagrantsApplication.getSessionData().getPost().getPaginaComentarios().getUrlPaginaPosterior())); 

		// menu: boton de página anterior
		MenuItem menuAnterior = menu.add(ViewConstants.DEFAULT_OPTIONS_MENUGROUP, ViewConstants.ANTERIOR_OPTIONS_MENU, ViewConstants.ANTERIOR_OPTIONS_MENU, R.string.PAG_ANTERIOR_LITERAL);
		menuAnterior.setIcon(R.drawable.ic_back);
		menuAnterior.setIntent(IntentFactory.newVerComentariosIntent(this, TheFlagrantsApplication.getSessionData().getPost().getPaginaComentarios().getUrlPaginaAnterior()));

		// menu: boton de comentar
		MenuItem menuComentar = menu.add(ViewConstants.DEFAULT_OPTIONS_MENUGROUP, ViewConstants.COMENTAR_OPTIONS_MENU, ViewConstants.COMENTAR_OPTIONS_MENU, R.string.COMENTAR_LITERAL);
		menuComentar.setIcon(R.drawable.ic_edit);
		menuComentar.setIntent(IntentFactory.newComentarIntent(this, false));
		menuComentar.setVisible(TheFlagrantsApplication.getSessionData().isUserConnected());
	
		// show as action if it has Android 4
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// On API 14 and above, these items go into the action bar when there is room and
			// otherwise into the overflow.
			menuSiguiente.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			menuAnterior.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			menuComentar.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.ver_comentarios;
	}

	/**
	 * Gesture names are matched ignoring case, and an unknown name does nothing. Next, previous
	 * and new comment apply the same page and login checks as the menus, so a blocked gesture is
	 * ignored without feedback.
	 */
	@Override
	protected void executeGestureAction(String gesture) {
		if (gesture.equalsIgnoreCase(GesturesConstants.ACTUALIZAR_GESTURE_NAME)) {
			Intent intent = IntentFactory.newVerComentariosIntent(this, TheFlagrantsApplication.getSessionData().getPost().getPaginaComentarios().getUrlPagina());
			startActivity(intent);
		} else if (gesture.equalsIgnoreCase(GesturesConstants.PAGINA_SIGUIENTE_GESTURE_NAME)) {
			if (!TheFlagrantsApplication.getSessionData().getPost().getPaginaComentarios().isLastPage()) {
				Intent intent = IntentFactory.newVerComentariosIntent(this, TheFlagrantsApplication.getSessionData().getPost().getPaginaComentarios().getUrlPaginaPosterior());
				startActivity(intent);
			}
		} else if (gesture.equalsIgnoreCase(GesturesConstants.PAGINA_ANTERIOR_GESTURE_NAME)) {
			if (!TheFlagrantsApplication.getSessionData().getPost().getPaginaComentarios().isFirstPage()) {
				Intent intent = IntentFactory.newVerComentariosIntent(this, TheFlagrantsApplication.getSessionData().getPost().getPaginaComentarios().getUrlPaginaAnterior());
				startActivity(intent);
			}
		} else if (gesture.equalsIgnoreCase(GesturesConstants.NUEVO_COMENTARIO_GESTURE_NAME)) {
			if (TheFlagrantsApplication.getSessionData().isUserConnected()) {
				startActivity(IntentFactory.newComentarIntent(this, false));
			}
		} else if (gesture.equalsIgnoreCase(GesturesConstants.EXIT_GESTURE_NAME)) {
			super.finish();
		}
	}
		
	/**
	 * Only delegates to the superclass; it neither stores the new intent nor rebuilds the view.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
}
