package app.calnetra;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import app.service.CalneTraConnector;
import app.service.CalneTraConnector.ClientStub;

/**
 * Receives callbacks on transaction code 1 only and always replies with no exception and an int 0,
 * whatever the message holds.
 */
public abstract class ClientBinder extends Binder implements IInterface {
    public final IBinder asBinder() {
        return this;
    }

    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        String str = "com.huawei.CalneTra.IClientInterface";
        // Codes 1 through 16777215 are the user range and must carry the interface token. System
        // codes skip the check.
        if (i >= 1 && i <= 16777215) {
            parcel.enforceInterface(str);
        }
        // INTERFACE_TRANSACTION: report the descriptor
        if (i == 1598968902) {
            parcel2.writeString(str);
            return true;
        }
        byte[] bArr;
        MessageData messageData = null;
        if (i != 1) {
            return super.onTransact(i, parcel, parcel2, i2);
        }
        // A leading nonzero int marks a present MessageData, which is the layout the proxy writes.
        // Zero leaves messageData null and goes straight to the reply.
        if (parcel.readInt() != 0) {
            messageData = (MessageData) MessageData.CREATOR.createFromParcel(parcel);
        }
        ClientStub clientStub = (ClientStub) this;
        if (messageData != null) {
            int i3 = messageData.msgId;
            if (i3 != 102) {
                if (i3 != 202) {
                    // Needs at least 8 payload bytes for the two little-endian ints read next. A
                    // msgLen of 0 never gets here, because MessageData leaves payload null then.
                    if (i3 == 310 && messageData.payload != null && messageData.payload.length >= 8) {
                        bArr = messageData.payload;
                        ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;
                        ByteBuffer order = ByteBuffer.wrap(bArr).order(byteOrder);
                        int i4 = order.getInt();
                        int i5 = order.getInt();
                        if (i5 == 268522270 || i5 == 570474544) {
                            // Drops frames under 0 bytes, of 1 MiB or more, or longer than the
                            // payload actually read.
                            if (messageData.msgLen < 0 || messageData.msgLen >= 1048576 || messageData.msgLen > messageData.payload.length) {
                                parcel2.writeNoException();
                                parcel2.writeInt(0);
                                return true;
                            }
                            // Frames as a 4-byte little-endian length plus the data. For msgLen 5
                            // that is 9 bytes: 05 00 00 00 followed by the 5 payload bytes.
                            bArr = ByteBuffer.allocate(messageData.msgLen + 4).order(byteOrder).putInt(messageData.msgLen).array();
                            System.arraycopy(messageData.payload, 0, bArr, 4, messageData.msgLen);
                            clientStub.connector.pipes.writeData(bArr, bArr.length);
                        } else {
                            String.format("Receive %d bytes cnf %08X %08X", new Object[]{Integer.valueOf(messageData.msgLen), Integer.valueOf(i4), Integer.valueOf(i5)});
                        }
                    } else if (i3 == 311 && messageData.payload != null && messageData.msgLen >= 0 && messageData.msgLen < 1048576 && messageData.msgLen <= messageData.payload.length) {
                        bArr = ByteBuffer.allocate(messageData.msgLen + 4).order(ByteOrder.LITTLE_ENDIAN).putInt(messageData.msgLen).array();
                        System.arraycopy(messageData.payload, 0, bArr, 4, messageData.msgLen);
                        clientStub.connector.pipes.writeData(bArr, bArr.length);
                    }
                } else if (messageData.payload != null) {
                    CalneTraConnector.Pipes pipes = clientStub.connector.pipes;
                    byte[] bArr2 = messageData.payload;
                    int i6 = messageData.msgLen;
                    // Writes under the pipes lock. A failed write closes the control channel
                    // instead of propagating.
                    synchronized (pipes) {
                        if (pipes.controlOut != null) {
                            try {
                                pipes.controlOut.write(bArr2, 0, i6);
                            } catch (Exception unused) {
                                pipes.closeControl();
                            }
                        }
                    }
                }
            } else {
                byte[] bArr3 = messageData.payload;
                for (int i8 = 0; bArr3 != null && i8 < bArr3.length; i8++) {
                    // Bytes are signed, so this stops at a zero byte or any byte of 0x80 or above.
                    // Without such a byte, wakeUp is never called.
                    if (bArr3[i8] <= (byte) 0) {
                        CalneTraConnector calneTraConnector = clientStub.connector;
                        new String(bArr3, 0, i8, StandardCharsets.US_ASCII);
                        CalneTraConnector.wakeUp(calneTraConnector);
                        break;
                    }
                }
            }
        }
        parcel2.writeNoException();
        parcel2.writeInt(0);
        return true;
    }
}
