/*
 * Click handler for an overlay frame. With an active subscription, it removes the frame for good
 * by setting it to GONE. Without one, it makes the frame INVISIBLE and schedules two main-thread
 * tasks after a random delay. The first redisplays the frame; the second, a few seconds later, is
 * a PollTask working on the image.
 */
package app.callback;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zaldelia.nsg.AdvancedActivity;
import com.zaldelia.sys.Application;

import app.telephony3.TaskRunner;
import app.task.PollTask;

import java.util.Random;

/** Hides the overlay on click; without an active subscription, schedules delayed UI updates after a random time. */
public final class RandomDelayClickListener implements View.OnClickListener {

    public final AdvancedActivity activity;
    public final FrameLayout frame;
    public final Random random;
    public final ImageView image;

    public RandomDelayClickListener(AdvancedActivity activity, FrameLayout frame, Random random, ImageView image) {
        this.activity = activity;
        this.frame = frame;
        this.random = random;
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        TaskRunner uiBinder = activity.uiBinder;
        View overlay;

        if (Application.isSubscriptionActive()) {
            overlay = this.frame;
            overlay.setVisibility(View.GONE);
            return;
        }
        overlay = this.frame;
        overlay.setVisibility(View.INVISIBLE);

        Random random = this.random;
        // The first delay is 10 to 19 seconds, and the gap to the second task is a further 2 to 4
        // seconds.
        int AM = random.nextInt(10) + 10;
        int BM = random.nextInt(3) + 2;

        // This constructor order creates mode 1, which hides the image and shows the frame again.
        // For example, with AM=12 and BM=3 the frame returns after 12 s and the PollTask runs at
        // 15 s.
        uiBinder.dispatcher.mainHandler.postDelayed(new VisibilityToggle(this.image, this.frame), (long)(AM * 1000));
        uiBinder.dispatcher.mainHandler.postDelayed(new PollTask(10, this.image), (long)((AM + BM) * 1000));
    }
}
