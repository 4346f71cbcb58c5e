/*
 * One-call static wrappers over platform types added in API 31 (TelephonyCallback, RoundedCorner
 * and ContentInfo). Callers must check the API level themselves, as none of these methods does.
 */
package app.telephony2;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyCallback;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

public final class ApiCompat {
    public static TelephonyCallback toTelephonyCallback(Object cb) {
        // Plain cast: an object that is not a TelephonyCallback throws ClassCastException.
        return (TelephonyCallback) cb;
    }

    public static RoundedCorner getTopLeftCorner(WindowInsets insets) {
        // Returns null when the insets report no rounded corner at that position.
        return insets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT);
    }

    public static RoundedCorner getTopRightCorner(WindowInsets insets) {
        return insets.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT);
    }

    public static ContentInfo.Builder createContentInfoBuilder(ClipData clipData, int source) {
        return new ContentInfo.Builder(clipData, source);
    }

    public static void setBuilderLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }

    public static void setBuilderExtras(ContentInfo.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }

    public static void setBuilderFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }
}
