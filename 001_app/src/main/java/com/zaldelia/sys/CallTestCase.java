/*
 * Turns a call test step into a display line. The step type picks a string resource, and the
 * number and call duration fill its placeholders; an unknown type gives null.
 */
package com.zaldelia.sys;

import com.zaldelia.QuickTest.R;

import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

final public class CallTestCase extends TestCaseItem {
    public CallTestCase(String title, int type, int mode, String description) {
        super(title, type, mode, description);
    }

    /**
     * May be null. The connected and conversation lines show * in its place, while the make, end
     * and originate lines pass it unchanged.
     */
    public String number;

    public int durationSec;

    @Override
    public String formatText(FragmentActivity context) {
        switch (type) {
            case 3:
                return context.getString(R.string.testcase_call_make_call, number);
            case 10:
                return context.getString(R.string.testcase_call_end_call, number);
            case 4:
                return context.getString(R.string.testcase_call_call_originate, number);
            case 5:
                return context.getString(R.string.testcase_call_call_connected, number != null ? number : "*");
            case 6:
                return context.getString(R.string.testcase_call_call_end);
            case 7:
                return context.getString(R.string.testcase_call_call_incoming);
            case 8:
                // The answer line gets an empty argument rather than the number.
                return context.getString(R.string.testcase_call_answer_call, "");
            case 2:
                return context.getString(R.string.testcase_end);
            case 9:
                // A negative duration shows as 00:00, and 125 seconds formats as 02:05. Minutes
                // above 99 widen the field rather than wrap, so 6000 seconds shows 100:00.
                int duration = durationSec >= 0 ? durationSec : 0;
                return context.getString(R.string.testcase_call_call_conversation, number != null ? number : "*", String.format(Locale.getDefault(), "%02d:%02d", duration / 60, duration % 60));
            case 11:
                return context.getString(R.string.testcase_call_wait_incoming);
        }
        return null;
    }
}
