/*
 * Pairs one client entity with its ClientEntityMetadata so that both can be passed around as a
 * single value.
 */
package com.galvivel.acar.entity.view;

import com.galvivel.acar.datasync.entity.ClientEntityMetadata;
import com.galvivel.acar.entity.ClientEntity;

public class AppEntityTuple<T extends ClientEntity> {

	/**
	 * The entity.
	 */
	private T entity;

	/**
	 * The entity metadata.
	 */
	private ClientEntityMetadata metadata;

	/**
	 * Takes the metadata first and the entity second, and checks neither for null. There are no
	 * setters, so the pair cannot change once it is built.
	 */
	public AppEntityTuple(final ClientEntityMetadata metadata, final T entity) {
		this.metadata = metadata;
		this.entity = entity;
	}

	/* ---------------------------------------------------------------------- */
	/* ~ Getters ~ */
	/* ---------------------------------------------------------------------- */

	public T getEntity() {
		return this.entity;
	}

	public ClientEntityMetadata getMetadata() {
		return this.metadata;
	}

}
