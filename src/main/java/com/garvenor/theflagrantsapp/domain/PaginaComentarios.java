/*
 * Holds one page of comments together with the links to this page and its neighbours, plus the
 * total comment count across all pages. It is Serializable, so the whole page, list included, can
 * be stored or passed as one unit.
 */
package com.garvenor.theflagrantsapp.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class PaginaComentarios implements Serializable {

	private static final long serialVersionUID = -2235648214786078268L;
	private String urlPagina;
	private String urlPaginaAnterior;
	private String urlPaginaPosterior;
	private int numeroComentariosTotales = 0;
	private ArrayList<Comentario> comentarios = new ArrayList<Comentario>();

	/**
	 * A null previous-page link marks the first page, so a page whose previous link was never set
	 * also counts as the first.
	 */
	public boolean isFirstPage() {
		return urlPaginaAnterior == null;
	}

	public boolean isLastPage() {
		return urlPaginaPosterior == null;
	}

	public int getNumeroComentariosTotales() {
		return numeroComentariosTotales;
	}

	public void setNumeroComentariosTotales(int numeroComentarios) {
		this.numeroComentariosTotales = numeroComentarios;
	}

	/**
	 * Returns the live list, so adding to it changes this page.
	 */
	public ArrayList<Comentario> getComentarios() {
		return comentarios;
	}

	public String getUrlPaginaAnterior() {
		return urlPaginaAnterior;
	}

	public void setUrlPaginaAnterior(String urlPaginaAnterior) {
		this.urlPaginaAnterior = urlPaginaAnterior;
	}

	public String getUrlPagina() {
		return urlPagina;
	}

	public void setUrlPagina(String urlPagina) {
		this.urlPagina = urlPagina;
	}

	public String getUrlPaginaPosterior() {
		return urlPaginaPosterior;
	}

	public void setUrlPaginaPosterior(String urlPaginaPosterior) {
		this.urlPaginaPosterior = urlPaginaPosterior;
	}

	public void setComentarios(ArrayList<Comentario> comentarios) {
		this.comentarios = comentarios;
	}

}
