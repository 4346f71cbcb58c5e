/*
 * Binder interface that carries one call-state string from a service back to a client. The stub
 * turns an incoming transaction into an onCallStateChanged call. The proxy, whose remote is set
 * after construction, packs the string and waits for the reply. Both sides must use the same
 * descriptor string and code 1.
 */
package app.telephony;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CallStateCallback extends IInterface {
    void onCallStateChanged(String status) throws RemoteException;

    abstract class CallStateCallbackStub extends Binder implements CallStateCallback {
        public static final class CallStateCallbackProxy implements CallStateCallback {
            /**
             * Must be set before any call; the constructor leaves it null.
             */
            public IBinder remote;

            public CallStateCallbackProxy() {
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final void onCallStateChanged(String status) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zaldelia.telephony.ICallStateCallback");
                    data.writeString(status);
                    // Flags 0 make the call wait for the reply, and readException rethrows any
                    // exception the stub wrote.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public CallStateCallbackStub() {
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes from 1 through 16777215 must begin with the descriptor token; 1598968902 lies
            // outside that range and is answered with the descriptor without a check.
            if (code >= 1 && code <= 16777215)
                data.enforceInterface("com.zaldelia.telephony.ICallStateCallback");
            switch (code) {
                case 1598968902:
                    reply.writeString("com.zaldelia.telephony.ICallStateCallback");
                    return true;
                case 1:
                    String status = data.readString();
                    this.onCallStateChanged(status);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }

        }
    }
}
