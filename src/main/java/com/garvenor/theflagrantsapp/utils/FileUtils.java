package com.garvenor.theflagrantsapp.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.garvenor.theflagrantsapp.TheFlagrantsApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;

/**
 * Contiene todas las operaciones para tratar archivos usados por la aplicación
 *
 */
public class FileUtils {
	
	private Context context = null;
	public static final String BLOGAPP_DIRECTORY = "theflagrants";
	public static final String TEMP_DIRECTORY = "temp";
	public static final String IMAGES_FILES_PATH = "images";
	
	
	
	public FileUtils(Context context) {
		this.context = context;
	}
	
	/**
	 * Devuelve el path relativo del directorio de imagenes.
	 * @return
	 */
	public String getImagesDirName() {
		// Relative to the base dir with a leading separator: "/theflagrants/temp/images".
		// File(parent, child) appends it to the base.
		return File.separator + BLOGAPP_DIRECTORY + File.separator + TEMP_DIRECTORY + File.separator +  IMAGES_FILES_PATH;
	}
	
	
	
	/**
	 * Devuelve el file base donde se ubica el directory con el contenido del blog
	 * si hay sd card, la ubica en la sd, sino en el directorio cache de la aplicacion
	 * @return
	 */
	public File getBaseDir() {
		File baseDir = null;
		// The choice is made on every call, so the same name can resolve to different folders if
		// the card is mounted or removed between calls.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			baseDir = Environment.getExternalStorageDirectory();
		} else {
			baseDir = context.getApplicationContext().getCacheDir();
		}
		return baseDir;
	}
	
	/**
	 * El path completo sobre el que ubicar las imagenes.
	 * @return
	 */
	public String getImagesDirFullPath() {
		// The trailing separator lets image names be appended directly: base +
		// "/theflagrants/temp/images/" + name.
		return getBaseDir() + getImagesDirName() + File.separator;
		
	}
	
	/**
	 * Mira si existen los directorios para salvar las imagenes y los crea si no.
	 */
	public void checkImagesDirectory() {
		this.checkDirectory(getImagesDirName());
	}
	
	
	
	/**
	 * Borra todas las imagenes que haya en el directorio de imagenes
	 */
	public void cleanImagesDirectory() {
		this.cleanDirectory(getImagesDirName());
	}
	
	/**
	 * Borra todos los ficheros existentes en el directory destino
	 * @param directoryName
	 */
	private void cleanDirectory(String directoryName) {
		File theDirectory = new File(getBaseDir(), directoryName);
		if (theDirectory.exists()) {
			File[] listOfficheros = theDirectory.listFiles();
			// Only direct entries are deleted. Results are not checked, and a non-empty subfolder
			// stays.
			for (File f: listOfficheros) {
				f.delete();
			}
			Log.d(TheFlagrantsApplication.LOG_TAG, "borrados ficheros de " + theDirectory);
		}
		
	}
	
	/**
	 * Comprueba si existe un determinado directory, sino, lo crea.
	 * @param directoryName
	 */
	private void checkDirectory(String directoryName) {
		File theDirectory = new File(getBaseDir(), directoryName);
		if (!theDirectory.exists()) {
			// mkdirs also creates missing parent folders.
			theDirectory.mkdirs();
			Log.d(TheFlagrantsApplication.LOG_TAG, "creando directorio " + theDirectory);
		}
		
	}
	
	
	/**
	 * Genera un fichero a partir de su contenido y el path destino
	 * @param destinationPath
	 * @param theContent
	 */
	public void generateFile(String destinationPath, String theContent) {
		Log.d(TheFlagrantsApplication.LOG_TAG, "generateFile " + destinationPath);
		OutputStreamWriter osw = null;
		try {
			// Overwrites any existing file and writes the text as UTF-8.
			osw = new OutputStreamWriter(new FileOutputStream(destinationPath), "UTF-8");
			osw.write(theContent,0,theContent.length());
			osw.flush();
		} catch (Exception e){
			Log.e(TheFlagrantsApplication.LOG_TAG, "generateFile", e);
			// Failures are logged and rethrown unchecked. Errors on close are ignored, including a
			// stream that never opened.
			throw new RuntimeException("error en generateFile", e);
		} finally {
			try {
			  osw.close();
			} catch (Exception ex){}
		}
	}
	
	/**
	 * Almacena la imagen contenida en el inputstream con el nombre especificado en el directorio de imagenes
	 * @param imgName
	 * @param is
	 */
	public void saveImage (String imgName, InputStream is) {
		//si no existe la guardamos
		if (!existsImageFile(imgName)) {
			// The stream is read and closed only when the file is absent. If the image already
			// exists, the caller's stream is left open. Errors are logged, not thrown.
			FileOutputStream fos = null;
			try {
				
				String fileName = getImagesDirFullPath() + imgName;
				
				fos = new FileOutputStream(fileName);
				// Copies in 1024-byte chunks until read returns -1.
				byte[] buffer = new byte[1024];
				int n;
				while ((n = is.read(buffer)) != -1) {
					fos.write(buffer, 0, n);
				}
				fos.flush();
			} catch (Exception e){
				Log.e(TheFlagrantsApplication.LOG_TAG, "saveImage", e);
				// Una imagen a medias se borra, para que se vuelva a descargar
				new File(getImagesDirFullPath() + imgName).delete();
			} finally {
				try {
				  is.close();
				} catch (Exception ex){}
				try {	
				  fos.close();
				} catch (Exception ex) {}
			}
		}
	}
	
	
	
	/**
	 * Mira si existe una imagen determinada
	 * @param imgName
	 * @return
	 */
	public boolean existsImageFile(String imgName) {
		try {
			String fileName = getImagesDirFullPath() + imgName;
			File f = new File(fileName);
			return f.exists();
		} catch (Exception ex) {
			Log.e(TheFlagrantsApplication.LOG_TAG, "checkImageFile", ex);
			return false;
		}
	}
	
	
	
	public boolean isSDCardMounted() {
		boolean isMounted =  Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		Log.v(TheFlagrantsApplication.LOG_TAG, "isSDCardMounted " + isMounted);
		return isMounted;
	}
}
