package app.platform;

import android.telecom.TelecomManager;
import android.text.PrecomputedText;
import android.text.TextPaint;
import android.view.View;

/**
 * Each framework call here needs API level 28 or later, so callers must check the SDK level first.
 * endCall also needs the ANSWER_PHONE_CALLS permission.
 */
public final class FrameworkCompat {

    public static PrecomputedText.Params.Builder createParamsBuilder(TextPaint textPaint) {
        return new PrecomputedText.Params.Builder(textPaint);
    }

    public static void endCall(TelecomManager telecomManager) {
        telecomManager.endCall();
    }

    public static void buildParams(PrecomputedText.Params.Builder builder) {
        builder.build();
    }

    public static void setHeading(View view) {
        view.setAccessibilityHeading(true);
    }
}
