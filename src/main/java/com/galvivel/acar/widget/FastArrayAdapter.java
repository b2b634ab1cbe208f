package com.galvivel.acar.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvivel.acar.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter over an array list of items. Optional note rows sit above the items: they count in
 * {@link #getCount()} as long as there is an item (a list without items is empty, so that its empty
 * view shows), {@link #getItem(int)} returns <code>null</code> for them, and they are not enabled. Subclasses either build their rows in {@link #getViewImpl(int, View, ViewGroup)} or
 * override {@link #getView(int, View, ViewGroup)} as a whole.
 */
public class FastArrayAdapter<T> extends BaseAdapter {

	private final Context context;
	private final LayoutInflater inflater;
	private final List<T> items;

	/**
	 * The item layout and the id of its text view, used by the default row (0 = the layout is the
	 * text view).
	 */
	private final int itemResourceId;
	private final int textViewResourceId;
	private int dropDownResourceId;

	private int specialNoteItemsCountAtTop = 0;
	private boolean stripedBackground = false;

	public FastArrayAdapter(Context context, int itemResourceId) {
		this(context, itemResourceId, 0, new ArrayList<T>());
	}

	public FastArrayAdapter(Context context, List<T> items) {
		this(context, 0, 0, items);
	}

	public FastArrayAdapter(Context context, int itemResourceId, List<T> items) {
		this(context, itemResourceId, 0, items);
	}

	public FastArrayAdapter(Context context, int itemResourceId, int textViewResourceId, T[] items) {
		this(context, itemResourceId, textViewResourceId, Arrays.asList(items));
	}

	public FastArrayAdapter(Context context, int itemResourceId, int textViewResourceId, List<T> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemResourceId = itemResourceId;
		this.textViewResourceId = textViewResourceId;
		this.dropDownResourceId = itemResourceId;
		this.items = (items != null) ? new ArrayList<T>(items) : new ArrayList<T>();
	}

	public void add(T item) {
		items.add(item);
		notifyDataSetChanged();
	}

	public void addAll(Collection<? extends T> newItems) {
		items.addAll(newItems);
		notifyDataSetChanged();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return specialNoteItemsCountAtTop == 0;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public int getCount() {
		return items.isEmpty() ? 0 : specialNoteItemsCountAtTop + items.size();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View view = (convertView != null) ? convertView : loadItemLayout(dropDownResourceId);
		bindText(view, position);
		return view;
	}

	/**
	 * @return the item at the given list position, or <code>null</code> for a note row
	 */
	@Override
	public T getItem(int position) {
		if (position < specialNoteItemsCountAtTop) {
			return null;
		}
		return items.get(position - specialNoteItemsCountAtTop);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The text the default row shows for an item (<code>null</code> for a note row).
	 */
	protected String getStringRepresentation(T item) {
		return (item != null) ? item.toString() : "";
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = getViewImpl(position, convertView, parent);

		if (stripedBackground && position >= specialNoteItemsCountAtTop) {
			boolean odd = ((position - specialNoteItemsCountAtTop) % 2) == 1;
			view.setBackgroundColor(context.getResources().getColor(odd ? R.color.acar_background_strip : R.color.acar_background));
		}

		return view;
	}

	/**
	 * Builds the row at the given position. By default the item layout shows the item's string
	 * representation.
	 */
	public View getViewImpl(int position, View convertView, ViewGroup parent) {
		View view = (convertView != null) ? convertView : loadItemLayout(itemResourceId);
		bindText(view, position);
		return view;
	}

	@Override
	public boolean isEnabled(int position) {
		return position >= specialNoteItemsCountAtTop;
	}

	public View loadItemLayout(int layoutId) {
		return inflater.inflate(layoutId, null);
	}

	public void remove(T item) {
		items.remove(item);
		notifyDataSetChanged();
	}

	public void set(List<T> newItems) {
		items.clear();
		if (newItems != null) {
			items.addAll(newItems);
		}
		notifyDataSetChanged();
	}

	public void setDropDownViewResource(int resourceId) {
		this.dropDownResourceId = resourceId;
	}

	public void setSpecialNoteItemsCountAtTop(int count) {
		this.specialNoteItemsCountAtTop = count;
		notifyDataSetChanged();
	}

	public void setStripedBackground(boolean stripedBackground) {
		this.stripedBackground = stripedBackground;
		notifyDataSetChanged();
	}

	private void bindText(View view, int position) {
		TextView textView = (TextView) ((textViewResourceId != 0) ? view.findViewById(textViewResourceId) : view);
		textView.setText(getStringRepresentation(getItem(position)));
	}
}
