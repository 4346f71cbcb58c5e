/*
 * Defines a binder interface for configuring an audio manager: set a config string, hand over an
 * input and an output file descriptor, and close. Stub decodes each call in onTransact after
 * checking the interface token, then dispatches to AudioManagerStub, which this object must be.
 * Proxy2 encodes the same calls through remote. Both sides use codes FIRST_CALL_TRANSACTION +0, +1
 * and +2 in that order, and each reply carries only the exception status.
 */
package app.config.access;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import app.audio.AudioManagerStub;

public interface AudioManagerService extends IInterface {
    void setConfig(String config) throws RemoteException;

    /**
     * Declares no RemoteException, so Proxy2 lets binder failures escape unchecked.
     */
    void setStreams(ParcelFileDescriptor input, ParcelFileDescriptor output);

    void close() throws RemoteException;

    public abstract static class Stub extends Binder implements AudioManagerService {

        public static final int transactionBase = 0;

        @Override
        public final IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                // Throws SecurityException when a call's token names another descriptor, and also
                // moves the read position past the token.
                data.enforceInterface("com.zaldelia.audio.IAudioManagerService");
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString("com.zaldelia.audio.IAudioManagerService");
                return true;
            }

            if (code != FIRST_CALL_TRANSACTION) {
                ParcelFileDescriptor fd;
                if (code != FIRST_CALL_TRANSACTION + 1) {
                    // Code +2 takes no arguments. Any other unmatched code goes to Binder's
                    // default handling.
                    if (code != FIRST_CALL_TRANSACTION + 2) {
                        return super.onTransact(code, data, reply, flags);
                    }

                    ((AudioManagerStub) this).close();
                    reply.writeNoException();
                    return true;
                }

                // The flag before each descriptor is nonzero when one follows and zero for null.
                // Input is read before output, matching Proxy2.setStreams.
                if (data.readInt() != 0) {
                    fd = (ParcelFileDescriptor) ParcelFileDescriptor.CREATOR.createFromParcel(data);
                } else {
                    fd = null;
                }
                ParcelFileDescriptor fd2;
                if (data.readInt() != 0) {
                    fd2 = (ParcelFileDescriptor) ParcelFileDescriptor.CREATOR.createFromParcel(data);
                } else {
                    fd2 = null;
                }

                ((AudioManagerStub) this).setStreams(fd, fd2);
                reply.writeNoException();
                return true;
            }

            // Code +0: the string may be null if the caller wrote null.
            String config = data.readString();

            ((AudioManagerStub) this).setConfig(config);
            reply.writeNoException();
            return true;
        }

        public static final class Proxy2 implements AudioManagerService {
            /**
             * Must be set to the service's binder before any call.
             */
            public IBinder remote;

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void setConfig(String config) throws RemoteException {
                // Parcels are pooled, and finally recycles both even when the call throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.zaldelia.audio.IAudioManagerService");
                    data.writeString(config);
                    this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void setStreams(ParcelFileDescriptor input, ParcelFileDescriptor output) {
                // The outer try also catches failures from obtaining the parcels and from the
                // finally block.
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        data.writeInterfaceToken("com.zaldelia.audio.IAudioManagerService");
                        // Writing 0 for a missing descriptor keeps the stub's two flag reads
                        // aligned.
                        if (input != null) {
                            data.writeInt(1);
                            input.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }

                        if (output != null) {
                            data.writeInt(1);
                            output.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }

                        this.remote.transact(IBinder.FIRST_CALL_TRANSACTION + 1, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }

                } catch (Throwable thrown) {
                    // A RemoteException from transact or readException leaves with its own type
                    // even though setStreams declares none. rethrowUnchecked never returns, and
                    // the throw here only satisfies the compiler.
                    throw rethrowUnchecked(thrown);
                }
            }

            @Override
            public void close() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.zaldelia.audio.IAudioManagerService");
                    // Sent with flags 0, so close returns only after the stub's close has finished
                    // and its status has arrived.
                    this.remote.transact(IBinder.FIRST_CALL_TRANSACTION + 2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            // Lets a checked exception pass through a method that declares none.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }
}
