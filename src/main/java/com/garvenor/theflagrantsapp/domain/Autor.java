/*
 * Serializable holder of a comment author's id, name and avatar URL; the id can be set but has no
 * getter here.
 */
package com.garvenor.theflagrantsapp.domain;

import java.io.Serializable;

/**
 * Autor de un comentario: id, nombre y url de su avatar.
 */
public class Autor implements Serializable {

	/**
	 * Must stay unchanged for previously serialized instances to deserialize.
	 */
	private static final long serialVersionUID = 4106843935146528811L;
	private int id;
	private String nombre;
	private String avatar;

	public void setId(int id) {
		this.id = id;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

}
