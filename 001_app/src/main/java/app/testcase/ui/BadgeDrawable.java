/*
 * Draws the base drawer-arrow icon and, while the badge is on, a filled red circle near its
 * top-right corner with optional bold white text centred on it. Both setters store the new value
 * and call invalidateSelf only when it changes.
 */
package app.testcase.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

import app.callback.RestartAwareActivity;

public final class BadgeDrawable extends DrawerArrowDrawable {
	public final Paint circlePaint;
	public final Paint textPaint;
	public boolean badgeVisible = false;
	public String text;
	
	public BadgeDrawable(RestartAwareActivity context) {
		super(context);
		
		circlePaint = new Paint();
		circlePaint.setColor(0xffff0000);
		circlePaint.setAntiAlias(true);
		
		textPaint = new Paint();
		textPaint.setColor(0xffffffff);
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// Text size is 30% of the base drawable's size as it stands when this constructor runs.
		textPaint.setTextSize(getIntrinsicWidth() * 0.3f);
	}

	public final void setBadgeVisible(boolean visible) {
		if (badgeVisible != visible) {
			badgeVisible = visible;
			invalidateSelf();
		}
	}

	public final void setText(String t) {
		// A null current value skips the equality check, so any call then assigns and redraws,
		// even setText(null).
		if (text != null)
			if (text.equals(t))
				return;
		
		text = t;
		invalidateSelf();
	}

	@Override
	public final void draw(Canvas canvas) {
		super.draw(canvas);
		
		if (badgeVisible) {
			Rect rt = getBounds();
			// For 100x100 bounds the circle centres at (85, 15) with radius 30, so it reaches past
			// the top and right edges.
			float cx = rt.width() * 0.85f;
			float cy = rt.height() * 0.15f;
			canvas.drawCircle(cx, cy, rt.width() * 0.3f, circlePaint);

			if (text != null)
				if (0 != text.length()) {
					Rect bounds = new Rect();
					textPaint.getTextBounds(text, 0, text.length(), bounds);
					// drawText takes a baseline, so adding half the measured text height moves the
					// glyphs down to sit about centred on cy.
					canvas.drawText(text, cx, cy + bounds.height() / 2, textPaint);
				}
		}
	}
}
