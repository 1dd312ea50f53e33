package com.garvenor.theflagrantsapp;

import android.app.Application;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.util.Log;

import com.garvenor.theflagrantsapp.context.PreferencesData;
import com.garvenor.theflagrantsapp.context.SessionData;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

/**
 *  Singleton de la aplicacion
 */
@ReportsCrashes(formKey = "YOUR_ACRA_FORM_KEY")
public class TheFlagrantsApplication extends Application {
    /** Tag to use with LOG function */
    public final static String LOG_TAG = "THE.FLAGRANTS.APP";

    /**  Gestures library, loaded on demand
     */
    private GestureLibrary gestureLibrary;
    
    /** Application instance used for singleton */
	private static TheFlagrantsApplication theInstance;
    
    private static TheFlagrantsApplication getInstance() {
		return theInstance;
	}
    
    /** Session's data */
    private SessionData sessionData;

	/**  Preferences data */
	private PreferencesData preferencesData;

	/**
	 * Inicializa el singleton y los datos de la aplicacion
	 * 
	 * @see android.app.Application#onCreate()
	 */
	@Override
	public void onCreate() {
		// ACRA is initialised before super.onCreate so that crash reporting is active for the rest
		// of startup.
		ACRA.init( this );
		super.onCreate();
        Log.d(LOG_TAG, "Iniciando TheFlagrantsApplication");
        // theInstance is set only here. Every static getter dereferences it, so calling one before
        // Application.onCreate throws NullPointerException.
        theInstance=this;
        preferencesData = new PreferencesData(this);
        sessionData = new SessionData();
	}
	
	private void loadGestureLibrary() {
		GestureLibrary library = GestureLibraries.fromRawResource(this, R.raw.gestures);
        // A failed load only logs a warning. The library is still stored, so getGestureLibrary
        // will not retry it.
        if (!library.load()) {
        	Log.w(LOG_TAG, "No se ha podido cargar GestureLibrary");
        }
        this.gestureLibrary=library;
	}
	
	public static SessionData getSessionData() {
		return getInstance().sessionData;
	}
	
	public static void setSessionData(SessionData sessionContext) {
		getInstance().sessionData=sessionContext;
	}
	
	public static PreferencesData getPreferencesData() {
		return getInstance().preferencesData;
	}
	
	/**
	 * Devuelve la gestureLibrary, y la carga si no estuviera cargada
	 */
	public static GestureLibrary getGestureLibrary() {
		// The library is loaded on the first request, and later calls return the same instance.
		if (getInstance().gestureLibrary==null) {
			getInstance().loadGestureLibrary();
		}
		return getInstance().gestureLibrary;
	}
}
