/*
 * File filter that accepts regular files whose name starts with an optional prefix and ends with
 * one of several optional extensions. Both are compared case-insensitively, and directories are
 * always rejected by the isFile check.
 */
package com.galvivel.acar.util;

import java.io.File;
import java.io.FileFilter;

/**
 * This is a file filter which filters the files based on their extensions.
 * 
 */
public class FileExtensionFilter implements FileFilter {

	
	// =========================================================================
	// Instance Variables
	// =========================================================================

	private String namePrefix;
	
	private String[] extensions;
	
	
	// =========================================================================
	// Constructors
	// =========================================================================

	public FileExtensionFilter(String namePrefix, String[] extensions) {
		this.namePrefix = namePrefix;
		this.extensions = extensions;
	}
	
	
	// =========================================================================
	// Instance Methods
	// =========================================================================

	@Override
	public boolean accept(File file) {
		return file.isFile() && matchNamePrefix(file.getName()) && matchExtension(file.getName());
	}
	
    
    private boolean matchNamePrefix(String fileName) {
    	// When namePrefix has no text per Utils.hasText, every name matches.
    	return !Utils.hasText(namePrefix) || fileName.toLowerCase().startsWith(namePrefix.toLowerCase());    	
    }
    
    
    private boolean matchExtension(String fileName) {
    	// Null or empty extensions accept any name.
    	if ((extensions == null) || (extensions.length == 0)) {
    		return true;
    	}
    	
    	for (String extension : extensions) {
    		// The dot is added here, so extensions are given without it. Example: {"csv"} accepts
    		// "Log.CSV" but not "logcsv" or "a.csv.bak".
    		if (fileName.toLowerCase().endsWith("." + extension.toLowerCase())) {
    			return true;
    		}
    	}
    	
    	return false;
    }

    
}
