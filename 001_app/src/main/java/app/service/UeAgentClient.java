package app.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

import app.config.access.PropertyStore;
import app.diag.aidl.CallBackStub;
import app.diag.aidl.DiagService;
import app.task.PollTask;

public final class UeAgentClient extends PropertyStore {

    /**
     * Holds both socket pipes. Fields are swapped under this monitor, and readers take the stream
     * reference under the same lock.
     */
    public final class SocketPipes {

        final UeAgentClient client;

        public ParcelFileDescriptor commandFd;
        public java.io.FileInputStream commandIn;
        public java.io.FileOutputStream commandOut;

        public ParcelFileDescriptor dataFd;
        public java.io.FileInputStream dataIn;
        public java.io.FileOutputStream dataOut;

        public SocketPipes(UeAgentClient client) {
            this.client = client;
        }

        /**
         * Drops the stream references and closes only the descriptor, which releases the socket;
         * errors on close are ignored.
         */
        public synchronized void closeCommandPipe() {
            if (commandIn != null) {
                commandIn = null;
            }
            if (commandOut != null) {
                commandOut = null;
            }
            if (commandFd != null) {
                try {
                    commandFd.getFd();
                    commandFd.close();
                } catch (Exception ignored) {
                }
                commandFd = null;
            }
        }

        public synchronized void closeDataPipe() {
            if (dataIn != null) {
                dataIn = null;
            }
            if (dataOut != null) {
                dataOut = null;
            }
            if (dataFd != null) {
                try {
                    dataFd.getFd();
                    dataFd.close();
                } catch (Exception ignored) {
                }
                dataFd = null;
            }
        }

        public synchronized void writeCommand(byte[] bytes, int size) {
            if (commandOut != null) {
                try {
                    // The write starts at offset 45 of the caller's array, not 0, so callers must
                    // lay out data from that offset.
                    commandOut.write(bytes, 45, size);
                } catch (Exception e) {
                    closeCommandPipe();
                }
            }
        }

        public synchronized void writeData(byte[] bytes, int size) {
            if (dataOut != null) {
                try {
                    dataOut.write(bytes, 0, size);
                } catch (Exception e) {
                    closeDataPipe();
                }
            }
        }
    }

    public DiagService service3 = null;
    public final ExecutorService executor;
    public final Context context;
    public int state;
    public final class Callback extends CallBackStub {
        public Callback() {
            attachInterface(this, "com.huawei.genex.phu.ueservice.aidl.diag.ICallBackAidl");
        }

        public UeAgentClient getClient() {
            return UeAgentClient.this;
        }
    }

    public final Callback callback = new Callback();
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Sets state 2 (connected) and wakes awaitReady before service3 is assigned, so a
            // woken waiter may still see null.
            synchronized (UeAgentClient.this) {
                state = 2;
                UeAgentClient.this.notify();
            }
            service3 = DiagService.Stub.asInterface(service);

            if (service3 != null) {
                executor.execute(new PollTask(17, UeAgentClient.this));
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (UeAgentClient.this) {
                state = 7;
                service3 = null;
                UeAgentClient.this.notify();
            }
        }
    };
    public final SocketPipes pipes = new SocketPipes(this);

    /**
     * Binding must succeed at once; on failure construction throws.
     */
    public UeAgentClient(Context context, ScheduledExecutorService executor) {

        Intent intent = new Intent().setAction("com.huawei.ueservice.DATA_COLLECT")
                .setPackage("com.huawei.genex.phu.ueservice");

        if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            throw new RuntimeException("UEAgent service bind failed");
        }
        this.state = 1;
        this.executor = executor;
        this.context = context;
    }

    /**
     * Failures, including a null service3, are swallowed so the forwarding loop keeps running.
     */
    public static void reportNrCell(UeAgentClient client, int duplex, int scs, int band, int nrarfcn, int pci) {
        try {
            JSONObject data = new JSONObject()
                    .put("freqType", duplex)
                    .put("scsType", scs)
                    .put("band", band)
                    .put("nrArfcn", nrarfcn)
                    .put("phyCellId", pci);
            client.service3.sendCommand(client.context.getPackageName(), 23, data.toString());
        } catch (Exception ignored) {
        }
    }

    @Override
    public synchronized boolean isOpen() {
        // Only state 4 counts as open.
        return state >= 4 && state < 5;
    }

    @Override
    public void clear() {
        final Context context = this.context;
        // Sends a stop command only from the open state, then moves to 5 so a repeated call skips
        // it.
        if (state == 4) {
            state = 5;
            try {
                service3.sendCommand(context.getPackageName(), 22, "stop");
            } catch (Exception ignored) {}
        }
        pipes.closeCommandPipe();
        pipes.closeDataPipe();

        context.unbindService(serviceConnection);

        state = 0;
        service3 = null;
    }

    @Override
    public ParcelFileDescriptor openReadPipe() throws IOException {
        ParcelFileDescriptor read;

        synchronized (pipes) {
            // Each pair keeps end 0 locally and hands end 1 to the caller. The forwarder is
            // started after the streams are assigned so it never reads a null field.
            ParcelFileDescriptor[] pair = ParcelFileDescriptor.createSocketPair();
            pair[0].getFd();
            pair[1].getFd();

            pipes.commandFd = pair[0];
            pipes.commandIn = new java.io.FileInputStream(pipes.commandFd.getFileDescriptor());
            pipes.commandOut = new java.io.FileOutputStream(pipes.commandFd.getFileDescriptor());
            read = pair[1];
        }

        if (read != null) {
            executor.execute(new StreamForwarder(pipes, 1));
        }
        return read;
    }

    @Override
    public ParcelFileDescriptor openWritePipe() throws IOException {
        ParcelFileDescriptor write;

        synchronized (pipes) {
            ParcelFileDescriptor[] pair = ParcelFileDescriptor.createSocketPair();
            pair[0].getFd();
            pair[1].getFd();

            pipes.dataFd = pair[0];
            pipes.dataIn = new java.io.FileInputStream(pipes.dataFd.getFileDescriptor());
            pipes.dataOut = new java.io.FileOutputStream(pipes.dataFd.getFileDescriptor());
            write = pair[1];
        }

        if (write != null) {
            executor.execute(new StreamForwarder(pipes, 0));
        }
        return write;
    }

    @Override
    public synchronized void awaitReady() throws InterruptedException {
        long m = System.currentTimeMillis();
        long elapse = 0;
        // Waits while the state is 1 or 2, for up to about 60 seconds in 200 ms slices; states at
        // or above 3 return immediately.
        while (state >= 1 && state < 3 && elapse < 60000) {
            wait(200);
            elapse = System.currentTimeMillis() - m;
        }
    }

    @Override
    public synchronized int size() {
        // State 3 is reported as -2000; every other state is returned unchanged.
        return state == 3 ? -2000 : state;
    }
}
