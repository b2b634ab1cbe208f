package com.galvivel.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;

/**
 * A reader that picks the encoding from the stream's byte order mark (UTF-8, UTF-16 or UTF-32) and skips the mark;
 * a stream without one is read with the given encoding, or the platform's when none is given.
 */
public class UnicodeReader extends Reader {

	private static final int BOM_SIZE = 4;

	private final PushbackInputStream stream;
	private final String defaultEncoding;
	private InputStreamReader reader = null;

	public UnicodeReader(InputStream stream) {
		this(stream, null);
	}

	public UnicodeReader(InputStream stream, String defaultEncoding) {
		this.stream = new PushbackInputStream(stream, BOM_SIZE);
		this.defaultEncoding = defaultEncoding;
	}

	/**
	 * Reads ahead for the byte order mark, once, and creates the reader for what follows it.
	 */
	private void init() throws IOException {
		if (reader != null) {
			return;
		}

		byte[] bom = new byte[BOM_SIZE];
		int read = 0;

		while (read < BOM_SIZE) {
			int n = stream.read(bom, read, BOM_SIZE - read);

			if (n < 0) {
				break;
			}

			read += n;
		}

		String encoding;
		int bomLength;

		if (read >= 4 && bom[0] == 0x00 && bom[1] == 0x00 && bom[2] == (byte) 0xFE && bom[3] == (byte) 0xFF) {
			encoding = "UTF-32BE";
			bomLength = 4;
		} else if (read >= 4 && bom[0] == (byte) 0xFF && bom[1] == (byte) 0xFE && bom[2] == 0x00 && bom[3] == 0x00) {
			encoding = "UTF-32LE";
			bomLength = 4;
		} else if (read >= 3 && bom[0] == (byte) 0xEF && bom[1] == (byte) 0xBB && bom[2] == (byte) 0xBF) {
			encoding = "UTF-8";
			bomLength = 3;
		} else if (read >= 2 && bom[0] == (byte) 0xFE && bom[1] == (byte) 0xFF) {
			encoding = "UTF-16BE";
			bomLength = 2;
		} else if (read >= 2 && bom[0] == (byte) 0xFF && bom[1] == (byte) 0xFE) {
			encoding = "UTF-16LE";
			bomLength = 2;
		} else {
			encoding = defaultEncoding;
			bomLength = 0;
		}

		if (read > bomLength) {
			stream.unread(bom, bomLength, read - bomLength);
		}

		reader = encoding != null ? new InputStreamReader(stream, encoding) : new InputStreamReader(stream);
	}

	@Override
	public int read(char[] buffer, int offset, int length) throws IOException {
		init();
		return reader.read(buffer, offset, length);
	}

	@Override
	public void close() throws IOException {
		if (reader != null) {
			reader.close();
		} else {
			stream.close();
		}
	}
}
