/*
 * Serializable holder of one blog entry: id, title, description, author, publication date, link,
 * full content and the comment page loaded for it. The author can only be written here.
 */
package com.garvenor.theflagrantsapp.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * Entrada del blog. Viaja como extra de los intents, por eso es Serializable.
 */
public class Post implements Serializable {

	private static final long serialVersionUID = 2493358163407658723L;
	private int id;
	private String titulo;
	private String descripcion;
	private String autor;
	/**
	 * A Date, unlike the preformatted string Comentario keeps.
	 */
	private Date fecha;
	private String url;
	private String contenido;
	/**
	 * Typed as the general comment page, so a numbered logbook page also fits.
	 */
	private PaginaComentarios paginaComentarios;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public void setAutor(String autor) {
		this.autor = autor;
	}

	public Date getFecha() {
		return fecha;
	}

	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContenido() {
		return contenido;
	}

	public void setContenido(String contenido) {
		this.contenido = contenido;
	}

	public PaginaComentarios getPaginaComentarios() {
		return paginaComentarios;
	}

	public void setPaginaComentarios(PaginaComentarios paginaComentarios) {
		this.paginaComentarios = paginaComentarios;
	}

}
