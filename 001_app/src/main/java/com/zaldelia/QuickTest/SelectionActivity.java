/*
 * Lists remote devices found by a background search, lets the user reorder and check them, and
 * hands the chosen ones to LocalTestService through an XML file in the cache directory. SearchTask
 * reports each device as appearing or leaving. A new device starts a DeviceFetchTask, which
 * downloads and parses the device's XML description and then adds a DeviceItem to the shared
 * devices list. DeviceAdapter binds rows from that same list and swaps its entries on drag, so
 * list order is the order in which devices are saved. With the "casting" extra set, the list is
 * filled from the cached file and no search runs. A cancelled search clears the list and restarts
 * while the activity is not finishing.
 */
package com.zaldelia.QuickTest;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import config.DeviceDescription;
import discovery.BaseSearchTask;
import discovery.RemoteDevice;
import itemtouch.DragListener;
import itemtouch.ItemTouchAdapter;
import itemtouch.ItemTouchViewHolder;
import itemtouch.SimpleItemTouchCallback;
import ui.ThemeUtils;
import util.StreamUtils;

public class SelectionActivity extends e.e_2 implements DragListener {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Stays null when the activity starts in casting mode; refresh uses that null to choose
     * between cancelling a running search and starting a new one.
     */
    public SearchTask searchTask = null;
    /**
     * Built in onCreate around a SimpleItemTouchCallback over the adapter; onStartDrag hands
     * dragged holders to it.
     */
    public androidx.recyclerview.widget.o itemTouchHelper;

    /**
     * The single list shared by the activity, both task types and DeviceAdapter. It is only
     * touched from AsyncTask UI-thread callbacks and activity methods.
     */
    public final ArrayList<DeviceItem> devices = new ArrayList<>();
    public DeviceAdapter adapter = null;

    /**
     * active marks entries loaded from the cache file, which binding disables and gives no drag
     * handle; checked mirrors the row checkbox and decides which devices the OK action casts to.
     */
    public static final class DeviceItem {

        public boolean active;
        public final RemoteDevice device;
        public boolean checked;

        public DeviceItem(RemoteDevice device) {
            this.device = device;
            this.active = false;

            this.checked = false;
        }
    }

    /**
     * Holds the activity weakly so a running search does not keep a finished activity alive; each
     * callback returns early when the activity is gone or finishing.
     */
    public static final class SearchTask extends BaseSearchTask {

        public final WeakReference<SelectionActivity> activityRef;

        public SearchTask(SelectionActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void onPreExecute() {
            SelectionActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                ProgressBar progresBar = activity.findViewById(R.id.search_progress);
                // The progress bar is shown, and a SearchTimeout posted 15 s later, only when the
                // bar is currently invisible, so a restart while it is still visible posts no
                // second timeout.
                if (progresBar != null && progresBar.getVisibility() == View.INVISIBLE) {
                    progresBar.setVisibility(View.VISIBLE);
                    Handler handler = new Handler();
                    handler.postDelayed(new SearchTimeout(activity), 15000);
                }
            }
        }

        @Override
        @SafeVarargs
        public final void onProgressUpdate(Pair<Boolean, RemoteDevice>... progress) {
            SelectionActivity activity = activityRef.get();
            if (progress.length <= 0 || activity == null || activity.isFinishing()) {
                return;
            }

            Pair<Boolean, RemoteDevice> device = progress[DEFAULT_INDEX];
            DeviceItem deviceItem = null;
            for (DeviceItem item : activity.devices) {
                if (item.device.equals(device.second)) {
                    deviceItem = item;
                    break;
                }
            }

            if (device.first) {
                // Only unknown devices are fetched, so repeated announcements of a listed device
                // cause no new download.
                if (deviceItem == null) {
                    new DeviceFetchTask(activity).executeOnExecutor(THREAD_POOL_EXECUTOR, device.second);
                }
            } else {
                // indexOf(null) gives -1 when the device was never listed, so nothing is removed,
                // but adapter.h() is still called.
                int index = activity.devices.indexOf(deviceItem);
                if (index >= 0) {
                    activity.devices.remove(index);
                }
                activity.adapter.h();
            }
        }

        @Override
        public final void onCancelled(Void result) {
            SelectionActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                ProgressBar progresBar = activity.findViewById(R.id.search_progress);
                if (progresBar != null && progresBar.getVisibility() == View.VISIBLE) {
                    progresBar.setVisibility(View.INVISIBLE);
                }
                activity.devices.clear();
                activity.adapter.h();

                // A fresh task is needed because an AsyncTask instance can be executed only once.
                activity.searchTask = new SearchTask(activity);
                activity.searchTask.executeOnExecutor(THREAD_POOL_EXECUTOR);
            }
        }
    }

    public static final class DeviceFetchTask extends AsyncTask<RemoteDevice, Void, RemoteDevice> {

        public final WeakReference<SelectionActivity> activityRef;

        public DeviceFetchTask(SelectionActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final RemoteDevice doInBackground(RemoteDevice... params) {
            RemoteDevice device = params[DEFAULT_INDEX];

            try {
                URL location = device.location;
                HttpURLConnection connection = (HttpURLConnection) location.openConnection();

                connection.setConnectTimeout(30_000);
                connection.setReadTimeout(30_000);
                connection.setDoInput(true);
                connection.setRequestProperty("Content-Type", "text/xml");

                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    if (connection.getContentType().equals("text/xml")) {
                        String xml = StreamUtils.readString(connection.getInputStream());
                        InputSource inputSource = new InputSource(new StringReader(xml));
                        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                        DocumentBuilder builder = factory.newDocumentBuilder();
                        Document doc = builder.parse(inputSource);
                        device.description = new DeviceDescription(doc);

                        return device;
                    }
                }

                return null;
            } catch (Exception ex) {
                return null;
            }
        }

        @Override
        public final void onPostExecute(RemoteDevice device) {
            SelectionActivity activity = activityRef.get();
            if (device != null && activity != null && !activity.isFinishing()) {
                DeviceItem oldDevice = null;
                for (DeviceItem item : activity.devices) {
                    if (item.device.equals(device)) {
                        oldDevice = item;
                        break;
                    }
                }
                if (oldDevice == null) {
                    DeviceItem item = new DeviceItem(device);
                    activity.devices.add(item);
                    activity.adapter.h();
                }
            }
        }
    }

    public final class DeviceAdapter extends RecyclerView.e_2<DeviceAdapter.DeviceViewHolder> implements ItemTouchAdapter {

        public final int[] colors;
        public final ArrayList<DeviceItem> devices;
        public final DragListener dragListener;

        /**
         * devices is the activity's own list object, so changes made by the tasks and swaps made
         * here are seen on both sides; the colour palette is read once.
         */
        public DeviceAdapter(DragListener dragListener) {
            this.colors = ThemeUtils.getColorPalette(SelectionActivity.this, "500");
            this.devices = SelectionActivity.this.devices;
            this.dragListener = dragListener;
        }

        @Override
        public final void onItemMove(int firstPosition, int secondPosition) {
            Collections.swap(devices, firstPosition, secondPosition);
            a.c(firstPosition, secondPosition);
        }

        @Override
        public final void onItemDismiss() {
            // Do nothing.
        }

        @Override
        public final int e() {
            return devices.size();
        }

        @Override
        public final long f(int position) {
            DeviceItem item = devices.get(position);
            RemoteDevice device = item.device;
            long low = device.uuid.getLeastSignificantBits();
            long high = device.uuid.getMostSignificantBits();

            return low ^ high;
        }

        @Override
        public final void i(DeviceViewHolder holder, int position) {
            DeviceItem item = devices.get(position);

            CheckBox checkedView = holder.a.findViewById(R.id.selected);
            checkedView.setTag(item);
            checkedView.setChecked(item.checked);
            checkedView.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) ->
                    ((DeviceItem) buttonView.getTag()).checked = isChecked
            );

            // Missing keys fall back to an empty string, and a missing "enabled" counts as true.
            String deviceName = item.device.description.getString("device.friendlyName", "");
            String serialNumber = item.device.description.getString("device.serialNumber", "");

            String libraryVersion = item.device.description.getString("app.libraryVersion", "");
            boolean enabled = item.device.description.getBoolean("enabled", true);

            StringBuilder text = new StringBuilder();
            text.append(deviceName).append(' ');
            // Only serials longer than four characters are shortened: "abcd1234" shows as "1234"
            // after upper-casing, while "ab1" is shown unchanged.
            if (serialNumber.length() > 4) {
                serialNumber = serialNumber.substring(serialNumber.length() - 4).toUpperCase();
                text.append(serialNumber);
            } else {
                text.append(serialNumber);
            }

            TextView textView = holder.a.findViewById(R.id.name);
            textView.setText(text.toString());
            text.setLength(0);

            textView = holder.a.findViewById(R.id.description);

            // Keeps the last two UUID groups: index 19 is the start of the fourth group, so 17
            // characters remain.
            String id = item.device.uuid.toString().substring(19);
            String host = item.device.location.getHost();
            String string = SelectionActivity.this.getString(
                    R.string.select_remote_device_description, id, host, libraryVersion
            );
            textView.setText(string);

            ImageView typeView = holder.a.findViewById(R.id.type);
            // Active (cached) items get no touch listener, so they cannot be dragged by the type
            // icon.
            if (!item.active) {
                typeView.setOnTouchListener((View v, MotionEvent event) -> {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        dragListener.onStartDrag(holder);
                        return true;
                    }
                    return false;
                });
            }

            String deviceType = item.device.description.getString("device.deviceType", "");
            // An unknown or empty deviceType falls back to the generic device icon.
            switch (deviceType) {
                case "phone" -> typeView.setImageResource(R.drawable.ic_phone_android_black_24dp);
                case "ap" -> typeView.setImageResource(R.drawable.ic_router_black_24dp);
                case "board" -> typeView.setImageResource(R.drawable.ic_developer_board_black_24dp);
                default -> typeView.setImageResource(R.drawable.ic_devices_other_black_24dp);
            }
            // The low UUID bits can be negative, so the remainder is shifted into range. For
            // example, -7 % 5 is -2, which becomes 3.
            int color_index = (int) (item.device.uuid.getLeastSignificantBits() % colors.length);
            if (color_index < 0) {
                color_index += colors.length;
            }
            typeView.setColorFilter(colors[color_index]);

            View indicator = holder.a.findViewById(R.id.indicator);
            // The layout may lack an indicator view, hence the null check.
            if (indicator != null) {
                indicator.setActivated(item.active);
                indicator.setEnabled(enabled && !item.active);
            }

            // A row is usable only when its description is enabled and it was not loaded from the
            // cache; the row tag is what the click listener reads.
            checkedView.setEnabled(enabled && !item.active);
            holder.a.setEnabled(enabled && !item.active);
            holder.a.setTag(item);
        }

        @Override
        public final DeviceViewHolder j(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because RecyclerView attaches the row itself.
            View row = inflater.inflate(R.layout.select_device_row, parent, false);

            return new DeviceViewHolder(row);
        }

        public final class DeviceViewHolder extends RecyclerView.b0_2 implements ItemTouchViewHolder {

            /**
             * A click casts to this one device straight away, using the item tagged on the view at
             * bind time.
             */
            public DeviceViewHolder(View view) {
                super(view);
                view.setOnClickListener((View v) ->
                        castToDevices(((DeviceItem) v.getTag()).device)
                );
            }

            @Override
            public final void onItemSelected() {
                this.a.setActivated(false);
            }

            @Override
            public final void onItemClear() {
                this.a.setActivated(true);
            }
        }
    }

    @Override
    public final void onStartDrag(RecyclerView.b0_2 holder) {
        itemTouchHelper.t(holder);
    }

    @Override
    public final void onBackPressed() {
        Intent mainIntent = new Intent();
        mainIntent.setClass(this.getApplicationContext(), AdvancedActivity.class);
        this.startActivity(mainIntent);
        this.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);

        setTitle(R.string.select_remote_device_title);

        e.a_2 p = u();
        if (p != null) {
            e.t_2 decorActionBar = (e.t_2) p;
            // turn on the "show home" display option (bit 2), keeping the others
            int options = decorActionBar.e.n();
            decorActionBar.e.k(options & ~2 | 2);
            p.a(true);

            Drawable icon = c0.f_2.a_2.a(
                    this.getResources(), R.drawable.ic_cast_black_24dp, getTheme()
            );
            if (icon != null) {
                e0.a_2.b_2.g(icon, 0xFFFFFFFF);
                decorActionBar.e.u(icon);
            }
        }

        boolean casting = getIntent().getBooleanExtra("casting", false);
        // Cache errors are ignored. Items parsed before the error stay in the list, so it can end
        // up empty or partly filled.
        if (casting) {
            try {
                loadCachedDevices();
            } catch (Exception ex) {
            }
        }

        RecyclerView listView = findViewById(android.R.id.list);
        DeviceAdapter adapter = new DeviceAdapter(this);

        listView.setHasFixedSize(true);
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(RecyclerView.VERTICAL));

        androidx.recyclerview.widget.l_2 decoration = new androidx.recyclerview.widget.l_2(this);
        listView.g(decoration);

        SimpleItemTouchCallback callback = new SimpleItemTouchCallback(adapter);
        itemTouchHelper = new androidx.recyclerview.widget.o(callback);
        itemTouchHelper.i(listView);

        this.adapter = adapter;

        casting = getIntent().getBooleanExtra("casting", false);
        // A search runs only outside casting mode, so cached entries are not mixed with discovered
        // ones at start.
        if (!casting) {
            searchTask = new SearchTask(this);
            searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.selection_menu, menu);

        int color = ThemeUtils.getThemeColor(this, R.attr.colorControlNormal);
        ThemeUtils.tintMenu(color, menu);

        return true;
    }

    @Override
    public final void onDestroy() {
        if (searchTask != null) {
            searchTask.cancel(false);
        }
        super.onDestroy();
    }

    /**
     * Reads the first "modules" element anywhere below the root, then copies each "module" element
     * into its own new document so that DeviceDescription sees it as the root. A missing file, a
     * missing "modules" element or a bad UUID or URL throws out of the loop.
     */
    public final void loadCachedDevices() throws Exception {
        File cacheDir = getCacheDir();
        File file = new File(cacheDir, "remote_cache.xml");
        InputStream input = new FileInputStream(file);

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder documentBuilder = factory.newDocumentBuilder();
        Document doc = documentBuilder.parse(input);
        Element rootNode = doc.getDocumentElement();
        Element modulesNode = (Element) rootNode.getElementsByTagName("modules").item(DEFAULT_INDEX);
        NodeList moduleNodes = modulesNode.getElementsByTagName("module");

        for (int i = DEFAULT_INDEX; i < moduleNodes.getLength(); i++) {
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            Document docx = builder.newDocument();

            Node nodei = moduleNodes.item(i);
            nodei = nodei.cloneNode(true);
            docx.appendChild(docx.adoptNode(nodei));

            RemoteDevice device = new RemoteDevice();
            device.description = new DeviceDescription(docx);

            // The first five characters of the UDN are dropped before parsing; a shorter string
            // throws.
            String uuid = device.description.getString("device.UDN");
            device.uuid = UUID.fromString(uuid.substring(5));

            String location = device.description.getString("location");
            device.location = new URL(location);

            device.serviceId = device.description.getString("device.serviceId");

            DeviceItem item = new DeviceItem(device);
            // Marking cached items active disables them in binding and keeps them undraggable.
            item.active = true;
            item.checked = false;

            devices.add(item);
        }
    }

    /**
     * Writes root/test/modules with a deep copy of each description root, replacing any "index"
     * child with the device's 1-based position: three devices get 1, 2 and 3. The cache file is
     * overwritten each time.
     */
    public final void saveDevices(RemoteDevice... devices) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document doc = builder.newDocument();

        Element rootNode = (Element) doc.appendChild(doc.createElement("root"));
        Element testNode = (Element) rootNode.appendChild(doc.createElement("test"));
        Element modulesNode = (Element) testNode.appendChild(doc.createElement("modules"));

        int index = 1;
        for (RemoteDevice device : devices) {
            Node node = doc.adoptNode(device.description.rootNode.cloneNode(true));

            // Only the first "index" element child is removed because of the break.
            Node child = node.getFirstChild();
            while (child != null) {
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    if ("index".equals(child.getNodeName())) {
                        node.removeChild(child);
                        break;
                    }
                }
                child = child.getNextSibling();
            }

            child = doc.createElement("index");
            child = node.appendChild(child);
            child.appendChild(doc.createTextNode(Integer.toString(index)));

            node = modulesNode.appendChild(node);

            index += 1;
        }

        TransformerFactory traFactory = TransformerFactory.newInstance();
        Transformer transformer = traFactory.newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.setOutputProperty(OutputKeys.METHOD, "xml");
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");

        File cacheDir = getCacheDir();
        File file = new File(cacheDir, "remote_cache.xml");
        DOMSource doms = new DOMSource(doc);

        OutputStream output = new FileOutputStream(file);
        StreamResult xmlResult = new StreamResult(output);

        transformer.transform(doms, xmlResult);
    }

    public final void castToDevices(RemoteDevice... devices) {
        // The file is saved first. If saving throws, no service is started and the activity stays
        // open.
        try {
            saveDevices(devices);

            Intent intent = new Intent(getApplicationContext(), LocalTestService.class);
            intent.putExtra("is_casting", true);
            intent.putExtra("stop_previous", true);
            // The service is given the cache file name that saveDevices just wrote.
            intent.putExtra("configuration", "remote_cache.xml");
            startService(intent);

            Intent mainIntent = new Intent();
            mainIntent.setClass(this.getApplicationContext(), AdvancedActivity.class);
            this.startActivity(mainIntent);
            this.finish();
        } catch (Exception ex) {
        }
    }

    @Override
    public final boolean v() {
        File cacheDir = getCacheDir();
        File file = new File(cacheDir, "remote_cache.xml");
        file.delete();

        Intent intent = new Intent(getApplicationContext(), LocalTestService.class);
        intent.putExtra("is_casting", false);
        intent.putExtra("stop_previous", true);
        startService(intent);

        Intent mainIntent = new Intent(getApplicationContext(), AdvancedActivity.class);
        startActivity(mainIntent);
        this.finish();

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_selection_refresh) {
            try {
                // A running task is cancelled with interruption, and its onCancelled clears the
                // list and restarts. With no task, as in casting mode, the list is cleared here,
                // which drops the cached items, and a first search starts.
                if (searchTask != null) {
                    searchTask.cancel(true);
                } else {
                    devices.clear();
                    adapter.h();

                    searchTask = new SearchTask(this);
                    searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } catch (Exception ex) {
            }
            return true;
        }

        if (id == R.id.menu_selection_ok) {
            ArrayList<RemoteDevice> selectedDevices = new ArrayList<>();

            // Checked devices are collected in list order, which is the dragged order, and that
            // order becomes their saved index.
            for (DeviceItem item2 : devices) {
                if (item2.checked) {
                    selectedDevices.add(item2.device);
                }
            }

            // With nothing checked, the OK item falls through to the superclass handler.
            if (selectedDevices.size() > 0) {
                castToDevices(selectedDevices.toArray(new RemoteDevice[selectedDevices.size()]));
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }
}
