package com.galvivel.acar.util;

import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.util.Date;

/**
 * Writes an indented HTML page to a writer, tag by tag. Attributes are given as name/value pairs; element text and
 * attribute values are escaped, free text is written as it is.
 */
public class HtmlGenerator {

	private static final String INDENTATION = "  ";

	private final Writer writer;
	private final String appVersion;
	private final DateFormat dateTimeFormat;
	private int depth = 0;

	/**
	 * @param writer the writer of the page; it is flushed by {@link #endDocument()} but never closed
	 * @param appVersion the version named as the page's generator
	 * @param dateTimeFormat the format of the creation date in the page's head
	 */
	public HtmlGenerator(final Writer writer, final String appVersion, final DateFormat dateTimeFormat) {
		this.writer = writer;
		this.appVersion = appVersion;
		this.dateTimeFormat = dateTimeFormat;
	}

	private static String escape(final Object value) {
		if (value == null) {
			return "";
		}

		final String text = value.toString();
		final StringBuilder escaped = new StringBuilder(text.length());

		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);

			switch (c) {
			case '<':
				escaped.append("&lt;");
				break;
			case '>':
				escaped.append("&gt;");
				break;
			case '&':
				escaped.append("&amp;");
				break;
			case '"':
				escaped.append("&quot;");
				break;
			default:
				escaped.append(c);
			}
		}

		return escaped.toString();
	}

	private void indent() throws IOException {
		for (int i = 0; i < depth; i++) {
			writer.write(INDENTATION);
		}
	}

	private void writeOpeningTag(final String name, final Object[] attributes, final int attributeCount) throws IOException {
		writer.write("<" + name);

		for (int i = 0; i + 1 < attributeCount; i += 2) {
			writer.write(" " + attributes[i] + "=\"" + escape(attributes[i + 1]) + "\"");
		}

		writer.write(">");
	}

	/**
	 * Writes the head of the page, linking the given style sheets, and opens its body.
	 */
	public void startDocument(final String title, final String... cssFileNames) throws IOException {
		writer.write("<!DOCTYPE html>");
		writeNewLine();
		startTag("html");
		startTag("head");
		indent();
		writer.write("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">");
		writeNewLine();
		indent();
		writer.write("<meta name=\"generator\" content=\"aCar " + escape(appVersion) + "\">");
		writeNewLine();
		indent();
		writer.write("<meta name=\"date\" content=\"" + escape(dateTimeFormat.format(new Date())) + "\">");
		writeNewLine();
		completeTag("title", title);

		for (final String cssFileName : cssFileNames) {
			indent();
			writer.write("<link rel=\"stylesheet\" type=\"text/css\" href=\"" + escape(cssFileName) + "\">");
			writeNewLine();
		}

		endTag("head");
		startTag("body");
	}

	/**
	 * Closes the body and the page and flushes the writer.
	 */
	public void endDocument() throws IOException {
		endTag("body");
		endTag("html");
		writer.flush();
	}

	/**
	 * Opens an element on its own line: {@code startTag("div", "class", "x")} writes {@code <div class="x">}.
	 */
	public void startTag(final String name, final String... attributes) throws IOException {
		indent();
		writeOpeningTag(name, attributes, attributes.length);
		writeNewLine();
		depth++;
	}

	/**
	 * Closes the element opened last by {@link #startTag(String, String...)}.
	 */
	public void endTag(final String name) throws IOException {
		depth = Math.max(0, depth - 1);
		indent();
		writer.write("</" + name + ">");
		writeNewLine();
	}

	/**
	 * Writes a whole element on one line. The last argument is its text and those before it are attribute name/value
	 * pairs: {@code completeTag("div", "class", "x", 5)} writes {@code <div class="x">5</div>}.
	 */
	public void completeTag(final String name, final Object... attributesAndText) throws IOException {
		final int attributeCount = Math.max(0, attributesAndText.length - 1);

		indent();
		writeOpeningTag(name, attributesAndText, attributeCount);
		writer.write(attributesAndText.length > 0 ? escape(attributesAndText[attributesAndText.length - 1]) : "");
		writer.write("</" + name + ">");
		writeNewLine();
	}

	/**
	 * Writes text as it is (it may hold markup or entities such as {@code &nbsp;}).
	 *
	 * @param indent whether to indent the text to the current depth first
	 */
	public void freeText(final String text, final boolean indent) throws IOException {
		if (indent) {
			indent();
		}

		writer.write(text);
	}

	/**
	 * Writes a link on its own line.
	 */
	public void link(final String url, final String title, final String label) throws IOException {
		indent();
		writer.write("<a href=\"" + escape(url) + "\" title=\"" + escape(title) + "\">" + escape(label) + "</a>");
		writeNewLine();
	}

	public void writeNewLine() throws IOException {
		writer.write(Utils.getLineSeparator());
	}
}
