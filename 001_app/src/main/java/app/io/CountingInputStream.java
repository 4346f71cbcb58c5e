package app.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A decorating input stream that counts the number of bytes that have passed
 * through it.
 */
public final class CountingInputStream extends FilterInputStream {
	/**
	 * Bytes consumed so far, including skipped ones.
	 */
	public long count = 0;
	/**
	 * -1 means no mark has been set, and reset refuses to run until mark is called.
	 */
	public long markPosition = -1;

	/**
	 * Wraps another input stream, counting the number of bytes read.
	 */
	public CountingInputStream(InputStream in0) {
		super(in0);
	}

	@Override public final int read() throws IOException {
		int result = in.read();
		// End of stream (-1) must not be counted as a byte.
		if (result != -1) {
			count += 1;
		}
		return result;
	}

	@Override public final int read(byte b[], int off, int len) throws IOException {
		int result = in.read(b, off, len);
		// A zero-length read returns 0 and leaves the count unchanged.
		if (result != -1) {
			count += result;
		}
		return result;
	}

	@Override public final long skip(long n) throws IOException {
		long result = in.skip(n);
		// Adds the number actually skipped, which may be less than n.
		count += result;
		return result;
	}

	@Override public final void mark(int readlimit) {
		in.mark(readlimit);
		// Records the count so reset can rewind it along with the wrapped stream.
		markPosition = count;
	}

	/**
	 * Both checks happen before touching the wrapped stream, so a failed reset leaves the count
	 * untouched.
	 */
	@Override public final void reset() throws IOException {
		if (!in.markSupported()) {
			throw new IOException("Mark not supported");
		}

		if (markPosition == -1) {
			throw new IOException("Mark not set");
		}

		in.reset();
		// Restores the count to its value at mark time, e.g. mark at 10, read 5, reset gives 10
		// again.
		count = markPosition;
	}
}
