/*
 * Main-thread runnable that sets the visibility of an overlay frame and an image. The order of the
 * constructor arguments chooses the behavior. In mode 0, an active subscription removes the frame
 * with GONE, and otherwise both views are shown. In mode 1, the frame is shown and the image is
 * made invisible, whatever the subscription state.
 */
package app.callback;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zaldelia.nsg.AdvancedActivity;
import com.zaldelia.sys.Application;

/** Multipurpose Runnable for artificial delay UI visibility toggling. */
public final class VisibilityToggle implements Runnable {

    /**
     * Fixed at construction: 1 for the (image, frame) constructor, 0 for the (frame, image)
     * constructor.
     */
    public final int mode;
    public final FrameLayout frame;
    public final ImageView image;

    public VisibilityToggle(ImageView image, FrameLayout frame) {
        this.image = image;
        this.frame = frame;
        this.mode = 1;
    }

    /**
     * Mode 0 is the subscription-checking variant.
     */
    public VisibilityToggle(FrameLayout frame, ImageView image) {
        this.frame = frame;
        this.image = image;
        this.mode = 0;
    }

    @Override
    public void run() {
        switch (mode) {
        case 0:
            AdvancedActivity activity = AdvancedActivity.instance;
            if (Application.isSubscriptionActive()) {
                this.frame.setVisibility(View.GONE);
            } else {
                this.image.setVisibility(View.VISIBLE);
                this.frame.setVisibility(View.VISIBLE);
            }
            break;

        case 1:
            activity = AdvancedActivity.instance;
            this.image.setVisibility(View.INVISIBLE);
            this.frame.setVisibility(View.VISIBLE);
            break;
        }
    }
}
