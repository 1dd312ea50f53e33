/*
 * Base activity for the app's screens. onCreate first restores the shared session from saved
 * state. It then sets the theme and the subclass layout from getLayoutId and calls buildView.
 * Screens other than the main layout finish when the session has neither bitacora nor post list.
 * BaseView builds a shared options menu whose items carry IntentFactory intents, and
 * onOptionsItemSelected starts the selected item's intent. onResume and onRestart rebuild the view
 * when the session flags this layout. onNewIntent always rebuilds. The session is saved to the
 * bundle as one serialized string and read back only when the app-level session has no bitacora.
 */
package com.garvenor.theflagrantsapp.activity.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import com.garvenor.theflagrantsapp.R;
import com.garvenor.theflagrantsapp.TheFlagrantsApplication;
import com.garvenor.theflagrantsapp.context.PreferencesData;
import com.garvenor.theflagrantsapp.context.SessionData;
import com.garvenor.theflagrantsapp.utils.ObjectSerializer;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public abstract class BaseView extends Activity {

	/**
	 * Bundle key under which onSaveInstanceState stores the serialized session and
	 * restoreSessionData reads it back.
	 */
	private final static String SESSION_DATA_STATE = "SESSION_DATA_STATE";
	
	/**
	 * Custom title bar label that both setTitle overloads write into instead of the window title
	 * on older platforms.
	 */
	protected TextView titleView;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TheFlagrantsApplication.LOG_TAG, this.getLocalClassName() + ".onCreate()");
        // Restoring before the check below lets a recreated process with saved state pass it
        // instead of finishing.
        restoreSessionData(savedInstanceState);
        // Sin datos de sesión (bitacora, posts) solo la home puede construirse;
        // cualquier otra vista se cierra.
        if (TheFlagrantsApplication.getSessionData().getBitacora() == null && 
        	TheFlagrantsApplication.getSessionData().getPostList() == null && 
        	this.getLayoutId() != R.layout.main) {
        	Log.d(TheFlagrantsApplication.LOG_TAG, "work-around para evitar cadena de fallo no controlado");
        	// Finishing here skips the content view and buildView entirely, so subclasses other
        	// than the main layout never build without session data.
        	this.finish();
		} else {
	        // Below API 14 a custom title bar is used. requestWindowFeature must come before
	        // setContentView, and setFeatureInt after it. titleView is assigned only on this path, so
	        // it stays null on 14 and later.
	        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	        	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	        	setTheme(R.style.Theme_Default);
	        	setContentView(getLayoutId());
	            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_title);
	            titleView = (TextView) this.findViewById(R.id.title);
			} else {
				setTheme(R.style.Theme_Default);
				setContentView(getLayoutId());
			}
	        // Runs after setContentView so subclasses can look up views in their own layout.
	        buildView();
		}        
    }
    
    /**
     * Called from both onCreate and onRestoreInstanceState. A null bundle is ignored. An app-level
     * session that already holds a bitacora is never replaced by the saved copy, and a null
     * deserialized result leaves the current session as it is.
     */
    private void restoreSessionData(Bundle savedInstanceState) {
		Log.d(TheFlagrantsApplication.LOG_TAG, "restoreSessionData()");
        if (savedInstanceState != null && TheFlagrantsApplication.getSessionData().getBitacora() == null) {
        	SessionData sessionData = (SessionData) ObjectSerializer.deserialize(savedInstanceState.getString(SESSION_DATA_STATE)); 
        	if (sessionData != null) {
        		Log.d(TheFlagrantsApplication.LOG_TAG, "recreando session data");
        		TheFlagrantsApplication.setSessionData(sessionData);
        	}
        }		
	}

    /**
     * Besides the content view, this id is the key for isNeedRefresh and for the main-layout
     * exemption in onCreate.
     */
    protected abstract int getLayoutId();
	/**
	 * Called once from onCreate and again from every refreshView, so it can run several times on
	 * one instance.
	 */
	protected abstract void buildView();
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		PreferencesData preferencesData = TheFlagrantsApplication.getPreferencesData();
		// The connect and disconnect groups get opposite visibility, so exactly one of them
		// shows for each connection state.
		menu.setGroupVisible(ViewConstants.LOGIN_OPTIONS_MENUGROUP, !TheFlagrantsApplication.getSessionData().isUserConnected());
		menu.setGroupVisible(ViewConstants.LOGOUT_OPTIONS_MENUGROUP, TheFlagrantsApplication.getSessionData().isUserConnected());
		// Login is enabled only when both the username and the password preference are non-empty;
		// against the empty string, equals and equalsIgnoreCase give the same test.
		menu.setGroupEnabled(ViewConstants.LOGIN_OPTIONS_MENUGROUP, !preferencesData.getUsername().equals("") && !preferencesData.getPassword().equalsIgnoreCase(""));
		return true;
	}		
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
    	
		// Group and item ids here must match onPrepareOptionsMenu and subclasses that remove items
		// by id; HomeView removes HOME_OPTIONS_MENU.
		MenuItem menuConectar = menu.add(ViewConstants.LOGIN_OPTIONS_MENUGROUP, ViewConstants.CONECTAR_OPTIONS_MENU, ViewConstants.CONECTAR_OPTIONS_MENU, R.string.CONECTAR_LITERAL);
		menuConectar.setIntent(IntentFactory.newLoginIntent(this));
		
		MenuItem menuDesconectar = menu.add(ViewConstants.LOGOUT_OPTIONS_MENUGROUP, ViewConstants.DESCONECTAR_OPTIONS_MENU, ViewConstants.DESCONECTAR_OPTIONS_MENU, R.string.DESCONECTAR_LITERAL);
		menuDesconectar.setIntent(IntentFactory.newLogoutIntent(this));
		
		MenuItem menuHome = menu.add(ViewConstants.DEFAULT_OPTIONS_MENUGROUP, ViewConstants.HOME_OPTIONS_MENU, ViewConstants.HOME_OPTIONS_MENU, R.string.HOME_LITERAL);
		menuHome.setIntent(IntentFactory.newHomeIntent(this));

		MenuItem menuPreferencias = menu.add(ViewConstants.DEFAULT_OPTIONS_MENUGROUP, ViewConstants.PREFERENCIAS_OPTIONS_MENU, ViewConstants.PREFERENCIAS_OPTIONS_MENU, R.string.CONFIGURACION_LITERAL);
		menuPreferencias.setIntent(IntentFactory.newPreferencesIntent(this));

		MenuItem menuAcerca = menu.add(ViewConstants.DEFAULT_OPTIONS_MENUGROUP, ViewConstants.ACERCADE_OPTIONS_MENU, ViewConstants.ACERCADE_OPTIONS_MENU, R.string.ACERCA_DE_LITERAL);
		menuAcerca.setIntent(IntentFactory.newAboutIntent(this));

		// From 14 on, every shared item stays in the overflow menu without an icon; below 14 the
		// classic menu shows the icons set in the else branch.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			menuConectar.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
			menuDesconectar.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			menuHome.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			menuPreferencias.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			menuAcerca.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);			
		} else {
			menuConectar.setIcon(R.drawable.ic_menu_login);
			menuDesconectar.setIcon(R.drawable.ic_menu_login);
			menuHome.setIcon(R.drawable.ic_menu_home);
			menuPreferencias.setIcon(R.drawable.ic_menu_preferences);
			menuAcerca.setIcon(R.drawable.ic_menu_info_details);
		}

		return true;
	}
	
	/**
	 * Subclasses call this from their own menu setup. Its id, ACTUALIZAR_OPTIONS_MENU, is also its
	 * order, which sorts it before the shared items.
	 */
	protected void enableRefreshMenu(Menu menu, Intent refreshIntent) {
		MenuItem menuActualizar = menu.add(ViewConstants.DEFAULT_OPTIONS_MENUGROUP, ViewConstants.ACTUALIZAR_OPTIONS_MENU, ViewConstants.ACTUALIZAR_OPTIONS_MENU, R.string.ACTUALIZAR_LITERAL);
		menuActualizar.setIcon(R.drawable.ic_refresh);
		menuActualizar.setIntent(refreshIntent);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			menuActualizar.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // android.R.id.home is the action bar Up button, which ComentarView enables; it closes
        // this activity rather than starting the home intent.
        case android.R.id.home:
        	this.finish();
			break;
		default:
			// Items with no intent attached do nothing here, and true is returned for every
			// selection.
			if (item.getIntent() != null) {
				startActivity(item.getIntent());
			}
        }

        return true;
    }	

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TheFlagrantsApplication.LOG_TAG, this.getLocalClassName() + ".onResume()");
		// isNeedRefresh is keyed by layout id; after a restart onRestart runs and then onResume,
		// so this check can run twice in a row.
		if (TheFlagrantsApplication.getSessionData().isNeedRefresh(this.getLayoutId())) {
			refreshView();
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d(TheFlagrantsApplication.LOG_TAG, this.getLocalClassName() + ".onRestart()");
		if (TheFlagrantsApplication.getSessionData().isNeedRefresh(this.getLayoutId())) {
			refreshView();
		}
	}	
	
   @Override
    protected void onNewIntent(Intent intent) {
    	Log.d(TheFlagrantsApplication.LOG_TAG, this.getLocalClassName() + ".onNewIntent()");
    	// buildView runs again, while getIntent() keeps returning the intent that created the
    	// activity because it is not replaced here.
    	refreshView();
    }
	
	private void refreshView() {
		Log.d(TheFlagrantsApplication.LOG_TAG, this.getLocalClassName() + ".refreshView()");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// invalidateOptionsMenu makes the framework call onPrepareOptionsMenu again, so
			// connect and disconnect visibility follows the session; below 14 onPrepareOptionsMenu
			// already runs each time the menu opens.
			this.invalidateOptionsMenu();
		}
		buildView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The whole session is written as one string; restoreSessionData casts it back to
		// SessionData.
		outState.putString(SESSION_DATA_STATE, ObjectSerializer.serialize(TheFlagrantsApplication.getSessionData()));
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Log.d(TheFlagrantsApplication.LOG_TAG, this.getLocalClassName() + ".onRestoreInstanceState()");
		restoreSessionData(savedInstanceState);
	}	
	
	@Override
	public void setTitle(CharSequence title) {
		// This relies on the same API split as onCreate, because titleView is set only below 14.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			titleView.setText(title);
		} else {
			super.setTitle(title);
		}
	}

	@Override
	public void setTitle(int titleId) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			titleView.setText(titleId);
		} else {
			super.setTitle(titleId);
		}
	}
	
}
