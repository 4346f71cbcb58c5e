package app.resultreceiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ResultReceiverInterface extends IInterface {
    /**
     * Both ends of the binder must use this exact descriptor, or enforceInterface rejects the
     * call.
     */
    String DESCRIPTOR = "android$support$v4$os$IResultReceiver".replace('$', '.');

    abstract class Stub extends Binder implements ResultReceiverInterface {

        public static final int DEFAULT_FLAGS;

        static {
            DEFAULT_FLAGS = 0;
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = Stub.DESCRIPTOR;
            // Only user transaction codes carry an interface token; system codes such as
            // INTERFACE_TRANSACTION are answered without one.
            if (code >= 1 && code <= 0xffffff) {
                data.enforceInterface(descriptor);
            }
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(descriptor);
                return true;
            } else if (code == (IBinder.FIRST_CALL_TRANSACTION)) {
                // Parcel layout is the result code, then a non-zero int when a Bundle follows;
                // zero means null data. Results go to the owner of a ResultReceiverStub, so this
                // stub must be one.
                int resultCode = data.readInt();
                Bundle resultData = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                ((app.resultreceiver.ParcelableResultReceiver.ResultReceiverStub) this).owner.onResult(resultCode, resultData);
                return true;
            } else {
                return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Wraps a binder from another process; asBinder returns that binder so it can be written
         * on unchanged.
         */
        public static final class Proxy implements ResultReceiverInterface {
            public IBinder remote;

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
