package com.galvivel.acar.datasync.entity;

/**
 * Base of the beans that model the server entities. Each bean keeps its server ID in a field named
 * after the entity (e.g. eventId), which is its JSON key; getId and setId map onto that field.
 */
public abstract class SyncableEntity {

	/**
	 * @return the server ID, null until the server has given one
	 */
	public abstract Long getId();

	/**
	 * @param id the server ID
	 */
	public abstract void setId(Long id);
}
