/*
 * Formats the progress of a URL transfer step from the inherited type and mode plus the url, rates
 * and elapsed seconds that the caller sets. Connect shows the host. Downloading and uploading show
 * mm:ss and the rate. The finish and error types turn mode into an error text through
 * getFtpErrorMessage, so they report success only when mode is 0 or less.
 */
package com.zaldelia.sys;

import android.content.Context;

import com.zaldelia.QuickTest.R;

import androidx.fragment.app.FragmentActivity;

import java.net.URL;
import java.util.Locale;

public final class UrlStep extends TestCaseItem {
  public String url;
  public float downloadBitrate;
  public float uploadBitrate;
  public int elapsedSeconds;

  public UrlStep(String title, int id, int mode, String detail) {
    super(title, id, mode, detail);
  }

  @Override
  public final String formatText(FragmentActivity context) {
    switch (type) {
      case 1: { // connect
        try {
          // A null or malformed url is caught, and the method returns null.
          URL url = new URL(this.url);
          return context.getString(R.string.testcase_url_connect, url.getHost());
        } catch (Exception e) {
          // ignore
        }
        break;
      }
      case 4: { // downloading
        int s = elapsedSeconds;
        // A non-positive elapsed time shows a start message instead of a rate.
        if (s <= 0)
          return context.getString(R.string.testcase_url_downloading_start);
        String time = String.format(Locale.getDefault(), "%02d:%02d", s / 60, s % 60);
        // Negative rates are clamped to zero, so -1 shows as "0.0" in the kbps text. 1.234 shows
        // as "1.23" in the Mbps text.
        double bitrate = downloadBitrate < 0.0 ? 0.0 : downloadBitrate;
        // Rates are in Mbps. Below 1 the rate is shown in kbps, so 0.5 gives "500.0".
        if (bitrate < 1.0)
          return context.getString(R.string.testcase_url_downloading_kbps, time,
              String.format(Locale.getDefault(), "%.1f", bitrate * 1000.0));
        else
          return context.getString(R.string.testcase_url_downloading_mbps, time,
              String.format(Locale.getDefault(), "%.2f", bitrate));
      }
      case 6: { // uploading
        // Follows the same rules as downloading, applied to uploadBitrate.
        double bitrate = uploadBitrate;
        int s = elapsedSeconds;
        if (s <= 0) {
          return context.getString(R.string.testcase_url_uploading_start);
        }
        String time = String.format(Locale.getDefault(), "%02d:%02d", s / 60, s % 60);
        bitrate = bitrate < 0.0 ? 0.0 : bitrate;
        if (bitrate < 1.0) {
          return context.getString(R.string.testcase_url_uploading_kbps, time,
              String.format(Locale.getDefault(), "%.1f", bitrate * 1000.0));
        } else {
          return context.getString(R.string.testcase_url_uploading_mbps, time,
              String.format(Locale.getDefault(), "%.2f", bitrate));
        }
      }
      case 2: { // end
        return context.getString(R.string.testcase_end);
      }
      case 3: // error
        return getFtpErrorMessage(context);
      case 5: // download finished
        // Any error text replaces the finished message.
        String error = getFtpErrorMessage(context);
        if (error == null) {
          return context.getString(R.string.testcase_url_downloaded);
        }
        return error;
      case 7: // upload finished
        error = getFtpErrorMessage(context);
        if (error == null) {
          return context.getString(R.string.testcase_url_uploaded);
        }
        return error;
    }
    return null;
  }

  /**
   * A mode of 0 or less means no error and returns null. Modes 1 to 99 select a connect,
   * host-not-found, timeout or general network text. Modes of 100 and above are matched against
   * HTTP status codes.
   */
  public final String getFtpErrorMessage(Context context) {
    int messageId;
    if (mode <= 0) {
      return null;
    } else if (mode < 100) {
      switch (mode) {
        case 1:
        case 2:
          messageId = R.string.testcase_url_ftp_exception_connect;
          break;
        case 3:
          messageId = R.string.testcase_url_ftp_exception_host_not_fond;
          break;
        case 4:
          messageId = R.string.testcase_url_ftp_exception_timeout;
          break;
        default:
          messageId = R.string.testcase_url_ftp_exception_network_error;
          break;
      }
    } else {
      switch (mode) {
        // 0x190, 0x191, 0x193 and 0x194 are 400, 401, 403 and 404, matching the bad request,
        // unauthorized, forbidden and not found texts.
        case 0x190:
          messageId = R.string.testcase_url_ftp_exception_bad_request;
          break;
        case 0x191:
          messageId = R.string.testcase_url_ftp_exception_unauthorized;
          break;
        case 0x193:
          messageId = R.string.testcase_url_ftp_exception_forbidden;
          break;
        case 0x194:
          messageId = R.string.testcase_url_ftp_exception_not_found;
          break;
        default:
          // Any other code of 100 or more, such as 500, gets the generic error text.
          messageId = R.string.testcase_url_ftp_exception_error;
          break;
      }
    }
    // The chosen text is wrapped in the shared exception message.
    return context.getString(R.string.testcase_url_exception, context.getString(messageId));
  }
}
