/*
 * A feature request ticket carries only the shared ticket fields and adds none.
 */
package com.galvivel.acar.entity.api.support;

public class FeatureRequestTicket extends AbstractSupportTicket {

	public FeatureRequestTicket() {
	}

}
