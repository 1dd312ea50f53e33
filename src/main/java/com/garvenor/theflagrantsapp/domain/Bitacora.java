/*
 * Serializable holder of one logbook: id, title, optional date, a highlighted comment and the page
 * of comments currently loaded. The date decides the kind, because null marks the current week's
 * logbook. Title and highlighted comment can only be written here.
 */
package com.garvenor.theflagrantsapp.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * Bitacora en curso (semanal, sin fecha) o de un dia concreto, con una pagina de sus comentarios.
 */
public class Bitacora implements Serializable {

	private static final long serialVersionUID = -3190870339591735716L;
	private int id;
	private String titulo;
	/**
	 * null carries meaning here rather than marking missing data: setting any date turns this into
	 * a single day's logbook.
	 */
	private Date fecha;
	private Comentario comentarioDestacado;
	/**
	 * Holds only the page currently loaded, with its number and total.
	 */
	private PaginaComentariosBitacora paginaComentarios;

	/**
	 * Sin fecha es la bitacora de la semana en curso.
	 */
	public boolean isBitacoraSemanal() {
		return fecha == null;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public Date getFecha() {
		return fecha;
	}

	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

	public void setComentarioDestacado(Comentario comentarioDestacado) {
		this.comentarioDestacado = comentarioDestacado;
	}

	public PaginaComentariosBitacora getPaginaComentarios() {
		return paginaComentarios;
	}

	public void setPaginaComentarios(PaginaComentariosBitacora paginaComentarios) {
		this.paginaComentarios = paginaComentarios;
	}

}
