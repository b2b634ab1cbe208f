package com.galvivel.acar.view.chooser;

import android.content.Context;

import com.galvivel.acar.R;
import com.galvivel.acar.core.IntentConstants;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.entity.view.ExtendedEventSubType;
import com.galvivel.acar.util.ActivityUtils;

import java.util.List;

/**
 * Activity used to select event sub-types (of the type in the "event-type" extra) from the list of
 * sub-types.
 */
public class EventSubTypeChooserActivity extends AbstractEntityChooserActivity
{
    private EventType getEventType()
    {
        return (EventType) getIntent().getSerializableExtra(IntentConstants.PARAM_EVENT_TYPE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getChoiceMode()
    {
        // Several sub-types can be picked at once, which matches the array of sub-type IDs that one
        // event record holds.
        return "choice-mode-multiple";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getTitleResId()
    {
        return (getEventType() == EventType.EXPENSE) ? R.string.expense_record_expenses : R.string.service_record_services;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getEmptyMessageResId()
    {
        return (getEventType() == EventType.EXPENSE) ? R.string.no_expense_defined : R.string.no_service_defined;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void openEntityEditor()
    {
        ActivityUtils.showAddEventSubType(this, getEventType());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected EntityChooserAdapter<ExtendedEventSubType> createEntityAdapter()
    {
        // No entity list is passed here; the adapter reads the sub-types of the event type itself.
        return new EventSubTypeChooserAdapter(this, getEventType());
    }

    /**
     * Lists the sub-types of one event type by name, with a tick box each.
     */
    private static class EventSubTypeChooserAdapter extends EntityChooserAdapter<ExtendedEventSubType>
    {
        private final EventType eventType;

        private EventSubTypeChooserAdapter(Context context, EventType eventType)
        {
            super(context, R.layout.event_subtype_chooser_list_item, android.R.id.text1);
            this.eventType = eventType;
        }

        @Override
        protected String getStringRepresentation(ExtendedEventSubType subType)
        {
            return subType.getName();
        }

        @Override
        protected List<ExtendedEventSubType> loadEntities()
        {
            return DatabaseHelper.getInstance().getEventSubTypeDao().findExtendedByType(eventType);
        }
    }
}
