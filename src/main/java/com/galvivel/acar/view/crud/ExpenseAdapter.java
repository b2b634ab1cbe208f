/*
 * Binds each Expense to a row view that shows its name, plus a second line with its notes when the
 * notes preference is on and the expense has notes text; otherwise that second line is hidden.
 */
package com.galvivel.acar.view.crud;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.entity.Expense;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.widget.FastArrayAdapter;

import java.util.List;

/**
 * The {@link FastArrayAdapter} specific to {@link Expense}-s.
 */
@SuppressLint( "InflateParams" )
class ExpenseAdapter extends FastArrayAdapter<Expense>
{
   public ExpenseAdapter( Context context, List<Expense> expenses )
   {
      super( context, 0, expenses );
   }

   @Override
   public View getView( int position, View convertView, ViewGroup parent )
   {
      Expense expense = getItem( position );

      View resultView = loadItemLayout( R.layout.expense_list_item );

      FormUtils.setStringValue( resultView, R.id.txt_expense_name, expense.getName() );

      boolean notesExist = false;

      // Notes appear only when both conditions hold. Notes that fail Utils.hasText stay hidden
      // even when the preference is on.
      if( Preferences.isNotesVisible() && Utils.hasText( expense.getNotes() ) )
      {
         notesExist = true;
      }

      if( notesExist )
      {
         FormUtils.setStringValue( resultView, R.id.txt_expense_description, expense.getNotes() );
      }

      // Visibility is set on every call, so whether the description line shows depends only on
      // this expense and the current preference.
      FormUtils.setVisibility( resultView, R.id.txt_expense_description, notesExist );

      return( resultView );
   }
}
