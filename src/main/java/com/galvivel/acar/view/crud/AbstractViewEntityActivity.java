package com.galvivel.acar.view.crud;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.galvivel.acar.R;
import com.galvivel.acar.core.AppEvent;
import com.galvivel.acar.core.AppEventQueue;
import com.galvivel.acar.core.IntentConstants;
import com.galvivel.acar.db.core.AbstractEntityDao;
import com.galvivel.acar.entity.ClientEntity;
import com.galvivel.acar.util.BackgroundServiceUtils;
import com.galvivel.acar.util.DialogUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.view.AbstractAdvertisementSupportedActivity;
import com.galvivel.acar.view.WindowActionBar;

import java.util.List;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

/**
 * The base of the read-only screens of one entity. The entity (id in {@link IntentConstants#PARAM_ENTITY_ID}
 * unless the subclass says otherwise) is loaded when the screen is created and again when an edit of its class
 * comes back; the overflow menu edits or deletes it, if this user owns it and its vehicle is active.
 */
public abstract class AbstractViewEntityActivity<T extends ClientEntity> extends AbstractAdvertisementSupportedActivity {

	private static final int DELETE_CONFIRMATION_DIALOG_ID = 1000;

	private T entity;

	protected abstract AbstractEntityDao<T> getDao();

	protected abstract int getDeleteNotificationResourceId();

	/**
	 * Opens the add/edit screen of the shown entity.
	 */
	protected abstract void showEditActivity();

	/**
	 * @return <code>true</code> if the vehicle of the shown entity is active, so that the entity may be changed
	 */
	protected abstract boolean isVehicleActive();

	@Override
	protected WindowActionBar createWindowActionBar() {
		return new ViewEntityActionBar(this);
	}

	public T getEntity() {
		return entity;
	}

	/**
	 * @return the local id of the entity to show
	 */
	protected long getEntityLocalId() {
		return getIntent().getLongExtra(IntentConstants.PARAM_ENTITY_ID, -1);
	}

	protected boolean isEntityOwnedByMe() {
		return getDao().isEntityOwnedByMe(entity.getId());
	}

	/**
	 * Reads the entity from the database; it becomes the shown entity.
	 */
	protected T loadEntity(long id) {
		entity = getDao().findById(id);
		return entity;
	}

	/**
	 * Shows the entity; subclasses fill their fields after calling this.
	 */
	protected void populateEntity(T entity) {
		this.entity = entity;
	}

	/**
	 * Called once the screen is built, to show or hide its fields as the settings say. The entity may not be
	 * loaded yet.
	 */
	protected void onScreenCustomized() {
	}

	@Override
	protected Integer getAdsParentLayoutId() {
		return null;
	}

	@Override
	protected String getAdUnitId() {
		return null;
	}

	@Override
	protected Integer getAdWidthInDip() {
		return null;
	}

	@Override
	protected Integer getAdHeightInDip() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (isFinishing()) {
			return;
		}

		onScreenCustomized();

		T loaded = loadEntity(getEntityLocalId());

		if (loaded == null) {
			// The entity is gone (deleted here or by a sync).
			finish();
			return;
		}

		populateEntity(loaded);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK && data != null && Intent.ACTION_EDIT.equals(data.getAction())) {
			// The editor saved the entity: the caller learns of the edit (with its id) as from its own editor.
			setResult(RESULT_OK, data);
		}

		List<AppEvent> events = AppEventQueue.getInstance().getAvailableEvents(this);

		if (events == null || entity == null) {
			return;
		}

		for (AppEvent event : events) {
			if (event.getName().equals(Intent.ACTION_EDIT) && event.getContextType().equals(entity.getClass())) {
				T loaded = loadEntity(getEntityLocalId());

				if (loaded == null) {
					finish();
				} else {
					populateEntity(loaded);
				}
				break;
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == DELETE_CONFIRMATION_DIALOG_ID) {
			return DialogUtils.createDeleteConfirmationDialog(this, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					deleteEntity();
				}
			});
		}

		return super.onCreateDialog(id);
	}

	private void deleteEntity() {
		getDao().softDelete(entity.getId());

		Utils.toastShortDurationText(this, getDeleteNotificationResourceId());
		Utils.updateWidgets(this);
		BackgroundServiceUtils.immediatelyExecuteAutomaticCloudSyncService(this);

		AppEventQueue.getInstance().postEvent(this,
			new AppEvent(Intent.ACTION_DELETE, entity.getClass(), IntentConstants.PARAM_ENTITY_ID, entity.getId()));

		setResult(RESULT_OK);
		finish();
	}

	/**
	 * The action bar of a view screen: the main icon goes back, the overflow menu edits or deletes the entity.
	 */
	protected class ViewEntityActionBar extends WindowActionBar {

		private static final int QUICK_ACTION_EDIT_ID = 10;
		private static final int QUICK_ACTION_DELETE_ID = 11;

		public ViewEntityActionBar(Activity activity) {
			super(activity);

			setMainIcon(getBackIconResourceId(), new android.view.View.OnClickListener() {
				@Override
				public void onClick(android.view.View view) {
					finish();
				}
			});

			activateOverflowMenu();
		}

		protected int getBackIconResourceId() {
			return R.drawable.left2_actionbar;
		}

		@Override
		public void setupOverflowMenu(QuickAction quickAction) {
			Resources res = getResources();

			quickAction.addActionItem(new ActionItem(QUICK_ACTION_EDIT_ID, res.getString(R.string.edit),
				res.getDrawable(R.drawable.pencil_menu)));
			quickAction.addActionItem(new ActionItem(QUICK_ACTION_DELETE_ID, res.getString(R.string.delete),
				res.getDrawable(R.drawable.delete_menu)));
		}

		@Override
		public void onOverflowMenuItemSelected(int id) {
			if (id != QUICK_ACTION_EDIT_ID && id != QUICK_ACTION_DELETE_ID) {
				return;
			}

			if (!isEntityOwnedByMe()) {
				Utils.toastLongDurationText(AbstractViewEntityActivity.this, R.string.not_owner_no_modification);
			} else if (!isVehicleActive()) {
				Utils.toastLongDurationText(AbstractViewEntityActivity.this, R.string.vehicle_retired_no_modification);
			} else if (id == QUICK_ACTION_EDIT_ID) {
				showEditActivity();
			} else {
				showDialog(DELETE_CONFIRMATION_DIALOG_ID);
			}
		}
	}
}
