/*
 * Turns one JSON progress event from a test step into display text. getLabel maps the
 * "type-string" field to a fixed English name. formatText dispatches on the same field to a
 * formatter for that kind, which switches on "state" and fills a localized string resource from
 * other fields. A non-zero "code" on an end state goes to getExceptionMessage. A missing required
 * field throws JSONException, which formatText catches and turns into null, as it does for unknown
 * types.
 */
package com.zaldelia.sys;

import android.content.Context;

import com.zaldelia.QuickTest.R;

import app.telephony.JsonHelper;
import androidx.fragment.app.FragmentActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

final public class JsonStepDescriptor extends JsonHelper {
  /**
   * The event is read again on every call and nothing is cached, so later changes to this object
   * show up in the next text.
   */
  public final JSONObject json;

  public JsonStepDescriptor(JSONObject json) {
    this.json = json;
  }

  @Override
  public final int getTaskCount() {
    // Defaults to 1 when "total" is absent or not numeric.
    return json.optInt("total", 1);
  }

  @Override
  public final int getIteration() {
    return json.optInt("iteration", 0);
  }

  @Override
  public final String getName() {
    return json.optString("name", "");
  }

  @Override
  public final String getLabel() {
    try {
      // A missing "type-string" throws into the catch and yields null, as does any type not
      // listed.
      switch (json.getString("type-string")) {
        case "special":
          return "Special";
        case "upload-ftp":
          return "Upload FTP";
        case "originate":
          return "Originate";
        case "echo":
          return "Echo";
        case "ping":
          return "Ping";
        case "iperf":
          return "Iperf";
        case "download-ftp":
          return "Download FTP";
        case "get-http":
          return "Get HTTP";
        case "post-http":
          return "Post HTTP";
        case "terminate":
          return "Terminate";
        default:
          break;
      }
    } catch (JSONException e) {
      // ignore
    }
    return null;
  }

  @Override
  public final String formatText(FragmentActivity context) {
    try {
      // The four URL kinds share one formatter, and originate and terminate share the call
      // formatter. The "state" field then picks the text.
      switch (json.getString("type-string")) {
        case "get-http":
          return getUrlMessage(context);
        case "post-http":
          return getUrlMessage(context);
        case "download-ftp":
          return getUrlMessage(context);
        case "upload-ftp":
          return getUrlMessage(context);
        case "ping":
          return getPingMessage(context);
        case "iperf":
          return getIperfMessage(context);
        case "echo":
          return getEchoMessage(context);
        case "originate":
          return getCallMessage(context);
        case "terminate":
          return getCallMessage(context);
        case "special":
          // An unknown state breaks out of both switches and returns null. A missing state throws
          // and also gives null.
          switch (json.getString("state")) {
            case "begin":
              return context.getString(R.string.testcase_start);
            case "end":
              // A code of 0, which is also the value when "code" is absent, means a normal end.
              int code = json.optInt("code", 0);
              if (code == 0) {
                return context.getString(R.string.testcase_end);
              }
              return getExceptionMessage(context, code);
          }
          break;
      }
    } catch (JSONException e) {
      // ignore
    }
    return null;
  }

  public final String getExceptionMessage(Context c, int code) {
    try {
      // A missing "cause" throws and falls to the generic text that carries only the code.
      String s = json.getString("cause");
      // Only the exact cause "user cancel" together with code -1 counts as a stop by the user. The
      // same text with another code is reported as an error.
      if (s.equals("user cancel") && code == -1) {
        return c.getString(R.string.testcase_stop);
      }
      // The capitalized form is searched first. The offset 10 is the length of "Exception:", so
      // "java.io.IOException: refused" becomes "refused".
      int index = s.indexOf("Exception:");
      if (index < 0) {
        index = s.indexOf("exception:");
      }
      if (index >= 0) {
        s = s.substring(index + 10).trim();
      }
      // If the cause already contains the code's digits, the code is not repeated. For example,
      // code 404 with cause "HTTP 404" uses the no-code text. This is a substring test, so code 4
      // also matches "404".
      if (s.indexOf(Integer.toString(code)) < 0) {
        return c.getString(R.string.testcase_exception_cause, code, s);
      }
      return c.getString(R.string.testcase_exception_no_code, s);
    } catch (Exception e) {
      return c.getString(R.string.testcase_exception_no_cause, code);
    }
  }

  public final String getCallMessage(Context context) throws JSONException {
    switch (json.getString("state")) {
      case "originate":
        return context.getString(R.string.testcase_call_call_originate, json.getString("number"));
      case "wait":
        return context.getString(R.string.testcase_call_wait_incoming);
      case "dial":
        return context.getString(R.string.testcase_call_make_call, json.getString("number"));
      case "incoming":
        return context.getString(R.string.testcase_call_call_incoming);
      case "connected":
        // connected and conversation fall back to "*" when "number" is absent. originate, dial and
        // hangup require it and throw without it.
        return context.getString(R.string.testcase_call_call_connected, json.optString("number", "*"));
      case "answer":
        return context.getString(R.string.testcase_call_answer_call, "");
      case "conversation":
        // A duration of 125 is shown as 02:05.
        return context.getString(R.string.testcase_call_call_conversation, json.optString("number", "*"), formatDuration(json.optInt("duration", 0)));
      case "hangup":
        return context.getString(R.string.testcase_call_end_call, json.getString("number"));
      case "end":
        int code = json.optInt("code", 0);
        if (code == 0) {
          return context.getString(R.string.testcase_end);
        }
        return getExceptionMessage(context, code);
    }
    return null;
  }

  public final String getEchoMessage(Context context) throws JSONException {
    switch (json.getString("state")) {
      case "begin":
        return context.getString(R.string.testcase_echo_start);
      case "transfer":
        int ss = json.getInt("duration");
        // Uses the same mm:ss form as formatDuration, but here "duration" is required rather than
        // optional.
        String s1 = String.format(Locale.getDefault(), "%02d:%02d", ss / 60, ss % 60);
        String s2 = formatBitrate(json.getDouble("sent-bitrate"));
        return context.getString(R.string.testcase_echo_sending, json.getString("host"), s2, s1);
      case "end":
        int code = json.optInt("code", 0);
        if (code == 0) {
          return context.getString(R.string.testcase_end);
        }
        return getExceptionMessage(context, code);
    }
    return null;
  }

  /**
   * Each larger unit is used only when the value is strictly above 1000 of the smaller unit. So
   * 1500000 gives "1.5 Mbps", exactly 1000000 gives "1000.0 Kbps", and 999.9 is truncated to "999
   * bps". The decimal mark follows the default locale.
   */
  static public String formatBitrate(double bitrate) {
    String bitrateMessage;
    if (bitrate > 1000.0E6) {
      // Gbps
      bitrate *= 1E-9;
      bitrateMessage = String.format(Locale.getDefault(), "%.1f Gbps", bitrate);
    } else if (bitrate > 1000.0E3) {
      // Mbps
      bitrate *= 1E-6;
      bitrateMessage = String.format(Locale.getDefault(), "%.1f Mbps", bitrate);
    } else if (bitrate > 1000) {
      // kbps
      bitrate *= 1E-3;
      bitrateMessage = String.format(Locale.getDefault(), "%.1f Kbps", bitrate);
    } else {
      bitrateMessage = String.format(Locale.getDefault(), "%d bps", (int) bitrate);
    }
    return bitrateMessage;
  }

  public static String formatDuration(int seconds) {
    // Minutes are not wrapped into hours, so 3725 gives "62:05".
    return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
  }

  public final String getPingMessage(Context context) throws JSONException {
    switch (json.getString("state")) {
      // A successful resolve produces no text, so the caller gets null.
      case "resolve":
        int code = json.optInt("code", 0);
        if (code != 0) {
          return context.getString(R.string.testcase_ping_resolve_error, json.getString("host"));
        }
        return null;
      case "end":
        code = json.optInt("code", 0);
        if (code == 0) {
          // rtt values -2 and -1 mark an error and a timeout. Any other value, including the
          // default 0, is printed as the round trip time.
          int rtt = json.optInt("rtt", 0);
          if (rtt == -2)
            return context.getString(R.string.testcase_ping_ping_error, json.getString("ip-address"));
          if (rtt == -1)
            return context.getString(R.string.testcase_ping_ping_timeout, json.getString("ip-address"));
          return context.getString(R.string.testcase_ping_ping_result, json.getString("ip-address"), rtt);
        }
        return getExceptionMessage(context, code);
      // "report" signals completion with the generic end text.
      case "report":
        return context.getString(R.string.testcase_end);
    }
    return null;
  }

  public final String getIperfMessage(Context context) throws JSONException {
    switch (json.getString("state")) {
      case "begin":
        return context.getString(R.string.testcase_iperf_start, json.getString("host"));
      case "intermediate":
        int ss = json.getInt("duration");
        String s1 = String.format(Locale.getDefault(), "%02d:%02d", ss / 60, ss % 60);
        // true reports the received rate and false reports the sent rate. A missing "reverse"
        // throws, and formatText then returns null.
        if (json.getBoolean("reverse")) {
          String s2 = formatBitrate(json.getDouble("received-bitrate"));
          return context.getString(R.string.testcase_iperf_receiving, json.getString("host"), s2, s1);
        } else {
          String s2 = formatBitrate(json.getDouble("sent-bitrate"));
          return context.getString(R.string.testcase_iperf_sending, json.getString("host"), s2, s1);
        }
      case "end":
        int code = json.optInt("code", 0);
        if (code == 0) {
          return context.getString(R.string.testcase_end);
        }
        return getExceptionMessage(context, code);
    }
    return null;
  }

  public final String getUrlMessage(Context context) throws JSONException {
    switch (json.getString("state")) {
      case "begin":
        try {
          // Only the host of the first URL in the array is shown. A malformed URL breaks out of
          // the switch and returns null. A missing or empty array throws JSONException.
          URL url = new URL(json.getJSONArray("url").getString(0));
          return context.getString(R.string.testcase_url_connect, url.getHost());
        } catch (MalformedURLException e) {
          // ignore
        }
        break;
      case "activated":
        try {
          URL url = new URL(json.getJSONArray("url").getString(0));
          return context.getString(R.string.testcase_url_transfer_start, url.getHost());
        } catch (MalformedURLException e) {
          // ignore
        }
        break;
      case "end":
        int code = json.optInt("code", 0);
        if (code == 0) {
          return context.getString(R.string.testcase_end);
        }
        return getExceptionMessage(context, code);
      case "connected":
        try {
          URL url = new URL(json.getJSONArray("url").getString(0));
          return context.getString(R.string.testcase_url_connected, url.getHost());
        } catch (MalformedURLException e) {
          // ignore
        }
        break;
      case "downloading":
        // "duration" is optional here, but the bitrate is required.
        int duration = json.optInt("duration", 0);
        String s1 = formatDuration(duration);
        String s2 = formatBitrate(json.getDouble("received-bitrate"));
        return context.getString(R.string.testcase_url_downloading, s1, s2);
      case "uploading":
        duration = json.optInt("duration", 0);
        s1 = formatDuration(duration);
        s2 = formatBitrate(json.getDouble("sent-bitrate"));
        return context.getString(R.string.testcase_url_uploading, s1, s2);
    }
    return null;
  }
}
