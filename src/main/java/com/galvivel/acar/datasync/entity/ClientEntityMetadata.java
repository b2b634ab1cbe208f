package com.galvivel.acar.datasync.entity;

import java.util.Date;

/**
 * The sync metadata of one client entity (a syncEntityMetadata row). The remote id stays null until
 * the entity reaches the server. An inactive metadata belongs to an entity deleted on the client.
 */
public class ClientEntityMetadata {

	private String entityType;
	private long localId;
	private Long remoteId;
	private Long remoteOwnerId;
	private String lastSyncErrorMessage;
	private Date lastSyncDate;
	private Date lastModificationDate;
	private boolean active;

	public String getEntityType() {
		return this.entityType;
	}

	public Date getLastModificationDate() {
		return this.lastModificationDate;
	}

	public Date getLastSyncDate() {
		return this.lastSyncDate;
	}

	public String getLastSyncErrorMessage() {
		return this.lastSyncErrorMessage;
	}

	public long getLocalId() {
		return this.localId;
	}

	public Long getRemoteId() {
		return this.remoteId;
	}

	public Long getRemoteOwnerId() {
		return this.remoteOwnerId;
	}

	/**
	 * Whether the entity has been synced at least once.
	 */
	public boolean hasEverBeenSynced() {
		return this.lastSyncDate != null;
	}

	/**
	 * Whether the entity still exists on the client.
	 */
	public boolean isActive() {
		return this.active;
	}

	public void setActive(final boolean active) {
		this.active = active;
	}

	public void setEntityType(final String entityType) {
		this.entityType = entityType;
	}

	public void setLastModificationDate(final Date lastModificationDate) {
		this.lastModificationDate = lastModificationDate;
	}

	public void setLastSyncDate(final Date lastSyncDate) {
		this.lastSyncDate = lastSyncDate;
	}

	public void setLastSyncErrorMessage(final String lastSyncErrorMessage) {
		this.lastSyncErrorMessage = lastSyncErrorMessage;
	}

	public void setLocalId(final long localId) {
		this.localId = localId;
	}

	public void setRemoteId(final Long remoteId) {
		this.remoteId = remoteId;
	}

	public void setRemoteOwnerId(final Long remoteOwnerId) {
		this.remoteOwnerId = remoteOwnerId;
	}

	@Override
	public String toString() {
		return "entityType=" + this.entityType + ", localId=" + this.localId + ", remoteId=" + this.remoteId
				+ ", active=" + this.active;
	}

}
