/*
 * A FrameLayout implementing CircularRevealWidget, so CircularRevealListener can call its reveal
 * start and end hooks during an animation. It also declares accessors for reveal info, scrim color
 * and overlay drawable.
 */
package reveal;

import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

public class CircularRevealLayout extends FrameLayout implements CircularRevealWidget {

    @Override
    public final void onRevealAnimationStart() {
        throw null;
    }

    @Override
    public final void onRevealAnimationEnd() {
        throw null;
    }

    @Override
    public void setRevealInfo(RevealInfo revealInfo) {
        throw null;
    }

    @Override
    public RevealInfo getRevealInfo() {
        throw null;
    }

    @Override
    public void setCircularRevealScrimColor(int color) {
        throw null;
    }

    @Override
    public int getCircularRevealScrimColor() {
        throw null;
    }

    @Override
    public void setCircularRevealOverlayDrawable(Drawable drawable) {
        throw null;
    }

    public Drawable getCircularRevealOverlayDrawable() {
        throw null;
    }

    /**
     * Protected, so only subclasses can create it; the Context passed to FrameLayout is null.
     */
    protected CircularRevealLayout() {
        super(null);
    }
}
