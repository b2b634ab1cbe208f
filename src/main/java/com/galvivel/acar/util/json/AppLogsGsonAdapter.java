package com.galvivel.acar.util.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.entity.api.support.AppLogs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

import net.iharder.Base64;

/**
 * A type adapter which is used to serialize and deserialize an app log into JSON.
 * 
 */
public class AppLogsGsonAdapter extends TypeAdapter<AppLogs> {

	/**
	 * Reads the app log from the JSON reader.
	 * 
	 * @param in
	 *            The JsonReader instance.
	 * @return The deserialized app log instance.
	 */
	@Override
	public AppLogs read( final JsonReader in ) throws IOException {
		// A JSON null must be consumed before returning null, otherwise the reader stays
		// positioned on it.
		if ( in.peek() == JsonToken.NULL ) {
			in.nextNull();
			return null;
		}

		// Any failure is logged and turned into a null AppLogs, so a malformed log field does not
		// abort parsing of the surrounding JSON.
		try {
			final String base64EncodedLogs = in.nextString();
			final String logs = readStringObject( Base64.decode( base64EncodedLogs ) );

			return new AppLogs( logs );
		} catch ( final Exception e ) {
			AppLogger.error( "Error reading the app log from JSON reader!", e );
			return null;
		}
	}

	/**
	 * Reads a serialized string from the specified bytes. Only string values are accepted.
	 * 
	 * @param bytes
	 *            The serialized bytes.
	 * @return The string read from the bytes.
	 */
	private static String readStringObject( final byte[] bytes ) throws IOException, ClassNotFoundException {
		// Every class descriptor and proxy is refused. A serialized String needs no class
		// resolution, so only a top-level String can be read.
		final ObjectInputStream ois = new ObjectInputStream( new ByteArrayInputStream( bytes ) ) {
			@Override
			protected Class<?> resolveClass( final ObjectStreamClass desc ) throws IOException {
				throw new InvalidClassException( desc.getName(), "Unexpected class in app logs" );
			}

			@Override
			protected Class<?> resolveProxyClass( final String[] interfaces ) throws IOException {
				throw new InvalidClassException( "Unexpected proxy class in app logs" );
			}
		};

		try {
			// The stream is closed even when reading or the cast fails.
			return (String) ois.readObject();
		} finally {
			ois.close();
		}
	}

	/**
	 * Writes the app log into the JSON writer as serialized information.
	 * 
	 * @param out
	 *            The JsonWriter instance.
	 * @param value
	 *            The app log to be written.
	 */
	@Override
	public void write( final JsonWriter out, final AppLogs value ) throws IOException {
		// This mirrors read: a null AppLogs becomes a JSON null.
		if ( value == null ) {
			out.nullValue();
			return;
		}

		final String logs = value.getLogs();
		// The log text is written as a Base64 string of its bytes.
		final String encodedLogs = Base64.encodeBytes( logs.getBytes() );

		out.value( encodedLogs );
	}
}
