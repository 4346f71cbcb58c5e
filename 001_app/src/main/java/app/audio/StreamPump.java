package app.audio;

import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Services one end of an audio pipe while the manager is running.
 */
public final class StreamPump implements Runnable {
	public final ParcelFileDescriptor descriptor;
	public final ManagerState manager;
	public final int mode;

	/**
	 * @param manager the manager object
	 * @param descriptor our end of the pipe
	 * @param mode 0: keep the output open while running (about a second at most), otherwise: drain the input while running
	 */
	public StreamPump(ManagerState manager, ParcelFileDescriptor descriptor, int mode) {
		this.mode = mode;
		this.manager = manager;
		this.descriptor = descriptor;
	}

	@Override
	public final void run() {
		if (mode == 0) {
			// Closing this stream on exit is what signals end of output to the other side; after
			// ten 100 ms checks, at most about one second, it closes even if still running.
			try (FileOutputStream stream_evaluation_output = new ParcelFileDescriptor.AutoCloseOutputStream(descriptor)) {
				for (int i = 0; i < 10; ++i) {
					if (!manager.running.get())
						break;
					// An interrupt lands in the empty catch, which closes the stream early.
					Thread.sleep(100);
				}
			} catch (Exception unused) {
			}
		}
		else {
			// Reads and discards data so the writer is not blocked on a full pipe; it stops when
			// running clears, at end of stream, or on any read error.
			try (FileInputStream stream_input = new ParcelFileDescriptor.AutoCloseInputStream(descriptor)) {
				byte[] buffer = new byte[4096];
				// A read of zero or -1 ends the loop, and the stream closes with the try block.
				while (manager.running.get() && stream_input.read(buffer) > 0) {
				}
			} catch (Exception unused) {
			}
		}
	}
}
