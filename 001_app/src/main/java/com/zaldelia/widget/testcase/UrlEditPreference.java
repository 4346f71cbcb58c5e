/*
 * Shows a URL-valued text preference with any user-info password masked in its summary. Also reads
 * a per-instance boolean styled attribute, defaulting to false.
 */
package com.zaldelia.widget.testcase;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import com.zaldelia.QuickTest.R;

public class UrlEditPreference extends EditTextPreference {
    public static class UrlSummaryProvider implements Preference.SummaryProvider {
        @Override
        public CharSequence provideSummary(Preference preference) {
            final UrlEditPreference pref = (UrlEditPreference) preference;
            String url;
            try {
                url = maskUrlPassword(pref.getText());
            } catch (Exception e) {
                // Any exception while masking, such as for a missing value, shows the not-set
                // string instead of failing.
                url = pref.getContext().getString(R.string.pref_not_set);
            }
            return url;
        }
    }

    public final boolean splitForFtp;

    public UrlEditPreference(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setSummaryProvider(new UrlSummaryProvider());

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UrlEditPreference);
        splitForFtp = a.getBoolean(R.styleable.UrlEditPreference_splitforftp, false);
        // The TypedArray must be recycled after its values are read.
        a.recycle();
    }

    // Replaces the password in the URL's user info with "***", keeping user name, host and port.
    public static String maskUrlPassword(String _url) {
        Uri url = Uri.parse(_url);

        String userInfo = url.getEncodedUserInfo();
        int port = url.getPort();

        Uri.Builder b = url.buildUpon();
        if (userInfo != null) {
            // Keeps only the text before the first colon, so "bob:secret" with host example.com
            // becomes "bob:***@example.com". A user info with no colon still gets ":***".
            String newAuth = userInfo.split(":")[0] + ":***@" + url.getHost();
            // getPort returns -1 when the URL has no explicit port, so a port is appended only if
            // one was given.
            if (port != -1)
                newAuth += ":" + port;
            b.encodedAuthority(newAuth);
        }
        return b.toString();
    }

}
