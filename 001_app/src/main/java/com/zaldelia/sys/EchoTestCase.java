/*
 * Formats the display line for an echo test step. The type picks a string resource, and the
 * sending step fills in target, throughput and elapsed time; an unknown type gives null.
 */
package com.zaldelia.sys;

import com.zaldelia.QuickTest.R;

import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

final public class EchoTestCase extends TestCaseItem {
    public EchoTestCase(String title, int type, int mode, String description) {
        super(title, type, mode, description);
    }

    public int      durationSec;
    /**
     * Values of 1 or more print as Mbps, and smaller positive values are multiplied by 1000 and
     * print as Kbps, so 0.25 shows 250.0 Kbps. Zero or a negative value prints a dash.
     */
    public float    rate;
    public String target;

    @Override
    public String formatText(FragmentActivity context) {
        String message;
        switch (type) {
            case 3:
                message = context.getString(R.string.testcase_echo_start); break;
            case 2:
                message = context.getString(R.string.testcase_end); break;
            case 4:
                int duration = durationSec >= 0 ? durationSec : 0;
                String rateString = rate >= 1.0f ?
                        String.format(Locale.getDefault(), "%.2f Mbps", rate) :
                        rate > 0.0f ? String.format(Locale.getDefault(), "%.1f Kbps", rate * 1e3f) : "-";
                message = context.getString(R.string.testcase_echo_sending, target, rateString, String.format(Locale.getDefault(), "%02d:%02d", duration / 60, duration % 60));
                break;
            case 5:
                message = context.getString(R.string.testcase_echo_end);
                // The detail suffix is added only when mode is non-zero and detail has text.
                if (mode != 0 && detail != null && !detail.isEmpty()) {
                    message += " : " + detail;
                }
                break;
            default:
                return null;
        }
        return message;
    }
}
