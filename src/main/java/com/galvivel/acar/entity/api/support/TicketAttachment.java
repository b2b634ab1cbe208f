package com.galvivel.acar.entity.api.support;

import com.galvivel.acar.entity.api.AbstractTransferableObject;

/**
 * A file attached to a support ticket.
 */
public class TicketAttachment extends AbstractTransferableObject {

	/**
	 * The file name, with its extension.
	 */
	private String name;

	/**
	 * The MIME type of the content.
	 */
	private String contentType;

	/**
	 * The content of the file.
	 */
	private byte[] content;

	public byte[] getContent() {
		return this.content;
	}

	public String getName() {
		return this.name;
	}

	public void setContent(final byte[] content) {
		this.content = content;
	}

	public void setContentType(final String contentType) {
		this.contentType = contentType;
	}

	public void setName(final String name) {
		this.name = name;
	}

}
