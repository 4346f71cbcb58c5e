/*
 * Draws a recorded drive test on an osmdroid map and keeps a location marker, an info panel and a
 * serving cell label in step with playback. onSeek walks the workspace's latitude, longitude and
 * accuracy properties for each active module slot, colors each fix by the selected legend metric,
 * and stores the fixes as markers in one ClusterManager per slot. onChanged then picks the fix
 * nearest the playback time, moves the location overlay there, fills the info panel, and looks up
 * the serving cell in the cell database. Choosing a new legend drops every track overlay and
 * replays onSeek, then onChanged, at the saved time and slot. onClose removes the track overlays
 * and clears the panel and legend formats so the next data source starts empty.
 */
package app.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldelia.QuickTest.R;
import com.zaldelia.legend.LegendManager;
import com.zaldelia.sys.Application;
import com.zaldelia.sys.BidirectionalMergeIterator;
import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.LegacyFieldFormat;
import com.zaldelia.sys.Property;
import com.zaldelia.sys.TestService;
import com.zaldelia.sys.Workspace;

import app.callback.LocalTestService;
import app.cell.CellDatabaseManager;
import app.cell.CellInfo2;
import app.data.TaggedHolder;
import app.device.DeviceHelper;
import legend.settings.LegendViews;
import legend.settings.ValueSelectDialog;
import app.overlay.MyLocationOverlay;
import app.panel.InfoPanelState;
import app.cell.CellRecord;
import app.tech.TechMetricMap;
import app.telephony3.EventSource;
import app.telephony3.LocationEventSource;
import app.telephony3.TelephonyEventSource;
import app.ui.WorkspaceFragment;
import pairs.SysPair;
import ui.legend.LegendPanel;
import ui.legend.LegendPanel.LegendAdapter;
import presentation.MapData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.config.IConfigurationProvider;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * Map fragment to show GPS track on map.
 */
public class OutdoorMapFragment extends WorkspaceFragment {
    /**
     * Static, so once any instance builds its view with OSM tiles, the flag stays set for every
     * instance.
     */
    private static boolean osmTileMode;
    /**
     * Set in onAttach and read in onCreateView, where it chooses between the vector tile source
     * and DPI-scaled tiles.
     */
    private boolean useOsmTiles;
    /**
     * Set to null in onDestroyView, so onSeek, onChanged and onClose each check it before touching
     * the map.
     */
    MapView mapView;


    /**
     * One track overlay per module slot, created lazily in onSeek. The legend dialog and onClose
     * clear it, so markers colored under an old legend are never reused.
     */
    private final HashMap<Short, ClusterManager> cellOverlays = new HashMap<>();
    /**
     * One cluster overlay per network type from the cell database. When two entries share a type,
     * the existing overlay is added to the map again rather than building a second one.
     */
    private final HashMap<String, ClusterOverlay> cellLayers = new HashMap<>();
    /**
     * Built from legendSettings and handed to each new ClusterManager. Its size decides which
     * color-selection branch onSeek takes.
     */
    private HashMap<String, LegacyFieldFormat> legendMetrics;

    /**
     * Empty until onCreateView runs, so getRootTitle falls back to the string resource.
     */
    private String title;
    String mapElementKey;
    private MapData legendSettings;
    /**
     * Remembered by onSeek even when there is no map view, so a legend change can replay the same
     * source. onClose sets it back to null.
     */
    DataSource dataSource;
    /**
     * Last time and slot passed to onChanged, replayed after a legend change so the map returns to
     * the same point.
     */
    long lastTime;
    short lastSlot;

    MyLocationOverlay myLocationOverlay;
    /**
     * Its first value is the Location shown on the map, read by the my-location button. Its second
     * value is cast to MyLocationOverlay in onChanged.
     */
    TaggedHolder locationProvider;

    /**
     * Draws the serving cell near the current fix. A latitude and longitude of -1000, outside any
     * valid coordinate, mark that no cell is shown.
     */
    private final TrackOverlay servingCellLabel = new TrackOverlay();
    /**
     * Maps a technology to the field pair that identifies its serving cell, plus the cell table
     * label to search.
     */
    private final TechMetricMap techMetricMap;
    final LegendPanel legendAdapter;
    /**
     * Created in the constructor, so onAttach can set its flags before any view exists.
     */
    final InfoPanelState infoPanel;

    /**
     * Reads the map mode preference and the application mode, records the tile choice in the info
     * panel, and sets the osmdroid user agent before any tile is downloaded.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The China map setting places coordinates on the tiles' offset grid.
        MapSettings.coordinateMode = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.pref_map_china_map_mode_key), false) ? 1 : 0;

        try {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                tm.getNetworkOperator();
            }
        }
        catch (Exception ignored) {
        }

        // Always use OSM tiles
        useOsmTiles = true;

        // The application instance may be null, and then advanced mode stays off. The mode string
        // must equal "advanced" exactly, case included.
        Application application = Application.getInstance();
        String mode = application == null? null: application.getString("application.currentMode");
        if (mode != null && mode.equals("advanced"))
            infoPanel.advanced = true;

        infoPanel.osmTiles = useOsmTiles;

        // Set the user agent used for tile downloads.
        PackageManager manager = context.getPackageManager();
        PackageInfo info;

        // If the package lookup throws, the user agent is never set, because getPackageInfo runs
        // before both setter calls.
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);

            IConfigurationProvider config = Configuration.getInstance();

            // OSM tiles get a generic browser agent. Other tiles would get the package name and
            // version code, for example "pkg/42".
            if (useOsmTiles)
                config.setUserAgentValue("Mozilla/5.0");
            else
                config.setUserAgentValue(context.getPackageName() + "/" + Long.toString(info.versionCode));
        }
        catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    /**
     * Builds the technology table. Each entry pairs a channel field with a cell identity field and
     * carries the label of the cell table to query.
     */
    public OutdoorMapFragment() {
        super();

        TechMetricMap map = new TechMetricMap();
        map.metrics = new HashMap<>();
        LegacyFieldFormat LTE_EARFCN = new LegacyFieldFormat("LTE::Serving_Cell::LTE_EARFCN_PCell_DL");
        LegacyFieldFormat LTE_PCI = new LegacyFieldFormat("LTE::Serving_Cell::LTE_PCI_PCell");
        LegacyFieldFormat WCDMA_UARFCN = new LegacyFieldFormat("WCDMA::Serving_Cell::Uu_UARFCN_DL");
        LegacyFieldFormat WCDMA_PSC = new LegacyFieldFormat("WCDMA::Serving_Cell::Uu_PSC");
        LegacyFieldFormat TDSCDMA_UARFCN = new LegacyFieldFormat("TDSCDMA::Serving_Cell::Uu_TDD_UARFCN_DL");
        LegacyFieldFormat TDSCDMA_CPI = new LegacyFieldFormat("TDSCDMA::Serving_Cell::Uu_TDD_CPI");
        LegacyFieldFormat GSM_BCCH = new LegacyFieldFormat("GSM::Serving_Cell::ServBCCH");
        LegacyFieldFormat GSM_BSIC = new LegacyFieldFormat("GSM::Serving_Cell::ServBSIC");
        LegacyFieldFormat CDMA_FREQ = new LegacyFieldFormat("CDMA::Serving_Cell::ServFreqChannel");
        LegacyFieldFormat CDMA_PN = new LegacyFieldFormat("CDMA::Pilot_Measurements::PN_Reference");
        LegacyFieldFormat EVDO_CHANNEL = new LegacyFieldFormat("EvDo::Serving_Cell::EV_ServChannel");
        LegacyFieldFormat EVDO_PN = new LegacyFieldFormat("EvDo::Pilot_Measurements::EV_ServPN");
        LegacyFieldFormat NR5G_ARFCN = new LegacyFieldFormat("NR5G::Serving_Cell::NR_ARFCN_SSB");
        LegacyFieldFormat NR5G_PCI = new LegacyFieldFormat("NR5G::Serving_Cell::NR_PCI");
        map.metrics.put("LTE" ,   new SysPair<>(LTE_EARFCN, LTE_PCI, "LTE"));
        map.metrics.put("WCDMA",   new SysPair<>(WCDMA_UARFCN, WCDMA_PSC, "WCDMA"));
        map.metrics.put("TDSCDMA", new SysPair<>(TDSCDMA_UARFCN, TDSCDMA_CPI, "TDSCDMA"));
        map.metrics.put("GSM", new SysPair<>(GSM_BCCH, GSM_BSIC, "GSM"));
        map.metrics.put("CDMA", new SysPair<>(CDMA_FREQ, CDMA_PN, "CDMA"));
        // The cell import keeps CDMA and 1xEVDO sites in one table, "CDMA".
        map.metrics.put("1xEVDO", new SysPair<>(EVDO_CHANNEL, EVDO_PN, "CDMA"));
        map.metrics.put("NR5G", new SysPair<>(NR5G_ARFCN, NR5G_PCI, "NR5G"));
        techMetricMap = map;

        title = "";

        mapElementKey = "";
        legendSettings = null;
        dataSource = null;
        // A legend change before any onChanged call replays at this start time and slot 1.
        lastTime = Integer.MAX_VALUE;
        lastSlot = 1;
        // Both panels are created here and never replaced, so the lifecycle callbacks and the
        // listeners share them.
        legendAdapter = new LegendPanel();
        infoPanel = new InfoPanelState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Falls back to the signal strength element when no legend element has been saved.
        String legendSettingKey = getString(R.string.map_setting_key_common_Signal_Strength);

        // "OutdoorMapElement" is the same key that the legend dialog's getKey returns, so a choice
        // made there is picked up here on the next create.
        if (pref.contains("OutdoorMapElement")) {
            mapElementKey = pref.getString("OutdoorMapElement", legendSettingKey);
        }
        else {
            mapElementKey = legendSettingKey;
        }

        // legendMetrics must exist before onSeek builds any ClusterManager, and the fragment
        // lifecycle runs onCreate first.
        legendSettings = MapData.load(mapElementKey, getActivity());
        legendMetrics = LegendViews.buildValueMap(legendSettings);
    }

    /**
     * Inflates the map and stacks overlays in order: location marker, then cell layers, then the
     * serving cell label. Track overlays are appended later by onSeek, so osmdroid draws them
     * above the rest.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.advanced_map_osm_fragment, container, false);

        mapView = view.findViewById(R.id.mapview);
        title = getString(R.string.map_outdoor_title);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String locationVisibilityKey = getString(R.string.pref_map_show_location_key);

        // My Location
        View locationInfo = view.findViewById(R.id.location_container);
        infoPanel.container = locationInfo;
        // INVISIBLE keeps the panel's layout space while hiding it. The preference defaults to
        // shown.
        if (!pref.getBoolean(locationVisibilityKey, true))
            locationInfo.setVisibility(View.INVISIBLE);

        // Initialize Tiles.
        if (useOsmTiles) {
            osmTileMode = true;
            // The doubled scale factor enlarges each tile on screen.
            mapView.setTileSource(AutoNaviTiles.VECTOR_SOURCE);
            mapView.setTilesScaleFactor(2.0f);
        }
        else
            mapView.setTilesScaledToDpi(true);

        mapView.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.SHOW_AND_FADEOUT);
        mapView.setMultiTouchControls(true);
        ((MapController)mapView.getController()).setZoom(16.0);

        // The holder is shared with the location overlay, and onChanged writes the current fix
        // into it.
        locationProvider = new TaggedHolder(5);
        myLocationOverlay = new MyLocationOverlay(locationProvider, mapView);
        myLocationOverlay.enableMyLocation();
        // Following makes the overlay move the view with each location it is given.
        myLocationOverlay.setFollowLocation(true);

        Bitmap arrow = BitmapFactory.decodeResource(requireContext().getResources(), R.drawable.direction_arrow);
        // Anchor the arrow at its center.
        myLocationOverlay.setDirectionArrow(arrow, arrow.getWidth() * 0.5f, arrow.getHeight() * 0.5f);
        mapView.getOverlays().add(myLocationOverlay);

        View locationButton = view.findViewById(R.id.imageButtonMyLocation);
        // Centers on the last known fix. It zooms in to 16 only when farther out: at zoom 12 it
        // jumps to 16, and at 18 it stays at 18.
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If location is not available, return
                if (locationProvider.first == null) {
                    return;
                }

                if (mapView.getZoomLevelDouble() < 16.0) {
                    ((MapController)mapView.getController()).setZoom(16.0);
                }

                // The altitude is carried into the GeoPoint, but only latitude and longitude place
                // the map center.
                Location location = (Location)locationProvider.first;
                GeoPoint point = new GeoPoint(location.getLatitude(), location.getLongitude(), location.getAltitude());
                ((MapController)mapView.getController()).setCenter(point);
            }
        });

        View settingsButton = view.findViewById(R.id.imageButtonSettings);

        // Without a subscription the button is only hidden. Its listener is still attached below.
        if (!Application.isSubscriptionActive()) {
            settingsButton.setVisibility(View.INVISIBLE);
        }

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() == null) {
                    return;
                }

                // The callback swaps the legend and removes every track overlay, since their
                // marker colors were set from the old legend. It rebuilds the value map and
                // refreshes the legend list, then replays onSeek before onChanged. That order
                // matters: onSeek repopulates cellOverlays, which onChanged needs to find the
                // slot's track.
                ValueSelectDialog selector = new ValueSelectDialog(getActivity(), legendSettings, new ValueSelectDialog.ValueCallback() {
                    @Override
                    public void onValueSelected(MapData vs) {
                        legendSettings = vs;

                        for (short key : cellOverlays.keySet()) {
                            ClusterManager overlay = cellOverlays.get(key);
                            mapView.getOverlays().remove(overlay);
                        }

                        cellOverlays.clear();

                        legendMetrics = LegendViews.buildValueMap(legendSettings);

                        // Update the legend
                        legendAdapter.legend = legendSettings;
                        // The list may have no adapter yet if the legend panel has not been
                        // filled.
                        if (legendAdapter.listView.getAdapter() != null) {
                            ((LegendAdapter)legendAdapter.listView.getAdapter()).notifyDataSetChanged();
                            LegendViews.fitListWidth(legendAdapter.listView);
                        }

                        onSeek(dataSource, Long.MAX_VALUE);
                        onChanged(dataSource, lastTime, lastSlot, null);
                    }

                    @Override
                    public String getKey() {
                        return "OutdoorMapElement";
                    }
                });

                selector.showDialog();
            }
        });

        // Cell Database
        ArrayList<CellInfo2> chips = CellDatabaseManager.getInstance().getEntries();

        if (chips != null) {
            for (CellInfo2 chip : chips) {
                String networkType = chip.networkType;
                if (cellLayers.containsKey(networkType)) {
                    ClusterOverlay overlay = cellLayers.get(networkType);
                    mapView.getOverlays().add(overlay);
                }
                else {
                    final ClusterOverlay overlay = new ClusterOverlay(chip);
                    mapView.getOverlays().add(overlay);
                    cellLayers.put(networkType, overlay);
                }
            }

            // Added after the cell layers so the label draws above them.
            mapView.getOverlays().add(servingCellLabel);
        }

        // Legend Panel
        legendAdapter.fillView((ViewGroup)view, legendSettings);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference makes later onSeek, onChanged and onClose calls skip map work
        // once the view is gone.
        mapView = null;
    }

    /**
     * Releases the test service's location source while the fragment is paused, and onResume
     * resumes it. Both do nothing when there is no service, no module manager or no location
     * source.
     */
    @Override
    public void onPause() {
        super.onPause();

        TestService testService = TestService.getInstance();
        if (testService == null) {
            return;
        }

        // Holds the service's monitor while reading its module manager and location source.
        synchronized (testService) {
            TelephonyEventSource source = ((LocalTestService)testService).moduleManager;
            if (source != null) {
                EventSource loc = (LocationEventSource)source.findLocationSource();
                if (loc != null) {
                    loc.release();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        TestService testService = TestService.getInstance();
        if (testService == null) {
            return;
        }

        synchronized (testService) {
            TelephonyEventSource source = ((LocalTestService)testService).moduleManager;
            if (source != null) {
                EventSource loc = (LocationEventSource)source.findLocationSource();
                if (loc != null) {
                    loc.resume();
                }
            }
        }
    }

    /**
     * Updates the map for a playback time and slot. The info panel always comes from slot 0, while
     * the track, position and serving cell come from the given slot.
     */
    @Override
    public void onChanged(DataSource source, long timestamp, short slot, Object timeline) {
        // Null when onSeek has not built a track for this slot; then only the legend and info
        // panel are updated.
        ClusterManager path = cellOverlays.get(slot);
        boolean enableAdvancedMap = Application.isSubscriptionActive();

        lastTime = timestamp;
        lastSlot = slot;

        legendAdapter.refresh();

        InfoPanelState panel = infoPanel;
        LegacyFieldFormat time = panel.timestamp;
        LegacyFieldFormat altitude = panel.altitude;
        LegacyFieldFormat speed = panel.speed;
        LegacyFieldFormat accuracy = panel.accuracy;
        LegacyFieldFormat latitude = panel.latitude;
        LegacyFieldFormat longitude = panel.longitude;

        Workspace ws = Workspace.instance;
        // All three of longitude, latitude and time must load, otherwise the panel is cleared.
        if (ws.loadProperty(longitude, 0) &&
                ws.loadProperty(latitude, 0) &&
                ws.loadProperty(time, 0)) {
            // Iterates backward from the playback time. Its key is then used to read every other
            // field at that same sample.
            Property.Iterator iter = latitude.property.reverseIterator(timestamp);
            if (!iter.end()) {
                Object value = iter.value();
                long key = iter.key();
                String slat = latitude.format(value);
                String slon = latitude.format(longitude.property.get(key));

                // Age
                Date t = (Date)time.property.get(key);
                // Age in whole seconds, measured against the workspace's current date. Integer
                // division truncates, so 12,500 ms becomes "12 s".
                long age = (ws.currentDate.getTime() - t.getTime()) / 1000;
                String sAge = String.format(Locale.getDefault(), "%d s", age);

                // Accuracy, speed and altitude stay null when their property fails to load or has
                // no value at the key, and the panel receives null for them.
                String sAccuracy = null;
                if (ws.loadProperty(accuracy, 0)) {
                    Object accu = accuracy.property.get(key);
                    if (accu != null) {
                        sAccuracy = accuracy.format(accu);
                    }
                }

                String sSpeed = null;
                if (ws.loadProperty(speed, 0)) {
                    Object _speed = speed.property.get(key);
                    if (_speed != null) {
                        sSpeed = speed.format(_speed);
                    }
                }

                String sAltitude = null;
                if (ws.loadProperty(altitude, 0)) {
                    Object _altitude = altitude.property.get(key);
                    if (_altitude != null) {
                        sAltitude = altitude.format(_altitude);
                    }
                }

                panel.update(slat, slon, sAge, sAccuracy, sSpeed, sAltitude);
            }
            else {
                panel.update(null, null, null, null, null, null);
            }
        }
        else {
            panel.update(null, null, null, null, null, null);
        }

        // Finds the track point for this time. Collections.binarySearch requires path.items to be
        // sorted by the probe's comparator.
        if (path != null) {
            // Find the nearest location.
            LocationItem item = null;
            if (path.items.size() == 0)
                item = null;
            else {
                LocationItem probe = new LocationItem(timestamp);
                // For items at times 10, 20 and 30, a timestamp of 25 returns -3. That gives
                // insertion point 2, and the item at index 1 (time 20) is chosen. A timestamp of 5
                // returns -1, giving insertion point 0 and the first item. An exact hit at 20
                // returns index 1.
                int index = Collections.binarySearch(path.items, probe, probe);
                if (index < 0) {
                    index = -(index + 1);
                    if (index == 0) {
                        item = path.items.get(0);
                    }
                    else {
                        item = path.items.get(index - 1);
                    }
                }
                else if (index < path.items.size()) {
                    item = path.items.get(index);
                }
                else {
                    item = path.items.get(index - 1);
                }
            }

            Location location = null;
            if (item != null) {
                location = item.location;
                // Storing the fix here is what the my-location button centers on.
                locationProvider.first = location;
                MyLocationOverlay mapOverlay = (MyLocationOverlay)locationProvider.second;
                if (mapOverlay != null && location != null) {
                    mapOverlay.onLocationChanged(location, mapOverlay.getMyLocationProvider());
                }

                // Recenters only when the fix projects outside the view rectangle from 0 to width
                // and 0 to height, so the map does not jump on every step.
                if (mapView != null) {
                    int w = mapView.getWidth();
                    int h = mapView.getHeight();
                    Point pt = new Point();
                    Point result = mapView.getProjection().toPixels(
                            new GeoPoint(location.getLatitude(), location.getLongitude()), pt);
                    if (result.x < 0 || result.y < 0 || result.x > w || result.y > h) {
                        IMapController controller = mapView.getController();
                        GeoPoint gp = new GeoPoint(location.getLatitude(), location.getLongitude());
                        ((MapController)controller).setCenter(gp);
                    }
                }

                // Find serving cell
                double lat = location.getLatitude();
                double lon = location.getLongitude();
                CellRecord cell = null;

                // The technology comes from the workspace timeline, not from the slot.
                int networkType = ws.timeline.technology;
                // Network type 7 is looked up as LTE (6).
                if (networkType == 7)
                    networkType = 6;

                // A technology without an entry yields null, so no cell is looked up and the label
                // is cleared.
                SysPair<LegacyFieldFormat, LegacyFieldFormat, String> pair = techMetricMap.query(networkType);

                if (pair != null) {
                    String realTech = pair.label;
                    LegacyFieldFormat f1 = pair.first;
                    LegacyFieldFormat f2 = pair.second;
                    Pair<Integer, Integer> cellInfo = null;

                    // Channel and identity are read from the given slot, and both latest values
                    // must be Integers to form a lookup key.
                    if (ws.loadProperty(f1, slot) &&
                            ws.loadProperty(f2, slot)) {
                        Property.Iterator iter1 = f1.property.reverseIterator(timestamp);
                        Property.Iterator iter2 = f2.property.reverseIterator(timestamp);
                        if (!iter1.end() && !iter2.end()) {
                            Object value1 = iter1.value();
                            Object value2 = iter2.value();

                            if (value1 instanceof Integer && value2 instanceof Integer) {
                                cellInfo = new Pair<Integer, Integer>((Integer)value1, (Integer)value2);
                            }
                        }
                    }

                    // The lookup uses the pair's label, so 1xEVDO searches the CDMA table.
                    CellInfo2 cellChip = CellDatabaseManager.getInstance().findEntry(realTech);
                    if (cellInfo != null && cellChip != null) {
                        int id1 = cellInfo.first;
                        int id2 = cellInfo.second;
                        // The filter combines both identifiers with the fix position. findNearest
                        // then takes longitude first, the reverse of buildCellFilter, and picks
                        // the closest matching record.
                        String where = DeviceHelper.buildCellFilter(realTech, id1, id2, lat, lon);

                        ArrayList<CellRecord> cells = CellDatabaseManager.getInstance().queryEntry(cellChip, where);
                        if (cells != null && cells.size() > 0) {
                            CellRecord current = DeviceHelper.findNearest(cells, lon, lat);
                            if (current != null) {
                                cell = current;
                            }
                        }
                    }
                }

                // Set a Serving Cell Label
                if (enableAdvancedMap) {
                    TrackOverlay cellOverlay = servingCellLabel;
                    if (cell != null) {
                        cellOverlay.lat = lat;
                        cellOverlay.lon = lon;
                        cellOverlay.item = cell;
                    }
                    else {
                        cellOverlay.lat = -1000;
                        cellOverlay.lon = -1000;
                        cellOverlay.item = null;
                    }
                }
            }

            // Re-adds the track when it is missing from the map, for example after a legend change
            // removed it.
            if (mapView != null && !mapView.getOverlays().contains(path))
                mapView.getOverlays().add(path);

            // Only the current slot's track stays visible, and every other track overlay is
            // disabled.
            for (ClusterManager overlay : cellOverlays.values()) {
                if (overlay.isEnabled() && overlay != path) {
                    overlay.setEnabled(false);
                }
            }

            if (!path.isEnabled())
                path.setEnabled(true);

            // The shown items are rebuilt in full from items each time.
            path.refresh();
        }
    }

    /**
     * Builds a track overlay for each active slot and appends a colored marker for each fix. The
     * data source is stored even with no view, so a later replay can use it.
     */
    @Override
    public void onSeek(DataSource source, long timeOffset) {
        dataSource = source;

        if (mapView == null) {
            return;
        }

        Workspace ws = Workspace.instance;

        // Each slot gets its overlay once. A slot already in the map keeps its existing overlay
        // and markers.
        for (int slot:ws.activeModules) {
            if (!cellOverlays.containsKey(Short.valueOf((short)slot))) {
                ClusterManager overlay = new ClusterManager(getActivity(),
                        getResources().getDrawable(R.drawable.marker_default, getActivity().getTheme()),
                        (short)slot,
                        legendMetrics);
                cellOverlays.put(Short.valueOf((short)slot), overlay);
                mapView.getOverlays().add(overlay);
            }
        }

        for (ClusterManager overlay:cellOverlays.values()) {
            // Extract Location
            ClusterTileProvider codec = overlay.provider;

            LegacyFieldFormat latitude = codec.latitude;
            LegacyFieldFormat longitude = codec.longitude;
            LegacyFieldFormat accuracy = codec.accuracy;
            LegacyFieldFormat bearing = codec.bearing;
            LegacyFieldFormat altitude = codec.altitude;
            LegacyFieldFormat speed = codec.speed;
            HashMap<String, LegacyFieldFormat> valueMap = codec.metrics;

            // Initialization runs once per overlay. If latitude, longitude or accuracy fails to
            // load from slot 0, the overlay is skipped and retried on the next call.
            if (!codec.initialized) {
                if (!ws.loadProperty(latitude, 0) || !ws.loadProperty(longitude, 0) || !ws.loadProperty(accuracy, 0)) {
                    continue;
                }

                Property.Iterator iter1 = new Property.Iterator(latitude.property);
                Property.Iterator iter2 = new Property.Iterator(longitude.property);
                Property.Iterator iter3 = new Property.Iterator(accuracy.property);
                // Latitude, longitude and accuracy are merged by key, in that order. The values of
                // each row come back in this order before any metric values.
                Property.Iterator[] list = {iter1, iter2, iter3};

                codec.iterator = new BidirectionalMergeIterator(list);
                codec.initialized = true;
                int n = valueMap.size();
                // Adds one empty entry per legend metric to iterators2, before reset prepares the
                // codec.
                for (int i = 0;i < n;i++)
                    codec.iterator.iterators2.add(null);
                codec.reset();
            }

            boolean first = true;

            while (codec.iterator.hasNext()) {
                ArrayList<?> v = codec.iterator.next();

                Iterator<?> iterator = v.iterator();
                long pos = codec.iterator.currentKey;
                Double lat = (Double)iterator.next();
                Double lon = (Double)iterator.next();

                // Rows missing latitude or longitude produce no marker.
                if (lat == null || lon == null) {
                    continue;
                }

                Location location = new Location("dissector");
                location.setLatitude(lat);
                location.setLongitude(lon);
                // Skip the accuracy value.
                iterator.next();

                // Altitude, bearing and speed are optional and looked up at the merge iterator's
                // current key. Each one is set only when its property loads and has a value there.
                if (ws.loadProperty(altitude, 0)) {
                    Object _altitude = altitude.property.get(codec.iterator.currentKey);
                    if (_altitude != null)
                        location.setAltitude((double)_altitude);
                }

                if (ws.loadProperty(bearing, 0)) {
                    Object _bearing = bearing.property.get(codec.iterator.currentKey);
                    if (_bearing != null)
                        location.setBearing((float)_bearing);
                }

                if (ws.loadProperty(speed, 0)) {
                    Object _speed = speed.property.get(codec.iterator.currentKey);
                    if (_speed != null)
                        location.setSpeed((float)_speed);
                }

                Integer color = null;

                codec.reset();

                // Color selection
                if (valueMap.size() == 1) {
                    Object value = iterator.next();
                    if (value != null) {
                        double dbm = ((Number)value).doubleValue();
                        LegacyFieldFormat word = valueMap.values().iterator().next();
                        color = LegendManager.instance.getColor(word, dbm);
                    }
                }
                else if (valueMap.size() > 1) {
                    Object value;
                    LegacyFieldFormat word;

                    value = iterator.next();
                    word = valueMap.get("NR5G");
                    if (value != null && word != null) {
                        double dbm = ((Number)value).doubleValue();
                        color = LegendManager.instance.getColor(word, dbm);
                    }

                    value = iterator.next();
                    word = valueMap.get("LTE");
                    if (value != null && color == null && word != null) {
                        double dbm = ((Number)value).doubleValue();
                        color = LegendManager.instance.getColor(word, dbm);
                    }

                    value = iterator.next();
                    word = valueMap.get("WCDMA");
                    if (value != null && color == null && word != null) {
                        double dbm = ((Number)value).doubleValue();
                        color = LegendManager.instance.getColor(word, dbm);
                    }

                    value = iterator.next();
                    word = valueMap.get("TDSCDMA");
                    if (value != null && color == null && word != null) {
                        double dbm = ((Number)value).doubleValue();
                        color = LegendManager.instance.getColor(word, dbm);
                    }

                    value = iterator.next();
                    word = valueMap.get("GSM");
                    if (value != null && color == null && word != null) {
                        double dbm = ((Number)value).doubleValue();
                        color = LegendManager.instance.getColor(word, dbm);
                    }

                    value = iterator.next();
                    word = valueMap.get("EVDO");
                    if (value != null && color == null && word != null) {
                        double dbm = ((Number)value).doubleValue();
                        color = LegendManager.instance.getColor(word, dbm);
                    }

                    value = iterator.next();
                    word = valueMap.get("CDMA");
                    if (value != null && color == null && word != null) {
                        double dbm = ((Number)value).doubleValue();
                        color = LegendManager.instance.getColor(word, dbm);
                    }
                }

                // Fixes without a color are never added as markers. The circle is sized from
                // screen density: at density 2, the bounds are (int)(24.5) = 24 px and the oval is
                // (int)(20.5) = 20 px. The black paint is then replaced by the legend color.
                if (color != null) {
                    LocationItem item = new LocationItem(location, pos);
                    ClusterManager view = codec.owner;
                    float density = codec.context.getResources().getDisplayMetrics().density;
                    int markerWidth = (int)(12.0 * density + 0.5);
                    ShapeDrawable circle = new ShapeDrawable(new OvalShape());
                    circle.getPaint().setColor(Color.BLACK);
                    circle.getShape().resize((int)(10 * density + 0.5f),
                            (int)(10 * density + 0.5f));
                    circle.setBounds(0, 0, markerWidth, markerWidth);
                    circle.setIntrinsicHeight(markerWidth);
                    circle.setIntrinsicWidth(markerWidth);
                    item.setMarker(circle);
                    item.setMarkerHotspot(OverlayItem.HotspotPlace.CENTER);
                    circle.getPaint().setColor(color);
                    // Markers are appended to the owning overlay's items, which onChanged searches
                    // by time.
                    view.items.add(item);
                }

                if (first) {
                    first = false;
                }
            }
        }
    }

    /**
     * Resets for the next data source. It removes track overlays when a view exists, clears the
     * info panel formats, drops every track overlay so onSeek rebuilds them, and clears each
     * legend metric format.
     */
    @Override
    public void onClose() {
        dataSource = null;

        if (mapView != null) {
            for (ClusterManager overlay:cellOverlays.values()) {
                mapView.getOverlays().remove(overlay);
            }
        }

        InfoPanelState panel = infoPanel;
        panel.longitude.clear();
        panel.latitude.clear();
        panel.accuracy.clear();
        panel.speed.clear();
        panel.altitude.clear();
        panel.timestamp.clear();

        // Cleared even without a view, so no track from the closed source survives.
        cellOverlays.clear();

        for (LegacyFieldFormat legacy:legendMetrics.values()) {
            legacy.clear();
        }
    }

    /**
     * Uses the title set in onCreateView, or the string resource before the view exists.
     */
    @Override
    public String getRootTitle(Context context) {
        if (!title.isEmpty()) {
            return title;
        }

        return context.getString(R.string.map_outdoor_title);
    }


    @Override
    public String getSubtitle() {
        // Fixed subtitle, independent of the selected legend element.
        return "Mapping_Outdoor";
    }


}
