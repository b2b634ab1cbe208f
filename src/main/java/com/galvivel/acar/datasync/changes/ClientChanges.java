/*
 * Sorts client-side entity tuples into additions, updates and deletions, deciding each one in
 * addChange from its metadata's remote ID and active flag. The lists are exposed as read-only
 * views. sort orders additions and updates through the inner tuple comparator, which hands each
 * tuple's entity to a comparator the caller supplies; deletions keep their insertion order.
 */
package com.galvivel.acar.datasync.changes;

import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.entity.ClientEntity;
import com.galvivel.acar.entity.view.AppEntityTuple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This class holds the changes detected on the client side that need to be sent to the server.
 */
public final class ClientChanges<CE extends ClientEntity> {

	private List<AppEntityTuple<? extends CE>> additions;

	private List<AppEntityTuple<? extends CE>> updates;

	private List<AppEntityTuple<? extends CE>> deletions;

	public ClientChanges() {
		this.additions = new ArrayList<AppEntityTuple<? extends CE>>();
		this.updates = new ArrayList<AppEntityTuple<? extends CE>>();
		this.deletions = new ArrayList<AppEntityTuple<? extends CE>>();
	}

	public void addChange(AppEntityTuple<? extends CE> appEntityTuple) {
		// A null remote ID classifies the tuple as an addition whatever its active flag is.
		if (appEntityTuple.getMetadata().getRemoteId() == null) {
			// This is an addition
			if (appEntityTuple.getEntity() != null) {
				this.additions.add(appEntityTuple);
			} else {
				// Tuples that lack an entity are logged and dropped, so every stored addition and
				// update has a non-null entity.
				AppLogger.warn("The client side addition metadata (" + appEntityTuple.getMetadata().toString()
						+ ") has no corresponding Entity (NULL value)!");
			}
		} else {
			// This is either an update or a deletion
			if (appEntityTuple.getMetadata().isActive()) {
				// This is an update to an active record
				if (appEntityTuple.getEntity() != null) {
					this.updates.add(appEntityTuple);
				} else {
					AppLogger.warn("The client side update metadata (" + appEntityTuple.getMetadata().toString()
							+ ") has no corresponding Entity (NULL value)!");
				}
			} else {
				// This is a deletion
				if (appEntityTuple.getEntity() == null) {
					// An inactive tuple with a remote ID is accepted as a deletion only if its
					// entity is null.
					this.deletions.add(appEntityTuple);
				} else {
					// Unlike the two warning branches, this one throws, so the caller's collection
					// of changes is aborted.
					throw new IllegalArgumentException("The client side delete metadata ("
							+ appEntityTuple.getMetadata().toString()
							+ ") has a corresponding Entity (Non-NULL value which means not deleted on client yet)!");
				}
			}
		}
	}

	public List<AppEntityTuple<? extends CE>> getAdditions() {
		// The wrapper is a view, so it reflects later addChange and sort calls on the backing
		// list.
		return Collections.unmodifiableList(this.additions);
	}

	public List<AppEntityTuple<? extends CE>> getDeletions() {
		return Collections.unmodifiableList(this.deletions);
	}

	public List<AppEntityTuple<? extends CE>> getUpdates() {
		return Collections.unmodifiableList(this.updates);
	}

	public void sort(Comparator<CE> comparator) {
		AppEntityTupleComparator appEntityTupleComparator = new AppEntityTupleComparator(comparator);

		Collections.sort(additions, appEntityTupleComparator);
		// Deletions are not sorted; addChange guarantees their entities are null, so the entity
		// comparator would only be handed nulls.
		Collections.sort(updates, appEntityTupleComparator);
	}

	private class AppEntityTupleComparator implements Comparator<AppEntityTuple<? extends CE>> {

		private Comparator<CE> entityComparator;

		public AppEntityTupleComparator(Comparator<CE> entityComparator) {
			this.entityComparator = entityComparator;
		}

		@Override
		public int compare(AppEntityTuple<? extends CE> o1, AppEntityTuple<? extends CE> o2) {
			// Compares only the wrapped entities and ignores the metadata.
			return entityComparator.compare(o1.getEntity(), o2.getEntity());
		}

	}

}
