/*
 * Dialog button handler that reloads the fragment's IndoorImageInfo from the route file chosen
 * earlier. On success it turns recording on and shows the route bitmap. mode 0 switches the
 * fragment to mode 2, points PointLogger at the route path and selects the first marker when there
 * is one; any other mode switches it to mode 3. Both branches index choices by
 * activity.selectedRoute rather than the clicked button, and both reset it to -1.
 */
package app.indoor;

import android.content.DialogInterface;

import pinpoint.PointLogger;

import com.zaldelia.Indoor.IndoorNavigatorFragment;

public final class RouteChoiceListener2 implements DialogInterface.OnClickListener {
    public final int mode;
    public final IndoorNavigatorFragment activity;
    public final String[] choices;

    public RouteChoiceListener2(IndoorNavigatorFragment a, String[] c, int mode) {
        this.mode = mode;
        activity = a;
        choices = c;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
        case 0:
            // selectedRoute must hold a valid index into choices here; -1 would throw.
            String routeFile = choices[activity.selectedRoute];
            if (activity.route == null) {
                activity.route = new IndoorImageInfo();
            } else {
                activity.route.name = "";
                activity.route.path = "";
                activity.route.bitmap = null;
                activity.route.points.clear();
            }

            boolean loadRouteNameAction =
                    activity.route.load(routeFile, activity.getActivity());
            // Reset whether or not loading succeeded; on failure the fragment keeps its previous
            // mode.
            activity.selectedRoute = -1;

            if (loadRouteNameAction) {
                activity.mode = 2;
                activity.recording = true;
                activity.imageView.markers = activity.route;
                activity.imageView.setImageBitmap(activity.route.bitmap);
                PointLogger.setRoute(activity.route.path);
                if (activity.route.points.size() > 0) {
                    if (activity.route.points.size() > 0) {
                        activity.route.selectedIndex = 0;
                    }
                }
                activity.updateActionButtons();
                // getActivity() is null once the fragment is detached.
                if (activity.getActivity() != null) {
                    activity.getActivity().invalidateOptionsMenu();
                }
            }
            break;
        default:
            String routeFile1 = choices[activity.selectedRoute];
            if (activity.route == null) {
                activity.route = new IndoorImageInfo();
            } else {
                activity.route.name = "";
                activity.route.path = "";
                activity.route.bitmap = null;
                activity.route.points.clear();
            }

            // Unlike mode 0, this branch gives the route to the view as markers before loading, so
            // it stays attached even if loading fails.
            activity.imageView.markers = activity.route;
            boolean loadRouteNameAction1 =
                    activity.route.load(routeFile1, activity.getActivity());
            activity.selectedRoute = -1;

            if (loadRouteNameAction1) {
                activity.mode = 3;
                activity.recording = true;
                activity.imageView.setImageBitmap(activity.route.bitmap);
                activity.updateActionButtons();
                activity.imageView.postInvalidate();
                if (activity.getActivity() != null) {
                    activity.getActivity().invalidateOptionsMenu();
                }
            }
            break;
        }
    }
}
