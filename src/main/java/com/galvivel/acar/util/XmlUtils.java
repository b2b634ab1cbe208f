/*
 * Writes pretty-printed XML through an XmlPull serializer and reads attribute and text values back
 * from DOM nodes. The writers take their indentation from the serializer's current depth, so
 * nested elements line up only when writeStartTag and writeEndTag are called in matched pairs
 * around the writeCompleteTag leaves inside them. Every typed writeCompleteTag overload turns its
 * value into a string and hands it to the String version, writing an empty element for null. The
 * readers go the other way, parsing a named attribute or a node's first child and turning an empty
 * string into 0, false or null.
 */
package com.galvivel.acar.util;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlSerializer;

/**
 * Holds only static helpers, so no state is shared between calls.
 */
public final class XmlUtils {

	// WRITING METHODS
	
	public static void writeCompleteTag( final XmlSerializer serializer, final String tagName, final String tagValue ) throws IOException {
		// Write a new line
		serializer.ignorableWhitespace( "\n" );
		
		// Write the identation
		for ( int depth = 0; depth < serializer.getDepth( ); depth++ ) {
			// One tab is written per open ancestor, because the depth is read before startTag; for
			// example, a leaf inside root, depth 1, gets one tab.
			serializer.ignorableWhitespace( "\t" );
		}
		
		// Write the complete tag
		serializer.startTag( "", tagName );
		// A null value still produces an element, written with empty text.
		serializer.text( tagValue != null ? tagValue : "" );
		serializer.endTag( "", tagName );
	}

	public static void writeCompleteTag( final XmlSerializer serializer, final String tagName, final Integer tagValue ) throws IOException {
		writeCompleteTag( serializer, tagName, tagValue != null ? Integer.toString( tagValue ) : "" );
	}

	public static void writeCompleteTag( final XmlSerializer serializer, final String tagName, final Short tagValue ) throws IOException {
		writeCompleteTag( serializer, tagName, tagValue != null ? Short.toString( tagValue ) : "" );
	}

	public static void writeCompleteTag( final XmlSerializer serializer, final String tagName, final Long tagValue ) throws IOException {
		writeCompleteTag( serializer, tagName, tagValue != null ? Long.toString( tagValue ) : "" );
	}

	public static void writeCompleteTag( final XmlSerializer serializer, final String tagName, final Double tagValue ) throws IOException {
		writeCompleteTag( serializer, tagName, tagValue != null ? Double.toString( tagValue ) : "" );
	}

	public static void writeCompleteTag( final XmlSerializer serializer, final String tagName, final Float tagValue ) throws IOException {
		writeCompleteTag( serializer, tagName, tagValue != null ? Float.toString( tagValue ) : "" );
	}

	public static void writeCompleteTag( final XmlSerializer serializer, final String tagName, final Boolean tagValue ) throws IOException {
		writeCompleteTag( serializer, tagName, tagValue != null ? Boolean.toString( tagValue ) : "" );
	}
	
	public static void writeCompleteTag( final XmlSerializer serializer, final String tagName, final Date tagValue, final DateFormat dateTimeFormat ) throws IOException {
		// The caller's format decides the text, and a null date skips formatting and writes an
		// empty element.
		writeCompleteTag( serializer, tagName, tagValue != null ? dateTimeFormat.format( tagValue ) : "" );
	}

	public static void writeStartTag( final XmlSerializer serializer, final String tagName ) throws IOException {
		// The newline comes before the tag, so each element starts on its own line and the
		// document ends without a trailing newline.
		String identation = "\n"; // Start with a new line
		
		// Write the identation
		for ( int depth = 0; depth < serializer.getDepth( ); depth++ ) {
			identation += "\t";
		}
		serializer.ignorableWhitespace( identation );
		serializer.startTag( "", tagName );
	}
	
	public static void writeEndTag( final XmlSerializer serializer, final String tagName ) throws IOException {
		String identation = "\n"; // Start with a new line
		
		// Write the identation
		for ( int depth = 0; depth < serializer.getDepth( ) - 1; depth++ ) {
			identation += "\t";
		}
		serializer.ignorableWhitespace( identation );
		serializer.endTag( "", tagName );
		// The output is flushed after every end tag, not only at the end of the document.
		serializer.flush( );
	}

	// DOM NODE ATTRIBUTE READING METHODS
	
	public static String getNodeAttributeStringValue( final Node item, final String attributeName ) {
		String attributeValue = "";
		NamedNodeMap map = item.getAttributes( );

		if ( map == null ) {
			// DOM returns no attribute map for nodes that are not elements, and such nodes read as
			// an empty string here.
			attributeValue = "";
		} else {
			Node valueNode = map.getNamedItem( attributeName );
			attributeValue = ( valueNode != null ? valueNode.getNodeValue( ) : "" );
		}
		
		return attributeValue;
	}
	
	public static long getNodeAttributeLongValue( final Node item, final String attributeName ) {
		String valueAsString = getNodeAttributeStringValue( item, attributeName );
		// A missing attribute gives 0, while text that is not a valid long throws
		// NumberFormatException.
		return ( valueAsString.equals( "" ) ? 0 : Long.parseLong( valueAsString ) );
	}
	
	// DOM NODE VALUE READING METHODS
	
	public static String getNodeStringValue( final Node item ) {
		// Only the first child is read, so any later text or child nodes of the element are
		// ignored.
		Node valueNode = item.getFirstChild( );
		return valueNode != null ? valueNode.getNodeValue( ) : "";
	}
	
	public static boolean getNodeBooleanValue( final Node item ) {
		String valueAsString = getNodeStringValue( item );
		// Boolean.parseBoolean gives true only for "true" in any letter case; every other text
		// gives false.
		return ( valueAsString.equals( "" ) ? false : Boolean.parseBoolean( valueAsString ) );
	}
	
	public static int getNodeIntValue( final Node item ) {
		String valueAsString = getNodeStringValue( item );
		return ( valueAsString.equals( "" ) ? 0 : Integer.parseInt( valueAsString ) );
	}

	public static Integer getNodeIntegerValue( final Node item ) {
		String valueAsString = getNodeStringValue( item );
		// The empty check is needed here because Integer.valueOf would throw on an empty string.
		return ( valueAsString.equals( "" ) ? Integer.valueOf( 0 ) : Integer.valueOf( valueAsString ) );
	}
	
	public static float getNodeFloatValue( final Node item ) {
		String valueAsString = getNodeStringValue( item );
		return ( valueAsString.equals( "" ) ? 0 : Float.parseFloat( valueAsString ) );
	}
	
	public static long getNodeLongValue( final Node item ) {
		String valueAsString = getNodeStringValue( item );
		return ( valueAsString.equals( "" ) ? 0 : Long.parseLong( valueAsString ) );
	}
	
	public static short getNodeShortValue( final Node item ) {
		String valueAsString = getNodeStringValue( item );
		return ( valueAsString.equals( "" ) ? 0 : Short.parseShort( valueAsString ) );
	}
	
	public static Date getNodeDateTimeValue( final Node item ) {
		String valueAsString = getNodeStringValue( item );
		// An empty element yields null rather than a default date.
		return ( valueAsString.equals( "" ) ? null : DateTimeUtils.parseFullDateTime( valueAsString ) );
	}
}
