package app.panel;

import android.view.View;
import android.widget.TextView;

import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.LegacyFieldFormat;

/**
 * The location panel of the outdoor map: the fields it shows (module 0) and the views inside container.
 */
public final class InfoPanelState {
    public boolean advanced = false;
    public boolean osmTiles = false;
    public View container;
    public final LegacyFieldFormat timestamp = new LegacyFieldFormat("Common::Location::Location_Timestamp");
    public final LegacyFieldFormat altitude = new LegacyFieldFormat("Common::Location::Location_Altitude");
    public final LegacyFieldFormat speed = new LegacyFieldFormat("Common::Location::Location_Speed");
    public final LegacyFieldFormat accuracy = new LegacyFieldFormat("Common::Location::Location_Accuracy");
    public final LegacyFieldFormat latitude = new LegacyFieldFormat("Common::Location::Location_Latitude");
    public final LegacyFieldFormat longitude = new LegacyFieldFormat("Common::Location::Location_Longitude");

    /** Shows the values; a null one as "-". */
    public void update(String latitude, String longitude, String age, String accuracy, String speed, String altitude) {
        if (container == null) {
            return;
        }
        String[] values = {latitude, longitude, age, accuracy, speed, altitude};
        int[] ids = {R.id.location_latitude, R.id.location_longitude, R.id.location_age, R.id.location_accuracy,
                R.id.location_speed, R.id.location_altitude};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) container.findViewById(ids[i])).setText(values[i] == null ? "-" : values[i]);
        }
    }
}
