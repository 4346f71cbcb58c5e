/*
 * Bridges animator callbacks to a CircularRevealWidget: the start and end of whatever Animator it
 * is attached to call the widget's onRevealAnimationStart and onRevealAnimationEnd.
 */
package reveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class CircularRevealListener extends AnimatorListenerAdapter {

    public final CircularRevealWidget target;

    public CircularRevealListener(CircularRevealWidget target) {
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        target.onRevealAnimationStart();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        target.onRevealAnimationEnd();
    }
}
