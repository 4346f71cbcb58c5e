package app.calnetra;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Message frame with an id, a declared length and an optional payload.
 */
public final class MessageData implements Parcelable {
    public static final Creator<MessageData> CREATOR = new Creator<MessageData>() {
        public final MessageData createFromParcel(Parcel parcel) {
            MessageData messageData = new MessageData(0);
            messageData.msgId = parcel.readInt();
            messageData.msgLen = parcel.readInt();
            // Reads the payload only for a positive msgLen that fits in the remaining data.
            // Otherwise payload stays null while msgLen keeps the value sent.
            if (messageData.msgLen > 0 && messageData.msgLen <= parcel.dataAvail()) {
                messageData.payload = new byte[messageData.msgLen];
                parcel.readByteArray(messageData.payload);
            }
            return messageData;
        }

        public final MessageData[] newArray(int i) {
            return new MessageData[i];
        }
    };
    public int msgId;
    public int msgLen;
    public byte[] payload;

    /**
     * The -1 values mark a message that has not been filled in.
     */
    public MessageData() {
        this.msgId = -1;
        this.msgLen = -1;
        this.payload = null;
    }

    // Leaves all fields at their zero defaults.
    public MessageData(int unused) {
    }

    public final int describeContents() {
        return 0;
    }

    public final String toString() {
        return "msgId: " + this.msgId + ", msgLen:" + this.msgLen;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.msgId);
        parcel.writeInt(this.msgLen);
        // A null payload writes nothing after the two ints, so readers rely on msgLen to know
        // whether bytes follow.
        if (this.payload != null) {
            parcel.writeByteArray(this.payload);
        }
    }
}
