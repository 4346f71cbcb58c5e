/*
 * Defines a binder interface for an audio evaluation service: start an evaluation from a config
 * string, ask whether one is running, and evaluate between an input and an output file descriptor.
 * Stub receives calls: onTransact checks the interface token, unpacks the arguments in the order
 * Proxy2 writes them and dispatches to AudioEvaluateStub, which this object must be. Proxy2 sends
 * calls: it packs the token and arguments, transacts through remote with the matching code, then
 * rethrows any remote exception and reads the result.
 */
package app.config.access;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import app.audio.AudioEvaluateStub;

/**
 * Transaction codes follow declaration order from FIRST_CALL_TRANSACTION (startEvaluation,
 * isEvaluating, evaluate), and Stub and Proxy2 must agree on it.
 */
public interface AudioEvaluateService extends IInterface {
    void startEvaluation(String config) throws RemoteException;

    boolean isEvaluating() throws RemoteException;

    String evaluate(ParcelFileDescriptor input, ParcelFileDescriptor output) throws RemoteException;

    public abstract static class Stub extends Binder implements AudioEvaluateService {
        public static final int transactionBase = 0;

        @Override
        public final IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only call codes carry the token. enforceInterface consumes it and throws
            // SecurityException if the caller wrote a different descriptor, so the reads below
            // start at the first argument.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface("com.zaldelia.audio.IAudioEvaluateService");
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString("com.zaldelia.audio.IAudioEvaluateService");
                return true;
            }
            // Codes map as base+0 start, +1 query, +2 evaluate and +3 the engine check below.
            // Every branch writes the no-exception status before any result, because Proxy2's
            // readException reads that status first.
            if (code != FIRST_CALL_TRANSACTION) {
                if (code != (FIRST_CALL_TRANSACTION + 1)) {
                    if (code != (FIRST_CALL_TRANSACTION + 2)) {
                        if (code != (FIRST_CALL_TRANSACTION + 3)) {
                            return super.onTransact(code, data, reply, flags);
                        }
                        // Code +3 reads two strings it does not use and replies with a null
                        // string. An engine failure leaves onTransact as a RemoteException rather
                        // than as a status in the reply.
                        data.readString();
                        data.readString();
                        AudioEvaluateStub evaluator = (AudioEvaluateStub) this;
                        try {
                            // fails when no engine is attached
                            evaluator.engine.getClass();
                        } catch (Exception e) {
                            throw new RemoteException(e.toString());
                        }

                        reply.writeNoException();
                        reply.writeString(null);
                        return true;
                    }
                    // Each descriptor is an int flag, where nonzero means a parcelled descriptor
                    // follows and zero means null. Input is read before output, as Proxy2.evaluate
                    // writes them.
                    ParcelFileDescriptor input;
                    if (data.readInt() != 0) {
                        input = (ParcelFileDescriptor) ParcelFileDescriptor.CREATOR.createFromParcel(data);
                    } else {
                        input = null;
                    }
                    ParcelFileDescriptor output;
                    if (data.readInt() != 0) {
                        output = (ParcelFileDescriptor) ParcelFileDescriptor.CREATOR.createFromParcel(data);
                    } else {
                        output = null;
                    }
                    String result = ((AudioEvaluateStub) this).evaluate(input, output);
                    reply.writeNoException();
                    // The reply carries the string evaluate returned.
                    reply.writeString(result);
                    return true;
                }
                boolean evaluating = ((AudioEvaluateStub) this).isEvaluating();
                reply.writeNoException();
                // Reports 1 or 0, matching what the stub's isEvaluating returns.
                reply.writeInt(evaluating ? 1 : 0);
                return true;
            }
            // Code +0 passes the config string on, which may be null. Nothing follows the status,
            // since startEvaluation returns nothing.
            String config = data.readString();
            ((AudioEvaluateStub) this).startEvaluation(config);
            reply.writeNoException();
            return true;
        }

        public static final class Proxy2 implements AudioEvaluateService {
            /**
             * Must hold the service's binder before any call, because every method transacts
             * through it.
             */
            public IBinder remote;

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void startEvaluation(String config) throws RemoteException {
                // Both pooled parcels are recycled in finally, even when transact or readException
                // throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.zaldelia.audio.IAudioEvaluateService");
                    data.writeString(config);
                    // Flags 0 makes the call wait for the reply, so reply is filled when transact
                    // returns.
                    this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isEvaluating() throws RemoteException {
                boolean hasNext = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zaldelia.audio.IAudioEvaluateService");
                    this.remote.transact(IBinder.FIRST_CALL_TRANSACTION + 1, data, reply, 0);
                    reply.readException();
                    hasNext = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return hasNext;
            }

            @Override
            public String evaluate(ParcelFileDescriptor input, ParcelFileDescriptor output) throws RemoteException {
                String string;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zaldelia.audio.IAudioEvaluateService");
                    // A null descriptor is sent as a lone 0 and a present one as 1 followed by the
                    // descriptor, so the stub's flag reads stay aligned.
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
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + 2, data, reply, 0);
                    reply.readException();
                    // Null if the stub's evaluate returned null.
                    string = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return string;
            }
        }
    }
}
