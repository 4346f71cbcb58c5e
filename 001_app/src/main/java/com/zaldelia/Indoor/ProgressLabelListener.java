/*
 * Shows a seekbar's progress in a label as tenths with one decimal place.
 */
package com.zaldelia.Indoor;

import android.widget.SeekBar;
import android.widget.TextView;

public final class ProgressLabelListener implements SeekBar.OnSeekBarChangeListener {
	public final TextView label;

	public ProgressLabelListener(TextView view) {
		this.label = view;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress 25 is shown as "2.5", with the default locale's decimal sign.
		String s = String.format("%.1f", progress / 10.f);
		this.label.setText(s);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		// nothing
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// nothing
	}
}
