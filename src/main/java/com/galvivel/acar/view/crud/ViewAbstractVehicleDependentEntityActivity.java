package com.galvivel.acar.view.crud;

import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.AbstractVehicleDependentEntity;

/**
 * The base of the read-only screens of an entity that belongs to a vehicle: it may be changed while its vehicle is
 * active, by the owner of the entity or of the vehicle.
 */
public abstract class ViewAbstractVehicleDependentEntityActivity<T extends AbstractVehicleDependentEntity> extends
		AbstractViewEntityActivity<T> {

	@Override
	protected boolean isEntityOwnedByMe() {
		return super.isEntityOwnedByMe()
			|| DatabaseHelper.getInstance().getVehicleDao().isEntityOwnedByMe(getEntity().getVehicleId());
	}

	@Override
	protected boolean isVehicleActive() {
		return DatabaseHelper.getInstance().getVehicleDao().isActive(getEntity().getVehicleId());
	}
}
