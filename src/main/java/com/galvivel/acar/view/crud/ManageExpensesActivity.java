/*
 * Lists expense templates from the expense DAO and lets the user add, edit or delete them, or
 * create the built-in defaults. Add and edit open other screens with request codes, and
 * onActivityResult reloads the list when the result is RESULT_OK. Deletion goes through a context
 * menu that stores the row position in lastSelectedPosition, which the confirmation dialog reads
 * later. Built-in defaults are created in a background task behind a progress dialog, and the list
 * is reloaded afterwards. Edits and deletes report a change to the parent activity through an
 * ACTION_INSERT_OR_EDIT intent.
 */
package com.galvivel.acar.view.crud;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galvivel.acar.R;
import com.galvivel.acar.android.app.ListActivity;
import com.galvivel.acar.db.core.DatabaseEngine;
import com.galvivel.acar.entity.Expense;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.Utils;

import java.util.List;

/**
 * The Activity that deals with Expense templates.
 */
public class ManageExpensesActivity extends ListActivity
{
   /**
    * Request codes let onActivityResult tell an add result apart from an edit result and pick the
    * right notification.
    */
   private static final int ADD_EXPENSE_CODE = 1;
   private static final int EDIT_EXPENSE_CODE = 2;

   /**
    * Dialog ids passed to showDialog and removeDialog and matched in onCreateDialog.
    */
   private static final int DELETE_CONFIRMATION_DIALOG_ID = 10;
   private static final int DEFAULT_EXPENSES_CREATION_WAIT_DIALOG_ID = 11;

   /**
    * Row position last chosen in the context menu, or -1 until one is chosen. The delete dialog's
    * listener reads it after the menu has closed, so it must be set before the dialog is shown.
    */
   private int lastSelectedPosition = -1;

   @Override
   protected void onCreate( Bundle savedInstanceState )
   {
      super.onCreate( savedInstanceState );

      setContentView( R.layout.manage_expenses );

      FormUtils.setStringValue( this, R.id.subtitle, getString( R.string.manage_expenses ) );

      registerForContextMenu( getListView() ); // Enable context menus

      loadExpenses();
      setupListeners();
   }

   private void loadExpenses()
   {
      List<Expense> expenses = DatabaseEngine.getExpenseDao().getAll();

      // The adapter is created only on the first load. Later loads replace its contents, so the
      // list keeps one adapter instance.
      if( getListAdapter() == null )
      {
         ExpenseAdapter adapter = new ExpenseAdapter( this, expenses );
         setListAdapter( adapter );
      }
      else
      {
         ExpenseAdapter adapter = (ExpenseAdapter)getListAdapter();
         adapter.set( expenses );
      }
   }

   private void setupListeners()
   {
      // The 'Back' button listener:

      View view = findViewById( R.id.btn_back );

      view.setOnClickListener( new View.OnClickListener()
      {
         public void onClick( View view )
         {
            finish();
         }
      } );

      // The 'New' button listener:

      view = findViewById( R.id.btn_new );

      view.setOnClickListener( new View.OnClickListener()
      {
         public void onClick( View view )
         {
            ActivityUtils.showAddExpense( ManageExpensesActivity.this, ADD_EXPENSE_CODE );
         }
      } );

      // The 'Built-In Templates' button listener:

      view = findViewById( R.id.btn_add_default_expenses );

      view.setOnClickListener( new View.OnClickListener()
      {
         public void onClick( View v )
         {
            new DefaultExpensesCreationTask().execute();
         }
      } );
   }

   @Override
   protected void onListItemClick( ListView list, View view, int position, long id )
   {
      Expense expense = (Expense)list.getItemAtPosition( position );

      // A null item is ignored, so a click that yields no expense opens nothing.
      if( expense != null )
      {
         ActivityUtils.showEditExpense( ManageExpensesActivity.this, expense.getId(), EDIT_EXPENSE_CODE );
      }
   }

   @Override
   public boolean onCreateOptionsMenu( Menu menu )
   {
      super.onCreateOptionsMenu( menu );

      MenuInflater menuInflater = getMenuInflater();
      menuInflater.inflate( R.menu.manage_expenses_options, menu );

      return( true );
   }

   @Override
   public boolean onOptionsItemSelected( MenuItem item )
   {
      boolean result;

      if (item.getItemId() == R.id.add_expense) {
          ActivityUtils.showAddExpense(this, ADD_EXPENSE_CODE);
          result = true;
      } else {
          result = false;
      }

      return( result );
   }

   @Override
   public void onCreateContextMenu( ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo )
   {
      // If the source View is our ListView...

      if( view.getId() == getListView().getId() )
      {
         // The cast holds because context menus are registered only for the list view, which this
         // branch checks.
         AdapterView.AdapterContextMenuInfo contextMenuInfo = (AdapterView.AdapterContextMenuInfo)menuInfo;
         int selectedPosition = contextMenuInfo.position;

         Expense expense = (Expense)getListAdapter().getItem( selectedPosition );

         // When the item is null, no menu items are inflated.
         if( expense != null )
         {
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate( R.menu.manage_expenses_context, menu );

            menu.setHeaderTitle( expense.getName() );
         }
      }
   }

   @Override
   public boolean onContextItemSelected( MenuItem item )
   {
      AdapterView.AdapterContextMenuInfo contextMenuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
      // The position is stored before the switch because the delete branch only shows a dialog,
      // and the dialog's listener needs the position later.
      lastSelectedPosition = contextMenuInfo.position;

      boolean result;

      switch( item.getItemId() )
      {
         case R.id.edit_expense:
            Expense expense = (Expense)getListAdapter().getItem( lastSelectedPosition );
            ActivityUtils.showEditExpense( ManageExpensesActivity.this, expense.getId(), EDIT_EXPENSE_CODE );
            result = true;
         break;

         case R.id.delete_expense:
            // Deletion waits for confirmation. Activity.showDialog reuses the dialog built by
            // onCreateDialog, so its listener reads lastSelectedPosition when clicked instead of
            // capturing a position.
            showDialog( DELETE_CONFIRMATION_DIALOG_ID );
            result = true;
         break;

         default:
            result = false;
      }

      return( result );
   }

   @Override
   protected Dialog onCreateDialog( int id )
   {
      Dialog dialog = null;

      if( id == DELETE_CONFIRMATION_DIALOG_ID )
      {
         dialog = Utils.createDeleteConfirmationDialog( this, new DialogInterface.OnClickListener()
         {
            public void onClick( DialogInterface dialog, int which )
            {
               Expense expense = (Expense)getListAdapter().getItem( lastSelectedPosition );

               // The expense is removed from the database and then from the adapter, so the list
               // updates without reloading from the DAO.
               DatabaseEngine.getExpenseDao().remove( expense.getId() );
               ((ExpenseAdapter)getListAdapter()).remove( expense );

               Utils.makeShortDurationText( ManageExpensesActivity.this, R.string.notification_expense_deleted );
               // The result is set on the enclosing parent activity, not on this one.
               getParent().setResult( RESULT_OK, createModificationDoneIntent() );
            }
         } );
      }
      else if( id == DEFAULT_EXPENSES_CREATION_WAIT_DIALOG_ID )
      {
         dialog = Utils.createProgressDialog( this, R.string.wait_creating_default_expenses );
      }

      return( dialog );
   }

   @Override
   protected void onActivityResult( int requestCode, int resultCode, Intent data )
   {
      if( resultCode == RESULT_OK )
      {
         if( requestCode == ADD_EXPENSE_CODE )
         {
            Utils.makeShortDurationText( this, R.string.notification_expense_added );
            // A successful add reloads the list but, unlike an edit, does not set a result on the
            // parent.
            loadExpenses();
         }
         else if( requestCode == EDIT_EXPENSE_CODE )
         {
            Utils.makeShortDurationText( this, R.string.notification_expense_updated );
            loadExpenses();
            getParent().setResult( RESULT_OK, createModificationDoneIntent() );
         }
      }
   }

   private Intent createModificationDoneIntent()
   {
      // The intent only signals that expenses changed; it carries a null data URI.
      return( new Intent( Intent.ACTION_INSERT_OR_EDIT, null, this, Expense.class ) );
   }

   /**
    * Runs the DAO call off the UI thread. onPreExecute and onPostExecute run on the UI thread
    * around it.
    */
   private class DefaultExpensesCreationTask extends AsyncTask<Void, Void, Void>
   {
      @Override
      protected Void doInBackground( Void... params )
      {
         try
         {
            DatabaseEngine.getExpenseDao().createDefaultExpenses();
         }
         catch( Exception e )
         {
            // Errors are only logged. onPostExecute still runs, so the wait dialog is removed and
            // the list reloaded even after a failure.
            Log.e( "aCar", "Error creating the default built-in expenses!", e );
         }

         return( null );
      }

      @Override
      @SuppressWarnings( "deprecation" )
      protected void onPreExecute()
      {
         showDialog( DEFAULT_EXPENSES_CREATION_WAIT_DIALOG_ID );
      }

      @Override
      @SuppressWarnings( "deprecation" )
      protected void onPostExecute( Void result )
      {
         // removeDialog discards the cached dialog, so the next run builds a fresh progress dialog
         // through onCreateDialog.
         removeDialog( DEFAULT_EXPENSES_CREATION_WAIT_DIALOG_ID );
         loadExpenses();
      }
   }
}
