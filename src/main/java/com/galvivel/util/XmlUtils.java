/*
 * Reads typed values out of DOM nodes and writes tab-indented elements through an XmlSerializer.
 * Every typed reader goes through one of two string getters, which return "" when the text or
 * attribute is absent. Each reader maps "" to a default (0, false or null) before it parses
 * anything else. The writers pass each value type to the String writeCompleteTag, which turns null
 * into empty text and indents by the serializer's current depth. writeStartTag and writeEndTag
 * bracket nested elements and must be called in matching pairs so that getDepth stays in step with
 * the tabs written.
 */
package com.galvivel.util;

import android.text.TextUtils;

import com.galvivel.acar.util.DateTimeUtils;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.iharder.Base64;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlSerializer;

/**
 * The class contains static helper methods for XML.
 */
public final class XmlUtils {

    /**
     * A missing attribute or an empty value yields 0; any other non-numeric text makes
     * Long.parseLong throw NumberFormatException.
     */
    public static long getNodeAttributeLongValue(final Node node, final String name) {
        final String stringValue = getNodeAttributeStringValue(node, name);
        return stringValue.equals("") ? 0L : Long.parseLong(stringValue);
    }

    /**
     * A node without an attribute map and a missing attribute both give "", the same result as an
     * attribute that is present but empty, so callers cannot tell these cases apart.
     */
    public static String getNodeAttributeStringValue(final Node node, final String name) {
        final NamedNodeMap attributes = node.getAttributes();
        if (attributes == null) {
            return "";
        }
        final Node namedItem = attributes.getNamedItem(name);
        if (namedItem != null) {
            return namedItem.getNodeValue();
        }
        return "";
    }

    public static boolean getNodeBooleanValue(final Node node) {
        final String stringValue = getNodeStringValue(node);
        // Boolean.parseBoolean accepts "true" in any case and returns false for all other text, so
        // the empty check only makes the default explicit.
        return stringValue.equals("") ? false
                                     : Boolean.parseBoolean(stringValue);
    }

    /**
     * Text-free nodes give null rather than a Date; any non-empty text must be in a form that
     * DateTimeUtils.parseFullDateTime accepts.
     */
    public static Date getNodeDateTimeValue(final Node node) {
        final String stringValue = getNodeStringValue(node);
        return stringValue.equals("") ? null
                                      : DateTimeUtils.parseFullDateTime(stringValue);
    }

    public static float getNodeFloatValue(final Node node) {
        final String stringValue = getNodeStringValue(node);
        return stringValue.equals("") ? 0F
                                      : Float.parseFloat(stringValue);
    }

    public static int getNodeIntValue(final Node node) {
        final String stringValue = getNodeStringValue(node);
        return stringValue.equals("") ? 0
                                      : Integer.parseInt(stringValue);
    }
    
    /**
     * Returns a boxed Integer, yet an empty node still gives 0 (autoboxed), not null.
     */
    public static Integer getNodeIntegerValue(final Node node) {
        final String stringValue = getNodeStringValue(node);
        return stringValue.equals("") ? 0
                                      : Integer.valueOf(stringValue);
    }

    public static long getNodeLongValue(final Node node) {
        final String stringValue = getNodeStringValue(node);
        return stringValue.equals("") ? 0L
                                      : Long.parseLong(stringValue);
    }

    public static short getNodeShortValue(final Node node) {
        final String stringValue = getNodeStringValue(node);
        return stringValue.equals("") ? 0
                                      : Short.parseShort(stringValue);
    }

    /**
     * Only the first child's value is read, so callers need an element whose first child is its
     * text: for <a>12</a> this returns "12", and a node with no children gives "".
     */
    public static String getNodeStringValue(final Node node) {
        final Node firstChild = node.getFirstChild();
        return (firstChild != null) ? firstChild.getNodeValue()
                                    : "";
    }

    public static void writeCompleteTag(final XmlSerializer serializer,
                                        final String tagName,
                                        final Boolean value)
            throws IOException {
        // For example, Boolean.TRUE is written as <tag>true</tag>, and null is written as an empty
        // element.
        writeCompleteTag(serializer, tagName, (value != null) ? Boolean.toString(value.booleanValue())
                                                              : "");
    }

    public static void writeCompleteTag(final XmlSerializer serializer,
                                        final String tagName,
                                        final Double value)
            throws IOException {
        writeCompleteTag(serializer, tagName, (value != null) ? Double.toString(value.doubleValue())
                                                              : "");
    }

    public static void writeCompleteTag(final XmlSerializer serializer,
                                        final String tagName,
                                        final Enum value)
            throws IOException {
        // Constants are written as their lower-cased name, so FOO_BAR becomes "foo_bar";
        // toLowerCase uses the default locale.
        writeCompleteTag(serializer, tagName, (value != null) ? value.name().toLowerCase()
                                                              : "");
    }

    public static void writeCompleteTag(final XmlSerializer serializer,
                                        final String tagName,
                                        final Float value)
            throws IOException {
        writeCompleteTag(serializer, tagName, (value != null) ? Float.toString(value.floatValue())
                                                              : "");
    }

    public static void writeCompleteTag(final XmlSerializer serializer,
                                        final String tagName,
                                        final Integer value)
            throws IOException {
        writeCompleteTag(serializer, tagName, (value != null) ? Integer.toString(value.intValue())
                                                              : "");
    }

    public static void writeCompleteTag(final XmlSerializer serializer,
                                        final String tagName,
                                        final Long value)
            throws IOException {
        writeCompleteTag(serializer, tagName, (value != null) ? Long.toString(value.longValue())
                                                              : "");
    }

    public static void writeCompleteTag(final XmlSerializer serializer,
                                        final String tagName,
                                        final Short value)
            throws IOException {
        writeCompleteTag(serializer, tagName, (value != null) ? Short.toString(value.shortValue())
                                                              : "");
    }

    public static void writeCompleteTag(final XmlSerializer serializer,
                                        final String tagName,
                                        final String value)
            throws IOException {
        // Each element starts on a new line with one tab per open ancestor, so at depth 2 the
        // output is a newline, two tabs, then the tag.
        serializer.ignorableWhitespace("\n");
        for (int i = 0; i < serializer.getDepth(); i++) {
            serializer.ignorableWhitespace("\t");
        }
        serializer.startTag("", tagName);

		try {
			// A null value becomes "", so the element is still emitted, just without content.
			serializer.text((value == null) ? "" : value);
		} catch (final IllegalArgumentException e) {
			// Text the serializer rejects is skipped; the tag is written empty
		}

        serializer.endTag("", tagName);
    }

    public static void writeCompleteTag(final XmlSerializer serializer,
                                        final String tagName,
                                        final Date value,
                                        final DateFormat dateFormat)
            throws IOException {
        // dateFormat is used only when value is non-null.
        writeCompleteTag(serializer, tagName, (value != null) ? dateFormat.format(value)
                                                              : "");
    }
    
    public static void writeCompleteTag(final XmlSerializer serializer,
			final String tagName, final List<byte[]> imageDigests)
			throws IOException {
		// A null list writes nothing, not even an empty tag, unlike the other overloads; an empty
		// list still writes an empty element because join returns "".
		if (imageDigests != null) {
            final List<String> encodedImageDigests = new LinkedList();

            for ( final byte[] imageDigest : imageDigests) {
               // Each digest becomes one Base64 string, and the strings are comma-joined, so two
               // digests produce "first,second" in encoded form.
               encodedImageDigests.add(Base64.encodeBytes(imageDigest));
            }
            
			writeCompleteTag(serializer, tagName, TextUtils.join(",", encodedImageDigests));
		}
    }
    
    public static void writeCompleteTag(final XmlSerializer serializer,
    									final String tagName,
    									final byte[] value)
			throws IOException {
		// The whole array becomes a single Base64 string; null gives an empty element.
		writeCompleteTag(serializer, tagName, (value != null) ? Base64.encodeBytes(value) 
															  : "");
    }
    
    public static void writeEndTag(final XmlSerializer serializer, final String tagName) throws IOException {
        String tabs = "\n";
        // getDepth still counts the element being closed, so using one tab fewer than the depth
        // lines the end tag up with its start tag, which was indented before startTag raised the
        // depth.
        for (int i = 0; i < serializer.getDepth() - 1; i++) {
            tabs += "\t";
        }
        serializer.ignorableWhitespace(tabs);
        serializer.endTag("", tagName);

        // Flushing after each end tag pushes the buffered output to the underlying writer.
        serializer.flush();
    }

    public static void writeStartTag(final XmlSerializer serializer,
                                     final String tagName,
                                     final String... attributes)
            throws IOException {
        String tabs = "\n";
        // The indent is computed before startTag, so it reflects the parent's depth, as in
        // writeCompleteTag.
        for (int i = 0; i < serializer.getDepth(); i++) {
            tabs += "\t";
        }
        serializer.ignorableWhitespace(tabs);
        serializer.startTag("", tagName);

        if (attributes != null && attributes.length > 0) {
            // Attributes come as name/value pairs, so ("id","7","type","x") writes id="7"
            // type="x"; an odd count throws after the start tag has already been written.
            if (attributes.length % 2 != 0) {
                throw new IllegalArgumentException("The attribute pairs must be in even!");
            }
            for (int i = 0; i < attributes.length; i += 2) {
                serializer.attribute("", attributes[i], attributes[i + 1]);
            }
        }
    }
}
