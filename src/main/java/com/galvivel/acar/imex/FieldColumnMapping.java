/*
 * Maps one CSV header name, which may be a pattern, to a database column and finds that header's
 * position in a header line. A required mapping throws when the header is absent, while an
 * optional one yields -1.
 */
package com.galvivel.acar.imex;

import com.galvivel.acar.core.AppLogger;

import java.util.StringTokenizer;

final class FieldColumnMapping {
	
	private String csvColumnName;
	private String databaseColumnName;
	
	private boolean optional = false;
	
	FieldColumnMapping(final String csvColumnName, final String databaseColumnName, final boolean optional) {
		// Both names are trimmed, to match the trimmed header cells.
		this.csvColumnName = csvColumnName.trim();
		this.databaseColumnName = databaseColumnName.trim();
		this.optional = optional;
	}
	
	/**
	 * Joins tokens with ", " for the error log. Leading empty tokens add no separator, so ["",
	 * "a"] gives "a".
	 */
	private String prepareForPrint(final String[] tokens) {
		String s = "";
		
		for (final String token : tokens) {
			if (!s.equals("")) {
				s += ", ";
			}
			
			s += token;
		}
		
		return s;
	}
	
	String getCsvColumnName() {
		return csvColumnName;
	}
	
	String getDatabaseColumnName() {
		return databaseColumnName;
	}
	
	/**
	 * Returns the first index whose trimmed cell matches, ignoring case. With "*", the name is
	 * split at its first asterisk into a prefix and a suffix that the cell must start and end
	 * with: "Fuel*" matches "fuel price", and a lone "*" matches the first cell. Without "*", an
	 * exact match is tried first and then each "|"-separated alternative, so "Date|Day" matches
	 * "day".
	 */
	public int getMatchingIndex(final String[] tokens) {
		for (int i = 0; i < tokens.length; i++) {
			final String token = tokens[i].trim();
			final int asteriskIndex = csvColumnName.indexOf('*');
			final int pipeIndex = csvColumnName.indexOf('|');
			
			if (asteriskIndex != -1) {
				String prefix = null;
				String postfix = null;
				
				if (asteriskIndex > 0) {
					prefix = csvColumnName.substring(0, asteriskIndex).toLowerCase();
				}
				
				if (asteriskIndex < csvColumnName.length() - 1) {
					postfix = csvColumnName.substring(asteriskIndex + 1).toLowerCase();
				}
				
				if ((prefix == null || token.toLowerCase().startsWith(prefix))
						&& (postfix == null || token.toLowerCase().endsWith(postfix))) {
					return i;
				}
			} else if (token.equalsIgnoreCase(csvColumnName)) {
				return i;
			} else if (pipeIndex != -1) {
				StringTokenizer tokenizer = new StringTokenizer(csvColumnName, "|");
				
				while (tokenizer.hasMoreTokens()) {
					if (token.equalsIgnoreCase(tokenizer.nextToken())) {
						return i;
					}
				}
			}
		}
		
		if (!optional) {
			AppLogger.error("The CSV file does not contain the expected column header '" + csvColumnName + "'!");
			AppLogger.error("Header Line: " + prepareForPrint(tokens));
			throw new IllegalStateException("The CSV file does not contain the expected column header '"
				+ csvColumnName + "'!");
		} else {
			return -1;
		}
	}
	
	boolean isOptional() {
		return optional;
	}
	
}
