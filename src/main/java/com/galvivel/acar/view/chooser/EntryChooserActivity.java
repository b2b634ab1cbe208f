package com.galvivel.acar.view.chooser;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.galvivel.acar.R;
import com.galvivel.acar.core.IntentConstants;
import com.galvivel.acar.util.ExcludeCharacterFilter;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.util.IncludeCharacterFilter;
import com.galvivel.acar.util.ReplaceCharacterFilter;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.view.AbstractActivity;
import com.galvivel.acar.view.WindowActionBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks a text for a field from the texts used before ({@link IntentConstants#PARAM_AVAILABLE_ITEMS}), or takes a
 * new one typed in. In the single choice mode a click on a text, or the check mark with the typed text, closes the
 * screen with that text in {@link IntentConstants#PARAM_SELECTED_ITEM}. In the multiple choice mode (tags) the texts
 * are ticked, a typed text joins the list ticked, and the check mark closes the screen with the ticked texts in
 * {@link IntentConstants#PARAM_SELECTED_ITEMS}. The texts passed in under the same names start out picked.
 */
public class EntryChooserActivity extends AbstractActivity {

	private static final String LETTERS_AND_DIGITS = "abcdefghijklmnopqrstuvwxyz0123456789 -_";

	private List<String> entries;

	private ArrayAdapter<String> adapter;

	private boolean isMultipleChoice() {
		return IntentConstants.PARAM_CHOICE_MODE_MULTIPLE.equals(getIntent().getStringExtra(IntentConstants.PARAM_CHOICE_MODE));
	}

	private ListView getListView() {
		return (ListView) findViewById(R.id.lst_entries);
	}

	@Override
	protected WindowActionBar createWindowActionBar() {
		WindowActionBar windowActionBar = new WindowActionBar(this);

		windowActionBar.setMainIcon(R.drawable.cancel_actionbar, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		windowActionBar.addAction(R.drawable.checkmark_actionbar, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				done();
			}
		});

		return windowActionBar;
	}

	@Override
	protected int getContentViewId() {
		return R.layout.entry_chooser;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindowActionBar().setTitleText(getIntent().getIntExtra(IntentConstants.PARAM_SUBTITLE_RESOURCE_ID, 0));

		NewEntryType newEntryType = (NewEntryType) getIntent().getSerializableExtra(IntentConstants.PARAM_NEW_ITEM_TYPE);
		String[] availableItems = getIntent().getStringArrayExtra(IntentConstants.PARAM_AVAILABLE_ITEMS);

		this.entries = new ArrayList<String>((availableItems != null) ? Arrays.asList(availableItems) : new ArrayList<String>());

		((EditText) findViewById(R.id.edt_new)).setFilters(createFilters(newEntryType));

		this.adapter = new ArrayAdapter<String>(this, isMultipleChoice() ? R.layout.entry_chooser_list_item_multiple_choice
				: R.layout.entry_chooser_list_item_single_choice, android.R.id.text1, this.entries);

		ListView listView = getListView();
		listView.setAdapter(this.adapter);

		if (isMultipleChoice()) {
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

			String[] selectedItems = getIntent().getStringArrayExtra(IntentConstants.PARAM_SELECTED_ITEMS);

			for (int i = 0; selectedItems != null && i < selectedItems.length; i++) {
				checkEntry(selectedItems[i]);
			}
		} else {
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			checkEntry(getIntent().getStringExtra(IntentConstants.PARAM_SELECTED_ITEM));

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					finishWithSingleChoice(entries.get(position));
				}
			});
		}

		findViewById(R.id.btn_new).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				addNewEntry();
			}
		});
	}

	/**
	 * Ticks the entry, adding it to the list if it is not there yet; an empty text is ignored.
	 */
	private void checkEntry(String entry) {
		if (!Utils.hasText(entry)) {
			return;
		}

		int position = this.entries.indexOf(entry);

		if (position == -1) {
			this.entries.add(entry);
			this.adapter.notifyDataSetChanged();
			position = this.entries.size() - 1;
		}

		getListView().setItemChecked(position, true);
	}

	/**
	 * The typed text: in the single choice mode it is the choice, in the multiple choice mode it joins the ticked
	 * entries.
	 */
	private void addNewEntry() {
		String newEntry = FormReadWriteUtils.getStringValue(this, R.id.edt_new);

		if (!isMultipleChoice()) {
			finishWithSingleChoice(newEntry);
			return;
		}

		checkEntry(newEntry);

		FormReadWriteUtils.setStringValue(this, R.id.edt_new, "");
	}

	private void done() {
		if (!isMultipleChoice()) {
			finishWithSingleChoice(FormReadWriteUtils.getStringValue(this, R.id.edt_new));
			return;
		}

		String newEntry = FormReadWriteUtils.getStringValue(this, R.id.edt_new);

		if (Utils.hasText(newEntry)) {
			addNewEntry();
		}

		List<String> checked = getCheckedEntries();

		Intent result = new Intent();
		result.putExtra(IntentConstants.PARAM_SELECTED_ITEMS, checked.toArray(new String[checked.size()]));
		setResult(RESULT_OK, result);
		finish();
	}

	private List<String> getCheckedEntries() {
		List<String> checked = new ArrayList<String>();

		for (int i = 0; i < this.entries.size(); i++) {
			if (getListView().isItemChecked(i)) {
				checked.add(this.entries.get(i));
			}
		}

		return checked;
	}

	private void finishWithSingleChoice(String entry) {
		Intent result = new Intent();
		result.putExtra(IntentConstants.PARAM_SELECTED_ITEM, entry);
		setResult(RESULT_OK, result);
		finish();
	}

	private InputFilter[] createFilters(NewEntryType newEntryType) {
		List<InputFilter> filters = new ArrayList<InputFilter>();

		filters.add(new InputFilter.LengthFilter(newEntryType.maxLength));

		if (newEntryType.dataType == NewEntryType.DATA_TYPE_ALPHA_NUMERIC) {
			if (newEntryType.characterCase == NewEntryType.CHARACTER_CASE_LOWER) {
				filters.add(new ReplaceCharacterFilter(LETTERS_AND_DIGITS, LETTERS_AND_DIGITS.substring(0, 26).toUpperCase(),
						LETTERS_AND_DIGITS.substring(0, 26)));
			} else {
				filters.add(new IncludeCharacterFilter(LETTERS_AND_DIGITS + LETTERS_AND_DIGITS.substring(0, 26).toUpperCase()));
			}
		}

		// Several entries are kept in one text, separated by commas.
		if (isMultipleChoice()) {
			filters.add(new ExcludeCharacterFilter(new char[] { ',' }));
		}

		return filters.toArray(new InputFilter[filters.size()]);
	}

	/**
	 * What a new entry may be: its longest length, which characters it may hold and in which letter case.
	 */
	public static class NewEntryType implements Serializable {

		private static final long serialVersionUID = 1L;

		public static final int DATA_TYPE_ANY = 0;
		public static final int DATA_TYPE_ALPHA_NUMERIC = 1;

		public static final int CHARACTER_CASE_ANY = 0;
		public static final int CHARACTER_CASE_LOWER = 1;

		private final int maxLength;
		private final int dataType;
		private final int characterCase;

		public NewEntryType(int maxLength) {
			this(maxLength, DATA_TYPE_ANY, CHARACTER_CASE_ANY);
		}

		public NewEntryType(int maxLength, int dataType, int characterCase) {
			this.maxLength = maxLength;
			this.dataType = dataType;
			this.characterCase = characterCase;
		}
	}
}
