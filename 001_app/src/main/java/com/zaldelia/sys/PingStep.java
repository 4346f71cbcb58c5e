/*
 * Builds the display text for a ping step from the type and mode inherited from TestCaseItem, plus
 * host and address, which must be set before formatText is called.
 */
package com.zaldelia.sys;

import com.zaldelia.QuickTest.R;

import androidx.fragment.app.FragmentActivity;

public final class PingStep extends TestCaseItem {
  public String host;
  public String address;

  public PingStep(String title, int id, int mode, String detail) {
    super(title, id, mode, detail);
  }

  @Override
  public final String formatText(FragmentActivity context) {
    switch (type) {
      case 1: // start
        return context.getString(R.string.testcase_ping_start, host);
      case 2: // end
        return context.getString(R.string.testcase_end);
      case 3: // resolve
        // A negative mode on resolve means the name lookup failed. A successful resolve shows
        // nothing.
        if (mode < 0) {
          return context.getString(R.string.testcase_ping_resolve_error, host);
        }
        break;
      case 4: // ping result, mode holds the round trip time or an error code
        if (mode < 0) {
          if (mode == -2) {
            return context.getString(R.string.testcase_ping_ping_error, address);
          }
          if (mode == -1) {
            return context.getString(R.string.testcase_ping_ping_timeout, address);
          }
        }
        // Negative modes other than -1 and -2 fall through and are printed as if they were a round
        // trip time.
        return context.getString(R.string.testcase_ping_ping_result, address, mode);
      // Type 5 shows the same start text as type 1.
      case 5:
        return context.getString(R.string.testcase_ping_start, host);
    }
    return null;
  }
}
