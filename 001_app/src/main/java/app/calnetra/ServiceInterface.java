package app.calnetra;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.service.CalneTraConnector.ClientStub;

public interface ServiceInterface extends IInterface {
    int bindCallbacks(ClientStub clientStub, ClientStub clientStub2) throws RemoteException;

    int getState() throws RemoteException;

    int getVersion() throws RemoteException;

    String getSessionId() throws RemoteException;

    int registerClient(AppInfo appInfo, String str, String str2) throws RemoteException;

    int sendMessage(MessageData messageData) throws RemoteException;

    /**
     * Transaction codes 1, 3, 4, 5, 7 and 8 and the interface token must match the numbering of
     * the remote service.
     */
    public static abstract class Stub extends Binder implements ServiceInterface {
        public static final int protocolVersion = 0;

        public static final class Proxy2 implements ServiceInterface {
            public IBinder remote;

            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * appInfo must be non-null: the presence flag 1 is written unconditionally and
             * writeToParcel is called directly on it.
             */
            public int registerClient(AppInfo appInfo, String str, String str2) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.huawei.CalneTra.IServiceInterface");
                    parcel.writeInt(1);
                    appInfo.writeToParcel(parcel, 0);
                    parcel.writeString(str);
                    parcel.writeString(str2);
                    this.remote.transact(1, parcel, parcel2, 0);
                    // readException rethrows any exception reported by the remote side before the
                    // result int is read.
                    parcel2.readException();
                    return parcel2.readInt();
                } finally {
                    // Runs on both normal return and exceptions, so neither parcel leaks back out
                    // of the pool unrecycled.
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            public int getVersion() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.huawei.CalneTra.IServiceInterface");
                    this.remote.transact(3, parcel, parcel2, 0);
                    parcel2.readException();
                    return parcel2.readInt();
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            public int getState() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.huawei.CalneTra.IServiceInterface");
                    this.remote.transact(4, parcel, parcel2, 0);
                    parcel2.readException();
                    return parcel2.readInt();
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            public String getSessionId() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.huawei.CalneTra.IServiceInterface");
                    this.remote.transact(8, parcel, parcel2, 0);
                    parcel2.readException();
                    return parcel2.readString();
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            /**
             * messageData must be non-null. The leading 1 is the presence flag that ClientBinder
             * also checks on the receiving side.
             */
            public int sendMessage(MessageData messageData) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.huawei.CalneTra.IServiceInterface");
                    parcel.writeInt(1);
                    messageData.writeToParcel(parcel, 0);
                    this.remote.transact(7, parcel, parcel2, 0);
                    parcel2.readException();
                    return parcel2.readInt();
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Passes both stubs as binders, so the remote side can call back into this process
             * through them.
             */
            public int bindCallbacks(ClientStub clientStub, ClientStub clientStub2) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.huawei.CalneTra.IServiceInterface");
                    parcel.writeStrongInterface(clientStub);
                    parcel.writeStrongInterface(clientStub2);
                    this.remote.transact(5, parcel, parcel2, 0);
                    parcel2.readException();
                    return parcel2.readInt();
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}
