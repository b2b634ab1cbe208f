/*
 * Base class that makes subclasses serializable and publicly cloneable through Object.clone's
 * shallow copy.
 */
package com.galvivel.acar.entity.api;

import java.io.Serializable;

public abstract class AbstractTransferableObject implements Serializable, Cloneable {
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
