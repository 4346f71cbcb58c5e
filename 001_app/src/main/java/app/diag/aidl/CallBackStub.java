/*
 * Receives callback transactions from a remote diagnostics service and forwards qualifying byte
 * payloads to the owning UeAgentClient. onTransact checks the interface token and acknowledges
 * transaction 1. For transaction 2 it wakes a client thread waiting in state 2, then routes the
 * payload by its first two little-endian header ints. The payload goes either to the client's data
 * pipe with a length prefix, or to its command pipe. A concrete subclass must also implement
 * UeAgentClient.Callback, because the handler casts itself to that type to reach the client.
 */
package app.diag.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.service.UeAgentClient;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class CallBackStub extends Binder implements IInterface {

    private static final String DESCRIPTOR = "com.huawei.genex.phu.ueservice.aidl.diag.ICallBackAidl";

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only ordinary call codes carry the interface token; system codes such as
        // INTERFACE_TRANSACTION are answered without checking it.
        if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
            data.enforceInterface(DESCRIPTOR);
        }
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        switch (code) {
            case 1: {
                // The string is read only to consume it; the call is just acknowledged.
                String _arg0 = data.readString();
                reply.writeNoException();
                return true;
            }
            case 2: {
                int _arg0 = data.readInt();
                long _arg1 = data.readLong();
                byte[] _arg2;
                _arg2 = data.createByteArray();

                // Throws ClassCastException if the concrete subclass does not implement
                // UeAgentClient.Callback.
                UeAgentClient.Callback callback = (UeAgentClient.Callback) this;
                // Payloads of 0x2D bytes or fewer are ignored, because writeCommand below subtracts
                // 0x2D from the length.
                if (_arg2 != null && _arg2.length > 0x2D) {
                    UeAgentClient e = callback.getClient();
                    // Signal the waiting client that data has arrived
                    synchronized (e) {
                        // Moving from state 2 to 4 under the client's monitor releases a thread
                        // waiting on it; the state is left alone if nobody is waiting in state 2.
                        if (e.state == 2) {
                            e.state = 4;
                            e.notify();
                        }
                    }
                    ByteBuffer buf = ByteBuffer.wrap(_arg2);
                    buf.order(ByteOrder.LITTLE_ENDIAN);
                    // The two header ints consume bytes 0 to 3 and 4 to 7, read little-endian.
                    int dataHeaderInt1 = buf.getInt();
                    int dataHeaderInt2 = buf.getInt();
                    // A data frame needs the 0xF00 field to equal 0x200 and both 0x180000 bits
                    // set, and the whole payload must be under 0x100000 bytes.
                    if ((dataHeaderInt1 & 0xF00) == 0x200 &&
                            (dataHeaderInt1 & 0x180000) == 0x180000 &&
                            _arg2.length < 0x100000) {
                        // write length
                        byte[] header = ByteBuffer.allocate(Integer.BYTES).order(ByteOrder.LITTLE_ENDIAN).putInt(_arg2.length).array();
                        // The length prefix fills bytes 0 to 3 and the payload is copied in after
                        // it. Example: a 100-byte payload becomes a 104-byte pdu starting 64 00 00
                        // 00.
                        byte[] pdu = new byte[_arg2.length + header.length];
                        System.arraycopy(_arg2, 0, pdu, Integer.BYTES, _arg2.length);

                        pdu[0] = header[0];
                        pdu[1] = header[1];
                        pdu[2] = header[2];
                        pdu[3] = header[3];


                        e.pipes.writeData(pdu, pdu.length);
                    } else if (dataHeaderInt1 == 0 && dataHeaderInt2 == 0xCFFB) {
                        // writeCommand starts at offset 0x2D, so the count passed on leaves out those bytes.
                        e.pipes.writeCommand(_arg2, _arg2.length - 0x2D);
                    }
                }
                // Payloads that are too short or match neither header form are dropped, but the
                // call is still acknowledged.
                reply.writeNoException();

                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}
