/*
 * Shows the session post's HTML content in a single TextView under the post title, with font size
 * and image loading taken from the preferences. The options menu adds refresh, go to comments and
 * open in browser, and gestures trigger refresh, comments or exit.
 */
package com.garvenor.theflagrantsapp.activity.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.garvenor.theflagrantsapp.R;
import com.garvenor.theflagrantsapp.TheFlagrantsApplication;
import com.garvenor.theflagrantsapp.activity.view.gestures.BaseGestureView;
import com.garvenor.theflagrantsapp.activity.view.gestures.GesturesConstants;
import com.garvenor.theflagrantsapp.html.ComentarioHTMLTagHandler;
import com.garvenor.theflagrantsapp.html.URLImageParser;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class VerPostView extends BaseGestureView {
	/**
	 * Looked up and filled in buildGestureView; menus and gestures do not use it.
	 */
	private TextView texto;
	@Override
	public void buildGestureView() {
		// The title is the post title, while the comments screen shows the post title as a
		// subtitle.
		setTitle(TheFlagrantsApplication.getSessionData().getPost().getTitulo());
		// botón home en la action bar
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getActionBar().setHomeButtonEnabled(true);
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		// mostrar texto del post controlando el textsize
		texto = (TextView) findViewById(R.id.texto);
		texto.setTextSize(TheFlagrantsApplication.getPreferencesData().getFontSize());
		// Makes links in the post body clickable.
		texto.setMovementMethod(LinkMovementMethod.getInstance());
		// Pins the text to its default color, so pressed or focused states do not change it.
		texto.setTextColor(texto.getTextColors().getDefaultColor());

		// cargar el texto del post
		String textoPost = TheFlagrantsApplication.getSessionData().getPost().getContenido();
		Spanned spanned = null;
		// Images are loaded only when the preference allows it; with a null getter, img tags are
		// parsed without fetching a picture.
		if (TheFlagrantsApplication.getPreferencesData().showImages()) {
			spanned = Html.fromHtml(textoPost, new URLImageParser(texto, this), new ComentarioHTMLTagHandler());
		} else {
			spanned = Html.fromHtml(textoPost, null, new ComentarioHTMLTagHandler());
		}
		texto.setText(spanned);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// mostrar el menu para hacer refresh del post
		super.enableRefreshMenu(menu, IntentFactory.newVerPostIntent(this, TheFlagrantsApplication.getSessionData().getPost()));

		// boton para ir a los comentarios
		MenuItem menuComentarios = menu.add(ViewConstants.DEFAULT_OPTIONS_MENUGROUP, ViewConstants.IRCOMENTARIOS_OPTIONS_MENU, ViewConstants.IRCOMENTARIOS_OPTIONS_MENU, R.string.VER_COMENTARIOS_LITERAL);
		menuComentarios.setIcon(R.drawable.ic_list);
		// The comments screen is opened with the post's own URL as the page URL.
		menuComentarios.setIntent(IntentFactory.newVerComentariosIntent(this, TheFlagrantsApplication.getSessionData().getPost().getUrl()));

		// boton para abrir el browser
		MenuItem menuNavegador = menu.add(ViewConstants.DEFAULT_OPTIONS_MENUGROUP, ViewConstants.ABRIR_NAVEGADOR_OPTIONS_MENU, ViewConstants.ABRIR_NAVEGADOR_OPTIONS_MENU, R.string.ABRIR_NAVEGADOR_LITERAL);
		menuNavegador.setIcon(R.drawable.ic_website);
		menuNavegador.setIntent(IntentFactory.newOpenBrowserIntent(this, TheFlagrantsApplication.getSessionData().getPost().getUrl()));

		// show as action if it has Android 4
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// On API 14 and above, both items go into the action bar when there is room.
			menuComentarios.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			menuNavegador.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.ver_post;
	}
	
	/**
	 * Gesture names are matched ignoring case, and any other name is ignored.
	 */
	@Override
	protected void executeGestureAction(String gesture) {
		if (gesture.equalsIgnoreCase(GesturesConstants.ACTUALIZAR_GESTURE_NAME)) {
			startActivity(IntentFactory.newVerPostIntent(this, TheFlagrantsApplication.getSessionData().getPost()));			
		} else if (gesture.equalsIgnoreCase(GesturesConstants.VER_COMENTARIOS_GESTURE_NAME)) {
			startActivity(IntentFactory.newVerComentariosIntent(this, TheFlagrantsApplication.getSessionData().getPost().getUrl()));
		} else if (gesture.equalsIgnoreCase(GesturesConstants.EXIT_GESTURE_NAME)) {
			super.finish();
		}
	}	
}
