/*
 * On every global layout, checks where the navigation view sits on screen and turns its inset
 * foregrounds on or off for the edges it touches. The top check also updates the inset helper's
 * padding when its top state flips. The bottom and right checks need the hosting Activity, found
 * by unwrapping the context, so they can compare against the window size.
 */
package app.drawer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.google.android.material.navigation.NavigationView;

import insets.InsetsHelper;

public final class NavigationInsetsListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final NavigationView navigationView;

    public NavigationInsetsListener(NavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override
    public final void onGlobalLayout() {
        NavigationView nav = this.navigationView;
        int[] locationOnScreen = nav.l;
        nav.getLocationOnScreen(locationOnScreen);
        // getLocationOnScreen fills in x, then y; a y of 0 means the view starts at the top of the
        // screen.
        boolean isTop = locationOnScreen[1] == 0; // top of screen
        InsetsHelper helper = nav.i_2;
        // The padding changes only when the top state flips: the top padding applies only at the
        // top with an empty container, and is 0 otherwise.
        if (helper.atTop != isTop) {
            helper.atTop = isTop;
            int padding1 = (helper.container.getChildCount() > 0 || !helper.atTop) ? 0 : helper.topPadding;
            View layout = helper.view;
            layout.setPadding(0, padding1, 0, layout.getPaddingBottom());
        }
        nav.setDrawTopInsetForeground(isTop && nav.o);
        int x = locationOnScreen[0];
        // Left counts as touching when x is 0 or when the view sits fully off to the left, as with
        // x = -300 and width 300.
        boolean isLeft = (x == 0) || (nav.getWidth() + x == 0);
        nav.setDrawLeftInsetForeground(isLeft);
        Context context = nav.getContext();
        Activity activity = null;
        // Wrappers are peeled off until an Activity appears; if none does, the bottom and right
        // foregrounds keep their previous state.
        while ((context instanceof ContextWrapper)) {
            if ((context instanceof Activity)) {
                activity = (Activity) context;
                break;
            } else
                context = ((ContextWrapper) context).getBaseContext();
        }
        if (activity != null) {
            Rect rect4 = getWindowSize(activity);
            int navAlt = rect4.height() - nav.getHeight();
            // The view is at the bottom when y equals the window height minus the view height, and
            // that foreground also needs a navigation bar color with nonzero alpha.
            boolean isAtBottom = navAlt == locationOnScreen[1];
            boolean hasNavBar = Color.alpha(activity.getWindow().getNavigationBarColor()) != 0;
            boolean isNavPositionVisible = isAtBottom && hasNavBar;
            nav.setDrawBottomInsetForeground(isNavPositionVisible && nav.p);
            // Right matches a view flush with the right edge, as x 780 with width 300 in a
            // 1080-wide window, or one lying just past it, at x equal to the window width.
            boolean c = rect4.width() == locationOnScreen[0] || rect4.width() - nav.getWidth() == locationOnScreen[0];
            nav.setDrawRightInsetForeground(c);
        }
    }

    private static Rect getWindowSize(Activity activity) {
        Rect rect;
        // From API 30 the current window bounds are used; before that, the display's real size is
        // used, with the rectangle at origin 0, 0.
        if (Build.VERSION.SDK_INT >= 30) {
            WindowManager windowManager = (WindowManager) activity.getSystemService("window");
            rect = windowManager.getCurrentWindowMetrics().getBounds();
        } else {
            WindowManager windowManager = (WindowManager) activity.getSystemService("window");
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            rect = new Rect();
            rect.right = (point.x);
            rect.bottom = (point.y);
        }
        return rect;
    }



}
