package presentation;

import android.content.Context;

import com.zaldelia.QuickTest.R;
import com.zaldelia.legend.Presentation.PresentationManager;

import java.util.HashMap;

/**
 * A value the maps colour their points by: its name and, for each technology (GSM, CDMA, WCDMA, TDSCDMA, EVDO,
 * LTE, NR5G), the field that carries it. Advanced values are stored in the preferences as
 * "&lt;map_setting_key_common_advanced&gt;::name".
 */
public final class MapData {
    public final String name;
    public final boolean advanced;
    public final HashMap<String, String> fields = new HashMap<>();

    public MapData(String name, boolean advanced) {
        this.name = name;
        this.advanced = advanced;
    }

    /** The entry that stands for the list of advanced values. */
    public MapData(int kind) {
        this(PresentationManager.instance.advancedTitle, true);
    }

    @Override
    public String toString() {
        return name;
    }

    /** The value stored under key; an unknown key gives the first value. */
    public static MapData load(String key, Context context) {
        PresentationManager manager = PresentationManager.instance;
        String prefix = context.getString(R.string.map_setting_key_common_advanced) + "::";
        boolean advanced = key.startsWith(prefix);
        for (MapData data : advanced ? manager.advancedPresentations : manager.presentations) {
            if (data.name.equals(advanced ? key.substring(prefix.length()) : key)) {
                return data;
            }
        }
        return manager.presentations.get(0);
    }
}
