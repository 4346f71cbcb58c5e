package app.resultreceiver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("BanParcelableUsage")
public class ParcelableResultReceiver implements Parcelable {

    /**
     * Null until this object is first written to a parcel; after createFromParcel it holds the
     * local stub or a Proxy, or null if the parcel held no binder.
     */
    public ResultReceiverInterface receiver;

    public ParcelableResultReceiver() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Default ignores results; subclasses override it. When the sender is in another process it is
     * called on a binder thread.
     */
    public void onResult(int result, Bundle data) {
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Locking makes concurrent writes create a single stub, so every parcel carries the same
        // binder.
        synchronized (this) {
            if (receiver == null) {
                receiver = new ResultReceiverStub();
            }
            // A receiver read from a parcel writes its original remote binder, so results still
            // reach the first owner.
            out.writeStrongBinder(receiver.asBinder());
        }
    }

    public final class ResultReceiverStub extends ResultReceiverInterface.Stub {
        // Receiver that results sent to this binder are delivered to.
        final ParcelableResultReceiver owner = ParcelableResultReceiver.this;

        public ResultReceiverStub() {
            // attachInterface lets queryLocalInterface hand back this stub inside the same
            // process, so no Proxy is made there.
            this.attachInterface(this, DESCRIPTOR);
        }
    }

    public static final Parcelable.Creator<ParcelableResultReceiver> CREATOR = new Parcelable.Creator<ParcelableResultReceiver>() {
        public ParcelableResultReceiver createFromParcel(Parcel in) {
            ParcelableResultReceiver result = new ParcelableResultReceiver();
            IBinder binder = in.readStrongBinder();
            int defaultFlags = ResultReceiverInterface.Stub.DEFAULT_FLAGS;
            ResultReceiverInterface receiver;
            if (binder == null) {
                receiver = null;
            } else {
                // A local stub is used directly; any other non-null binder gets a Proxy.
                IInterface local = binder.queryLocalInterface(ResultReceiverInterface.DESCRIPTOR);
                if (local != null && local instanceof ResultReceiverInterface) {
                    receiver = (ResultReceiverInterface) local;
                } else {
                    ResultReceiverInterface.Stub.Proxy proxy = new ResultReceiverInterface.Stub.Proxy();
                    proxy.remote = binder;
                    receiver = proxy;
                }
            }
            result.receiver = receiver;
            return result;
        }

        public ParcelableResultReceiver[] newArray(int size) {
            return new ParcelableResultReceiver[size];
        }
    };
}
