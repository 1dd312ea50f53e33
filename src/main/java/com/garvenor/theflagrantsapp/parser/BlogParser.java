package com.garvenor.theflagrantsapp.parser;

import android.util.Log;

import com.garvenor.theflagrantsapp.TheFlagrantsApplication;
import com.garvenor.theflagrantsapp.domain.Autor;
import com.garvenor.theflagrantsapp.domain.Comentario;
import com.garvenor.theflagrantsapp.domain.PaginaComentarios;
import com.garvenor.theflagrantsapp.domain.Post;
import com.garvenor.theflagrantsapp.utils.DateUtils;
import com.garvenor.theflagrantsapp.utils.TagUtils;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

public class BlogParser {
	
	/**
	 * Posts keep feed order. If any item fails, the posts built before it are returned and the
	 * rest are dropped.
	 */
	public static ArrayList<Post> parseListaPost(String xmlData) {
		
		ArrayList<Post> listaPosts = new ArrayList<Post>();
		
		try {
			// RSSParser returns null on error. The loop then throws, and the catch yields an empty
			// list.
			List<RSSItem> rssItems = RSSParser.parse(xmlData);
			
			for (RSSItem rssItem : rssItems) {
				Post post = new Post();
				
				// Limpio la descripcion
				String descripcion = rssItem.getDescription();
				if (descripcion != null && !descripcion.equals("")) {
					post.setDescripcion(Jsoup.clean(descripcion, Whitelist.simpleText()));	
				}
				else {
					post.setDescripcion("");
				}
				
				post.setTitulo(rssItem.getTitle());
				post.setAutor(rssItem.getCreator());
				post.setFecha(DateUtils.parsePubDate(rssItem.getPubDate()));
				post.setUrl(rssItem.getLink());
				
				// Extraigo el ID de la Guid
				String id = rssItem.getGuid().substring(36, rssItem.getGuid().length());
				post.setId(Integer.parseInt(id));
				
				// Lo añado a la lista
				listaPosts.add(post);
			}
		} catch (Exception e) {
			Log.e(TheFlagrantsApplication.LOG_TAG, "Error en parseListaPost()", e);
		}
		
		return listaPosts;
	}

	/**
	 * Only the first .entry-content element is used. Without one, the result is an empty string.
	 */
	public static String parseContenido(String htmlData) {
		
		Document doc = Jsoup.parse(htmlData);
		String contenido = "";

		Elements elementos = doc.select(".entry-content");
		if (!elementos.isEmpty()) {
			// Me quedo con el primer elemento con el contenido del post
			Element contenidoNoticia = elementos.first();
			
			// Habilito las imagenes clicables y las miniaturas en youtube
			TagUtils.enableClickableImages(contenidoNoticia);
			TagUtils.enableYoutubeThumbnails(contenidoNoticia);
			
			// Borro el div wp-polls
			elementos = contenidoNoticia.select("div.wp-polls");
			elementos.remove();
			
			// Borro el div wp-polls-loading
			elementos = contenidoNoticia.select("div.wp-polls-loading");
			elementos.remove();
			
			// Borro el div mr_social_sharing_wrapper
			elementos = contenidoNoticia.select("div.mr_social_sharing_wrapper");
			elementos.remove();
	
			// Borro el div clear
			elementos = contenidoNoticia.select("div.clear");
			elementos.remove();
			
			// Aplico el filtro de whitelist para quitar cualquier etiqueta HTML menos las incluidas
			Whitelist whiteList = TagUtils.getWhiteList();
			contenido = Jsoup.clean(contenidoNoticia.html(), whiteList);
		}
		
		return contenido;
	}
	
	/**
	 * Reads the word before the first space of the #comments-title text: "12 abc" gives 12 and
	 * "One abc" gives 1. A missing title, a title without a space, or a non-numeric word gives 0.
	 */
	private static int getNumeroComentarios(Element paginaCompleta) {
		int numeroComentarios = 0;
		
		try {
			String numComentarios = paginaCompleta.select("#comments-title").first().text();
			numComentarios = numComentarios.substring(0, numComentarios.indexOf(" ", 0));

			if (numComentarios.equalsIgnoreCase("one")) {
				numeroComentarios = 1;
			}
			else {
				numeroComentarios = Integer.parseInt(numComentarios); 
			}
		} catch (Exception e) {}
		
		return numeroComentarios;
	}

	/**
	 * A comment article without a numeric id, .avatar, cite.fn or div.comment-content makes this
	 * method throw; nothing here catches it.
	 */
	public static PaginaComentarios parseComentarios(String htmlData, String urlPagina) {
		
		PaginaComentarios pagina = new PaginaComentarios();
		pagina.setUrlPagina(urlPagina);
		
		Element paginaCompleta = Jsoup.parse(htmlData);
		
		int numeroComentarios = getNumeroComentarios(paginaCompleta);
		pagina.setNumeroComentariosTotales(numeroComentarios);
		
		ArrayList<Comentario> comentarios = new ArrayList<Comentario>();
		
		Elements elementos = paginaCompleta.select("#comments");
		if (!elementos.isEmpty()) {
			
			// Obtener enlace a pagina posterior
			elementos = elementos.select("div.nav-below");
			if ( !elementos.isEmpty() && !elementos.first().children().isEmpty() ) {
				pagina.setUrlPaginaPosterior(elementos.first().child(0).attr("href"));
			}
			
			// elementos was narrowed to nav-below above, so #comments has to be selected again.
			elementos = paginaCompleta.select("#comments");
			elementos = elementos.select("div.nav-previous");
			if ( !elementos.isEmpty() && !elementos.first().children().isEmpty() ) {
				pagina.setUrlPaginaAnterior(elementos.first().child(0).attr("href"));
			}
			
			// Obtener lista comentarios
			elementos = paginaCompleta.select("article:not(.post)");
			
			// Parseo cada comentario
			for (Element elemento : elementos) {
				Comentario comentario = new Comentario();
				
				// Obtengo el ID del comentario
				String id = elemento.attr("id"); 
				// Drops the first 8 characters of the id attribute. The rest must be an integer.
				comentario.setId(Integer.parseInt(id.substring(8, id.length())));

				// Obtengo la fecha del comentario
				String fecha = elemento.select("time").attr("datetime");
				comentario.setFecha(DateUtils.formatBlogDate(fecha));
				
				// Obtengo datos del autor
				Autor autor = new Autor();
				
				// Avatar
				String imagen = elemento.select(".avatar").first().attr("src");
				autor.setAvatar(TagUtils.parseAvatar(imagen, 40));
				
				// Nombre del autor
				String nombreAutor = elemento.select("cite.fn").first().text();
				autor.setNombre(nombreAutor);
				
				comentario.setAutor(autor);
				
				// Texto del comentario
				TagUtils.enableClickableImages(elemento);
				TagUtils.enableYoutubeThumbnails(elemento);
				
				Element textoElemento = elemento.select("div.comment-content").first();
				
				String texto = textoElemento.html();
				
				Elements editarComentario = textoElemento.select("div.edit-comment");

				// Si hay un div edit-comment, me quedo con su contenido
				if (!editarComentario.isEmpty()) {
					texto = editarComentario.first().html();
				}

				// Sustituyo las etiquetas br por br cerradas
				texto = texto.replaceAll("<br>", "<br/>");
				
				// Aplico el filtro de whitelist para quitar cualquier etiqueta HTML menos las incluidas
				Whitelist whiteList = TagUtils.getWhiteList();
				texto = Jsoup.clean(texto, whiteList);
				
				comentario.setTexto(texto);
				
				// Y lo añado a la lista
				comentarios.add(comentario);
			}
		}
		
		pagina.setComentarios(comentarios);
		
		return pagina;
	}



}
