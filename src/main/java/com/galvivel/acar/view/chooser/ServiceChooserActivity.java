package com.galvivel.acar.view.chooser;

import com.galvivel.acar.R;
import com.galvivel.acar.util.EntityActions;

/**
 * Activity used to select services from the list of services.
 */
public class ServiceChooserActivity extends AbstractEntityChooserActivity
{
    /**
     * {@inheritDoc}
     */
    @Override
    protected String getChoiceMode()
    {
        // Several services can be picked at once, the same choice mode as the expense chooser.
        return "choice-mode-multiple";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getTitleResId()
    {
        return R.string.service_record_services;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getEmptyMessageResId()
    {
        return R.string.no_service_defined;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void openEntityEditor()
    {
        EntityActions.openServiceEditor(this, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected EntityChooserAdapter createEntityAdapter()
    {
        // Unlike the expense chooser, no entity list is passed here; the adapter receives only
        // this activity.
        ServiceChooserAdapter adapter = new ServiceChooserAdapter(this);
        return adapter;
    }
}
