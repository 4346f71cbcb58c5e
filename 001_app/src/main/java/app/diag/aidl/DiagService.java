/*
 * Declares the diagnostics service calls, plus a client-side Proxy that marshals each call into a
 * Parcel and sends it through the remote binder. Each Proxy method writes the interface token and
 * its arguments in a fixed order, then transacts with its own code: 1, 2 or 5. It rethrows any
 * remote exception through readException, reads the result, and recycles both parcels in finally.
 */
package app.diag.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.service.UeAgentClient;

public interface DiagService extends IInterface {

	void registerCallback(String packageName, UeAgentClient.Callback cb) throws RemoteException;

	int getStatus(String packageName) throws RemoteException;

	String sendCommand(String packageName, int type, String inData) throws RemoteException;

	abstract class Stub extends Binder implements DiagService {
		public static final int NO_TRANSACTION = 0x00000000;

		/**
		 * No local-interface lookup is done: any non-null binder is wrapped in a new Proxy, and
		 * null gives null.
		 */
		public static DiagService asInterface(IBinder binder) {
			if (binder == null)
				return null;
			Proxy proxy = new Proxy();
			proxy.remote = binder;
			return proxy;
		}

		public static final class Proxy implements DiagService {
			public IBinder remote;

			@Override
			public final int getStatus(String packageName) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.huawei.genex.phu.ueservice.aidl.diag.IDiagServiceAidl");
					_data.writeString(packageName);
					// The transaction carries a second string after the package name, and the
					// literal fills that field.
					_data.writeString("test");
					this.remote.transact(1, _data, _reply, 0);
					_reply.readException();
					return _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public final void registerCallback(String packageName, UeAgentClient.Callback cb) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.huawei.genex.phu.ueservice.aidl.diag.IDiagServiceAidl");
					_data.writeString(packageName);
					// The callback crosses as a binder object, so the service can call it later
					// from its own process.
					_data.writeStrongInterface(cb);
					this.remote.transact(2, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public final String sendCommand(String packageName, int pduId, String pduHexStr) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.huawei.genex.phu.ueservice.aidl.diag.IDiagServiceAidl");
					_data.writeString(packageName);
					_data.writeInt(pduId);
					_data.writeString(pduHexStr);
					// A trailing int 0 is appended after the hex string as the last field of the
					// transaction.
					_data.writeInt(0);
					this.remote.transact(5, _data, _reply, 0);
					_reply.readException();
					return _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public final IBinder asBinder() {
				return this.remote;
			}
		}
	}
}
