/*
 * Drives one of three per-frame effects from a ValueAnimator, chosen by kind. Kind 1 redraws the
 * view around a holder content's container, kind 0 fades a drawer's scrim, and any other kind sets
 * an input field container's alpha to the animated value. The target must be of the type that the
 * chosen kind casts it to.
 */
package app.drawer;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewParent;

import androidx.drawerlayout.widget.DrawerLayout;

import holder.Holder;

import input.InputField;

import motion.InterpolationUtils;

import receiver.DownloadCompleteReceiver;

public final class DrawerAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    // Selects which animation this listener drives
    public final int kind;
    public final Object target;



    /**
     * Always selects kind 1; the view argument is not stored.
     */
    public DrawerAnimationListener(DownloadCompleteReceiver task, View view) {
        kind = 1;
        target = task;
    }

    public DrawerAnimationListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {

        switch (kind) {

            case 1 :
                var content = (Holder.Content) target;
                var screen = content.outer;
                var frame = screen.container;
                ViewParent p = frame.getParent();
                View holderView = (View) p;
                holderView.invalidate();
                break;

            // default appears before case 0 but still runs only for kinds other than 0 and 1; the
            // animated value must be a Float.
            default: {
                InputField obj = (InputField) target;
                final InputField field = obj;

                float floatValue = (Float) animation.getAnimatedValue();
                field.container.setAlpha(floatValue);

            } break;

            case 0 : {
                DrawerLayout layout = (DrawerLayout) target;
                // The scrim alpha is interpolated between the ScrimColors alpha and 0 by the
                // animated fraction, and is passed together with the base scrim constant to
                // i0.a_2.e.
                final int val = ScrimColors.scrimAlpha;
                layout.setScrimColor(i0.a_2.e(-1728053248, InterpolationUtils.interpolate(animation.getAnimatedFraction(), val, 0)));
            } break;
        }

    }
}
