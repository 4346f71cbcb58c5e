/*
 * Binder interface to a telephony service. The stub subclass runs on the service side and turns
 * each transaction code into a method call, while the proxy packs arguments into a Parcel, sends
 * them and unpacks the reply. Both sides share the descriptor string and the consecutive codes at
 * the end of the stub, and each argument and result must be written and read in the same order on
 * both sides. Four codes have no method on this interface and go straight to the impl field of
 * TelephonyServiceStub. Callbacks passed to registerCallback arrive as binders and are rebuilt as
 * CallStateCallback objects.
 */
package app.telephony;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.telephony2.TelephonyServiceStub;

import java.util.ArrayList;

public interface TelephonyManagerService extends IInterface {
    void startMonitoring() throws RemoteException;

    void stopMonitoring() throws RemoteException;

    String[] getSimIds() throws RemoteException;

    String[] getDeviceIds() throws RemoteException;

    String[] getSubscriberId() throws RemoteException;

    boolean collectFromList(int flags, ArrayList<String> csvPaths) throws RemoteException;

    /**
     * The callback crosses the process boundary as a binder; the stub hands the implementation
     * either the local object or a proxy wrapping it.
     */
    void registerCallback(CallStateCallback callback) throws RemoteException;

    void reset() throws RemoteException;

    void setPhoneNumber(String value) throws RemoteException;

    /**
     * Subclasses supply the nine interface methods; onTransact reads arguments, calls those
     * methods and writes the results.
     */
    abstract class TelephonyManagerServiceStub extends Binder implements TelephonyManagerService {
        public static final int NO_FLAGS = 0;

        public TelephonyManagerServiceStub() {
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The token check comes before any argument is read, so a caller using another
            // descriptor is rejected; the proxy writes the token first in every method.
            if (code >= 1 && code <= 16777215)
                data.enforceInterface("com.zaldelia.telephony.ITelephonyManagerService");
            // Case order does not matter, since dispatch is by code value.
            switch (code) {
                // This code lies above 16777215, so it is answered with the descriptor without a
                // token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.zaldelia.telephony.ITelephonyManagerService");
                    return true;
                case TRANSACTION_startMonitoring: {
                    startMonitoring();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopMonitoring: {
                    stopMonitoring();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPhoneNumber: {
                    String phoneNumber = data.readString();
                    setPhoneNumber(phoneNumber);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSimIds: {
                    String[] simIds = getSimIds();
                    // The status goes before the result, matching the proxy, which calls
                    // readException before reading the array.
                    reply.writeNoException();
                    reply.writeStringArray(simIds);
                    return true;
                }
                case TRANSACTION_getDeviceIds: {
                    String[] deviceIds = getDeviceIds();
                    reply.writeNoException();
                    reply.writeStringArray(deviceIds);
                    return true;
                }
                case TRANSACTION_getSubscriberId: {
                    String[] subscriberIds = getSubscriberId();
                    reply.writeNoException();
                    reply.writeStringArray(subscriberIds);
                    return true;
                }
                case TRANSACTION_getSubscriberIdComma: {
                    // Reads an int slot id and writes the list returned by impl.getNetworkTypes;
                    // this object must be a TelephonyServiceStub, because it is cast to one.
                    int slotId = data.readInt();
                    ArrayList<String> result = ((TelephonyServiceStub) this).impl.getNetworkTypes(slotId);
                    reply.writeNoException();
                    reply.writeStringList(result);
                    return true;
                }
                case TRANSACTION_collectFromList: {
                    int slotId = data.readInt();
                    // Arguments are read as slot id, then list, the order in which collectFromList
                    // in the proxy writes them.
                    ArrayList<String> csvPaths = data.createStringArrayList();
                    boolean result = collectFromList(slotId, csvPaths);
                    reply.writeNoException();
                    // The boolean goes out as 1 or 0; the proxy treats any nonzero int as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    IBinder remoteBinder = data.readStrongBinder();
                    CallStateCallback callback;
                    // A null binder gives the implementation a null callback.
                    if (remoteBinder == null)
                        callback = null;
                    else {
                        // When the callback object lives in this process, queryLocalInterface
                        // returns it and calls skip parceling; otherwise the binder is wrapped in
                        // a proxy that transacts code 1 on it.
                        IInterface iInterface = remoteBinder.queryLocalInterface("com.zaldelia.telephony.ICallStateCallback");
                        if (iInterface != null && iInterface instanceof CallStateCallback)
                            callback = (CallStateCallback) iInterface;
                        else {
                            CallStateCallback.CallStateCallbackStub.CallStateCallbackProxy proxy = new CallStateCallback.CallStateCallbackStub.CallStateCallbackProxy();
                            proxy.remote = remoteBinder;
                            callback = proxy;
                        }
                    }
                    // Registration happens even for a null callback, and the reply carries only
                    // the status.
                    registerCallback(callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reset: {
                    reset();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOverrideNetwork: {
                    // Booleans arrive as ints, nonzero meaning true; the value goes to
                    // impl.setAirplaneModeEnabled.
                    boolean enable = data.readInt() != 0;
                    ((TelephonyServiceStub) this).impl.setAirplaneModeEnabled(enable);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setForceLTE: {
                    // The same int-to-boolean rule applies; the value goes to
                    // impl.setRadioPowerOn.
                    boolean value = data.readInt() != 0;
                    ((TelephonyServiceStub) this).impl.setRadioPowerOn(value);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setForceLTEBand: {
                    // The int comes before the flag, so a sender must write them in that order.
                    int simId = data.readInt();
                    boolean allMode = data.readInt() != 0;
                    ((TelephonyServiceStub) this).impl.setImsEnabled(simId, allMode);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Binder's own handling covers every code not listed above.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * remote must be set before any call; the constructor leaves it null.
         */
        public static final class TelephonyManagerServiceProxy implements TelephonyManagerService {
            public IBinder remote;

            public TelephonyManagerServiceProxy() {
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final void startMonitoring() throws RemoteException {
                // Both parcels come from the shared pool and go back in finally, even when
                // transact throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zaldelia.telephony.ITelephonyManagerService");
                    // Flags 0 make the call block until the service replies; readException
                    // rethrows any exception the stub wrote with its status.
                    remote.transact(TRANSACTION_startMonitoring, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void stopMonitoring() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zaldelia.telephony.ITelephonyManagerService");
                    remote.transact(TRANSACTION_stopMonitoring, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String[] getSimIds() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zaldelia.telephony.ITelephonyManagerService");
                    remote.transact(TRANSACTION_getSimIds, data, reply, 0);
                    reply.readException();
                    // The array is read before finally recycles the reply.
                    return reply.createStringArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String[] getDeviceIds() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zaldelia.telephony.ITelephonyManagerService");
                    remote.transact(TRANSACTION_getDeviceIds, data, reply, 0);
                    reply.readException();
                    return reply.createStringArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String[] getSubscriberId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zaldelia.telephony.ITelephonyManagerService");
                    remote.transact(TRANSACTION_getSubscriberId, data, reply, 0);
                    reply.readException();
                    return reply.createStringArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean collectFromList(int slotId, ArrayList<String> csvPaths) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zaldelia.telephony.ITelephonyManagerService");
                    data.writeInt(slotId);
                    // The writes follow the order of the stub's reads: slot id, then list.
                    data.writeStringList(csvPaths);
                    remote.transact(TRANSACTION_collectFromList, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void registerCallback(CallStateCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zaldelia.telephony.ITelephonyManagerService");
                    // The callback is sent as its binder; the stub rebuilds the callback from it
                    // as shown in onTransact.
                    data.writeStrongInterface(callback);
                    remote.transact(TRANSACTION_registerCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void reset() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zaldelia.telephony.ITelephonyManagerService");
                    remote.transact(TRANSACTION_reset, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setPhoneNumber(String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zaldelia.telephony.ITelephonyManagerService");
                    // The number string follows the token; the stub reads it with readString
                    // before calling setPhoneNumber.
                    data.writeString(value);
                    remote.transact(TRANSACTION_setPhoneNumber, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Codes are consecutive from FIRST_CALL_TRANSACTION, so getSimIds is
         * FIRST_CALL_TRANSACTION + 3; adding a constant in the middle shifts every later code, and
         * all senders and receivers must then change together.
         */
        static final int TRANSACTION_startMonitoring = FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_stopMonitoring = TRANSACTION_startMonitoring + 1;
        static final int TRANSACTION_setPhoneNumber = TRANSACTION_stopMonitoring + 1;
        static final int TRANSACTION_getSimIds = TRANSACTION_setPhoneNumber + 1;
        static final int TRANSACTION_getDeviceIds = TRANSACTION_getSimIds + 1;
        static final int TRANSACTION_getSubscriberId = TRANSACTION_getDeviceIds + 1;
        /**
         * Only the stub handles this code and the three after it; the proxy here never sends them.
         */
        static final int TRANSACTION_getSubscriberIdComma = TRANSACTION_getSubscriberId + 1;
        static final int TRANSACTION_collectFromList = TRANSACTION_getSubscriberIdComma + 1;
        static final int TRANSACTION_registerCallback = TRANSACTION_collectFromList + 1;
        static final int TRANSACTION_reset = TRANSACTION_registerCallback + 1;
        static final int TRANSACTION_setOverrideNetwork = TRANSACTION_reset + 1;
        static final int TRANSACTION_setForceLTE = TRANSACTION_setOverrideNetwork + 1;
        static final int TRANSACTION_setForceLTEBand = TRANSACTION_setForceLTE + 1;
    }
}
