/*
 * Shared shape of a support ticket: who reported it, a summary, a description, three separate
 * attachment slots and environment details, all read and written through plain accessors. Each
 * setter stores its argument as given, so any field can be null.
 */
package com.galvivel.common.entity.support;

import com.galvivel.common.entity.BaseEntity;

public abstract class AbstractSupportTicket extends BaseEntity {

    private TicketReporter reporter;
    private String summary;
    private String description;
    /**
     * Attachments use three fixed slots rather than a list; each slot is set and read on its own,
     * so an earlier slot may be null while a later one is filled.
     */
    private TicketAttachment attachment1;
    private TicketAttachment attachment2;
    private TicketAttachment attachment3;
    private TicketEnvironmentInfo environmentInfo;


    public TicketReporter getReporter() { return this.reporter; }
    public void setReporter(TicketReporter reporter) { this.reporter = reporter; }

    public String getSummary() { return this.summary; }
    public void setSummary(String summary) { this.summary = summary; }

    public String getDescription() { return this.description; }
    public void setDescription(String description) { this.description = description; }


    public TicketAttachment getAttachment1() { return this.attachment1; }
    public void setAttachment1(TicketAttachment attachment) { this.attachment1 = attachment; }

    public TicketAttachment getAttachment2() { return this.attachment2; }
    public void setAttachment2(TicketAttachment attachment) { this.attachment2 = attachment; }

    public TicketAttachment getAttachment3() { return this.attachment3; }
    public void setAttachment3(TicketAttachment attachment) { this.attachment3 = attachment; }

    public TicketEnvironmentInfo getEnvironmentInfo() { return this.environmentInfo; }
    public void setEnvironmentInfo(TicketEnvironmentInfo environmentInfo) {
        this.environmentInfo = environmentInfo;
    }

}
