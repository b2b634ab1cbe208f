package com.galvivel.acar.datasync.entity;

import java.util.Date;

/**
 * Bean that models the server User entity.
 */
public class SyncableUser extends SyncableEntity {

	private Long userId;

	private String name;

	/**
	 * The server date of the user's last change.
	 */
	private Date modified;

	/**
	 * Getter.
	 */
	@Override
	public Long getId() {
		return userId;
	}

	/**
	 * Getter.
	 */
	public Date getModified() {
		return modified;
	}

	/**
	 * Getter.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Setter.
	 */
	@Override
	public void setId(final Long userId) {
		this.userId = userId;
	}
}
