package com.galvivel.acar.datasync.entity;

/**
 * Tuple consisting of local entity ID and remote entity (to exchange with the
 * server).
 */
public class SyncableEntityTuple<T extends SyncableEntity> {

	/**
	 * Primitive, so a tuple always has a local ID and it is never null.
	 */
	private long localId;

	private T entity;

	/**
	 * Main constructor.
	 */
	public SyncableEntityTuple(final long localId, final T entity) {
		this.localId = localId;
		this.entity = entity;
	}

	/**
	 * Getter.
	 */
	public T getEntity() {
		return entity;
	}

	/**
	 * Getter.
	 */
	public long getLocalId() {
		return localId;
	}
}
