package app.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;

import app.calnetra.AppInfo;
import app.calnetra.ClientBinder;
import app.calnetra.MessageData;
import app.calnetra.ServiceInterface;
import app.config.access.PropertyStore;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Client of the vendor's CalneTra service (an outside app). It binds the service and registers
 * under the given URI; it is open once the service answers. The service's data frames go to the
 * data pipe and its AT answers to the control pipe; AT lines written to the control pipe go to the
 * service.
 */
public final class CalneTraConnector extends PropertyStore implements ServiceConnection {
    public static final class ClientStub extends ClientBinder {
        public final CalneTraConnector connector;

        public ClientStub(CalneTraConnector connector) {
            this.connector = connector;
            attachInterface(this, "com.huawei.CalneTra.IClientInterface");
        }
    }

    public static final class Pipes {
        public ParcelFileDescriptor dataFd;
        public FileOutputStream dataOut;
        public ParcelFileDescriptor controlFd;
        public FileOutputStream controlOut;

        public synchronized void writeData(byte[] bytes, int size) {
            if (dataOut != null) {
                try {
                    dataOut.write(bytes, 0, size);
                } catch (IOException e) {
                    closeData();
                }
            }
        }

        public synchronized void closeData() {
            dataOut = null;
            try {
                if (dataFd != null)
                    dataFd.close();
            } catch (IOException ignored) {
            }
            dataFd = null;
        }

        public synchronized void closeControl() {
            controlOut = null;
            try {
                if (controlFd != null)
                    controlFd.close();
            } catch (IOException ignored) {
            }
            controlFd = null;
        }
    }

    public final Context context;
    public final String uri;
    public final ScheduledExecutorService executor;
    public final ClientStub client = new ClientStub(this);
    public final Pipes pipes = new Pipes();
    public ServiceInterface service;
    /** 1 binding, 2 connected, 3 failed, 4 open. */
    public int state;

    public CalneTraConnector(Context context, String uri, ScheduledExecutorService executor) {
        this.context = context;
        this.uri = uri;
        this.executor = executor;
        Intent intent = new Intent("com.huawei.calnetra.aidl.service").setPackage("com.huawei.CalneTra");
        if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE))
            throw new RuntimeException("CalneTra service bind failed");
        state = 1;
    }

    /**
     * The service has answered the registration.
     */
    public static void wakeUp(CalneTraConnector connector) {
        synchronized (connector) {
            connector.state = 4;
            connector.notifyAll();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if (binder == null)
            return;
        ServiceInterface.Stub.Proxy2 proxy = new ServiceInterface.Stub.Proxy2();
        proxy.remote = binder;
        synchronized (this) {
            service = proxy;
            state = 2;
        }
        executor.execute(() -> {
            try {
                AppInfo info = new AppInfo();
                info.key = context.getPackageName();
                info.value = uri;
                proxy.bindCallbacks(client, client);
                proxy.registerClient(info, context.getPackageName(), uri);
            } catch (Exception e) {
                synchronized (this) {
                    state = 3;
                    notifyAll();
                }
            }
        });
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        service = null;
        state = 1;
    }

    @Override
    public synchronized boolean isOpen() {
        return state == 4;
    }

    @Override
    public synchronized int size() {
        return state;
    }

    @Override
    public synchronized void awaitReady() throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (state < 3 && System.currentTimeMillis() < end)
            wait(200);
    }

    @Override
    public ParcelFileDescriptor openWritePipe() throws IOException {
        ParcelFileDescriptor[] pair = ParcelFileDescriptor.createSocketPair();
        synchronized (pipes) {
            pipes.closeData();
            pipes.dataFd = pair[0];
            pipes.dataOut = new FileOutputStream(pair[0].getFileDescriptor());
        }
        return pair[1];
    }

    @Override
    public ParcelFileDescriptor openReadPipe() throws IOException {
        ParcelFileDescriptor[] pair = ParcelFileDescriptor.createSocketPair();
        synchronized (pipes) {
            pipes.closeControl();
            pipes.controlFd = pair[0];
            pipes.controlOut = new FileOutputStream(pair[0].getFileDescriptor());
        }
        FileInputStream in = new FileInputStream(pair[0].getFileDescriptor());
        executor.execute(() -> forwardCommands(in));
        return pair[1];
    }

    /**
     * Each AT line goes to the service as message 201, the request its answers (202) reply to.
     */
    public void forwardCommands(FileInputStream in) {
        StringBuilder line = new StringBuilder();
        try {
            for (int ch; (ch = in.read()) > 0; ) {
                if (ch != '\r' && ch != '\n') {
                    line.append((char) ch);
                    continue;
                }
                ServiceInterface service = this.service;
                if (line.length() > 0 && service != null) {
                    MessageData message = new MessageData();
                    message.msgId = 201;
                    message.payload = (line + "\r").getBytes(StandardCharsets.US_ASCII);
                    message.msgLen = message.payload.length;
                    service.sendMessage(message);
                }
                line.setLength(0);
            }
        } catch (Exception ignored) {
        } finally {
            pipes.closeControl();
        }
    }

    @Override
    public synchronized void clear() {
        pipes.closeData();
        pipes.closeControl();
        if (state != 0)
            context.unbindService(this);
        state = 0;
        service = null;
    }
}
