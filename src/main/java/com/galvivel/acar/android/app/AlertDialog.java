/*
 * A dialog with optional title, icon, message, custom view or choice list, and up to three
 * buttons, built from one shared Params object. Settings go into Params either through the
 * dialog's own setters or through Builder, whose create() hands its Params to a new dialog.
 * onCreate reads Params once to inflate alert_dialog, hide unused panels and buttons, and wire the
 * list and button listeners. Only setTitle and setView also update the views once the dialog is
 * showing. A button click runs the caller's listener, then dismisses or cancels the dialog.
 */
package com.galvivel.acar.android.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvivel.acar.R;

/**
 * The dialog is the click listener for all three buttons, so onClick tells them apart by view id.
 */
public class AlertDialog extends Dialog implements View.OnClickListener {

    /**
     * Starts empty so a dialog built with the constructor can be set up through its own setters;
     * setParams swaps in the Builder's instance.
     */
    private Params params = new Params();

    public AlertDialog(Context context) {
        // The aCar alert theme gives the dialog its window style; the layout is set later in
        // onCreate.
        super(context, R.style.Theme_aCar_Dialog_Alert);
    }

    /* ----------------------------------------------------
     * ON CLICK METHOD
     * ---------------------------------------------------- */

    public void onClick(View v) {
        // The ids are those of the three buttons in alert_dialog, which onCreate wires to this
        // method.
        switch (v.getId()) {
            case R.id.button1:
                if (params.positiveOnClickListener != null) {
                    // The which argument is the button's resource id, not a
                    // DialogInterface.BUTTON_* constant, so listeners must compare it against
                    // R.id.button1/2/3.
                    params.positiveOnClickListener.onClick(this, R.id.button1);
                }
                // The listener runs before dismiss, so it still sees the dialog showing and can
                // read its views.
                dismiss();
                break;
            case R.id.button2:
                if (params.negativeOnClickListener != null) {
                    params.negativeOnClickListener.onClick(this, R.id.button2);
                }
                // Uses cancel rather than dismiss, so an OnCancelListener also fires for the
                // negative button, as it would for the back key.
                cancel();
                break;
            case R.id.button3:
                if (params.neutralOnClickListener != null) {
                    params.neutralOnClickListener.onClick(this, R.id.button3);
                }
                dismiss();
                break;
            // Clicks from any other view are ignored.
            default:
                // Leave as is.
                break;
        }
    }

    /* ----------------------------------------------------
     * OVERRIDDEN METHODS
     * ---------------------------------------------------- */

    /**
     * {@inheritDoc}
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (params.title != null) {
        	requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        // The content view must be set before any findViewById below; otherwise those lookups find
        // nothing.
        setContentView(R.layout.alert_dialog);

        if (params.title != null) {
            ((TextView) findViewById(R.id.alertTitle)).setText(params.title);
            // The divider only appears when something follows the title, either a message or a
            // custom view.
            if ((params.message != null) || (params.view != null)) {
                findViewById(R.id.titleDivider).setVisibility(View.VISIBLE);
            }
        }

        if (params.icon != null) {
            ((ImageView) findViewById(R.id.icon)).setImageDrawable(params.icon);
        }

        if (params.message != null) {
            TextView txtMessage = (TextView) findViewById(R.id.message);

            txtMessage.setText(params.message);
            // The message shrinks to the small inverse style when it shares the dialog with a
            // custom view or a choice list.
            if ((params.view != null) || (params.multiChoiceItems != null) || (params.singleChoiceItems != null)) {
                txtMessage.setTextAppearance(getContext(), android.R.style.TextAppearance_Small_Inverse);
            }
        } else {
            // With no message, the whole message area is removed from the layout rather than left
            // blank.
            findViewById(R.id.contentPanel).setVisibility(View.GONE);
        }

        // A custom view wins over choice items: if both were set, the list is never built.
        if (params.view != null) {
            ViewGroup customView = (ViewGroup) findViewById(R.id.custom);
            // Clears whatever the layout placed in the custom container, so the caller's view is
            // its only child.
            customView.removeAllViews();
            customView.addView(params.view);
        } else {
            if (params.multiChoiceItems != null) {
                final ListView listView = (ListView) findViewById(R.id.lst_main);
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

                listView.setAdapter(new ArrayAdapter(getContext(), R.layout.select_dialog_multichoice, params.multiChoiceItems));

                if (params.checkedMultiChoiceItems != null) {
                    // Flags map to rows by index, so flag i checks row i; e.g. {false, true}
                    // pre-checks only the second row.
                    for (int i = 0; i < params.checkedMultiChoiceItems.length; i++) {
                        listView.setItemChecked(i, params.checkedMultiChoiceItems[i]);
                    }
                }

                if (params.onMultiChoiceClickListener != null) {
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // In multiple-choice mode the ListView has already toggled the row, so
                            // isItemChecked gives the new state; tapping an unchecked row 2
                            // reports (2, true).
                            params.onMultiChoiceClickListener.onClick(AlertDialog.this, position, listView.isItemChecked(position));
                        }
                    });
                }
            } else if (params.singleChoiceItems != null) {
                final ListView listView = (ListView) findViewById(R.id.lst_main);
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                listView.setAdapter(new ArrayAdapter(getContext(), R.layout.select_dialog_singlechoice, params.singleChoiceItems));

                // -1 is the "nothing preselected" marker, which is also the Params default.
                if (params.checkedSingleChoiceItem != -1) {
                    listView.setItemChecked(params.checkedSingleChoiceItem, true);
                }

                if (params.onSingleChoiceClickListener != null) {
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The listener is told only when the tapped row ends up checked.
                            if (listView.isItemChecked(position)) {
                                params.onSingleChoiceClickListener.onClick(AlertDialog.this, position);
                            }
                        }
                    });
                }
            } else {
                // With neither a custom view nor items, the whole custom panel is hidden.
                findViewById(R.id.customPanel).setVisibility(View.GONE);
            }
        }

        // A button stays visible if it has a title or a listener and is hidden only when both are
        // null; a listener without a title keeps the layout's default text.
        if (params.positiveButtonTitle != null) {
            ((Button) findViewById(R.id.button1)).setText(params.positiveButtonTitle);
        } else {
            if (params.positiveOnClickListener == null) {
                findViewById(R.id.button1).setVisibility(View.GONE);
            }
        }

        if (params.negativeButtonTitle != null) {
            ((Button) findViewById(R.id.button2)).setText(params.negativeButtonTitle);
        } else {
            if (params.negativeOnClickListener == null) {
                findViewById(R.id.button2).setVisibility(View.GONE);
            }
        }

        if (params.neutralButtonTitle != null) {
            ((Button) findViewById(R.id.button3)).setText(params.neutralButtonTitle);
        } else {
            if (params.neutralOnClickListener == null) {
                findViewById(R.id.button3).setVisibility(View.GONE);
            }
        }

        // All three buttons get the click listener, including hidden ones; hidden buttons simply
        // cannot be tapped.
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        findViewById(R.id.button3).setOnClickListener(this);
    }

    /**
     * {@inheritDoc}
     */

	@Override
	public void setTitle(CharSequence title) {
		// The title is stored so onCreate shows it if the layout has not been built yet.
		super.setTitle(title);
		
        params.title = title;
        // Before the first show, onCreate has not inflated the layout, so the text view is touched
        // only while showing.
        if (isShowing()) {
        	((TextView) findViewById(R.id.alertTitle)).setText(params.title);
        }
	}

    /* ----------------------------------------------------
     * PUBLIC METHODS
     * ---------------------------------------------------- */

    public void setMessage(int msgId) {
        // getText keeps any styling in the resource string.
        this.setMessage(getContext().getText(msgId));
    }

    public void setMessage(CharSequence message) {
        // Message, icon, button and item setters only write to params, which onCreate reads; calls
        // made after the layout is built do not change what this code displays.
        params.message = message;
    }

    public void setIcon(int resId) {
        this.setIcon(getContext().getResources().getDrawable(resId));
    }

    public void setIcon(Drawable drawable) {
        params.icon = drawable;
    }

    public void setPositiveButton(int positiveButtonTitleId, DialogInterface.OnClickListener listener) {
        // getString returns a plain String, so any styling in the resource is dropped, unlike
        // setMessage.
        this.setPositiveButton(getContext().getString(positiveButtonTitleId), listener);
    }

    public void setPositiveButton(CharSequence positiveButtonTitle, DialogInterface.OnClickListener listener) {
        // A null listener still leaves the button visible when a title is given; tapping it then
        // only dismisses.
        params.positiveOnClickListener = listener;
        params.positiveButtonTitle = positiveButtonTitle;
    }

    public void setNegativeButton(int negativeButtonTitleId, DialogInterface.OnClickListener listener) {
        this.setNegativeButton(getContext().getString(negativeButtonTitleId), listener);
    }

    public void setNegativeButton(CharSequence negativeButtonTitle, DialogInterface.OnClickListener listener) {
        params.negativeOnClickListener = listener;
        params.negativeButtonTitle = negativeButtonTitle;
    }

    public void setNeutralButton(int neutralButtonTitleId, DialogInterface.OnClickListener listener) {
        this.setNeutralButton(getContext().getString(neutralButtonTitleId), listener);
    }

    public void setNeutralButton(CharSequence neutralButtonTitle, DialogInterface.OnClickListener listener) {
        params.neutralOnClickListener = listener;
        params.neutralButtonTitle = neutralButtonTitle;
    }

    public void setView(View view) {
        // While showing, the custom area is rebuilt at once; otherwise onCreate picks the view up
        // later.
        params.view = view;
        if (isShowing()) {
            ViewGroup customView = (ViewGroup) findViewById(R.id.custom);
            customView.removeAllViews();
            if (params.view != null) {
                // The panel is made visible again because onCreate may have hidden it when there
                // was no view or list.
                findViewById(R.id.customPanel).setVisibility(View.VISIBLE);
                customView.addView(params.view);
            }
        }
    }

    public void setMultiChoiceItems(int itemsId, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
        this.setMultiChoiceItems(getContext().getResources().getTextArray(itemsId), checkedItems, listener);
    }

    public void setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
        // Single-choice and multi-choice items exclude each other in either order; setting the
        // same kind again just replaces the earlier values.
        if (params.singleChoiceItems != null) {
            throw new IllegalStateException("Both single-choice and multi-choice items can not be set together!");
        }

        params.multiChoiceItems = items;
        // The flags are used only to pre-check rows in onCreate; this code never writes the user's
        // later changes back into the array.
        params.checkedMultiChoiceItems = checkedItems;
        params.onMultiChoiceClickListener = listener;
    }

    public void setSingleChoiceItems(int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
        this.setSingleChoiceItems(getContext().getResources().getTextArray(itemsId), checkedItem, listener);
    }

    public void setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        if (params.multiChoiceItems != null) {
            throw new IllegalStateException("Both single-choice and multi-choice items can not be set together!");
        }

        params.singleChoiceItems = items;
        params.onSingleChoiceClickListener = listener;
        // Pass -1 for checkedItem to start with no row selected.
        params.checkedSingleChoiceItem = checkedItem;
    }

    /* ----------------------------------------------------
     * PRIVATE METHODS
     * ---------------------------------------------------- */

    private void setParams(Params params) {
        // Cancelability is applied only here, so a dialog set up through its own setters keeps the
        // platform default.
        this.params = params;
        this.setCancelable(params.cancelable);
    }

    /* ----------------------------------------------------
     * NESTED CLASSES
     * ---------------------------------------------------- */


    private static final class Params {
        /**
         * Holds every setting a dialog shows; a Builder and the dialog it creates share one
         * instance.
         */
        public DialogInterface.OnClickListener positiveOnClickListener = null;
        public DialogInterface.OnClickListener negativeOnClickListener = null;
        public DialogInterface.OnClickListener neutralOnClickListener = null;

        public CharSequence title = null;
        public CharSequence message = null;
        public Drawable icon = null;

        public CharSequence positiveButtonTitle = null;
        public CharSequence negativeButtonTitle = null;
        public CharSequence neutralButtonTitle = null;

        public View view;

        /**
         * The false default means a Builder-made dialog cannot be canceled unless
         * setCancelable(true) is called before create.
         */
        public boolean cancelable = false;

        public CharSequence[] multiChoiceItems = null;
        public boolean[] checkedMultiChoiceItems = null;
        public DialogInterface.OnMultiChoiceClickListener onMultiChoiceClickListener = null;

        public CharSequence[] singleChoiceItems = null;
        /**
         * -1 means no preselected row; onCreate skips setItemChecked for it.
         */
        public int checkedSingleChoiceItem = -1;
        public DialogInterface.OnClickListener onSingleChoiceClickListener = null;

        public Params() {
            view = null;
        }
    }


    /**
     * Collects settings into its own Params; nothing is inflated until the dialog it creates is
     * first shown.
     */
    public static final class Builder {

        private Context context = null;
        private Params params = new Params();

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Creates an {@link AlertDialog} with the arguments supplied to this {@code Builder}. Calling this method does not display the dialog on the screen.
         *
         * @return an {@link AlertDialog}
         */
        public AlertDialog create() {
            AlertDialog alertDialog = new AlertDialog(context);
            // The dialog keeps this same Params object, so Builder calls made after create, or
            // more create calls, all affect the same settings.
            alertDialog.setParams(params);
            return alertDialog;
        }

        /**
         * Sets whether the dialog is cancelable or not.  Default is <code>false</code>.
         *
         * @param cancelable whether the dialog can be canceled
         */
        public void setCancelable(boolean cancelable) {
            // Only read when create() runs, through setParams.
            params.cancelable = cancelable;
        }

        /**
         * Sets the title for the dialog.
         *
         * @param titleId the resource identifier for the title
         */
        public void setTitle(int titleId) {
            // Resolved at once with getString, so any styling in the resource is dropped.
            params.title = context.getString(titleId);
        }

        /**
         * Sets the title for the dialog.
         *
         * @param title the title for the dialog
         */
        public void setTitle(CharSequence title) {
            params.title = title;
        }

        public void setMessage(int messageId) {
            this.setMessage(context.getText(messageId));
        }

        public void setMessage(CharSequence message) {
            params.message = message;
        }

        public void setIcon(int iconId) {
            this.setIcon(context.getResources().getDrawable(iconId));
        }

        public void setIcon(Drawable icon) {
            params.icon = icon;
        }

        public void setPositiveButton(int positiveButtonTitleId, DialogInterface.OnClickListener listener) {
            this.setPositiveButton(context.getString(positiveButtonTitleId), listener);
        }

        public void setPositiveButton(CharSequence positiveButtonTitle, DialogInterface.OnClickListener listener) {
            params.positiveOnClickListener = listener;
            params.positiveButtonTitle = positiveButtonTitle;
        }

        public void setNegativeButton(int negativeButtonTitleId, DialogInterface.OnClickListener listener) {
            this.setNegativeButton(context.getString(negativeButtonTitleId), listener);
        }

        public void setNegativeButton(CharSequence negativeButtonTitle, DialogInterface.OnClickListener listener) {
            params.negativeOnClickListener = listener;
            params.negativeButtonTitle = negativeButtonTitle;
        }

        public void setNeutralButton(int neutralButtonTitleId, DialogInterface.OnClickListener listener) {
            this.setNeutralButton(context.getString(neutralButtonTitleId), listener);
        }

        public void setNeutralButton(CharSequence neutralButtonTitle, DialogInterface.OnClickListener listener) {
            params.neutralOnClickListener = listener;
            params.neutralButtonTitle = neutralButtonTitle;
        }

        public void setMultiChoiceItems(int itemsId, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
            this.setMultiChoiceItems(context.getResources().getTextArray(itemsId), checkedItems, listener);
        }

        public void setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
            // Same mutual exclusion as the dialog's own setter, checked against the Builder's
            // Params.
            if (params.singleChoiceItems != null) {
                throw new IllegalStateException("Both single-choice and multi-choice items can not be set together!");
            }

            params.multiChoiceItems = items;
            params.checkedMultiChoiceItems = checkedItems;
            params.onMultiChoiceClickListener = listener;
        }

        public void setSingleChoiceItems(int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
            this.setSingleChoiceItems(context.getResources().getTextArray(itemsId), checkedItem, listener);
        }

        public void setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            if (params.multiChoiceItems != null) {
                throw new IllegalStateException("Both single-choice and multi-choice items can not be set together!");
            }
            
            params.singleChoiceItems = items;
            params.onSingleChoiceClickListener = listener;
            params.checkedSingleChoiceItem = checkedItem;
        }

        /**
         * Sets a custom view to be the contents of the Dialog.
         *
         * @param view the view to use as the contents of the Dialog
         */
        public void setView(View view) {
        	// Unlike the dialog's own setView, the Builder rejects null instead of treating it as
        	// "no view".
        	if (view == null) {
        		throw new IllegalArgumentException("View can not be null!");
        	}

            params.view = view;
        }
    }
}
