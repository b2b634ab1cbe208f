package com.galvivel.acar.datasync.changes;

import com.galvivel.acar.datasync.entity.SyncableEntity;
import com.galvivel.acar.util.ApplicationMetadataUtils;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * This class holds the changes detected on the server side that need to be replicated to the client.
 */
public class ServerChanges<SE extends SyncableEntity> {

	private Date timestamp;

	private List<SE> additions;

	private List<SE> updates;

	private List<Long> deletions;

	private boolean partial;

	/**
	 * Class constructor.
	 */
	public ServerChanges() {
		this.additions = new LinkedList<SE>();
		this.updates = new LinkedList<SE>();
		this.deletions = new LinkedList<Long>();
		this.partial = false;
	}

	/**
	 * Adds the specified rows to the <code>additions</code> property while validating them if validations are enabled.
	 * 
	 * @see #isValidationsEnabled()
	 */
	private void addToAdditions(List<SE> adds) {
		if ((adds != null) && !adds.isEmpty()) {
			if (isValidationsEnabled()) {
				for (SE add : adds) {
					if (indexOfRemoteIdInAdditions(add.getId()) != -1) {
						throw new IllegalArgumentException("This addition (Remote ID: " + add.getId()
								+ ") has already been added as an addition!");
					}
					if (indexOfRemoteIdInUpdates(add.getId()) != -1) {
						throw new IllegalArgumentException("This addition (Remote ID: " + add.getId()
								+ ") has already been added as an update!");
					}
					if (deletions.contains(add.getId())) {
						throw new IllegalArgumentException("This addition (Remote ID: " + add.getId()
								+ ") has already been added as a deletion!");
					}
					additions.add(add);
				}
			} else {
				additions.addAll(adds);
			}
		}
	}

	/**
	 * Adds the deletions, validating them against what was previously added if validations are enabled.
	 * 
	 * @see #isValidationsEnabled()
	 */
	private void addToDeletions(List<Long> deletes) {
		if ((deletes != null) && !deletes.isEmpty()) {
			if (isValidationsEnabled()) {
				for (Long delete : deletes) {
					// A null entry throws NullPointerException on this line in development mode.
					// Outside that mode it is stored as is.
					long remoteId = delete.longValue();
					if (indexOfRemoteIdInAdditions(remoteId) != -1) {
						throw new IllegalArgumentException("This deletion (Remote ID: " + remoteId
								+ ") has already been added as an addition!");
					}
					if (indexOfRemoteIdInUpdates(remoteId) != -1) {
						throw new IllegalArgumentException("This deletion (Remote ID: " + remoteId
								+ ") has already been added as an update!");
					}
					if (deletions.contains(delete)) {
						throw new IllegalArgumentException("This deletion (Remote ID: " + remoteId
								+ ") has already been added as a deletion!");
					}
					deletions.add(delete);
				}
			} else {
				deletions.addAll(deletes);
			}
		}
	}

	/**
	 * Adds the specified rows to the <code>updates</code> property while validating them if validations are enabled.
	 * 
	 * @see #isValidationsEnabled()
	 */
	private void addToUpdates(List<SE> ups) {
		if ((ups != null) && !ups.isEmpty()) {
			if (isValidationsEnabled()) {
				for (SE up : ups) {
					if (indexOfRemoteIdInAdditions(up.getId()) != -1) {
						throw new IllegalArgumentException("This update (Remote ID: " + up.getId()
								+ ") has already been added as an addition!");
					}
					if (indexOfRemoteIdInUpdates(up.getId()) != -1) {
						throw new IllegalArgumentException("This update (Remote ID: " + up.getId()
								+ ") has already been added as an update!");
					}
					if (deletions.contains(up.getId())) {
						throw new IllegalArgumentException("This update (Remote ID: " + up.getId()
								+ ") has already been added as a deletion!");
					}
					updates.add(up);
				}
			} else {
				updates.addAll(ups);
			}
		}
	}

	/**
	 * Finds and returns the index in the given list where the specified remote Id occurs.
	 * 
	 * @param syncEntities
	 *            the list of syncable entities to be scanned
	 * @param remoteId
	 *            the remote ID to search for
	 * @return the index of the specified remote ID in the given list, or -1 if not found
	 */
	private int indexOfRemoteIdImpl(List<SE> syncEntities, long remoteId) {
		for (int i = 0; i < syncEntities.size(); i++) {
			if (syncEntities.get(i).getId() == remoteId) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Scans the <code>additions</code> list and returns the index where the specified remote Id occurs.
	 * 
	 * @param remoteId
	 *            the remote ID to search for in the <code>additions</code> list
	 * @return the index of the specified remote ID in the <code>additions</code> list
	 */
	private int indexOfRemoteIdInAdditions(long remoteId) {
		return indexOfRemoteIdImpl(additions, remoteId);
	}

	/**
	 * Scans the <code>updates</code> list and returns the index where the specified remote Id occurs.
	 * 
	 * @param remoteId
	 *            the remote ID to search for in the <code>updates</code> list
	 * @return the index of the specified remote ID in the <code>updates</code> list
	 */
	private int indexOfRemoteIdInUpdates(long remoteId) {
		return indexOfRemoteIdImpl(updates, remoteId);
	}

	/**
	 * Checks whether the validations are enabled or not. When validations are enabled, {@link #addChanges(com.galvivel.acar.datasync.changes.ServerChanges)} performs extra
	 * checks on the data to be inserted to the {@link #additions}, {@link #updates} and {@link #deletions} lists. The
	 * validations take place only when running in development mode.
	 * 
	 * @return <code>true</code> if validations are enabled; <code>false</code> otherwise.
	 * @see ApplicationMetadataUtils#isInDevelopmentMode()
	 */
	private boolean isValidationsEnabled() {
		return ApplicationMetadataUtils.isInDevelopmentMode();
	}

	/**
	 * Merges one page of server results into this object. The first page is always accepted. A
	 * later page must not have an earlier timestamp than the one already held, and the object must
	 * still be partial.
	 */
	public void addChanges(ServerChanges<SE> serverChanges) {
		if (this.timestamp != null) {
			if (serverChanges.getTimestamp().before(this.timestamp)) {
				throw new IllegalArgumentException();
			} else if (!this.partial) {
				throw new IllegalStateException(
						"No more results could be appended to this ServerChanges object!");
			}
		}

		// Both values are overwritten with the latest page's values. A non-partial page therefore
		// closes this object, and the next append throws IllegalStateException.
		this.timestamp = serverChanges.getTimestamp();
		this.partial = serverChanges.isPartial();

		this.addToAdditions(serverChanges.getAdditions());
		this.addToUpdates(serverChanges.getUpdates());
		this.addToDeletions(serverChanges.getDeletions());
	}

	/**
	 * Returns the live list rather than a copy, unlike ClientChanges, so callers can modify the
	 * merged result.
	 */
	public List<SE> getAdditions() {
		return additions;
	}

	public List<Long> getDeletions() {
		return deletions;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public List<SE> getUpdates() {
		return updates;
	}

	/**
	 * Returns a <code>boolean</code> value indicating whether the synchronization is partial (not complete) or not.
	 * 
	 * @return <code>true</code> if this {@link ServerChanges} object has been built partially
	 */
	public boolean isPartial() {
		return partial;
	}

}
