/*
 * Enumerates event kinds: sale, purchase, accident, service, note and expense.
 */
package com.galvivel.acar.entity;

public enum EventType {
	SOLD,
	PURCHASED,
	ACCIDENT,
	SERVICE,
	NOTE,
	EXPENSE;
}
