package com.galvivel.acar.entity;

import java.io.Serializable;

/**
 * The root of every entity kept in the client database. An id of -1 marks an entity that has not
 * been saved yet.
 */
@SuppressWarnings("serial")
public abstract class ClientEntity implements Serializable {
	private long id = -1;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
