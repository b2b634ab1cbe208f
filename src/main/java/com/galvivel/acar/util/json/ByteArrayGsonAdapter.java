package com.galvivel.acar.util.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import net.iharder.Base64;

/**
 * A type adapter which serializes a byte array into JSON as one Base64 string (instead of an array of numbers) and
 * reads it back.
 * 
 */
public class ByteArrayGsonAdapter extends TypeAdapter<byte[]> {

	@Override
	public byte[] read( final JsonReader in ) throws IOException {
		if ( in.peek() == JsonToken.NULL ) {
			in.nextNull();
			return null;
		}

		return Base64.decode( in.nextString() );
	}

	@Override
	public void write( final JsonWriter out, final byte[] value ) throws IOException {
		if ( value == null ) {
			out.nullValue();
			return;
		}

		out.value( Base64.encodeBytes( value ) );
	}
}
