package com.galvivel.acar.view.chooser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvivel.acar.R;
import com.galvivel.acar.core.IntentConstants;
import com.galvivel.acar.entity.ClientEntity;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.view.AbstractActivity;
import com.galvivel.acar.view.WindowActionBar;
import com.galvivel.acar.widget.FastArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the screens that pick entities from a list. In the single choice mode a click picks
 * the entity and closes the screen with its id in {@link IntentConstants#PARAM_SELECTED_ITEM}; in the
 * multiple choice mode the check mark closes it with the ids of the ticked entities in
 * {@link IntentConstants#PARAM_SELECTED_ITEMS}. The ids passed in under the same names start out
 * picked. The plus icon opens the editor of a new entity, which then joins the list.
 */
public abstract class AbstractEntityChooserActivity extends AbstractActivity {

	private EntityChooserAdapter<?> adapter;

	/**
	 * @return {@link IntentConstants#PARAM_CHOICE_MODE_SINGLE} or
	 *         {@link IntentConstants#PARAM_CHOICE_MODE_MULTIPLE}
	 */
	protected abstract String getChoiceMode();

	protected abstract int getTitleResId();

	protected abstract int getEmptyMessageResId();

	/**
	 * Opens the screen that adds a new entity of the kind listed here.
	 */
	protected abstract void openEntityEditor();

	protected abstract EntityChooserAdapter<?> createEntityAdapter();

	@Override
	protected WindowActionBar createWindowActionBar() {
		return new ChooserActionBar(this);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.entity_chooser;
	}

	private ListView getListView() {
		return (ListView) findViewById(R.id.list);
	}

	private boolean isMultipleChoice() {
		return IntentConstants.PARAM_CHOICE_MODE_MULTIPLE.equals(getChoiceMode());
	}

	/**
	 * Reloads the list after the editor of a new entity closes, keeping the ticks.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		long[] checkedIds = getListView().getCheckedItemIds();

		adapter.reload();
		checkItems(checkedIds);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindowActionBar().setTitleText(getTitleResId());
		((TextView) findViewById(R.id.empty)).setText(getEmptyMessageResId());

		ListView listView = getListView();
		listView.setEmptyView(findViewById(R.id.empty));

		adapter = createEntityAdapter();
		adapter.reload();
		listView.setAdapter(adapter);

		if (isMultipleChoice()) {
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			checkItems(getIntent().getLongArrayExtra(IntentConstants.PARAM_SELECTED_ITEMS));
		}
		else {
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			checkItems(new long[] { getIntent().getLongExtra(IntentConstants.PARAM_SELECTED_ITEM, -1) });

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent result = new Intent();
					result.putExtra(IntentConstants.PARAM_SELECTED_ITEM, id);
					setResult(RESULT_OK, result);
					finish();
				}
			});
		}
	}

	private void checkItems(long[] ids) {
		if (ids == null) {
			return;
		}

		ListView listView = getListView();
		for (int i = 0; i < adapter.getCount(); i++) {
			listView.setItemChecked(i, Utils.contains(ids, adapter.getItemId(i)));
		}
	}

	//=============================================================
	// INNER CLASSES
	//=============================================================

	/**
	 * The main icon cancels, the plus icon adds an entity, and in the multiple choice mode the check
	 * mark returns the ticked entities.
	 */
	private class ChooserActionBar extends WindowActionBar {

		private ChooserActionBar(Activity activity) {
			super(activity);

			setMainIcon(R.drawable.cancel_actionbar, new View.OnClickListener() {
				public void onClick(View view) {
					setResult(RESULT_CANCELED);
					finish();
				}
			});

			addAction(R.drawable.plus_actionbar, new View.OnClickListener() {
				public void onClick(View view) {
					openEntityEditor();
				}
			});

			if (isMultipleChoice()) {
				addAction(R.drawable.checkmark_actionbar, new View.OnClickListener() {
					public void onClick(View view) {
						Intent result = new Intent();
						result.putExtra(IntentConstants.PARAM_SELECTED_ITEMS, getListView().getCheckedItemIds());
						setResult(RESULT_OK, result);
						finish();
					}
				});
			}
		}
	}

	/**
	 * The rows of a chooser: the entities that {@link #loadEntities()} reads, each with its id as
	 * the row id.
	 */
	public abstract static class EntityChooserAdapter<T extends ClientEntity> extends FastArrayAdapter<T> {

		public EntityChooserAdapter(Context context, int itemResourceId, int textViewResourceId) {
			super(context, itemResourceId, textViewResourceId, new ArrayList<T>());
		}

		@Override
		public long getItemId(int position) {
			return getItem(position).getId();
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		protected abstract List<T> loadEntities();

		public void reload() {
			set(loadEntities());
		}
	}
}
