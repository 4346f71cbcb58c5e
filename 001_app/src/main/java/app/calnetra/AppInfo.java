package app.calnetra;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable pair written as key then value. createFromParcel reads in that same order, so both
 * sides must change together.
 */
public final class AppInfo implements Parcelable {
    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        public final AppInfo createFromParcel(Parcel parcel) {
            AppInfo appInfo = new AppInfo();
            // Order must match writeToParcel: key first, then value.
            appInfo.key = parcel.readString();
            appInfo.value = parcel.readString();
            return appInfo;
        }

        public final AppInfo[] newArray(int i) {
            return new AppInfo[i];
        }
    };
    public String key;
    public String value;

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.key);
        parcel.writeString(this.value);
    }
}
