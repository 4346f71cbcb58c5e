package app.service;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Pumps one of the two socket pipes: mode 0 handles the framed data stream, and any other mode
 * handles the line-based command stream.
 */
public final class StreamForwarder implements Runnable {

    public final int mode;
    public final UeAgentClient.SocketPipes pipes;

    public StreamForwarder(UeAgentClient.SocketPipes pipe, int mode) {
        this.mode = mode;
        pipes = pipe;
    }

    private void forwardLoop() {
        UeAgentClient.SocketPipes pipes = this.pipes;
        byte[] bufferData = new byte[8192];
        byte[] bufferATCmd = new byte[64];
        ByteBuffer byteBuffer = ByteBuffer.wrap(bufferData);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer byteBufferAT = ByteBuffer.wrap(bufferATCmd);
        byteBufferAT.order(ByteOrder.LITTLE_ENDIAN);
        // Fixed 53-byte acknowledgement template. Only the id at offset 8 changes per message, and
        // little-endian order matches the frame header read below.
        byteBufferAT.putInt(0x00, 0x31);
        byteBufferAT.putInt(0x04, 0x01101200);
        byteBufferAT.put(46, (byte) 0xFF);
        byteBufferAT.putShort(47, (short) 0x04);

        //
        // Data format, read into bufferData at offset 8, payload follows at offset 16
        //
        //  struct hdr {
        //      uint32_t id;
        //      uint32_t datalen;
        //  }
        //

        try {
            InputStream dataStream;
            synchronized (pipes) {
                dataStream = pipes.dataIn;
            }
            if (!pipes.client.isOpen())
                return;

            for (; ; ) {
                // Reads the 8-byte header into offsets 8..15 so the payload lands at offset 16,
                // matching the offsets used below. End of stream before a full header ends the
                // loop.
                int rc = readFully(dataStream, bufferData, 8, 8);
                if (rc != 8) {
                    Log.e("UEAgent", "forward data read error " + rc);
                    break;
                }
                int id = byteBuffer.getInt(8);
                int length = byteBuffer.getInt(12);

                // A zero or negative length ends the stream. A length over 8176 would overrun the
                // buffer and throw, closing the pipe through finally.
                if (length <= 0)
                    break;

                rc = readFully(dataStream, bufferData, 16, length);
                if (rc != length)
                    break;

                byteBufferAT.putInt(8, id);
                // Every frame is acknowledged before any parsing, including frames that are not
                // cell messages.
                pipes.writeData(bufferATCmd, 53);

                // message carrying the serving NR cell parameters
                if (id != 0x2200C030 || length < 56)
                    continue;

                // Payload offsets 44..55 (buffer offsets 60..71). The byte and short reads are
                // sign-extended.
                int freqType = byteBuffer.get(60);
                int scsType = byteBuffer.get(61);
                int band = byteBuffer.getShort(62);
                int nrArfcn = byteBuffer.getInt(64);
                int phyCellId = byteBuffer.getShort(68);

                UeAgentClient.reportNrCell(pipes.client, freqType, scsType, band, nrArfcn, phyCellId);
            }
        } catch (Exception e) {
            Log.e("UEAgent", "forward data thread", e);
        } finally {
            pipes.closeDataPipe();
        }
    }

    private static int readFully(InputStream in, byte[] b, int off, int len) throws IOException {
        int total = 0;
        while (total < len) {
            int n = in.read(b, off + total, len - total);
            if (n < 0)
                break;
            total += n;
        }
        return total;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                forwardLoop();
                break;
            default: {
                UeAgentClient.SocketPipes pipes = this.pipes;

                byte[] buffer = new byte[4096];
                int length = 0;

                try {
                    InputStream in;
                    synchronized (pipes) {
                        in = pipes.commandIn;
                    }
                    if (!pipes.client.isOpen())
                        return;

                    int ch;
                    // A zero byte or end of stream ends the loop. Each CR or LF-terminated
                    // non-empty line is sent as one command, and blank lines are skipped.
                    while ((ch = in.read()) > 0) {
                        if (ch == '\r' || ch == '\n') {
                            if (length != 0) {
                                if (pipes.client.service3 != null) {
                                    String cmd = new String(buffer, 0, length, StandardCharsets.UTF_8);
                                    pipes.client.service3.sendCommand(pipes.client.context.getPackageName(), 1, cmd);
                                }
                                length = 0;
                            }
                            continue;
                        }

                        buffer[length++] = (byte) ch;

                        // A line reaching 4064 bytes stops the reader instead of overflowing the
                        // buffer.
                        if (buffer.length - 32 <= length)
                            break;
                    }
                } catch (Exception e) {
                    Log.e("UEAgent", "forward at thread", e);
                } finally {
                    pipes.closeCommandPipe();
                }
                break;
            }
        }
    }
}
