package com.garvenor.theflagrantsapp.context;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.garvenor.theflagrantsapp.TheFlagrantsApplication;
import com.garvenor.theflagrantsapp.crypto.CryptoManager;

/**
 * Reads and writes the default SharedPreferences. Every getter returns the given default when the
 * key is absent.
 */
public class PreferencesData {

	/*******************************************************
	 * Recupera los datos generales de preferencia de usuario
	 *******************************************************/
	private SharedPreferences sharedPreferences;

	public PreferencesData(Context context) {
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Tiempo de comprobación de nuevo post
	 */
	public int getNewPostAlarmPeriod(){
		// Stored as a string and parsed here. A non-numeric value throws NumberFormatException.
		// The default "0" gives 0.
		return Integer.parseInt(sharedPreferences.getString(PreferencesConstants.CHECK_POSTLIST_TIME_KEY, PreferencesConstants.DEFAULT_CHECK_POSTLIST_TIME));
	}

	/**
	 * Guarda el ultimo post.
	 */
	public void setLastPost(String url){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(PreferencesConstants.LAST_POST_KEY, url);
		// commit writes synchronously and blocks until the value is stored.
		editor.commit();
	}


	/**
	 * Recupera el último post guardado
	 */
	public String getLastPost(){
		return sharedPreferences.getString(PreferencesConstants.LAST_POST_KEY, "");
	}

	/**
	 * Comprueba si se ha marcado la opciónd de enviar un informe de error.
	 */
	public boolean sendErrorReport(){
		return sharedPreferences.getBoolean(PreferencesConstants.ENABLE_ERROR_REPORT_KEY, false);
	}

	/**
	 * Comprueba si se ha marcado la opción de usar imagenes desde richedit
	 */
	public boolean enableImagesOnRTEditor(){
		return sharedPreferences.getBoolean(PreferencesConstants.ENABLE_IMAGES_RICHEDITOR_KEY, false);
	}


	/**
	 * Comprueba si se ha marcado la opción de usar richeditor
	 */
	public boolean useRTEditor(){
		return  sharedPreferences.getBoolean(PreferencesConstants.USE_RICHEDITOR_KEY, false);		
	}

	/**
	 * Comprueba si se ha activado el uso de referencias
	 */
	public boolean enableReferences(){
		// Defaults to true, unlike most flags here.
		return sharedPreferences.getBoolean(PreferencesConstants.ENABLE_REF, true);		
	}

	/**
	 * Comprueba si se han activado los gestos
	 */
	public boolean enableGestures(){
		return sharedPreferences.getBoolean(PreferencesConstants.ENABLE_GESTURES_KEY, false);		
	}

	/**
	 * Comprueba si se deben ocultar los gestos
	 */
	public boolean hideGestures(){
		return sharedPreferences.getBoolean(PreferencesConstants.TRANSPARENT_GESTURES_KEY, false);		
	}

	/**
	 * Comprueba si se ha marcado la opción de enviar firma
	 */
	public boolean enableSignature(){
		// Defaults to true, so a signature is added until the user turns it off.
		return sharedPreferences.getBoolean(PreferencesConstants.ENABLE_SIGNATURE_KEY, true);		
	}

	/**
	 * Comprueba si se ha marcado la opción de mostrar imagenes
	 */
	public boolean showImages(){
		return sharedPreferences.getBoolean(PreferencesConstants.SHOW_IMAGES_KEY, false);		
	}

	/**
	 * Tiempo para citar comentarios
	 */
	public int getCitaComentariosTime(){
		// Same string-to-int rule as the post check period. The default "2" gives 2.
		return Integer.parseInt(sharedPreferences.getString(PreferencesConstants.CITA_COMENTARIOS_KEY, PreferencesConstants.CITA_COMENTARIOS_DEFAULT));
	}

	/**
	 * Tamaño de letra para mostrar contenido
	 */
	public float getFontSize(){
		// The default "18" gives 18.0f.
		return Float.parseFloat(sharedPreferences.getString(PreferencesConstants.FONT_SIZE_KEY, PreferencesConstants.DEFAULT_FONT_SIZE));			
	}

	/**
	 * Recupera el usuario
	 */
	public String getUsername(){
		return sharedPreferences.getString(PreferencesConstants.USERNAME_KEY, "");
	}
	
	/**
	 * Recupera la firma
	 */
	public String getSignature(){
		return sharedPreferences.getString(PreferencesConstants.SIGNATURE_TEXT_KEY, PreferencesConstants.DEFAULT_SIGNATURE_TEXT);
	}


	/**
	 * Recupera el password
	 */
	public String getPassword(){
		return sharedPreferences.getString(PreferencesConstants.PASSWORD_KEY, "");
	}

	/**
	 * Guarda contraseña
	 * @param value
	 */
	public void setPassword(String value){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(PreferencesConstants.PASSWORD_KEY, value);
		editor.commit();
	}

	/**
	 * Guarda el usuario y password en blanco
	 */
	public void resetUserData(){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(PreferencesConstants.PASSWORD_KEY, "");
		editor.putString(PreferencesConstants.USERNAME_KEY,"");
		editor.commit();
	}


	/**
	 * Guarda las preferencias actuales
	 */
	public void saveData(){
		SharedPreferences.Editor editor = sharedPreferences.edit();		
		editor.commit();
	}

	/**
	 * Overwrites the stored password with its ciphertext. An empty value is skipped. Each call
	 * encrypts whatever is stored, so calling it twice encrypts twice. On failure it logs and
	 * leaves the stored value as it was.
	 */
	public void encryptPassword(){
		try {
			if (!getPassword().equals("")){
				setPassword(CryptoManager.encrypt(PreferencesConstants.KEY, getPassword()));
			}
		} catch (Exception e){
			Log.e(TheFlagrantsApplication.LOG_TAG,e.getMessage());
		}
	}

	/**
	 * Reverse of encryptPassword, with the same empty and failure handling.
	 */
	public void decryptPassword(){
		try {
			if (!getPassword().equals("")){
				setPassword(CryptoManager.decrypt(PreferencesConstants.KEY, getPassword()));
			}
		} catch (Exception e){
			Log.e(TheFlagrantsApplication.LOG_TAG,e.getMessage());
		}	
	}
	
	/**
	 * Returns the plaintext without writing it back. It returns "" both when nothing is stored and
	 * when decryption fails, so callers cannot tell the two apart.
	 */
	public String getDecryptedPassword(){
		try {
			if (!getPassword().equals("")){
				return CryptoManager.decrypt(PreferencesConstants.KEY, getPassword());
			}
		} catch (Exception e){
			Log.e(TheFlagrantsApplication.LOG_TAG,e.getMessage());
		}	
		return "";
	}


}
