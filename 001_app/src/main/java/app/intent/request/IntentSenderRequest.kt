/*
 * Carries an IntentSender, an optional fill-in Intent and two int flag fields across a Parcel.
 * writeToParcel writes them in a fixed order, and the private Parcel constructor, which CREATOR
 * calls, reads them back in that same order.
 */
package app.intent.request

import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable holder for an [IntentSender] together with its fill-in intent and flag mask/values.
 */
@SuppressLint("BanParcelableUsage")
class IntentSenderRequest(
    val intentSender: IntentSender?,
    val fillInIntent: Intent?,
    val flagsMask: Int,
    val flagsValues: Int
) : Parcelable {

    // Used to read from a parcel
    private constructor(parcel: Parcel) : this(
        parcel.readParcelable(IntentSender::class.java.classLoader),
        parcel.readParcelable(Intent::class.java.classLoader),
        parcel.readInt(),
        parcel.readInt()
    )

    /**
     * Returns 0, so the Parcel contents are reported as having no special objects such as file
     * descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * The write order (sender, fill-in intent, mask, values) must match the read order in the
     * Parcel constructor, or fields are misassigned on read. A null sender or intent is written as
     * a null parcelable and read back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(intentSender, flags)
        dest.writeParcelable(fillInIntent, flags)
        dest.writeInt(flagsMask)
        dest.writeInt(flagsValues)
    }

    /**
     * The companion is named CREATOR so the Parcelable machinery finds the required static
     * creator. newArray returns an array of the given size filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<IntentSenderRequest> {
        override fun createFromParcel(parcel: Parcel): IntentSenderRequest = IntentSenderRequest(parcel)
        override fun newArray(size: Int): Array<IntentSenderRequest?> = arrayOfNulls(size)
    }
}
