package com.garvenor.theflagrantsapp.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.garvenor.theflagrantsapp.R;
import com.garvenor.theflagrantsapp.TheFlagrantsApplication;
import com.garvenor.theflagrantsapp.http.HttpRequestInvoker;
import com.garvenor.theflagrantsapp.http.HttpResponse;
import com.garvenor.theflagrantsapp.http.HttpResponseException;

import java.lang.ref.WeakReference;

import org.acra.ErrorReporter;

/**
 * Activity con los metodos template para ejecutar las peticiones de forma asíncrona
 * 
 * 
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public abstract class BaseActivity extends Activity {


    /**
     * Literal para el error generico al procesar la peticion
     */
    protected static final String ERROR_GENERICO_MENSAJE_LITERAL = "Error general procesando la peticion";

    /**
     * Literal para el titulo del error generico al procesar la peticion
     */
    protected static final String ERROR_GENERICO_TITULO_LITERAL = "Se ha producido un error";
    
    /**
     * Literal para el titulo de carga
     */
    protected static final String CARGANDO_TITULO = "Accediendo a theflagrants.com";
    
    /**
     * Literal para el mensaje de la carga
     */
    protected static final String CARGANDO_ESPERA_LITERAL = "Espera por favor...";

	/**
	 * HttpResponse de la peticion en curso
	 */
	protected HttpResponse response;

	/**
	 * Stores the failure of the current request, set by HttpRequestTask. onPostExecute checks it
	 * only when response is null.
	 */
	protected HttpResponseException errorResponse;
	
	
	public HttpResponse getResponse() {
		return response;
	}

	public void setResponse(HttpResponse response) {
		this.response = response;
	}	

	public HttpResponseException getErrorResponse() {
		return errorResponse;
	}

	public void setErrorResponse(HttpResponseException errorResponse) {
		this.errorResponse = errorResponse;
	}
	
    /**
     * Mensaje de espera de carga de la peticion
     */

	protected ProgressDialog dialog;
	
	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The holo dark dialog theme is used on API 14 and above; older versions get the default
		// ProgressDialog.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			this.dialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_DARK);
		}
		else {
			this.dialog = new ProgressDialog(this);
		}
		this.dialog.setMessage(CARGANDO_ESPERA_LITERAL);
		this.dialog.setTitle(CARGANDO_TITULO);
		// The dialog cannot be cancelled, so the user cannot dismiss it while a request runs.
		// HttpRequestTask.onPostExecute dismisses it.
		this.dialog.setCancelable(false);
		this.dialog.setIndeterminate(true);
	}

    /**
	 * Metodo encargado de procesar la respuesta de la peticion
	 * 
	 */
	protected abstract void processData();
    
    /**
     * Ejecuta una peticion POST a la url indicada mediante un AsyncTask
     * @param url
     * @param data
     */

    protected void invokePost(String url, String data) {
        invoke( url, HttpRequestInvoker.POST_METHOD, data);
    }

    /**
     * Executes a new Get Request to the given URL through an AsyncTask. The response
     * is processed in processData()
     * @param url
     */
    protected void invoke(String url) {
        invoke(url, HttpRequestInvoker.GET_METHOD,null);
    }

    /**
     * The only check before sending is connectivity. When offline, the error dialog is shown, and
     * its button finishes the activity. data is null for GET.
     */
    private void invoke(String urlASolicitar, String method, String data) {
    	// Olvidamos el resultado de la peticion anterior
    	this.response = null;
    	this.errorResponse = null;
    	// Comprobamos conectividad
    	if (isOnline()) {
    		HttpRequestTask task = new HttpRequestTask(this);
    		task.execute(urlASolicitar, method, data);
    	}
    	else {
    		showErrorDialog("Conexión a Internet no disponible","No hay acceso a internet disponible, por favor revisa la conexión del dispositivo.");
    	}    	
    }

    /** 
     * Muestra la Activity indicada, limpiando las activities que haya por encima de ella
     */
    protected void showView(Class<?> theClass) {    	
    	Intent intent = new Intent(this, theClass);
    	// If theClass is already in the task, FLAG_ACTIVITY_CLEAR_TOP finishes every activity
    	// above it instead of stacking a new copy.
    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //limpia todas las activities excepto la activity anterior ya creada
    	this.startActivity(intent); 
    }
    
    /**
     * Muestra un dialog de error con el literal general
     * @param mensaje: Mensaje a mostrar
     */
    protected void showErrorDialog(String mensaje) {
    	this.showDialog(ERROR_GENERICO_TITULO_LITERAL, mensaje, R.drawable.ic_menu_info_details);
    }
    
    /**
     * Muestra texto alert
     */
	protected void showErrorDialog(String titulo, String mensaje) {
		this.showDialog(titulo, mensaje, R.drawable.ic_dialog_alert);
	}

    /**
     * Muestra texto informativo
     */
	protected void showInfoDialog(String titulo, String mensaje) {
		this.showDialog(titulo, mensaje, R.drawable.ic_dialog_info);
	}
	
	/**
	 * Every error and info dialog goes through here. Its only button finishes this activity, and
	 * setCancelable(false) means back cannot skip that.
	 */
	protected void showDialog(String titulo, String mensaje, int icono) {
    	AlertDialog.Builder builder;
    	// Para mostrar el aspecto holo si procede
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
		}
		else {
			builder = new AlertDialog.Builder(this);
		}
		builder.setMessage(mensaje)
               .setTitle(titulo)
               .setCancelable(false)
               .setIcon(icono)
               .setNeutralButton(R.string.ACEPTAR_LITERAL, new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            BaseActivity.this.finish();
                       }
               });
        AlertDialog alert = builder.create();
        alert.show();
	}
	
	/**
     * Muestra un dialog con el mensaje de la httpResponseError
     */
    protected void showHttpResponseErrorDialog() {
    	// When no error is stored, nothing is shown and the activity stays open.
    	if (this.errorResponse!=null) {
        	this.showErrorDialog("Error accediendo a internet", this.errorResponse.getMessage());
    	}
    }	
    
	/**
     * Devuelve true si estamos conectados a internet
     */
    public boolean isOnline() {
    	ConnectivityManager cm =
            (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
    	// getActiveNetworkInfo returns null when there is no active network. That case, and a
    	// network that is not connected, count as offline.
    	NetworkInfo netInfo = cm.getActiveNetworkInfo();
    	boolean result = false;
    	if (netInfo != null && netInfo.isConnected()) {
    		String conexion = netInfo.getTypeName()+"/"+netInfo.getSubtypeName();
    		Log.d(TheFlagrantsApplication.LOG_TAG, "Hay conectividad con red "+conexion);
    		result = true;
    	}
    	return result;
    }

    /**
     * AsyncTask para ejecutar las peticiones http
     */
    static class HttpRequestTask extends AsyncTask<String, Void, Void> {
    	/**
    	 * A weak reference keeps the task from holding a destroyed activity alive. get() may
    	 * therefore return null.
    	 */
    	WeakReference<BaseActivity> context;
    	
    	public HttpRequestTask(BaseActivity context) {
			super();
			this.context = new WeakReference<BaseActivity>(context);
		}
    	
    	@Override
		protected void onPreExecute() {
			// Failures while showing the dialog are ignored, such as a collected activity or a
			// window that is no longer valid.
			try {
				BaseActivity activity = context.get();
				activity.dialog.show();
			}
			catch (Exception e) {
				//al intentar mostrar el dialogo
			}			
		}
    	
    	@Override
		protected Void doInBackground(String... parameters) {
    		BaseActivity activity = context.get();
    		// Si la activity ya no existe, no hay a quien dejar la respuesta
    		if (activity == null) {
    			return null;
    		}
    		try {
    			// Parameters arrive in the order url, method, data, as passed by
    			// BaseActivity.invoke. data is null for GET.
    			HttpRequestInvoker invoker = new HttpRequestInvoker(parameters[0], parameters[1], parameters[2]);
    			activity.response=invoker.invokeURL();
			} catch (HttpResponseException error) {
				activity.errorResponse=error;
			}
			catch (Throwable error) {
				// Any other failure is wrapped with status 0 and the URL, so it reaches the user
				// through showHttpResponseErrorDialog.
				activity.errorResponse = new HttpResponseException(0, parameters[0], error);
			}
    		return null;
		}
    	
    	@Override
		protected void onPostExecute(Void result) {
			BaseActivity activity = context.get();
			try {
				// The dialog is dismissed in its own try, so a failure there does not skip
				// handling the result.
				try {
					activity.dialog.dismiss();
				} catch (Exception e) {
					//si falla al quitar el dialogo, da igual
				}
				// The result is dropped if the activity was collected or is already finishing.
				if (activity!=null && !activity.isFinishing()) {
					// response takes precedence over errorResponse. If neither is set, the generic
					// error message is shown.
					if (activity.response!=null) {
						activity.processData();
					}
					else if (activity.errorResponse!=null) {
						activity.showHttpResponseErrorDialog();
					}
					else {						
				    	activity.showErrorDialog(BaseActivity.ERROR_GENERICO_MENSAJE_LITERAL);
					}
				}	
			}
			catch (Throwable exception) {
				// Errors while logging or reporting are swallowed, so the activity is still
				// finished below.
				try {
					Log.e(TheFlagrantsApplication.LOG_TAG, "Error en onPostExecute()", exception);
					// The exception goes to ACRA only when the user's preferences allow error
					// reports.
					if (TheFlagrantsApplication.getPreferencesData().sendErrorReport()) {
						ErrorReporter.getInstance().handleException(exception);
					}
				}
				catch (Exception ee) {
					//nada
				}
				
				// When processData or a dialog throws, the activity is closed and the exception
				// text is shown in a long toast at the top of the screen.
				if (activity!=null) {
					activity.finish();
					Toast error = Toast.makeText(activity, BaseActivity.ERROR_GENERICO_MENSAJE_LITERAL+"\n"+exception.toString(), Toast.LENGTH_LONG);
					error.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
					error.show();
				}				
			}
		}
    }

}
