/*
 * A ticket kind with no fields beyond the shared ticket ones.
 */
package com.galvivel.common.entity.support;

public class ImprovementRequestTicket extends AbstractSupportTicket {
}
