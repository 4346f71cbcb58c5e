/*
 * Binder plumbing for a remote interface identified by DESCRIPTOR. Stub runs in the serving
 * process and answers incoming transactions, while Proxy2 wraps a remote IBinder on the calling
 * side. The proxy's only call is getRootBinder, which sends the interface token and reads back a
 * strong binder. Stub also answers pid and uid queries with its own process values. Proxy2.remote
 * must be set before any call.
 */
package com.zaldelia.sys;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.service.RootBinder;

public interface ElevatedRootClient extends IInterface {
    public static abstract class Stub extends Binder implements ElevatedRootClient {

        public static final int transactionBase = 0;

        public static final class Proxy2 implements ElevatedRootClient {
            public IBinder remote;

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final IBinder getRootBinder() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes the call synchronous; readException rethrows an exception the
                    // Stub wrote into the reply.
                    remote.transact(getRootBinder_TRANSACTION, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally {
                    // Both parcels are pooled and go back to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        private static final String DESCRIPTOR = "com.zaldelia.sys.IElevatedRootClient";
        static final int getPid_TRANSACTION = FIRST_CALL_TRANSACTION + 0;
        static final int getUid_TRANSACTION = FIRST_CALL_TRANSACTION + 1;
        static final int getRootBinder_TRANSACTION = FIRST_CALL_TRANSACTION + 2;

        @Override
        public final IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only call codes carry the interface token, so system codes such as
            // INTERFACE_TRANSACTION skip the check; a mismatched token throws.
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

                case getRootBinder_TRANSACTION:
                    // The cast needs the concrete Stub to also be a RootBinder, or this
                    // transaction throws ClassCastException.
                    b = ((RootBinder) this).getRootBinder();
                    reply.writeNoException();
                    reply.writeStrongBinder(b);
                    return true;

                default:
                    // Codes outside the cases above fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    IBinder getRootBinder() throws RemoteException;
}
