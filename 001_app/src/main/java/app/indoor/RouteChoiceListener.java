package app.indoor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.zaldelia.Indoor.IndoorNavigatorFragment;
import com.zaldelia.QuickTest.R;

import app.callback.DialogActionListener;
import app.callback.MultiActionClickListener;

/**
 * Mode 1: the route list of "load route" (which one is chosen). Mode 0: the items of "manage routes":
 * 0 asks the name of a new route, then its floor plan; 1 lists the routes to delete.
 */
public final class RouteChoiceListener implements DialogInterface.OnClickListener {
    public final IndoorNavigatorFragment fragment;
    public final int mode;

    public RouteChoiceListener(IndoorNavigatorFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mode == 1) {
            fragment.selectedRoute = which;
        } else if (which == 0) {
            View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.input_text_dialog, null);
            new AlertDialog.Builder(fragment.getActivity()).setTitle(R.string.indoor_route_name).setView(view)
                    .setPositiveButton(android.R.string.ok, new DialogActionListener(fragment, 5, view.findViewById(R.id.input_text)))
                    .setNegativeButton(android.R.string.cancel, null).show();
        } else {
            String[] routes = IndoorUtils.loadRouteNames();
            boolean[] selected = new boolean[routes.length];
            new AlertDialog.Builder(fragment.getActivity()).setTitle(R.string.indoor_menu_manage_route)
                    .setMultiChoiceItems(routes, selected, (d, i, checked) -> selected[i] = checked)
                    .setPositiveButton(android.R.string.ok, new MultiActionClickListener(selected, routes, fragment.getActivity(), 3))
                    .setNegativeButton(android.R.string.cancel, null).show();
        }
    }
}
