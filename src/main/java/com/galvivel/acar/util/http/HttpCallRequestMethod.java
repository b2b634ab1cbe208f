package com.galvivel.acar.util.http;

/**
 * Represents an HTTP call method.
 * 
 */
public enum HttpCallRequestMethod {
	/**
	 * GET is the only constant singled out: requests using it cannot carry content.
	 */
	GET, POST, PUT, DELETE, OPTIONS, HEAD, TRACE;
}
