/*
 * Turns one post's XML into a Bitacora in a single pull-parser pass. Objects are created on start
 * tags and attached to their owners on end tags: autor goes to destacado or to the current
 * comentario, comentario goes to the comment page, and the page goes to the bitacora when
 * comentarios closes. The flags isPost, isAutor and isDestacado decide which open object receives
 * an id, numero, fecha, nombre or avatar. Comment bodies pass through parseTextoComentario, which
 * rebuilds ref blocks and then filters the HTML through a whitelist. Any exception, including a
 * non-numeric number, makes the result null rather than partly filled.
 */
package com.garvenor.theflagrantsapp.parser;

import android.util.Log;

import com.garvenor.theflagrantsapp.TheFlagrantsApplication;
import com.garvenor.theflagrantsapp.domain.Autor;
import com.garvenor.theflagrantsapp.domain.Bitacora;
import com.garvenor.theflagrantsapp.domain.Comentario;
import com.garvenor.theflagrantsapp.domain.PaginaComentariosBitacora;
import com.garvenor.theflagrantsapp.html.HTMLConstants;
import com.garvenor.theflagrantsapp.utils.TagUtils;

import java.io.StringReader;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Tag;
import org.jsoup.safety.Cleaner;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class BitacoraParser {
	
	// TAGS XML
	
	private static final String POST_TAG = "post";
	private static final String ID_TAG = "id";
	private static final String TITULO_TAG = "titulo";
	private static final String DESTACADO_TAG = "destacado";
	private static final String FECHA_TAG = "fecha";
	private static final String NUMERO_TAG = "numero";
	private static final String TEXTO_TAG = "texto";
	private static final String AUTOR_TAG = "autor";
	private static final String NOMBRE_TAG = "nombre";
	private static final String AVATAR_TAG = "avatar";
	private static final String COMENTARIOS_TAG = "comentarios";
	private static final String PAGINADO_TAG = "paginado";
	private static final String TOTAL_COMENTARIOS_TAG = "totalComentarios";
	private static final String TOTAL_PAGINAS_TAG = "totalPaginas";
	private static final String NUM_PAGINA_TAG = "numPagina";
	private static final String COMENTARIO_TAG = "comentario";

	/**
	 * The tag paginado must open before totalComentarios, totalPaginas, numPagina or the end of
	 * any comentario; otherwise paginaComentarios is null and the method returns null.
	 */
	public static Bitacora parse(String xmlDataAsString) {
		Bitacora bitacora = null;
		boolean isDestacado = false;
		boolean isAutor = false;
		boolean isPost = false;

		Comentario comentario = null;
		Comentario destacado = null;
		Autor autor = null;
		PaginaComentariosBitacora paginaComentarios = null;
		
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);

			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xmlDataAsString));

			int evento = parser.getEventType();
			while (evento != XmlPullParser.END_DOCUMENT) {
				String tagname;
				switch (evento) {
				
				case XmlPullParser.START_DOCUMENT:
					// The parser starts on START_DOCUMENT, so bitacora exists before any tag
					// handler uses it.
					bitacora = new Bitacora();
					Log.v(TheFlagrantsApplication.LOG_TAG, "INICIO DE PARSEO XML BITACORA");
					break;
				
				case XmlPullParser.START_TAG:
					tagname = parser.getName();
					
					Log.v(TheFlagrantsApplication.LOG_TAG, "inicio tag " + tagname);
					
					if (tagname.equalsIgnoreCase(POST_TAG)) {
						isPost = true;
					}
					else if (tagname.equalsIgnoreCase(ID_TAG)) {
						// nextText consumes the text and stops on the closing tag, and
						// parser.next() then steps past it. So tags read this way never reach the
						// END_TAG branch.
						int id = Integer.parseInt(parser.nextText());
						// The checks run in order. An id anywhere between post's start and end
						// goes to the bitacora, and an id inside destacado's own autor goes to
						// destacado, not to that autor.
						if (isPost) {
							bitacora.setId(id);	
						}
						else if (isDestacado && destacado != null) {
							destacado.setId(id);
						}
						else if (isAutor && autor != null) {
							autor.setId(id);
						}
						else if (comentario != null) {
							comentario.setId(id);
						}
					} 
					
					else if (tagname.equalsIgnoreCase(TITULO_TAG)) {
						bitacora.setTitulo(parser.nextText());
					} 
					
					else if (tagname.equalsIgnoreCase(AUTOR_TAG)) {
						isAutor = true;
						// Each autor start replaces the previous one. It is attached only when its
						// end tag arrives.
						autor = new Autor();
					}
					
					else if (tagname.equalsIgnoreCase(DESTACADO_TAG)) {
						isDestacado = true;
						destacado = new Comentario();
					}
					
					else if (tagname.equalsIgnoreCase(COMENTARIO_TAG)) {
						// The reference stays set after the comentario closes, so later numero,
						// fecha or texto with no new comentario overwrite its fields.
						comentario = new Comentario();
					}
					
					else if (tagname.equalsIgnoreCase(PAGINADO_TAG)) {
						paginaComentarios = new PaginaComentariosBitacora();
					}
					
					else if (tagname.equalsIgnoreCase(TOTAL_COMENTARIOS_TAG)) {
						paginaComentarios.setTotalComentarios(Integer.parseInt(parser.nextText()));
					}
					
					else if (tagname.equalsIgnoreCase(TOTAL_PAGINAS_TAG)) {
						paginaComentarios.setTotalPaginas(Integer.parseInt(parser.nextText()));
					}
					
					else if (tagname.equalsIgnoreCase(NUM_PAGINA_TAG)) {
						paginaComentarios.setNumeroPagina(Integer.parseInt(parser.nextText()));
					}
					
					else if (tagname.equalsIgnoreCase(NUMERO_TAG)) {
						int numero = Integer.parseInt(parser.nextText());
						if (isDestacado && destacado != null) {
							destacado.setNumero(numero);
						}
						else if (comentario != null) {
							comentario.setNumero(numero);
						}
					}
					
					else if (tagname.equalsIgnoreCase(FECHA_TAG)) {
						// Inside destacado the fecha goes to destacado, even inside its autor.
						// Otherwise it goes to the last comentario started.
						if (isDestacado && destacado != null) {
							destacado.setFecha(parser.nextText());
						}
						else if (comentario != null) {
							comentario.setFecha(parser.nextText());
						}
					}
					
					else if (tagname.equalsIgnoreCase(NOMBRE_TAG)) {
						if (isAutor && autor != null) {
							autor.setNombre(parser.nextText());
						}
					}
					
					else if (tagname.equalsIgnoreCase(AVATAR_TAG)) {
						if (isAutor && autor != null) {
							autor.setAvatar(TagUtils.parseAvatar(parser.nextText(), 96));
						}
					}
					
					else if (tagname.equalsIgnoreCase(TEXTO_TAG)) {
						// There is no destacado branch. A texto inside destacado fills the last
						// comentario started, or is dropped if none exists.
						if (comentario != null) {
							comentario.setTexto(parseTextoComentario(parser.nextText()));
						}
					}
					
					break;
				case XmlPullParser.END_TAG:
					tagname = parser.getName();
					
					Log.v(TheFlagrantsApplication.LOG_TAG, "fin tag " + tagname);
					
					if (tagname.equalsIgnoreCase(POST_TAG)) {
						isPost = false;
					}
					else if (tagname.equalsIgnoreCase(DESTACADO_TAG)) {
						isDestacado = false;
						bitacora.setComentarioDestacado(destacado);
					}
					else if (tagname.equalsIgnoreCase(AUTOR_TAG)) {
						isAutor = false;
						// An autor closed outside destacado before any comentario has started
						// makes comentario null, and the whole parse returns null.
						if (isDestacado) {
							destacado.setAutor(autor);
						}
						else {
							comentario.setAutor(autor);
						}
					}
					else if (tagname.equalsIgnoreCase(COMENTARIO_TAG)) {
						paginaComentarios.addComentario(comentario);
					}
					else if (tagname.equalsIgnoreCase(COMENTARIOS_TAG)) {
						// If comentarios never closes, the bitacora keeps no comment page even
						// when comments were parsed.
						bitacora.setPaginaComentarios(paginaComentarios);
					}
					
					break;
				}

				evento = parser.next();
			}
			
			Log.v(TheFlagrantsApplication.LOG_TAG, "FIN PARSEO XML BITACORA");

		} catch (Exception e) {
			Log.e(TheFlagrantsApplication.LOG_TAG, "Error en BitacoraParser.parse()", e);
			bitacora = null;
		}
		
		return bitacora;
	}

	/**
	 * Rewrites each ref element as a div with class ref so Jsoup treats it as ordinary HTML. Each
	 * of those is then replaced by a REFERENCIA_TAG element holding the reference's plain text and
	 * its num value. Example: a ref with num="2" around "see b x" becomes a reference whose text
	 * child holds "see x" and whose id child holds "2".
	 */
	private static String parseTextoComentario(String textoComentario) {

		// Reemplazo las etiquetas <ref> por <div class='ref'>
		String nuevoTexto = textoComentario.replaceAll("<ref", "<div class=\"ref\"");
		nuevoTexto = nuevoTexto.replaceAll("</ref>", "</div>");

		Document doc = Jsoup.parse(nuevoTexto);
		
		// Habilito las imagenes clicables y las miniaturas en youtube
		TagUtils.enableClickableImages(doc);
		TagUtils.enableYoutubeThumbnailsWithoutIframe(doc);
		
		// Reemplazo los div class='ref' que ahora me quedan por refs también limpiadas
		Elements elementos = doc.select("div.ref");
		for (Element elemento : elementos) { 
			
			// Creo un elemento textoref para contener el texto plano de la referencia
			Element textoRef = new Element(Tag.valueOf(HTMLConstants.TEXTO_REF_TAG), "");
			textoRef.appendText(TagUtils.htmlToPlainText(elemento.html()));
			
			// Borro el contenido de la referencia y lo sustituyo por el nuevo elemento
			elemento.html("");
			elemento.appendChild(textoRef);
			
			// Creo un elemento idref para contener el numero de la referencia
			Element num = new Element(Tag.valueOf(HTMLConstants.ID_REF_TAG), "");
			// This still works after html("") cleared the children, because attributes survive. It
			// must run before num is removed.
			num.appendText(elemento.attr("num"));
			elemento.appendChild(num);
			
			// Elimino los atributos num y class
			elemento.removeAttr("num");
			elemento.removeAttr("class");
			
			// Cambio el tag del div por ref, que se añade a la whitelist
			elemento.tagName(HTMLConstants.REFERENCIA_TAG);
		}
		
		// Aplico el filtro de whitelist para quitar cualquier etiqueta HTML menos las incluidas
		Whitelist whiteList = TagUtils.getWhiteList();
		// Without these three tags added to the whitelist, the cleaner would strip the rebuilt
		// references.
		Cleaner cleaner = new Cleaner(whiteList.addTags(HTMLConstants.REFERENCIA_TAG, HTMLConstants.ID_REF_TAG, HTMLConstants.TEXTO_REF_TAG));
		// The cleaner copies only the allowed nodes of the document body into a new document, and
		// that document's markup is returned.
		return cleaner.clean(doc).html();
	}

	
}
