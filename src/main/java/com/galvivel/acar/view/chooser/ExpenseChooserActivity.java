/*
 * Sets up the shared entity chooser for expenses: it asks for multiple selection, gives the title
 * and empty-list texts, opens the expense editor on request, and fills its adapter from the
 * expense DAO's full list.
 */
package com.galvivel.acar.view.chooser;

import com.galvivel.acar.R;
import com.galvivel.acar.data.dao.DataManager;
import com.galvivel.acar.util.EntityActions;

/**
 * Activity used to select expenses from the list of expenses.
 */
public class ExpenseChooserActivity extends AbstractEntityChooserActivity
{
    /**
     * {@inheritDoc}
     */
    @Override
    protected String getChoiceMode()
    {
        // Multiple choice lets one pick hold several expenses at once.
        return "choice-mode-multiple";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getTitleResId()
    {
        return R.string.expense_record_expenses;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getEmptyMessageResId()
    {
        return R.string.no_expense_defined;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void openEntityEditor()
    {
        EntityActions.openExpenseEditor(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected EntityChooserAdapter createEntityAdapter()
    {
        // The list is loaded once, when the adapter is created.
        ExpenseChooserAdapter adapter = new ExpenseChooserAdapter(this, DataManager.getExpenseDao().findAll());
        return adapter;
    }
}
