/*
 * Turns a parameter map into a query string or form body. String values are URL-encoded, booleans
 * and numbers are appended as text, and String or Number arrays become repeated name[]=value
 * pairs. Null values are skipped, and any other type throws IllegalArgumentException. Pairs follow
 * the map's key iteration order, so a HashMap gives no fixed order.
 */
package com.galvivel.acar.util.http;

import com.galvivel.acar.util.Utils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public final class HttpUtils {

	public static String convertParametersToString( final Map<String, Object> parameters )
			throws UnsupportedEncodingException {
		String paramStr = "";

		if ( parameters != null ) {
			// Parameters can either be String, Number, Boolean, String[], Number[]
			for ( final String parameterName : parameters.keySet() ) {
				final Object parameterValue = parameters.get( parameterName );

				if ( parameterValue == null ) {
					// Ignore null parameter values
					continue;
				}

				// The ampersand is added only once earlier text exists, so skipped null values at
				// the start leave no leading separator.
				if ( Utils.hasText( paramStr ) ) {
					paramStr += "&";
				}

				int index = 0;
				if ( parameterValue instanceof String ) {

					// Only String values, single or in arrays, go through Utils.urlEncode. Booleans and numbers
					// are written through toString.
					paramStr += parameterName + "=" + Utils.urlEncode( parameterValue.toString() );

				} else if ( parameterValue instanceof Boolean ) {

					paramStr += parameterName + "=" + parameterValue;

				} else if ( parameterValue instanceof Number ) {

					paramStr += parameterName + "=" + parameterValue;

				} else if ( parameterValue instanceof String[] ) {
					final String[] values = (String[]) parameterValue;

					String name = parameterName;
					// The name gets a [] suffix if it lacks one: "ids" with {"a","b"} gives
					// ids[]=a&ids[]=b.
					if ( ! name.trim().endsWith( "[]" ) ) {
						name = name.trim() + "[]";
					}

					for ( index = 0; index < values.length; index++ ) {
						if ( index > 0 ) {
							paramStr += "&";
						}

						paramStr += name + "=" + Utils.urlEncode( values[ index ] );
					}

				} else if ( parameterValue instanceof Number[] ) {
					final Number[] values = (Number[]) parameterValue;

					String name = parameterName;
					if ( ! name.trim().endsWith( "[]" ) ) {
						name = name.trim() + "[]";
					}

					for ( index = 0; index < values.length; index++ ) {
						if ( index > 0 ) {
							paramStr += "&";
						}

						paramStr += name + "=" + values[ index ];
					}
				} else {
					// Types outside the supported set, such as an int[] or a List, end up here.
					throw new IllegalArgumentException( parameterValue.getClass()
							+ " type parameter-value is not supported!" );
				}
			}
		}

		return paramStr;
	}

}
