/*
 * Backs an expandable list with two parallel lists filled from a sorted map: group i is the map's
 * i-th key, and children.get(i) holds that key's list. The constructor and set() both refill the
 * lists through load, and set() then tells the view to reload. Ids are plain positions and ids are
 * not stable, so an id names a row only until the data changes.
 */
package com.galvivel.acar.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;

/**
 * An expandable list adapter over a sorted map: each key is a group, in the map's order, and its
 * list holds the group's children. Subclasses build the group and child rows.
 */
public abstract class AbstractExpandableListAdapter<G, C> extends BaseExpandableListAdapter {

	private final Context context;
	private final LayoutInflater inflater;
	/**
	 * The invariant is that groups and children always have the same length and index i of each
	 * belongs to the same key; load keeps it by adding to both lists once per key.
	 */
	private final List<G> groups = new ArrayList<G>();
	private final List<List<C>> children = new ArrayList<List<C>>();

	public AbstractExpandableListAdapter(Context context, SortedMap<G, List<C>> groupsChildren) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		load(groupsChildren);
	}

	@Override
	public C getChild(int groupPosition, int childPosition) {
		// The list held here is the map's own list object, not a copy, so later changes to that
		// list show through this method and getChildrenCount.
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The position doubles as the id, so group 2 has id 2 whatever its key is.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	public Context getContext() {
		return context;
	}

	@Override
	public G getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public View loadItemLayout(int layoutId) {
		// The layout is inflated without a parent, so its root layout parameters are not resolved
		// against one.
		return inflater.inflate(layoutId, null);
	}

	/**
	 * Replaces the groups and their children.
	 */
	public void set(SortedMap<G, List<C>> groupsChildren) {
		load(groupsChildren);
		// The notification comes after load, so the view re-reads counts from the new lists.
		notifyDataSetChanged();
	}

	private void load(SortedMap<G, List<C>> groupsChildren) {
		// Clearing first makes the refill a full replacement, so keys that are absent from the new
		// map disappear.
		groups.clear();
		children.clear();
		for (G group : groupsChildren.keySet()) {
			groups.add(group);
			List<C> groupChildren = groupsChildren.get(group);
			// A key mapped to null gets an empty list, so getChildrenCount returns 0 instead of
			// failing. For example, {A=[x,y], B=null} gives groups [A,B] and children [[x,y],[]].
			children.add((groupChildren != null) ? groupChildren : new ArrayList<C>());
		}
	}
}
