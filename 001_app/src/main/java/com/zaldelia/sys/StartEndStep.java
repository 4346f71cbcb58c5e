/*
 * Gives the text for the start (type 1) and the end (type 2) of a test case. Any other type yields
 * null.
 */
package com.zaldelia.sys;

import com.zaldelia.QuickTest.R;

import androidx.fragment.app.FragmentActivity;

public final class StartEndStep extends TestCaseItem {
  public StartEndStep(String title, int id, int mode, String detail) {
    super(title, id, mode, detail);
  }

  @Override
  public final String formatText(FragmentActivity context) {
    switch (type) {
      case 1: // start
        return context.getString(R.string.testcase_start);
      case 2: // end
        return context.getString(R.string.testcase_end);
    }
    return null;
  }
}
