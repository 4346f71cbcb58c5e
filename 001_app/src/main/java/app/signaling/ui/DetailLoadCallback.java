/*
 * Receives the detail text loaded in the background for a tapped signaling row and fills the
 * shared popup with it.
 */
package app.signaling.ui;

import android.text.method.MovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.telephony3.TaskRunner;

import com.zaldelia.QuickTest.R;

public final class DetailLoadCallback implements TaskRunner.ResultCallback {
    public final SignalingFragment owner;
    public final TextView detailView;
    /**
     * Positive when the load was restricted; RowClickListener passes either 0 or a value from 5 to
     * 14.
     */
    public final int restricted;
    public final boolean showButton;
    public final Button copyButton;

    public DetailLoadCallback(SignalingFragment owner, TextView detailView, int restricted,
                              boolean button, Button copyButton) {
        this.owner = owner;
        this.detailView = detailView;
        this.restricted = restricted;
        this.showButton = button;
        this.copyButton = copyButton;
    }

    @Override
    public final void onResult(Object raw) {
        String detail = (String) raw;

        final int count = SignalingFragment.shownCount;
        final MovementMethod m = ScrollingMovementMethod.getInstance();

        final TextView detailView = this.detailView;
        detailView.setMovementMethod(m);

        final SignalingFragment self = owner;

        // A restricted result gets the purchase notice appended between star lines. That combined
        // text is also what the copy button copies.
        if (restricted > 0)
            detail = detail + "\n****************\n"
                    + self.getString(R.string.message_purchase_required)
                    + "\n****************\n";

        detailView.setText(detail);
        // Counting completed loads here is what lets RowClickListener restrict later taps:
        // restriction starts once this static counter exceeds 1.
        SignalingFragment.shownCount ++;
        // The same TextView is reused for every row, so scrolling back to the top keeps a new text
        // from opening at the old offset.
        detailView.scrollTo(0, 0);

        if (showButton) {
            copyButton.setVisibility(View.VISIBLE);
        }

        copyButton.setOnClickListener(new DetailClickListener(0, detail, self));
    }

    @Override
    public final void onError(Exception e) {
    }
}
