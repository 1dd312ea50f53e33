/*
 * Static builders for the app's intents. Each one binds a target activity to the extra keys that
 * the target class defines. BaseView's menu, HomeView and ComentarView take their intents from
 * here instead of creating them inline.
 */
package com.garvenor.theflagrantsapp.activity.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garvenor.theflagrantsapp.TheFlagrantsApplication;
import com.garvenor.theflagrantsapp.activity.ComentarActivity;
import com.garvenor.theflagrantsapp.activity.ListaPostActivity;
import com.garvenor.theflagrantsapp.activity.LoginActivity;
import com.garvenor.theflagrantsapp.activity.LogoutActivity;
import com.garvenor.theflagrantsapp.activity.VerBitacoraActivity;
import com.garvenor.theflagrantsapp.activity.VerComentariosActivity;
import com.garvenor.theflagrantsapp.activity.VerPostActivity;
import com.garvenor.theflagrantsapp.activity.view.richtextedit.RichEditorComentarView;
import com.garvenor.theflagrantsapp.domain.Post;

import java.util.Date;

public class IntentFactory {
	
	public static Intent newListaPostIntent(Context packageContext, int pageNum) {
	        Intent intent = new Intent(packageContext, ListaPostActivity.class);
	        intent.putExtra(ListaPostActivity.PAGE_NUM_EXTRA_NAME, pageNum);
	        return intent;
	}
	
	public static Intent newVerPostIntent(Context packageContext, Post post) {
		Intent intent = new Intent(packageContext, VerPostActivity.class);
		intent.putExtra(VerPostActivity.POST_INFO_EXTRA_NAME, post);
		return intent;
	}
	
	public static Intent newVerComentariosIntent(Context packageContext, String paginaUrl) {
		Intent intent = new Intent(packageContext, VerComentariosActivity.class);
		intent.putExtra(VerComentariosActivity.URL_PAGINA_EXTRA_NAME, paginaUrl);
		return intent;
	}
	
	public static Intent newLoginIntent(Context packageContext) {
		return new Intent(packageContext, LoginActivity.class);
	}
	
	public static Intent newHomeIntent(Context packageContext) {
		Intent intent = new Intent(packageContext, HomeView.class);
		// With CLEAR_TOP, the activities above an existing HomeView in the task are closed instead
		// of another home being stacked on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}	
	
	public static Intent newLogoutIntent(Context packageContext) {
		return new Intent(packageContext, LogoutActivity.class);
	}
	
	public static Intent newAboutIntent(Context packageContext) {
		return new Intent(packageContext, AboutView.class);
	}
	
	public static Intent newPreferencesIntent(Context packageContext) {
		return new Intent(packageContext, PreferencesView.class);
	}
	
	public static Intent newOpenBrowserIntent(Context packageContext, String url) {
		// Implicit intent with no target class; the system picks an app that can view the parsed
		// URL.
		return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	}
	
	public static Intent newNuevoComentarioIntent(Context packageContext, String texto, int id, int comentarioView) {
	        Intent intent = new Intent(packageContext, ComentarActivity.class);
	        intent.putExtra(ComentarActivity.TEXTO_EXTRA_NAME, texto);
	        intent.putExtra(ComentarActivity.POST_ID_EXTRA_NAME, id);
	        // ComentarView passes VIEW_BITACORA here for bitacora comments and VIEW_CASTER_BLOG for post
	        // comments.
	        intent.putExtra(ComentarActivity.VIEW_EXTRA_NAME, comentarioView);
	        return intent;
	}
	
	public static Intent newComentarIntent(Context packageContext, boolean isBitacora) {
		Intent intent;
		// The rich editor is chosen only for bitacora comments with the preference on; post
		// comments always use ComentarView. For example, isBitacora false gives ComentarView even
		// with the preference on.
		if (isBitacora && TheFlagrantsApplication.getPreferencesData().useRTEditor()) {
			intent = new Intent(packageContext, RichEditorComentarView.class);
		} else {
			intent = new Intent(packageContext, ComentarView.class);
		}
		// The flag is set for both targets, and ComentarView reads it with a default of true.
		intent.putExtra(ComentarView.BITACORA_EXTRA_NAME, isBitacora);
        return intent;
	}
	
	public static Intent newVerBitacoraIntent(Context packageContext, int numeroPagina, Date fecha) {
		Intent intent = new Intent(packageContext, VerBitacoraActivity.class);
		intent.putExtra(VerBitacoraActivity.NUM_PAGINA_EXTRA_NAME, numeroPagina);
		// The date may be null, as HomeView passes; Date is Serializable, so the Serializable
		// putExtra overload stores it.
		intent.putExtra(VerBitacoraActivity.FECHA_EXTRA_NAME, fecha);
		return intent;
	}
	
}
