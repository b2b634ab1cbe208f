/*
 * Holds the entities found by a search, together with the query text and the values for its "?"
 * placeholders. Results are added one at a time with addEntity and removed all at once with
 * clearEntities. The query and its arguments are set on their own, and hasCachedQuery reports
 * whether any query text is stored.
 */
package com.galvivel.acar.entity.view;

import com.galvivel.acar.entity.ClientEntity;
import com.galvivel.acar.util.Utils;

import java.util.LinkedList;
import java.util.List;

public final class CacheableQuerySearchResult<T extends ClientEntity> {

	/**
	 * The cached query.
	 */
	private String cachedQuery;

	/**
	 * The arguments of the cached query's "?", in order.
	 */
	private String[] cachedQueryArgs;

	/**
	 * The entities (search result).
	 */
	private List<T> entities;

	/**
	 * Starts with an empty list and no query, so hasCachedQuery is false until setCachedQuery
	 * gives it text. The argument array also starts null.
	 */
	public CacheableQuerySearchResult() {
		this.entities = new LinkedList<T>();
		this.cachedQuery = null;
	}

	/* ---------------------------------------------------------------------- */
	/* ~ Entities Management ~ */
	/* ---------------------------------------------------------------------- */

	/**
	 * Adds the entity.
	 * 
	 * @param entity
	 *            the entity
	 */
	public void addEntity(final T entity) {
		this.entities.add(entity);
	}

	/**
	 * Clears the entities collection.
	 */
	public void clearEntities() {
		// Empties only the entity list; the cached query and its arguments stay as they are.
		this.entities.clear();
	}

	/* ---------------------------------------------------------------------- */
	/* ~ Getters ~ */
	/* ---------------------------------------------------------------------- */

	public String getCachedQuery() {
		return this.cachedQuery;
	}

	public String[] getCachedQueryArgs() {
		return this.cachedQueryArgs;
	}

	/**
	 * Returns the live list, so any change made through it changes this result.
	 */
	public List<T> getEntities() {
		return this.entities;
	}

	/**
	 * Checks the query through Utils.hasText instead of only testing it against null.
	 */
	public boolean hasCachedQuery() {
		return Utils.hasText(this.cachedQuery);
	}

	/* ---------------------------------------------------------------------- */
	/* ~ Setters ~ */
	/* ---------------------------------------------------------------------- */

	public void setCachedQuery(final String cachedQuery) {
		this.cachedQuery = cachedQuery;
	}

	/**
	 * Keeps the array as it is passed. It must hold one value for each "?" in the query, in the
	 * same order.
	 */
	public void setCachedQueryArgs(final String[] cachedQueryArgs) {
		this.cachedQueryArgs = cachedQueryArgs;
	}

}
