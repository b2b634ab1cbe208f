package com.galvivel.acar.datasync.entity;

/**
 * Bean that models the Fuelly server PaymentType entity.
 */
public class SyncablePaymentType extends SyncableEntity {

	/**
	 * Null until set. getId and setId map the generic entity ID onto this field.
	 */
	private Long paymenttypeId = null;

	private String paymenttype;

	/**
	 * Getter.
	 */
	@Override
	public Long getId() {
		return paymenttypeId;
	}

	/**
	 * Getter.
	 */
	public String getPaymenttype() {
		return paymenttype;
	}

	/**
	 * Setter.
	 */
	@Override
	public void setId(final Long paymenttypeId) {
		this.paymenttypeId = paymenttypeId;
	}

	/**
	 * Setter.
	 */
	public void setPaymenttype(final String paymenttype) {
		this.paymenttype = paymenttype;
	}
}
