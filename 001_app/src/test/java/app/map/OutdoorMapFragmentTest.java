package app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.cell.CellDatabaseHelper;
import app.cell.CellDatabaseManager;
import app.cell.CellInfo2;
import app.cell.CellRecord;

import com.zaldelia.QuickTest.R;
import com.zaldelia.engine.Recording;
import com.zaldelia.legend.LegendManager;
import com.zaldelia.server.StandInServer;
import com.zaldelia.server.TileServer;
import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.Workspace;

import android.database.sqlite.SQLiteDatabase;

import java.io.StringReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OutdoorMapFragmentTest {
    static final String RECORDING = "1\tCommon::Timestamp\t1\t2024-05-01T10:00:00.000Z\n"
            + "1\tCommon::Radio::Radio_Technology_Mode\t1\t256\n"
            + "1\tCommon::Location::Location_Latitude\t0\t30.0\n"
            + "1\tCommon::Location::Location_Longitude\t0\t120.0\n"
            + "1\tCommon::Location::Location_Accuracy\t0\t5.0\n"
            + "1\tCommon::Location::Location_Timestamp\t0\t2024-05-01T10:00:00.000Z\n"
            + "1\tLTE::Downlink_Measurements::LTE_RSRP_PCell\t1\t-85\n"
            + "1\tLTE::Serving_Cell::LTE_EARFCN_PCell_DL\t1\t1850\n"
            + "1\tLTE::Serving_Cell::LTE_PCI_PCell\t1\t7\n"
            + "2\tCommon::Timestamp\t1\t2024-05-01T10:00:02.000Z\n"
            + "2\tCommon::Location::Location_Latitude\t0\t30.001\n"
            + "2\tCommon::Location::Location_Longitude\t0\t120.001\n"
            + "2\tCommon::Location::Location_Accuracy\t0\t5.0\n"
            + "2\tLTE::Downlink_Measurements::LTE_RSRP_PCell\t1\t-120\n";

    @After
    public void close() {
        Workspace.instance.close();
        Workspace.instance.listeners.clear();
    }

    static <T extends Overlay> T find(MapView map, Class<T> type) {
        for (Overlay overlay : map.getOverlays()) if (type.isInstance(overlay)) return type.cast(overlay);
        return null;
    }

    @Test
    public void trackIsColouredByTheLegendWithCellSitesAndValueSettings() throws Exception {
        TileServer.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LegendManager.initialize(activity);
        LegendManager.instance.load(activity);
        CellDatabaseManager.instance = null;
        CellDatabaseManager.initializeInstance(activity);
        SQLiteDatabase db = new CellDatabaseHelper(activity).getWritableDatabase();
        CellInfo2 table = new CellInfo2(-1, "LTE", "cells.csv", "cells.csv");
        table.create(db, new String[0]);
        CellRecord site = CellRecord.forNetworkType("LTE");
        site.longitude = 120.002;
        site.latitude = 30.002;
        site.channel = 1850;
        site.code = 7;
        table.insertLine(db, site, new String[0], 1);
        db.close();

        Workspace.instance.open(new DataSource(Recording.open(new StringReader(RECORDING))));
        Workspace.instance.seekToEnd();
        OutdoorMapFragment fragment = new OutdoorMapFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Workspace.instance.dispatchUpdate(2, (short) 1, true, null);

        MapView map = fragment.mapView;
        ClusterManager track = find(map, ClusterManager.class);
        assertEquals(2, track.items.size());
        assertEquals(0xFF80FF00, ((ShapeDrawable) track.items.get(0).getMarker(0)).getPaint().getColor());
        assertEquals(0xFFFF0000, ((ShapeDrawable) track.items.get(1).getMarker(0)).getPaint().getColor());
        assertEquals("5.0", ((TextView) fragment.getView().findViewById(R.id.location_accuracy)).getText().toString().substring(0, 3));
        assertNull(find(map, TrackOverlay.class).item); // the serving-cell line waits for a subscription

        map.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        map.layout(0, 0, 800, 800);
        map.getController().setCenter(new GeoPoint(30.0, 120.0));
        ClusterOverlay sites = find(map, ClusterOverlay.class);
        map.draw(new Canvas(Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888)));
        assertEquals(1, sites.items.size());
        for (int i = 0; i < 100 && StandInServer.requests.stream().noneMatch(r -> r.path.equals("/appmaptile")); i++) Thread.sleep(50);
        assertTrue(StandInServer.requests.stream().anyMatch(r -> r.host.endsWith(".is.autonavi.com") && r.query.contains("&z=16")));
        Bitmap shown = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 50 && shown.getPixel(20, 780) != 0xFFEEEEEE; i++) { // redrawn as a phone does once tiles arrive
            Thread.sleep(100);
            map.draw(new Canvas(shown));
        }
        assertEquals(0xFFEEEEEE, shown.getPixel(20, 780)); // the tile stand-in's light grey square

        fragment.getView().findViewById(R.id.imageButtonSettings).performClick();
        AlertDialog values = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(values.getListView()).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Signal Quality", PreferenceManager.getDefaultSharedPreferences(activity).getString("OutdoorMapElement", null));
        assertEquals(0, find(map, ClusterManager.class).items.size()); // no LTE SINR recorded
        android.widget.ListView legend = fragment.getView().findViewById(R.id.listViewLegend);
        assertEquals("LTE_SINR", ((TextView) legend.getAdapter().getView(0, null, legend)).getText().toString());
        assertEquals("< 0", ((TextView) legend.getAdapter().getView(1, null, legend).findViewById(R.id.textViewLabellegend)).getText().toString());
    }
}
