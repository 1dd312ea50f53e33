package com.garvenor.theflagrantsapp.utils;

import android.util.Log;

import com.garvenor.theflagrantsapp.TheFlagrantsApplication;
import com.garvenor.theflagrantsapp.html.HTMLConstants;

import java.net.URLDecoder;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Cleaner;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

public class TagUtils {
	
	public final static String YOUTUBE_VIDEO_URL = "http://www.youtube.com/watch?v=";
	public final static String YOUTUBE_IMAGE_URL = "http://img.youtube.com/vi/";
	
	public final static int AVATAR_IMG_SIZE = 50;
	
	/**
	 * Parsea la url del avatar, para ajustar su tamaño ( señalizan el tamaño con un parámetro 
	 * 's' o 'w' )
	 * @param avatarOrig
	 * @param sizeOrig
	 * @return
	 */
	public static String parseAvatar(String avatarOrig, int sizeOrig) {
		String avatar = ""; 
		try {
			// Removing "#038;" turns an encoded "&#038;" into a plain "&". If decoding fails, the
			// result is "".
			avatar = URLDecoder.decode(avatarOrig, "UTF-8").replace("#038;", "");
			if (avatar.contains(".gravatar.com/avatar/")) {
				// Only the exact text "s=" + sizeOrig is replaced. A URL carrying another size is
				// left as is.
				avatar = avatar.replace("s=" + sizeOrig, "s=" + AVATAR_IMG_SIZE);
			} else if (avatar.contains("http://www.blog-site.example/blog/wp-content/plugins/user-avatar")) {
				avatar = avatar.replace("w=" + sizeOrig, "w=" + AVATAR_IMG_SIZE);
			}
			Log.v(TheFlagrantsApplication.LOG_TAG,"avatar " + avatar);
		} catch (Exception e) {
			Log.e(TheFlagrantsApplication.LOG_TAG,"Error parseando avatar", e);
		}
		return avatar;
	}
	
	/**
	 * A los elementos iframe para vídeos de youtube (se supone la url ya tiene subtituir espacio
	 * por plus)les añade un enlace con un thumbnail de vídeo (si está habilitado configuración) o
	 * con la url del vídeo (si configuración imágenes deshabilitada) y elimina el iframe original.
	 * @param el
	 */
	public static void enableYoutubeThumbnails(Element el) {
		Elements iframes = el.select("iframe.youtube-player");
		for (Element iframe: iframes) {
			String videoURL = iframe.attr("src");
			// The video id runs from a fixed 29-character offset in src up to the query string, or
			// to the end if there is none.
			int queryIndex = videoURL.indexOf("?", 0);
			if (queryIndex == -1) {
				queryIndex = videoURL.length();
			}
			String videoId = videoURL.substring(29, queryIndex).replace("&feature=youtu.be", "");
			videoURL = YOUTUBE_VIDEO_URL + videoId;
			String showText = videoURL;
			if (TheFlagrantsApplication.getPreferencesData().showImages()) {
				String htmlThumbnailImage = "<img src=\"" + YOUTUBE_IMAGE_URL + videoId + "/0.jpg" + "\"/>";
				showText = htmlThumbnailImage;
			}
			// The link is inserted after the iframe before the iframe is removed, so it takes the
			// iframe's place.
			iframe.after("<a href=\"" + videoURL + "\">" + showText +  "</a>");
			iframe.remove();
		}
	}
	
	/**
	 * En los elementos a para vídeos de youtube les pone el thumbnail si está habilitado 
	 * configuración imágenes, sino, se queda la url normal
	 * @param el
	 */
	public static void enableYoutubeThumbnailsWithoutIframe(Element el) {
		String videoURL = "";
		String showText = "";
		if (TheFlagrantsApplication.getPreferencesData().showImages()) {
			Elements anchors = el.getElementsByTag("a");
			for (Element anchor: anchors) {
				videoURL = anchor.attr("href");
				if (videoURL.contains(YOUTUBE_VIDEO_URL)) {
					// 31 is the length of YOUTUBE_VIDEO_URL, so the id is whatever follows that
					// prefix.
					String videoId = videoURL.substring(31, videoURL.length()).replace("&feature=youtu.be", "");
					// Clearing the text first leaves only the thumbnail inside the link. With
					// images off, anchors are left untouched.
					anchor.text("");
					String htmlThumbnailImage = "<img src=\"" + YOUTUBE_IMAGE_URL + videoId + "/0.jpg" + "\"/>";
					showText = htmlThumbnailImage;
					anchor.append(showText);
				}
				
			}
			
		}
		
	}

	
	/**
	 * Hace 'clickables' todas las imágenes contenidas en el elemento para que 
	 * al pinchar se abra el navegador. Si está habilitado configuración imágenes,
	 * el texto sería la imagen en si mientras que si está deshabilitado, sería la url.
	 * @param el
	 */
	public static void enableClickableImages(Element el) {
		Elements imgs = el.getElementsByTag("img");
		for (Element img: imgs) {
			String imgSrc = img.attr("src");
			// Only inline base64 JPEGs are skipped. Other data URIs are handled like normal
			// images.
			if (imgSrc.startsWith("data:image/jpeg;base64")) {
				// pudimos encontrarnos con imagenes así(base64), no las
				// procesamos
				continue;
			}
			if (!TheFlagrantsApplication.getPreferencesData().showImages()) {
				img.after("<a href=\"" + imgSrc + "\">" + imgSrc + "</a>");
				img.remove();
			} else {
				//si las imagenes están habilitadas envolvemos la imagen en el enlace
				img.wrap("<a href=\"" + imgSrc + "\"></a>");
			}
		}
		return;
	}
	
	
	/**
	 * Borra el html y convierte saltos de linea y párrafos en saltos de texto.
	 * @param theContent HTML
	 * @return text convertido
	 */
	public static String htmlToPlainText(String theContent) {
		// These are regex replacements, but the patterns hold no special characters, so they match
		// literally.
		theContent = theContent.replaceAll("<br />", "\n");
		theContent = theContent.replaceAll("<br>", "\n");
		theContent = theContent.replaceAll("<br/>", "\n");
		theContent = theContent.replaceAll("<p>", "");
		theContent = theContent.replaceAll("</p>", "\n\n");
		Document doc = Jsoup.parse(theContent);
		Elements textosReferencia = doc.getElementsByTag(HTMLConstants.TEXTO_REF_TAG);
		// textoref elements are removed with their content. idref tags are dropped, but their
		// content is kept.
		textosReferencia.remove();
		Elements referencias = doc.getElementsByTag(HTMLConstants.ID_REF_TAG);
		referencias.unwrap();
		Cleaner scrubber = new Cleaner(Whitelist.none());
		// Whitelist.none keeps no tags, so only the text remains.
		return scrubber.clean(doc).text();
	}
	
	
	/**
	 * Borra el contenido entre los tags html (los < > )pero no los saltos de linea
	 * @param theString
	 * @return
	 */
	public static String removeAllHTMLTags(String theString) {
		char[] chars = new char[theString.length()];
		boolean aniadir = true; //parimos de que sí hay que añadir
		int contador = 0;
		for (int i = 0; i < theString.length(); i++) {
			if (theString.charAt(i) == '<') {
				aniadir = false;
			} else if (theString.charAt(i) == '>') {
				aniadir = true;
			} else {
				if (aniadir) {
					chars[contador] = theString.charAt(i);
					contador++;
				}
			}
		}
		return new String(chars).trim();

	}
	
	/**
	 * Convierte en enlaces las urls que estén incrustradas en el texto
	 * @param theContent
	 * @return
	 */
	public static String enableLinks(String theContent) {
		//protegemos las urls que ya están dentro de atributos
		String theFinalResult = theContent;
		// URLs already inside quoted attributes get a temporary "zttp" prefix so the link pass
		// skips them. The replacements after the pass restore them.
		theFinalResult = theFinalResult.replaceAll("=\"http", "=\"zttp");
		theFinalResult = theFinalResult.replaceAll("=\"https", "=\"zttps");
		theFinalResult = theFinalResult.replaceAll("='http", "='zttp");
		theFinalResult = theFinalResult.replaceAll("='https", "='zttps");
		theFinalResult = enableLinks(theFinalResult, "http://");
		theFinalResult = enableLinks(theFinalResult, "https://");
		theFinalResult = theFinalResult.replaceAll("=\"zttp", "=\"http");
		theFinalResult = theFinalResult.replaceAll("=\"zttps", "=\"https");
		theFinalResult = theFinalResult.replaceAll("='zttp", "='http");
		theFinalResult = theFinalResult.replaceAll("='zttps", "='https");
		return theFinalResult;
	}
	
	
	
	/**
	 * Convierte en enlaces las urls del protocolo especificado
	 * @param theContent
	 * @param theProtocol
	 * @return
	 */
	public static String enableLinks(String theContent, String theProtocol) {
		String theTempFinal = theContent;
		int resultIndex = 0;
		int startIndex = 0;
		// theTempFinal is consumed past each URL found, while theContent receives the tags. A URL
		// ends at the next space, at the next tag ("<"), or at the end of the text.
		while((startIndex=theTempFinal.indexOf(theProtocol)) != -1) {
			int endVPosition = theTempFinal.length();
			if (theTempFinal.indexOf(" ",startIndex) != -1)  {
				endVPosition = theTempFinal.indexOf(" ", startIndex);
			}
			String theURL = theTempFinal.substring(startIndex, endVPosition);
			if (theURL.indexOf("<") != -1) {
				theURL = theURL.substring(0, theURL.indexOf("<"));
			}
			String theTag = "<a href=\"" + theURL + "\">" + theURL + "</a>";
			int p = theContent.indexOf(theURL, resultIndex);
			theContent = theContent.substring(0, p) + theTag + theContent.substring(p + theURL.length(), theContent.length());
			theTempFinal = theTempFinal.substring(startIndex + theURL.length(), theTempFinal.length());
			resultIndex = p + theTag.length();
		}
		return theContent;
	}
	
	/**
	 * Devuelve la lista de tags permitidos,con atributos, cuando extraemos el html con jsoup
	 * @return
	 */
	public static Whitelist getWhiteList() {
		if (TheFlagrantsApplication.getPreferencesData().showImages()) {
	      // img and its listed attributes are allowed only when images are enabled. Otherwise
	      // plain basic is returned.
	      return Whitelist.basic().addTags("img").addAttributes("img", "align", "alt", "height", "src", "title", "width");
		} 
		return Whitelist.basic();
	}
}
