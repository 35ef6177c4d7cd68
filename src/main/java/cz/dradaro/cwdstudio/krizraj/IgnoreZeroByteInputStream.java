/*
 * Wraps a stream and drops every zero byte from it; each read repeats until it has at least one
 * non-zero byte or the stream ends.
 */
package cz.dradaro.cwdstudio.krizraj;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream, který vynechává nulové bajty (doplnění dešifrovaných dat)
 */
public class IgnoreZeroByteInputStream extends FilterInputStream {

	public IgnoreZeroByteInputStream(InputStream in) {
		super(in);
	}

	@Override
	public int read() throws IOException {
		int b;
		while ((b = in.read()) == 0) {
		}
		return b;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		if (len == 0) {
			return 0;
		}
		int read;
		int res;
		do {
			read = in.read(b, off, len);
			if (read < 0) {
				return -1;
			}
			res = 0;
			// Compacts in place: reading 5,0,7 at off leaves 5,7 at the start and returns 2.
			for (int i = 0; i < read; i++) {
				if (b[off + i] != 0) {
					b[off + res++] = b[off + i];
				}
			}
		} while (res == 0);
		return res;
	}
}
