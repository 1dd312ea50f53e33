/*
 * Serializable holder of one comment: server id, its number in the thread, author, text, and the
 * date as a display-ready string.
 */
package com.garvenor.theflagrantsapp.domain;

import java.io.Serializable;

/**
 * Comentario de la bitacora o de un post. La fecha se guarda ya formateada para mostrarla.
 */
public class Comentario implements Serializable {

	private static final long serialVersionUID = -6018315227362862427L;
	/**
	 * Distinct from numero, which is a separate position value.
	 */
	private int id;
	private int numero;
	/**
	 * Kept as text rather than Date, for example "16/12/2026 10:00" as the logbook parser fills
	 * it.
	 */
	private String fecha;
	private String texto;
	private Autor autor;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNumero() {
		return numero;
	}

	public void setNumero(int numero) {
		this.numero = numero;
	}

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	public Autor getAutor() {
		return autor;
	}

	public void setAutor(Autor autor) {
		this.autor = autor;
	}

}
