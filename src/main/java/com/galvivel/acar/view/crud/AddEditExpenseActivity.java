package com.galvivel.acar.view.crud;

import android.os.Bundle;
import android.view.View;

import com.galvivel.acar.R;
import com.galvivel.acar.core.AppSettings;
import com.galvivel.acar.data.dao.DataManager;
import com.galvivel.acar.entity.Entity;
import com.galvivel.acar.entity.Expense;
import com.galvivel.acar.util.ButtonUtils;
import com.galvivel.acar.util.StringUtils;

/**
 * Activity used to add/edit an expense to the database.
 */
public class AddEditExpenseActivity extends AbstractModifyEntityActivity
{
    /**
     * {@inheritDoc}
     * <p>
     * <b>WARNING:</b> Although the type of the <tt>entity</tt> parameter is {@link Entity}, the underlying object is in
     * fact an {@linkplain Expense object}! It will always be an expense object because it is {@linkplain #getEntity()
     * retrieved} from the superclass.
     * </p>
     */
    @Override
    protected Entity saveEntity(Entity entity)
    {
        return persistExpense((Expense) entity);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getLayoutId()
    {
        return R.layout.add_edit_expense;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getAddedMessageResId()
    {
        return R.string.notification_expense_added;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getUpdatedMessageResId()
    {
        return R.string.notification_expense_updated;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void readViewValues()
    {
        Expense expense = (Expense) getEntity();

        expense.setName(ButtonUtils.getText(this, R.id.edt_expense_name));

        // When notes are disabled, setNotes is not called, so an edited expense keeps its stored
        // notes instead of having them cleared.
        if (AppSettings.isNotesEnabled())
        {
            expense.setNotes(ButtonUtils.getText(this, R.id.edt_expense_notes));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void validateInput()
    {
        Expense expense = (Expense) getEntity();

        // Name is mandatory.
        if (StringUtils.isEmpty(expense.getName()))
        {
            showFieldError(R.id.edt_expense_name, R.string.error_empty);
        }
        else
        {
            // In edit mode the expense's own ID is excluded, so keeping its current name is not
            // reported as a duplicate; in add mode -1 is passed as the ID to exclude.
            long expenseId = (isEditMode() ? expense.getId() : -1L);
            boolean isUnique = DataManager.getExpenseDao().isNameUnique(expense.getName(), expenseId);

            // Check if an expense with the same name already exists.
            if (!isUnique)
            {
                showFieldError(R.id.edt_expense_name, R.string.error_not_unique);
            }
        }
    }

    /**
     * Persist the provided expense to the database.
     * 
     * @param expense
     *            The expense to persist to the database.
     * @return Returns the saved expense.
     */
    protected Expense persistExpense(Expense expense)
    {
        // The DAO returns the saved instance and it replaces the argument, so callers must use the
        // return value.
        expense = DataManager.getExpenseDao().save(expense);

        // The tracking event is sent only after the save call returns.
        if (isAddMode())
        {
            getTracker().sendEvent("Database", "Add", "Add Expense", null);
        }
        else
        {
            getTracker().sendEvent("Database", "Edit", "Edit Expense", null);
        }

        return expense;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The notes line is hidden before any entity is loaded; populateViews also skips notes
        // when they are disabled.
        if (!AppSettings.isNotesEnabled())
        {
            findViewById(R.id.layout_notes_line).setVisibility(View.GONE);
        }

        Expense expense = (Expense) getEntity();

        if (isAddMode())
        {
            // ADD MODE
            getTitleBar().setTitle(R.string.add_expense);

            // An entity already held by the superclass is kept rather than replaced with a new
            // one.
            if (expense == null)
            {
                expense = new Expense();
            }
        }
        else if (isEditMode())
        {
            // EDIT MODE
            getTitleBar().setTitle(R.string.edit_expense);

            if (expense == null)
            {
                // -1 is used when the extra is missing. If findById yields null, populateViews is
                // skipped and no entity is set.
                long expenseId = getIntent().getLongExtra("entity-id", -1);
                expense = DataManager.getExpenseDao().findById(expenseId);
            }
        }

        if (expense != null)
        {
            populateViews(expense);
        }
    }

    /**
     * Load the expense values into the corresponding view components.
     * 
     * @param expense
     *            The expense whose values to load into the view components.
     */
    private void populateViews(Expense expense)
    {
        // The entity is set here, so it stays unset if no expense was loaded.
        setEntity(expense);

        // Basic information.
        ButtonUtils.setText(this, R.id.edt_expense_name, expense.getName());

        // Miscellaneous information.
        if (AppSettings.isNotesEnabled())
        {
            ButtonUtils.setText(this, R.id.edt_expense_notes, expense.getNotes());
        }
    }
}
