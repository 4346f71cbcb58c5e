/*
 * When a drawer's closing animation ends, closes the navigation view without animating and
 * restores the base scrim color, undoing the per-frame scrim changes.
 */
package app.drawer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

public final class DrawerCloseListener extends AnimatorListenerAdapter {

    public final NavigationView navigationView;
    public final DrawerLayout drawer;

    public DrawerCloseListener(DrawerLayout drawer, NavigationView navigationView) {
        this.drawer = drawer;
        this.navigationView = navigationView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.drawer.closeDrawer(navigationView, false);
        this.drawer.setScrimColor(-1728053248);
    }

}
