/*
 * Lists the expenses returned by the expense DAO in a ListView and lets the user open one, add
 * one, revert, or create a default set. onCreate wires the title-bar actions, the empty view and
 * the click listeners, and calls loadExpenses to fill the list. Menu action 21 shows confirmation
 * dialog 10, and dialog 11 shows progress while default expenses are created. onActivityResult
 * reloads the list only when the ActionRegistry holds a delete, edit or insert of an Expense
 * recorded for this activity.
 */
package com.galvivel.acar.view.types;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.galvivel.acar.R;
import com.galvivel.acar.db.dao.DataManager;
import com.galvivel.acar.core.ActionRegistration;
import com.galvivel.acar.core.ActionRegistry;
import com.galvivel.acar.util.DialogFactory;
import com.galvivel.acar.util.EntityActions;
import com.galvivel.acar.entity.Expense;
import com.galvivel.acar.view.AbstractActivity;

import ui.action.menu.ActionMenu;
import ui.action.menu.ActionMenuListener;

import java.util.List;

/**
 * The activity that will manage (show/add/update/delete) the available expenses.
 */
public class ManageExpensesActivity extends AbstractActivity implements ActionMenuListener {
	/** Currently selected expense ListView position. */
	int selectedPosition = -1;
	
	@Override
	protected int getLayoutId() {
		return R.layout.manage_expenses;
	}
	
	/**
	 * Returns the ListView holding the list of expenses.
	 * 
	 * @return The expense list view.
	 */
	private ListView getListView() {
		return (ListView) findViewById(R.id.list);
	}
	
	/**
	 * Returns the adapter used for displaying the list of expenses.
	 * 
	 * @return The expense adapter.
	 */
	final ExpenseAdapter getExpenseAdapter() {
		// Returns null until loadExpenses has installed an adapter, and loadExpenses relies on
		// that null to choose between creating and refilling.
		return (ExpenseAdapter) getListView().getAdapter();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getTitleBar().setTitle(R.string.manage_expenses);
		getTitleBar().setPrimaryAction(R.drawable.revert, new RevertExpensesAction(this));
		getTitleBar().setSecondaryAction(R.drawable.add, new AddExpenseAction(this));
		
		getListView().setEmptyView(findViewById(R.id.empty));
		
		loadExpenses();
		
		findViewById(R.id.btn_add_default_expenses).setOnClickListener(new AddDefaultExpensesClickListener(this));
		
		getListView().setOnItemClickListener(new ExpenseItemClickListener(this));
		getListView().setOnItemLongClickListener(new ExpenseItemLongClickListener(this));
	}
	
	@Override
	public void onActionSelected(ActionMenu actionMenu, int position, int actionId) {
		switch ( actionId ) {
			// Action 20 reads selectedPosition without checking it, so a valid list position must
			// have been stored there first; the initial -1 is not a valid position.
			case 20 : {
				Expense selectedExpense = (Expense) getExpenseAdapter().getItem(selectedPosition);
				EntityActions.openExpense(this, selectedExpense.getId());
				
				break;
			}
			case 21 : {
				// The confirmation dialog is built lazily by onCreateDialog the first time id 10
				// is shown.
				showDialog(10);
				break;
			}
		}
	}
	
	/**
	 * Loads the expenses in the list. 
	 */
	final void loadExpenses() {
		List<Expense> expenses = DataManager.getExpenseDao().getAllExpenses();
		
		// The first load creates the adapter, and later loads replace the items of the same
		// adapter instance.
		if ( getExpenseAdapter() == null ) {
			this.getListView().setAdapter(new ExpenseAdapter(this, expenses) );
		}
		else {
			getExpenseAdapter().setItems(expenses);
		}
	}
	
	@Override
    protected Dialog onCreateDialog(int dialogId) {
        Dialog dialog = null;
        
        // Id 10 is the confirmation and id 11 the progress dialog; any other id returns null.
        if ( dialogId == 10 ) {
    		dialog = DialogFactory.createConfirmationDialog(
				this,
				new CreateDefaultExpensesListener(this)
			);
        }
        else if ( dialogId == 11 ) {
    		dialog = DialogFactory.createProgressDialog(this, R.string.wait_creating_default_expenses);
        }
        
        return dialog;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The registry holds the actions other screens recorded for this activity; the request
		// code, result code and returned intent are not used.
		List<ActionRegistration> actions = ActionRegistry.getInstance().getActions(this);
		if ( actions != null ) {
			for ( ActionRegistration action : actions ) {
				// One matching action is enough, hence the break: an Expense edit reloads once,
				// while an edit of any other entity class leaves the list as it is.
				if ( (action.getAction().equals(Intent.ACTION_DELETE) ||
						action.getAction().equals(Intent.ACTION_EDIT) || action.getAction().equals(Intent.ACTION_INSERT)) &&
						action.getEntityClass().equals(Expense.class) ) {
					loadExpenses();
					break;
				}
			}
		}
	}
}
