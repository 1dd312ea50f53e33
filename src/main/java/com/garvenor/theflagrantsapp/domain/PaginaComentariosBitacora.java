/*
 * Logbook comment page addressed by page number and total pages instead of links. isFirstPage and
 * isLastPage come from those two numbers. The comments list and the total comment count live in
 * the parent class, which the setters here forward to.
 */
package com.garvenor.theflagrantsapp.domain;

/**
 * Pagina de comentarios de la bitacora: va numerada (desde 1) en lugar de enlazada por urls.
 */
public class PaginaComentariosBitacora extends PaginaComentarios {

	private static final long serialVersionUID = 7465206853390941260L;
	private int totalPaginas;
	private int numeroPagina;

	@Override
	public boolean isFirstPage() {
		// Pages count from 1, so a page number of 0 is also treated as first.
		return numeroPagina <= 1;
	}

	@Override
	public boolean isLastPage() {
		// With 2 pages, page 2 is last; an unset total of 0 makes any page last, so an empty page
		// reads as a single page.
		return numeroPagina >= totalPaginas;
	}

	public void setTotalComentarios(int totalComentarios) {
		setNumeroComentariosTotales(totalComentarios);
	}

	public int getTotalPaginas() {
		return totalPaginas;
	}

	public void setTotalPaginas(int totalPaginas) {
		this.totalPaginas = totalPaginas;
	}

	public int getNumeroPagina() {
		return numeroPagina;
	}

	public void setNumeroPagina(int numeroPagina) {
		this.numeroPagina = numeroPagina;
	}

	public void addComentario(Comentario comentario) {
		getComentarios().add(comentario);
	}

}
