/*
 * Shows an indoor image with a marker overlay and a value legend, and runs three editing modes
 * through the mode field: recording pinpoints on a picked floor plan, appending points to a route
 * drawn on a picked image, and stepping through a route's points. A picked file is copied into the
 * app's external cache through cacheFile, decoded by updateRoute and shown in imageView, and the
 * mode then decides what the action buttons do. During playback onSeek reloads the floor plan that
 * applies at the seek time and feeds stored coordinates, plus legend colours of module values,
 * into the MarkerAdder. saveRoute ends whichever mode is active and first writes a route file when
 * one was being built; onClose calls it if recording is still on.
 */
package com.zaldelia.Indoor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.zaldelia.QuickTest.R;
import com.zaldelia.legend.LegendManager;
import com.zaldelia.sys.Application;
import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.FieldFormat;
import com.zaldelia.sys.LegacyFieldFormat;
import com.zaldelia.sys.Property;
import com.zaldelia.sys.PropertyMergeIterator;
import com.zaldelia.sys.SimpleMergeIterator;
import com.zaldelia.sys.TestService;
import com.zaldelia.sys.Workspace;

import app.ui.WorkspaceFragment;
import app.indoor.IndoorImageInfo;
import app.indoor.IndoorTouchHandler;
import app.indoor.IndoorUtils;
import app.indoor.MapLoadCallback;
import app.indoor.MarkerAdder;
import app.indoor.MarkerOverlay;
import app.indoor.RouteChoiceListener;
import app.indoor.RouteChoiceListener2;
import legend.settings.LegendViews;
import legend.settings.ValueSelectDialog;
import presentation.MapData;
import net.FileUtils;
import pinpoint.PointLogger;
import app.callback.LocalTestService;
import app.callback.MultiActionClickListener;
import ui.legend.LegendPanel;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class IndoorNavigatorFragment extends WorkspaceFragment {
	/**
	 * Set on each onSeek call.
	 */
	public DataSource dataSource;
	/**
	 * Property holding the floor-plan file path for each timestamp; onSeek reads it and onClose
	 * clears it.
	 */
	public final LegacyFieldFormat floorPlanFile = new LegacyFieldFormat("Common::Indoor::Indoor_FloorPlanFile");
	/**
	 * Route being built or stepped through. Its points, selectedIndex, bitmap, path and name are
	 * used by the buttons, addPoint and saveRoute, which dereference it without a null check in
	 * modes 2 and 3.
	 */
	public IndoorImageInfo route = null;
	/**
	 * Overlay drawn by imageView; its adder turns playback data into markers, and onClose replaces
	 * it with an empty one.
	 */
	public MarkerOverlay pinpointStore = new MarkerOverlay();
	/**
	 * True from a successful floor-plan or route-image pick until saveRoute; it gates the load and
	 * stop menu items and makes pickImage refuse.
	 */
	public boolean recording = false;
	/**
	 * 0 hides the action buttons, 1 records pinpoints at the crosshair, 2 steps through route
	 * points and commits the selected one, 3 appends crosshair points to the route.
	 */
	public int mode = 0;
	public IndoorTestingView imageView = null;
	/**
	 * Last bitmap decoded by updateRoute; because the instance is retained, onCreateView puts it
	 * back into a recreated view.
	 */
	public Bitmap background = null;
	/**
	 * True between onResume and onPause, and reported by isActive.
	 */
	public boolean resumed2 = false;
	/**
	 * Built from mapElement in onCreate, handed to each new MarkerAdder, and every entry is
	 * cleared in onClose.
	 */
	public HashMap<String, LegacyFieldFormat> indoorMaps;
	public String mapElementName = "";
	public MapData mapElement = null;
	public boolean pinpointEnabled = false;
	public final LegendPanel legendController = new LegendPanel();
	/**
	 * onSeek compares it with the key of the applying floor-plan entry to skip decoding the same
	 * image again; -1 forces the next seek to reload, as after a new pick.
	 */
	public long lastPinpointKey = -1;	// Last timestamp of pinpoint updated
	public String title = "";

	public final IndoorTouchHandler touchHandler = new IndoorTouchHandler(this);

	/**
	 * Set to 0 when chooseRoute opens its list, matching the preselected first entry.
	 */
	public int selectedRoute = -1;

	/**
	 * When activity returns with result
	 *
	 * @param requestCode The integer request code originally supplied to
	 *                    startActivityForResult(), allowing you to identify who this
	 *                    result came from.
	 * @param resultCode  The integer result code returned by the child activity
	 *                    through its setResult().
	 * @param data        An Intent, which can return result data to the caller
	 *                    (various data can be attached to Intent "extras").
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1026 is the request code pickImage uses; 1027 takes an image for the route being built.
		// Both copy the picked content before using it.
		switch (requestCode) {
		case 1026: {
			Context context = getContext();
			// A cancelled pick or a detached fragment leaves all state untouched.
			if (resultCode != Activity.RESULT_OK || context == null) {
				break;
			}

			try {
				// load background image
				lastPinpointKey = -1;
				pinpointStore.clear();

				String path = FileUtils.getDisplayName(context, data.getData());
				// cacheFile rejects a display name that resolves outside the cache directory, such
				// as one containing "../"; the IOException ends this case silently.
				File background_file = cacheFile(context.getExternalCacheDir(), path);

				Uri uri = data.getData();
				try (OutputStream os = new FileOutputStream(background_file);
					 InputStream shpIs = context.getContentResolver().openInputStream(uri)) {
					// Copies in 8 KB chunks until read returns -1.
					byte[] shpData = new byte[8192];
					int len;
					while ((len = shpIs.read(shpData)) >= 0) os.write(shpData, 0, len);
				}

				// Decoded only to check that the copy is an image; this local bitmap is recycled
				// at once, and the field background is not changed here.
				Bitmap background = BitmapFactory.decodeFile(background_file.toString());
				if (background == null) {
					Toast.makeText(getActivity(), R.string.indoor_invalid_image_file, Toast.LENGTH_LONG).show();
					return;
				}
				background.recycle();
				// The copy's path is logged as the floor plan, and mode 1 makes the Add button
				// record pinpoints.
				PointLogger.recordFloorPlan(background_file.toString());
				recording = true;
				mode = 1;
			} catch (Exception e) {
				//Nothing
			}

			break;
		}
		// Same copy as 1026, but the image becomes the route background through updateRoute(path,
		// true), and mode 3 makes Add append route points.
		case 1027: {
			Context context = getContext();
			if (resultCode != Activity.RESULT_OK || context == null) {
				break;
			}

			try {
				String path = FileUtils.getDisplayName(context, data.getData());
				File routeFile = cacheFile(context.getExternalCacheDir(), path);

				Uri uri = data.getData();
				try (OutputStream os = new FileOutputStream(routeFile);
					 InputStream shpIs = context.getContentResolver().openInputStream(uri)) {
					byte[] shpData = new byte[8192];
					int len;
					while ((len = shpIs.read(shpData)) >= 0) os.write(shpData, 0, len);
				}
				recording = true;
				mode = 3;

				// Markers left from a running test are dropped and the view redrawn before the new
				// image replaces the old one.
				if (pinpointStore.points.size() > 0 && ((LocalTestService) TestService.getInstance()).isRunning()) {
					Toast.makeText(getActivity(), R.string.indoor_clear_all_points, Toast.LENGTH_LONG).show();
					pinpointStore.clear();
					imageView.postInvalidate();
				}
				// true stores the bitmap and path into route, which saveRoute later writes out.
				updateRoute(routeFile.toString(), true);
				updateActionButtons();
			} catch (Exception e) {
				//Nothing
			}

			break;
		}
	}

		// Runs for every request code, so onPrepareOptionsMenu re-evaluates the items against the
		// new recording flag.
		if (getActivity() != null) {
			getActivity().invalidateOptionsMenu();
		}
	}

	/**
	 * Builds base/name and requires its canonical path to lie under base, so a name with ".." or a
	 * link leading out of the directory throws IOException; a null base is checked against the
	 * canonical current directory.
	 */
	private static File cacheFile(File base, String name) throws IOException {
		File file = new File(base, name);
		String basePath = (base != null ? base : new File("")).getCanonicalPath();
		// The trailing separator keeps a sibling such as "cache2/x" from passing a prefix test
		// against "cache".
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		if (!file.getCanonicalPath().startsWith(basePath)) {
			throw new IOException("Invalid file name: " + name);
		}
		return file;
	}

	/**
	 * When fragment is on creating
	 *
	 * @param savedInstanceState If the fragment is being re-created from
	 *                           a previous saved state, this is the state.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Retained only on first creation; fields such as background, route and mode then survive
		// activity recreation.
		if (savedInstanceState == null) {
			setRetainInstance(true);
		}

		String defaultValue = getString(R.string.map_setting_key_common_Signal_Strength);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// A stored element name wins; otherwise the signal strength setting key string is used.
		if (preferences.contains("IndoorMapElement")) {
			mapElementName = preferences.getString("IndoorMapElement", defaultValue);
		} else {
			mapElementName = defaultValue;
		}

		mapElement = MapData.load(mapElementName, getActivity());
		// indoorMaps must exist before onCreateView, which hands it to the MarkerAdder.
		indoorMaps = LegendViews.buildValueMap(mapElement);

		// Without an active subscription, the pinpoint and value-element menu items stay disabled.
		pinpointEnabled = Application.isSubscriptionActive();
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.indoor_test_menu, menu);
	}

	/**
	 * To get a layout for the fragment-{@link IndoorNavigatorFragment}
	 *
	 * @param inflater           An {@link LayoutInflater} object which can instantiate views from XML layout-files
	 * @param container          If non-null, this is the parent view that the fragment's UI should be attached to.
	 *                           The fragment mustn't add the view itself, but this can be used to generate the
	 *                           LayoutParams of the view.
	 * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state
	 * @return The root view to set the UI for the activity associated with the fragment
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.title = getString(R.string.map_indoor_title);
		View layout = inflater.inflate(R.layout.indoor_navigator, container, false);  

		// overwrite title
		((TextView)layout.findViewById(R.id.indoor_title)).setText(this.title);

		// A new adder is made for each view; onSeek builds its merge iterator only while its
		// initialized flag is false.
		pinpointStore.adder = new MarkerAdder(pinpointStore, indoorMaps);
		imageView = layout.findViewById(R.id.imageview_background);
		// The view draws markers from this store.
		imageView.overlay = pinpointStore;

		ImageView button = layout.findViewById(R.id.buttonAction);

		updateActionButtons();
		// Reapplies the bitmap kept by the retained instance after the view is recreated.
		if (null != background) {
			if (null != imageView) {
				imageView.resetView();
				imageView.setImageBitmap(background);
			}
		}

		imageView.setTouchEventMonitor(touchHandler);
		// The action button fits the floor plan into the view again.
		button.setOnClickListener(v -> {
			imageView.resetView();
			imageView.fitImageToView();
		});

		RelativeLayout rl = layout.findViewById(R.id.rlcontainer);
		MapData element = mapElement;
		LegendPanel panel = legendController;
		// The legend list is pinned to the top-right corner with 20-pixel top and right margins.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.setMargins(0, 20, 20, 0);
		View legend_layout = LayoutInflater.from(rl.getContext()).inflate(R.layout.map_legend_layout, null);
		rl.addView(legend_layout, params);

		// The panel shows mapElement, and onChanged refreshes it.
		panel.legend = element;
		panel.listView = legend_layout.findViewById(R.id.listViewLegend);
		panel.listView.setAdapter(panel.new LegendAdapter());
		LegendViews.fitListWidth(panel.listView);

		return layout;
	}

	/**
	 * Dispatches the selected menu item to the matching operation on the indoor image
	 *
	 * @param item The selected menu item
	 * @return True if the item was handled
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int menuId = item.getItemId();

		if (menuId == R.id.menu_indoor_load_image_pinpoint) {
			this.pickImage();
		} else if (menuId == R.id.menu_indoor_load_route_pinpoint) {
			this.chooseRoute();
		} else if (menuId == R.id.menu_indoor_edit_route_pinpoint) {
			this.manageRoutes();
		} else if (menuId == R.id.menu_indoor_stop_pinpoint) {
			this.saveRoute();
		} else if (menuId == R.id.menu_indoor_export) {
			this.exportImage();
		} else if (menuId == R.id.menu_indoor_select_value_element) {
			new ValueSelectDialog(
					getActivity(), mapElement, new MapLoadCallback(this)
			).showDialog();
		} else {
			// Unknown items return false, so the activity or other fragments may handle them.
			return false;
		}

		// The menu is rebuilt so enabled states follow what the handlers changed, such as
		// recording being cleared by saveRoute.
		if (this.getActivity() != null) {
			this.getActivity().invalidateOptionsMenu();
		}
		return true;
	}

	/**
	 * When fragment pauses
	 */
	@Override
	public final void onPause() {
		super.onPause();
		resumed2 = false;
	}

	/**
	 * To enable or disable menu options according to different situation
	 *
	 * @param menu The options menu to update
	 */
	@Override
	public final void onPrepareOptionsMenu(Menu menu) {
		// Skips the update when the indoor menu is not inflated into this menu.
		if (menu.findItem(R.id.menu_indoor_load_image_pinpoint) != null) {
			boolean enabled = pinpointEnabled;
			// Loading needs a running test, no recording and a subscription, while stop needs
			// recording instead; so a running, recording, subscribed session enables stop but
			// neither load item.
			menu.findItem(R.id.menu_indoor_load_image_pinpoint).setEnabled(((LocalTestService) TestService.getInstance()).isRunning() && !recording && enabled);
			menu.findItem(R.id.menu_indoor_load_route_pinpoint).setEnabled(((LocalTestService) TestService.getInstance()).isRunning() && !recording && enabled);
			menu.findItem(R.id.menu_indoor_edit_route_pinpoint).setEnabled(true);
			menu.findItem(R.id.menu_indoor_export).setEnabled(true);
			menu.findItem(R.id.menu_indoor_stop_pinpoint).setEnabled(((LocalTestService) TestService.getInstance()).isRunning() && recording && enabled);
			menu.findItem(R.id.menu_indoor_select_value_element).setEnabled(enabled);
		}
	}

	/**
	 * When fragment resumes on the screen
	 */
	@Override
	public final void onResume() {
		super.onResume();
		resumed2 = true;

		//reset view if it's restored
		if (null != imageView.getDrawable()) {
			// Restores the scroll and scale saved on the view, so a restored image keeps its
			// position.
			imageView.setScrollX(imageView.savedScrollX);
			imageView.setScrollY(imageView.savedScrollY);
			imageView.setImageMatrix(imageView.scaleMatrix);
		}

		updateActionButtons();
	}

	/**
	 * Called when a field changes; redraws the image and the legend
	 *
	 * @param dataSource  associated {@link DataSource}  with field to change
	 * @param id          Changed entry key
	 * @param field       Changed field value
	 * @param value       New field value
	 */
	@Override
	public final void onChanged(DataSource dataSource, long id, short field, Object value) {
		// Redraws on any field change, without checking which field changed.
		imageView.invalidate();
		legendController.refresh();
	}

	/**
	 * To check whether window is active or not
	 *
	 * @return True or False
	 */
	@Override
	public final boolean isActive() {
		return this.resumed2;
	}

	/**
	 * Define snapshot at a particular timestamp
	 *
	 * @param dataSource  associated {@link DataSource}  with snapshot to seek
	 * @param timestamp   Time to seek to
	 */
	@Override
	public final void onSeek(DataSource dataSource, long timestamp) {
		this.dataSource = dataSource;

		// process floor plan
		do {
			// The do/while(false) is a block that break can leave at any failed step; the marker
			// part below runs either way.
			Workspace workspace = Workspace.instance;
			FieldFormat fieldFormat = floorPlanFile;
			// If the floor-plan property cannot be loaded, no floor plan is shown for this seek.
			if (!workspace.loadProperty(fieldFormat, 0)) {
				break;
			}

			// Uses the floor-plan entry that reverseIterator finds for the seek time; if there is
			// none, the shown image stays as is.
			Property.Iterator p = fieldFormat.property.reverseIterator(timestamp);
			if (p.end()) {
				break;
			}

			Object value = p.value();
			long t = p.key();
			// Seeks that land on the same entry keep its key, so the image is decoded only when a
			// different entry applies.
			if (this.lastPinpointKey == t || value == null) {
				break;
			}

			File background_file = new File((String) value);
			if (!background_file.exists()) {
				// prefix may be invalid, try use cached data
				int folderIndex = ((String)value).lastIndexOf(File.separatorChar);
				if (folderIndex == -1) {
					folderIndex = ((String)value).lastIndexOf('\\');
				}
				String fileName = ((String)value).substring(folderIndex + 1);
				// The fallback looks in the internal cache directory by file name only.
				background_file = new File(getActivity().getCacheDir(), fileName);
			}
			if (background_file.exists()) {
				// false leaves the route's bitmap and path unchanged.
				this.updateRoute(background_file.toString(), false);
				// The key is stored only once a file is found, so a missing file is looked up
				// again on the next seek.
				this.lastPinpointKey = t;
			}
		} while(false);

		// process pinpoint on current time
		MarkerAdder adder = this.pinpointStore.adder;
		if (adder != null)
		{
			FieldFormat label = adder.labelField;
			FieldFormat y = adder.yField;
			FieldFormat x = adder.xField;
			// Built once per adder; if x, y or label cannot be loaded the method returns, and the
			// next seek tries again.
			if (!adder.initialized) {
				Workspace wksp = Workspace.instance;
				if (!wksp.loadProperty(x, 0) || !wksp.loadProperty(y, 0) || !wksp.loadProperty(label, 0)) {
					return;
				}

				Property.Iterator i0 = new Property.Iterator(x.property);
				Property.Iterator i1 = new Property.Iterator(y.property);
				Property.Iterator i2 = new Property.Iterator(label.property);
				// The order x, y, label fixes the order of values in each merged row, which is
				// read back as three Doubles below.
				Property.Iterator[] iterator = new Property.Iterator[] { i0, i1, i2 };
				adder.iterator = new PropertyMergeIterator(iterator);
				adder.initialized = true;
				adder.started = false;
			}

			boolean executed = false;
			// The iterator lives on the adder, so each seek continues where the previous one
			// stopped and runs until no entries are left.
			while (adder.iterator.hasNext()) {
				PropertyMergeIterator i = adder.iterator;
				// cur_t is the key before the step and t the key after it; together they bound the
				// span whose module values colour this point.
				long cur_t = i.currentKey;

				ArrayList<Object> vec = i.next();
				long t = i.currentKey;

				Iterator<Object> it = vec.iterator();
				Double xVal = (Double) it.next();
				Double yVal = (Double) it.next();
				Double labelVal = (Double) it.next();

				// Rows before the first one with both coordinates are skipped; after that, a row
				// missing one coordinate still passes but adds no point.
				if (adder.started || (xVal != null && yVal != null)) {
					adder.started = true;
				} else {
					continue;
				}

				if (xVal != null && yVal != null) {
					// Colours are looked up only when the previous key is non-negative.
					if (cur_t >= 0) {
						SimpleMergeIterator imap = new SimpleMergeIterator();
						ArrayList<String> namelst = new ArrayList<>();

						HashMap<String, LegacyFieldFormat> tmap = adder.modules;
						// namelst and imap.iterators are filled together, so position i of a
						// merged row belongs to namelst entry i; modules that fail to load are
						// left out of both.
						for (Map.Entry<String, LegacyFieldFormat> me : tmap.entrySet()) {
							if (Workspace.instance.loadProperty(me.getValue(), adder.propertyIndex)) {
								Property.Iterator j = new Property.Iterator(me.getValue().property);
								// Each module iterator is forwarded to cur_t + 1, and rows keyed
								// beyond t are skipped below; e.g. with cur_t 100 and t 200, a row
								// keyed 250 is ignored.
								j.forward(cur_t + 1);
								imap.iterators.add(j);
								namelst.add(me.getKey());
							}
						}

						while (imap.hasNext()) {
							ArrayList<Object> o = imap.next();
							if (imap.currentKey > t) {
								continue;
							}

							int index = 0;
							Integer ret = null;
							// The first non-null value in the row, in map iteration order, picks
							// the colour through its module's legend.
							for (Iterator<Object> s = o.iterator(); s.hasNext(); index++) {
								Object vv = s.next();
								if (vv == null) {
									continue;
								}

								String name = namelst.get(index);
								LegacyFieldFormat legend = tmap.get(name);
								ret = LegendManager.instance.getColor(legend, ((Number) vv).doubleValue());
								break;
							}

							if (ret != null) { // legend found
								// The colour-only point is added before the coordinate point of
								// the same row.
								adder.addPoint(null, null, ret);
							}
						}
					}
					adder.addPoint(xVal, yVal, null);
				}

				if (!executed)
				{
					executed = true;
				}
			}
		}
	}

	/**
	 * Close fragment
	 */
	@Override
	public final void onClose() {
		// Open recording is finished through saveRoute, which writes the route file in mode 3.
		if (this.recording) {
			this.saveRoute();
			this.imageView.resetView();
		}

		// A new empty overlay drops all markers, and the floor-plan and map properties are cleared
		// for the next session.
		this.pinpointStore = new MarkerOverlay();
		this.floorPlanFile.clear();
		for (LegacyFieldFormat m : this.indoorMaps.values()) {
			m.clear();
		}
	}

	/**
	 * To get title of the page
	 *
	 * @param context Interface to global information about an application environment
	 * @return string of {@link R.string.map_indoor_title}
	 */
	@Override
	public final String getRootTitle(Context context) {
		// title is filled in onCreateView; until then the resource string is used.
		return !this.title.isEmpty() ? this.title : context.getString(R.string.map_indoor_title);
	}

	/**
	 * Define subtitle about the navigation in indoor fragment
	 *
	 * @return subtitle
	 */
	@Override
	public final String getSubtitle() {
		return "Mapping_Indoor";
	}

	public final void updateActionButtons() {
		// Returns before the view exists; onResume calls this again afterwards.
		View layout = getView();
		if (layout == null) {
			return;
		}

		View group = layout.findViewById(R.id.GroupActionButton);
		Button previousButton = layout.findViewById(R.id.buttonPrevious);
		Button nextButton = layout.findViewById(R.id.buttonNext);
		Button addButton = layout.findViewById(R.id.buttonAdd);
		// Listeners are replaced on every call and read mode and route when clicked.
		addButton.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View v) {
				if (mode == 1) {
					addPoint(true);
				}
				if (mode == 3) {
					addPoint(false);
				}
				if (mode == 2) {
					// In mode 2, Add logs the selected route point as a pinpoint when it lies
					// inside the image.
					if (null != route) {
						int index = route.selectedIndex;
						if (route.isValidIndex(index)) {
							Point p = route.points.get(index);
							if (imageView.isInsideImage(p.x, p.y)) {
								PointLogger.recordPinpoint(p.x, p.y);
								imageView.invalidate();
							}
						}
					}
				}
			}
		});

		previousButton.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View v) {
				if (mode == 2) {
					// Moves the selection one point back; at the first point isValidIndex fails, a
					// toast is shown and the selection stays.
					int index = route.selectedIndex;
					index--;
					if (route.isValidIndex(index) == false) {
						Toast.makeText(getActivity(), R.string.indoor_Invalid_Point, Toast.LENGTH_LONG).show();
						return;
					}

					if (index >= 0 && index < route.points.size()) {
						route.selectedIndex = index;
						imageView.postInvalidate();
					}
					// Each button is enabled only when a further step exists; e.g. at index 0 of
					// three points, previous is disabled and next enabled.
					previousButton.setEnabled(route.isValidIndex(index - 1));
					nextButton.setEnabled(route.isValidIndex(index + 1));
					Point p = route.points.get(index);
					// Scrolls so the newly selected point is on screen.
					imageView.ensureVisible(p.x, p.y);
				}
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View v) {
				if (mode == 2) {
					// Same as Previous, but one point forward; at the last point the selection
					// stays.
					int index = route.selectedIndex;
					index++;
					if (route.isValidIndex(index) == false) {
						Toast.makeText(getActivity(), R.string.indoor_Invalid_Point, Toast.LENGTH_LONG).show();
						return;
					}

					if (index >= 0 && index < route.points.size()) {
						route.selectedIndex = index;
						imageView.postInvalidate();
					}
					previousButton.setEnabled(route.isValidIndex(index - 1));
					nextButton.setEnabled(route.isValidIndex(index + 1));
					Point p = route.points.get(index);
					imageView.ensureVisible(p.x, p.y);
				}
			}
		});

		// Modes outside 0 to 3 leave visibility as it was.
		switch (mode) {
		case 3:
		case 1:
			group.setVisibility(View.VISIBLE);
			previousButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
			addButton.setVisibility(View.VISIBLE);
			addButton.setText(R.string.indoor_btn_Add);
			break;
		case 2:
			group.setVisibility(View.VISIBLE);
			previousButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.VISIBLE);
			addButton.setText(R.string.indoor_btn_commit);
			previousButton.setText(R.string.indoor_btn_Previous);
			nextButton.setText(R.string.indoor_btn_Next);
			// Without a route, previous and next keep their current enabled state.
			if (route != null) {
				int index = route.selectedIndex;
				previousButton.setEnabled(route.isValidIndex(index - 1));
				nextButton.setEnabled(route.isValidIndex(index + 1));
			}
			break;
		case 0:
			group.setVisibility(View.GONE);
			break;
		}
	}

	public final void exportImage() {
		// Without a shown image there is nothing to export.
		if (imageView == null || imageView.getDrawable() == null) {
			Toast.makeText(getActivity(), R.string.image_export_image_failed, Toast.LENGTH_LONG).show();
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View layout = inflater.inflate(R.layout.image_export_config, null);
		builder.setView(layout);
		EditText editText = layout.findViewById(R.id.editTextName);
		Date now = new Date(System.currentTimeMillis());
		// Ten digits of month, day, hour, minute and second, in the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("MMddHHmmss");
		String name = "IMG_INDOOR_" + sdf.format(now);
		editText.setText(name);

		SeekBar seekbar = layout.findViewById(R.id.seekbar);
		TextView textMax = layout.findViewById(R.id.textViewMax);
		TextView textMin = layout.findViewById(R.id.textViewMin);
		TextView textCur = layout.findViewById(R.id.textViewCurrent);

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// The scale is stored in tenths, so the default 10 means 1.0.
		int scale = preferences.getInt(getString(R.string.indoor_menu_export_image), 10);

		// The range 0.5 to 5.0 maps to progress values up to 50; e.g. progress 25 shows "2.5".
		int max = 5;
		float min = max / 10.f;
		seekbar.setMax(max * 10);
		textMax.setText(String.format("%.1f", max / 1.f));
		seekbar.setBottom((int) (min * 10));
		textMin.setText(String.format("%.1f", min));
		seekbar.setProgress(scale);
		// The bar is disabled, so the stored scale is shown but cannot be changed here.
		seekbar.setEnabled(false);
		textCur.setText(String.format("%.1f", scale / 10.f));
		// Keeps textCur in step with the progress.
		seekbar.setOnSeekBarChangeListener(new ProgressLabelListener(textCur));

		builder.setTitle(R.string.image_export_title);
		builder.setPositiveButton(android.R.string.ok, new MultiActionClickListener(this, seekbar, editText, 2));
		builder.setNegativeButton(android.R.string.cancel, null);
		// Only OK or Cancel closes the dialog.
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * Loads the image at the given path into the view, downsampling images larger than 4096 pixels.
	 *
	 * @param path        Path of the image file
	 * @param updateRoute If true, the loaded bitmap and its path are also stored in the current route
	 */
	public final void updateRoute(String path, boolean updateRoute) {
		try {
			// Resets the pan and zoom of an old image before the new one replaces it.
			if (imageView.getDrawable() != null) {
				imageView.resetView();
			}

			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first decode reads only the dimensions, without allocating pixels.
			options.inJustDecodeBounds = true; // get source size

			Bitmap bitmap;
			BitmapFactory.decodeFile(path, options);
			int sourceHeight = options.outHeight;
			int sourceWidth = options.outWidth;
			// Images up to 4096 on both sides decode with the default sample size.
			if (sourceHeight > 4096 || sourceWidth > 4096) {
				// Calculate ratios of height and width to requested height and width
				final int halfHeight = sourceHeight / 2;
				final int halfWidth = sourceWidth / 2;

				// Calculate the largest inSampleSize value that is a power of 2 and keeps both
				// height and width larger than the requested height and width.
				options.inSampleSize = 1;
				// Doubles while both halves divided by the size stay at or above 4096; e.g.
				// 20000x16000 halves to 10000x8000, size 2 passes and 4 fails (4000 < 4096), so a
				// 10000x8000 bitmap is decoded.
				while (halfHeight / options.inSampleSize >= 4096
					&& halfWidth / options.inSampleSize >= 4096) {
					options.inSampleSize *= 2;
				}
			}

			// Decode bitmap with inSampleSize set
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(path, options);
			// Kept for onCreateView after recreation; it is null when the decode fails.
			background = bitmap;

			imageView.setImageBitmap(bitmap);

			// Route-image picks (1027) pass true and onSeek passes false, so playback never
			// touches the route.
			if (updateRoute && route != null) {
				route.bitmap = bitmap;
				route.path = path;
			}
		} catch (Exception e) {
			// ignore
		}
	}

	public final void pickImage() {
		// A pick during recording is refused with a toast.
		if (recording) {
			Toast.makeText(getActivity(), R.string.indoor_invalid_operation, Toast.LENGTH_LONG).show();
			return;
		}

		if (pinpointStore.points.size() > 0 && ((LocalTestService) TestService.getInstance()).isRunning()) {
			Toast.makeText(getActivity(), R.string.indoor_clear_all_points, Toast.LENGTH_LONG).show();
			pinpointStore.clear();
			imageView.postInvalidate();
		}

		Intent chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
		// Any MIME type is offered; non-images are caught after the copy by the decode check in
		// onActivityResult.
		chooseFile.setType("*/*");
		chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
		Intent intent = Intent.createChooser(chooseFile, getString(R.string.indoor_load_image));

		try {
			// The result comes back to onActivityResult as 1026.
			startActivityForResult(intent, 1026);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	// Let the user pick one of the saved indoor routes
	public final void chooseRoute() {
		String[] routeList = IndoorUtils.loadRouteNames();
		// With no saved routes there is nothing to choose.
		if (routeList.length == 0) {
			Toast.makeText(getActivity(), R.string.indoor_load_error_no_route, Toast.LENGTH_LONG).show();
			return;
		}

		AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
		ad.setSingleChoiceItems(routeList, 0, new RouteChoiceListener(this, 1));
		// The first entry is preselected both in the dialog and in selectedRoute, so OK without a
		// tap chooses it.
		selectedRoute = 0;
		ad.setPositiveButton(android.R.string.ok, new RouteChoiceListener2(this, routeList, 0));
		ad.setNegativeButton(android.R.string.cancel, null);
		ad.setTitle(R.string.indoor_load_route);
		ad.setCancelable(false);
		ad.show();
	}

	// Add point to the existing route or pinpoint in indoor image
	public final void addPoint(boolean type) {
		// Get the marks location
		float[] crosshair = imageView.getCrosshairInImage();
		if (type) { // means the pinpoint mode
			// Index 0 is x and index 1 is y in image coordinates; both are truncated to int when
			// stored.
			if (!imageView.isInsideImage(crosshair[0], crosshair[1])) {
				Toast.makeText(getActivity(), R.string.indoor_Invalid_Point, Toast.LENGTH_LONG).show();
				return;
			}

			PointLogger.recordPinpoint((int) crosshair[0], (int) crosshair[1]);
			imageView.invalidate();
		} else { // means the add route point mode
			if (imageView.isInsideImage(crosshair[0], crosshair[1])) {
				// Points are appended in tap order; route must be set while mode is 3.
				route.points.add(new Point((int) crosshair[0], (int) crosshair[1]));
				imageView.invalidate();
			} else {
				Toast.makeText(getActivity(), R.string.indoor_Invalid_Point, Toast.LENGTH_LONG).show();
			}
		}
	}

	public final void manageRoutes() {
		// Route actions come from the manage_route_files array and are handled by a
		// RouteChoiceListener created with 0.
		new AlertDialog.Builder(getActivity()).setTitle(R.string.indoor_menu_manage_route)
			.setItems(R.array.manage_route_files, new RouteChoiceListener(this, 0))
			.setNegativeButton(android.R.string.cancel, null).setCancelable(false).show();
	}

	public final void saveRoute() {
		// Store the route to a .prf file
		if (mode == 3) {
			IndoorImageInfo info = route;
			Context context = getActivity();
			ArrayList<Point> points = info.points;
			String fileName = info.name + ".prf";
			Matrix matrix = IndoorUtils.tempMatrix;
			DocumentFile root = ((LocalTestService) TestService.getInstance()).getLogStore();
			// The Routes folder in the test service's log store is created when missing; if that
			// or createFile fails, nothing is written but the mode still resets.
			DocumentFile folder = root.findFile("Routes");
			if (folder == null) {
				folder = root.createDirectory("Routes");
			}
			DocumentFile routeFile;
			if (folder != null) {
				routeFile = folder.createFile("application/vnd.zaldelia-nsg.prf", fileName);
			} else {
				routeFile = null;
			}
			if (routeFile != null) {
				// Layout: a big-endian int length plus bytes for the header, name and path
				// (default charset), then bitmap height and width, then image length and bytes,
				// point count and x,y pairs; e.g. two points end with 2, x0, y0, x1, y1.
				try (ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(routeFile.getUri(), "w");
					 OutputStream stream = new ParcelFileDescriptor.AutoCloseOutputStream(descriptor);
					 DataOutputStream out = new DataOutputStream(stream)) {
					byte[] header = "NSG Indoor Route Files, Version 1.0".getBytes();
					out.writeInt(header.length);
					out.write(header);
					byte[] nameBytes = info.name.getBytes();
					out.writeInt(nameBytes.length);
					out.write(nameBytes);
					byte[] pathBytes = info.path.getBytes();
					out.writeInt(pathBytes.length);
					out.write(pathBytes);
					// info.bitmap and info.path must be set, as updateRoute(path, true) does for
					// picks made with 1027.
					int height = info.bitmap.getHeight();
					int width = info.bitmap.getWidth();
					out.writeInt(height);
					out.writeInt(width);

					// embed the background image; nothing more is written if it can't be read
					File imageFile = new File(info.path);
					byte[] image;
					if (imageFile.exists()) {
						try (FileInputStream in = new FileInputStream(imageFile)) {
							// The length is cast to int, and the whole image is read into one
							// buffer.
							int length = (int) imageFile.length();
							image = new byte[length];
							in.read(image, 0, length);
						} catch (Exception e) {
							image = null;
						}
					} else {
						image = null;
					}
					if (image != null) {
						out.writeInt(image.length);
						out.write(image, 0, image.length);
						out.writeInt(points.size());
						for (int i = 0; i < points.size(); i++) {
							out.writeInt(points.get(i).x);
							out.writeInt(points.get(i).y);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// The user is told the route was not saved; the stop still goes on.
					if (context != null) {
						Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		// Mode 2 empties the route in place and redraws.
		if (mode == 2) {
			route.name = "";
			route.path = "";
			route.bitmap = null;
			route.points.clear();

			imageView.invalidate();
		}

		// Every mode ends here: recording is turned off, the buttons are hidden and the menu is
		// rebuilt.
		recording = false;
		mode = 0;
		updateActionButtons();

		if (this.getActivity() != null) {
			this.getActivity().invalidateOptionsMenu();
		}
	}
}
