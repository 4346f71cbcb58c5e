/*
 * Binder plumbing for a second remote interface, built like the root client: Stub answers
 * transactions in the serving process and Proxy2 calls them through a remote IBinder. The proxy
 * fetches the host and system binders, each by writing the interface token and reading back a
 * strong binder. Stub also reports its own pid and uid, and hands out one shared PathFactory that
 * it creates on first request. Proxy2.remote must be set before use.
 */
package com.zaldelia.sys;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.service.SystemBinder;
import net.PathProvider;
import remote.PathFactory;

public interface ElevatedSystemClient extends IInterface {
    public static abstract class Stub extends Binder implements ElevatedSystemClient {

        public static final int transactionBase = 0;

        public static final class Proxy2 implements ElevatedSystemClient {
            public IBinder remote;

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final IBinder getHostBinder() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Synchronous call; any exception the Stub recorded is rethrown by
                    // readException, and the finally block returns both pooled parcels.
                    remote.transact(getHostBinder_TRANSACTION, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final IBinder getSystemBinder() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(getSystemBinder_TRANSACTION, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        private static final String DESCRIPTOR = "com.zaldelia.sys.IElevatedSystemClient";
        static final int getPid_TRANSACTION = FIRST_CALL_TRANSACTION + 0;
        static final int getUid_TRANSACTION = FIRST_CALL_TRANSACTION + 1;
        static final int getSystemBinder_TRANSACTION = FIRST_CALL_TRANSACTION + 2;
        static final int getHostBinder_TRANSACTION = FIRST_CALL_TRANSACTION + 3;
        static final int obtainPathProvider_TRANSACTION = FIRST_CALL_TRANSACTION + 4;

        @Override
        public final IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Call codes must carry the matching interface token, or enforceInterface throws
            // before any case runs.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            IBinder b;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                case getPid_TRANSACTION:
                    int pid = android.os.Process.myPid();
                    reply.writeNoException();
                    reply.writeInt(pid);
                    return true;

                case getUid_TRANSACTION:
                    int uid = android.os.Process.myUid();
                    reply.writeNoException();
                    reply.writeInt(uid);
                    return true;

                case getSystemBinder_TRANSACTION:
                    // Both binder cases cast this to SystemBinder, so the concrete Stub must
                    // implement it or ClassCastException follows.
                    b = ((SystemBinder) this).getSystemBinder();
                    reply.writeNoException();
                    reply.writeStrongBinder(b);
                    return true;

                case getHostBinder_TRANSACTION:
                    b = ((SystemBinder) this).getHostBinder();
                    reply.writeNoException();
                    reply.writeStrongBinder(b);
                    return true;

                case obtainPathProvider_TRANSACTION:
                    // lazily created process-wide instance
                    PathFactory p;
                    // Transactions can run on several binder threads at once; holding this lock
                    // across the null check and the creation makes concurrent requests share one
                    // factory.
                    synchronized (PathProvider.class) {
                        if (PathProvider.sharedFactory == null) {
                            PathProvider.sharedFactory = new PathFactory();
                        }
                        p = PathProvider.sharedFactory;
                    }
                    reply.writeNoException();
                    // writeStrongBinder passes a live reference, so every caller talks to this
                    // process's single factory.
                    reply.writeStrongBinder(p);
                    return true;
            }
            // The switch has no default case; unmatched codes reach Binder's own handling here.
            return super.onTransact(code, data, reply, flags);
        }
    }

    IBinder getHostBinder() throws RemoteException;

    IBinder getSystemBinder() throws RemoteException;
}
