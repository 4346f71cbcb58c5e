/*
 * Builds, caches and reorders the list of workspace pages shown for each numbered technology type,
 * and keeps the user's page order in an XML file under basePath. getFragments creates a type's
 * list once. It places the shared overview, signaling, event, outdoor map and indoor pages among
 * that type's own pages, then hands the list to storeFragments, which fills fragmentCache and
 * records the overview's position in primaryIndex. The five shared page fields hold single
 * instances, so the same object sits in several lists. A saved order must reach sequenceCache
 * through cacheSequence or add before the first getFragments call for a type, because later calls
 * return the cached list without reordering; saveSequence writes the current order back.
 */
package app.sequence;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import app.signaling.ui.EventFragment;
import app.signaling.ui.SignalingFragment;

import app.map.OutdoorMapFragment;

import app.ui.WorkspaceFragment;

import app.lte.CaMatrixFragment;
import app.lte.LteCaMatrixUlPage;
import app.lte.LteCellGraphPage;
import app.lte.LteConfigFragment;
import app.lte.LteMimoPage;
import app.lte.LteDataMetricsFragment;
import app.lte.LteDedicatedPage;
import app.lte.LteMimoSpatialPage;
import app.lte.LteSessionsPage;
import app.lte.RachFragment;

import app.cyvatix.CellConfigSection;
import app.cyvatix.NrCaMatrixPage;
import app.cyvatix.CyvaTixCaMatrixFragment;
import app.cyvatix.CyvaTixSessionsFragment;
import app.cyvatix.CyvatixAccessFragment;
import app.cyvatix.CyvatixDataMetricsFragment;
import app.cyvatix.CyvatixDedicatedModePage;
import app.cyvatix.CyvatixDualConnectivity;
import app.cyvatix.CyvatixRadioLineGraph;

import app.drarilio.AccessChannelFragment;
import app.drarilio.CaMatrixUlItem;
import app.drarilio.CellConfigPage;
import app.drarilio.NrsaCaMatrixFragment;
import app.drarilio.NrsaDataSection;
import app.drarilio.NrsaDedicatedModePage;
import app.drarilio.NrsaRadioLinePage;
import app.drarilio.NrsaSessionsFragment;

import gprs.GprsCellGraphPage;
import app.gprs.GprsDataMetricsPage;
import app.gprs.GprsPdpContextPage;
import app.gprs.GsmDedicatedChannelsPage;
import app.gprs.GsmCellConfigPage;
import app.gprs.GsmDedicatedModePage;

import app.cdma.Cdma1xDataPage;
import app.cdma.CdmaAccessChannelPage;
import app.cdma.CdmaCellConfigPage;
import app.cdma.CdmaCellGraphPage;
import app.cdma.CdmaChannelPage;
import app.cdma.CdmaDedicatedModePage;

import app.hspa.DataMetricsChart;
import app.hspa.DedicatedModeGraphing;
import app.hspa.HspaDataPage;
import app.hspa.HsdpaDualCarrierMatrix;
import app.hspa.LineGraphing;
import app.hspa.RachAnalysis;
import app.hspa.SessionChart;

import app.tdscdma.session.TdscdmaCellConfigPage;
import app.tdscdma.session.TdscdmaLineGraphPage;
import app.tdscdma.session.UtraSessionPage;

import app.evdo.AccessChannelParams;
import app.evdo.CellConfigParams;
import app.evdo.DataParams;
import app.evdo.DedicatedModeParams;
import evdo.RateParams;

import app.nbiot.NbIotDataPage;
import app.nbiot.NbIotSessionPage;
import app.nbiot.NbiotCellConfigPage;
import app.nbiot.NbiotCellGraphPage;
import v6.NbAccessChannelFragment;

import app.config.access.PropertyStore;
import config.ConfigDocument;
import overview.OverviewFragment;
import app.util3.Pair2;

import com.zaldelia.Indoor.IndoorNavigatorFragment;

public final class FragmentSequence {
	/**
	 * Directory holding fragment_sequence.xml; readSequence and saveSequence join it to the file
	 * name with a slash.
	 */
	public String basePath = "";

	/**
	 * Shared overview page; storeFragments finds it in each list by identity to fill primaryIndex,
	 * so every list must hold this same instance.
	 */
	public OverviewFragment mainFragment = null;
	public SignalingFragment listFragment = null;
	public EventFragment panelFragment = null;
	public OutdoorMapFragment logFragment = null;
	public IndoorNavigatorFragment indoorFragment = null;
	/**
	 * Maps a type to the index of mainFragment in that type's list; getFragmentIndex returns -1
	 * for a type with no entry.
	 */
	public final HashMap<Integer, Integer> primaryIndex = new HashMap<>();
	/**
	 * One list per type, built once and returned as the same object on later calls, so changes
	 * made to it by any caller are seen by all.
	 */
	public final HashMap<Integer, ArrayList<WorkspaceFragment>> fragmentCache = new HashMap<>();
	/**
	 * Saved order per type as (position, subtitle) pairs, filled by cacheSequence and applied only
	 * while a type's list is first built.
	 */
	public final HashMap<Integer, ArrayList<Pair2<Integer, String>>> sequenceCache = new HashMap<>();

	/**
	 * Returns the page list for a type, building it on first use; a negative type is treated as 0,
	 * and any type above 9 throws IllegalArgumentException. A cached list is returned at once,
	 * before the saved order is looked at.
	 */
	public final ArrayList<WorkspaceFragment> getFragments(int type) {
		ArrayList<WorkspaceFragment> result;

		if (type < 0)
			type = 0;

		if (fragmentCache.containsKey(type))
			return fragmentCache.get(type);

		switch (type) {
		// Only types 0 through 9 have a page layout.
		default:
			throw new IllegalArgumentException("Cannot initial " + type + " type fragment");

		// Type 0 holds only the three shared pages, overview first, so its primaryIndex is 0.
		case 0:
			if (fragmentCache.containsKey(type))
				result = fragmentCache.get(type);
			else {
				result = new ArrayList<>();
				if (mainFragment == null)
					mainFragment = new OverviewFragment();
				result.add(mainFragment);
				// The overview was just appended, so its index is size minus one; storeFragments
				// later recomputes the same value with indexOf.
				if (result.size() > 0)
					primaryIndex.put(type, result.size() - 1);
				if (listFragment == null)
					listFragment = new SignalingFragment();
				result.add(listFragment);
				if (panelFragment == null)
					panelFragment = new EventFragment();
				result.add(panelFragment);
			}
			storeFragments(type, result);
			break;

		case 1:
			if (fragmentCache.containsKey(type))
				result = fragmentCache.get(type);
			else {
				result = new ArrayList<>();
				result.add(new GprsCellGraphPage());
				result.add(new GprsPdpContextPage());
				result.add(new GprsDataMetricsPage());
				result.add(new GsmDedicatedChannelsPage());
				if (mainFragment == null)
					mainFragment = new OverviewFragment();
				result.add(mainFragment);
				// Four GPRS and GSM pages come first, so for type 1 the overview lands at index 4.
				if (result.size() > 0)
					primaryIndex.put(type, result.size() - 1);
				result.add(new GsmCellConfigPage());
				result.add(new GsmDedicatedModePage());
				if (listFragment == null)
					listFragment = new SignalingFragment();
				result.add(listFragment);
				if (panelFragment == null)
					panelFragment = new EventFragment();
				result.add(panelFragment);
				// getInfoFragment supplies the shared outdoor map page, creating it on first use.
				result.add(getInfoFragment());
				if (indoorFragment == null)
					indoorFragment = new IndoorNavigatorFragment();
				result.add(indoorFragment);
			}
			storeFragments(type, result);
			break;

		case 2:
			if (fragmentCache.containsKey(type))
				result = fragmentCache.get(type);
			else {
				result = new ArrayList<>();
				result.add(new CdmaCellGraphPage());
				result.add(new Cdma1xDataPage());
				result.add(new CdmaChannelPage());
				result.add(new CdmaDedicatedModePage());
				if (mainFragment == null)
					mainFragment = new OverviewFragment();
				result.add(mainFragment);
				if (result.size() > 0)
					primaryIndex.put(type, result.size() - 1);
				result.add(new CdmaCellConfigPage());
				result.add(new CdmaAccessChannelPage());
				if (listFragment == null)
					listFragment = new SignalingFragment();
				result.add(listFragment);
				if (panelFragment == null)
					panelFragment = new EventFragment();
				result.add(panelFragment);
				result.add(getInfoFragment());
				if (indoorFragment == null)
					indoorFragment = new IndoorNavigatorFragment();
				result.add(indoorFragment);
			}
			storeFragments(type, result);
			break;

		case 3:
			if (fragmentCache.containsKey(type))
				result = fragmentCache.get(type);
			else {
				result = new ArrayList<>();
				result.add(new LineGraphing());
				result.add(new SessionChart());
				result.add(new RachAnalysis());
				result.add(new DataMetricsChart());
				result.add(new HspaDataPage());
				if (mainFragment == null)
					mainFragment = new OverviewFragment();
				result.add(mainFragment);
				if (result.size() > 0)
					primaryIndex.put(type, result.size() - 1);
				result.add(new HsdpaDualCarrierMatrix());
				result.add(new DedicatedModeGraphing());
				if (listFragment == null)
					listFragment = new SignalingFragment();
				result.add(listFragment);
				if (panelFragment == null)
					panelFragment = new EventFragment();
				result.add(panelFragment);
				result.add(getInfoFragment());
				if (indoorFragment == null)
					indoorFragment = new IndoorNavigatorFragment();
				result.add(indoorFragment);
			}
			storeFragments(type, result);
			break;

		case 4:
			if (fragmentCache.containsKey(type))
				result = fragmentCache.get(type);
			else {
				result = new ArrayList<>();
				result.add(new TdscdmaLineGraphPage());
				result.add(new UtraSessionPage());
				if (mainFragment == null)
					mainFragment = new OverviewFragment();
				result.add(mainFragment);
				if (result.size() > 0)
					primaryIndex.put(type, result.size() - 1);
				result.add(new TdscdmaCellConfigPage());
				if (listFragment == null)
					listFragment = new SignalingFragment();
				result.add(listFragment);
				if (panelFragment == null)
					panelFragment = new EventFragment();
				result.add(panelFragment);
				result.add(getInfoFragment());
				if (indoorFragment == null)
					indoorFragment = new IndoorNavigatorFragment();
				result.add(indoorFragment);
			}
			storeFragments(type, result);
			break;

		case 5:
			if (fragmentCache.containsKey(type))
				result = fragmentCache.get(type);
			result = new ArrayList<>();
			result.add(new DataParams());
			result.add(new RateParams());
			result.add(new DedicatedModeParams());
			if (mainFragment == null)
				mainFragment = new OverviewFragment();
			result.add(mainFragment);
			if (result.size() > 0)
				primaryIndex.put(type, result.size() - 1);
			result.add(new CellConfigParams());
			result.add(new AccessChannelParams());
			if (listFragment == null)
				listFragment = new SignalingFragment();
			result.add(listFragment);
			if (panelFragment == null)
				panelFragment = new EventFragment();
			result.add(panelFragment);
			result.add(getInfoFragment());
			if (indoorFragment == null)
				indoorFragment = new IndoorNavigatorFragment();
			result.add(indoorFragment);
			storeFragments(type, result);
			break;

		case 6:
			if (fragmentCache.containsKey(type))
				result = fragmentCache.get(type);
			else {
				result = new ArrayList<>();
				result.add(new LteCellGraphPage());
				result.add(new LteConfigFragment());
				result.add(new LteSessionsPage());
				result.add(new RachFragment());
				result.add(new LteCaMatrixUlPage());
				result.add(new LteMimoSpatialPage());
				result.add(new CaMatrixFragment());
				if (mainFragment == null)
					mainFragment = new OverviewFragment();
				result.add(mainFragment);
				if (result.size() > 0)
					primaryIndex.put(type, result.size() - 1);
				result.add(new LteDataMetricsFragment());
				result.add(new LteMimoPage());
				result.add(new LteDedicatedPage());
				if (listFragment == null)
					listFragment = new SignalingFragment();
				result.add(listFragment);
				if (panelFragment == null)
					panelFragment = new EventFragment();
				result.add(panelFragment);
				result.add(getInfoFragment());
				if (indoorFragment == null)
					indoorFragment = new IndoorNavigatorFragment();
				result.add(indoorFragment);
			}
			storeFragments(type, result);
			break;

		case 7:
			if (fragmentCache.containsKey(type))
				result = fragmentCache.get(type);
			else {
				result = new ArrayList<>();
				result.add(new NbiotCellGraphPage());
				result.add(new NbIotSessionPage());
				result.add(new NbAccessChannelFragment());
				result.add(new NbIotDataPage());
				if (mainFragment == null)
					mainFragment = new OverviewFragment();
				result.add(mainFragment);
				if (result.size() > 0)
					primaryIndex.put(type, result.size() - 1);
				result.add(new NbiotCellConfigPage());
				if (listFragment == null)
					listFragment = new SignalingFragment();
				result.add(listFragment);
				if (panelFragment == null)
					panelFragment = new EventFragment();
				result.add(panelFragment);
				result.add(getInfoFragment());
				if (indoorFragment == null)
					indoorFragment = new IndoorNavigatorFragment();
				result.add(indoorFragment);
			}
			storeFragments(type, result);
			break;

		case 8:
			if (fragmentCache.containsKey(type))
				result = fragmentCache.get(type);
			else {
				result = new ArrayList<>();
				result.add(new CyvatixRadioLineGraph());
				result.add(new CyvatixAccessFragment());
				result.add(new CyvaTixSessionsFragment());
				result.add(new CyvatixDedicatedModePage());
				result.add(new CyvaTixCaMatrixFragment());
				result.add(new NrCaMatrixPage());
				result.add(new CyvatixDualConnectivity());

				if (mainFragment == null)
					mainFragment = new OverviewFragment();
				// Types 8 and 9 set no primaryIndex here; storeFragments below finds the overview
				// by indexOf, at index 7 for type 8 and index 6 for type 9.
				result.add(mainFragment);
				result.add(new CyvatixDataMetricsFragment());
				result.add(new CellConfigSection());

				if (listFragment == null)
					listFragment = new SignalingFragment();
				result.add(listFragment);

				if (panelFragment == null)
					panelFragment = new EventFragment();
				result.add(panelFragment);
				result.add(getInfoFragment());
				if (indoorFragment == null)
					indoorFragment = new IndoorNavigatorFragment();
				result.add(indoorFragment);
			}
			storeFragments(type, result);
			break;

		case 9:
			if (fragmentCache.containsKey(type))
				result = fragmentCache.get(type);
			else {
				result = new ArrayList<>();
				result.add(new NrsaRadioLinePage());
				result.add(new AccessChannelFragment());
				result.add(new NrsaSessionsFragment());
				result.add(new NrsaDedicatedModePage());
				result.add(new CaMatrixUlItem());
				result.add(new NrsaCaMatrixFragment());
				if (mainFragment == null)
					mainFragment = new OverviewFragment();
				result.add(mainFragment);
				result.add(new NrsaDataSection());
				result.add(new CellConfigPage());
				if (listFragment == null)
					listFragment = new SignalingFragment();
				result.add(listFragment);
				if (panelFragment == null)
					panelFragment = new EventFragment();
				result.add(panelFragment);
				result.add(getInfoFragment());
				if (indoorFragment == null)
					indoorFragment = new IndoorNavigatorFragment();
				result.add(indoorFragment);
			}
			storeFragments(type, result);
			break;
		}

		// Apply the saved order, but only when it covers every fragment
		if (sequenceCache.containsKey(type)) {
			ArrayList<Pair2<Integer, String>> sequence = sequenceCache.get(type);
			final int size = result.size();
			// If the count differs, the built order is left untouched.
			if (size == sequence.size()) {
				// Each saved pair swaps its page into the saved position. Example: with pages [A,
				// B, C] and saved (0, C), (1, A), (2, B), C is found at 2 and swapped with 0,
				// giving [C, B, A]. Then A is found at 2 and swapped with 1, giving [C, A, B], and
				// B is already at 2.
				for (int i = 0; i < size; i++) {
					final Pair2<Integer, String> info = sequence.get(i);
					final int p = info.first;
					int index = -1;
					// The first page whose subtitle matches is taken, so pages with equal
					// subtitles cannot be told apart.
					for (int j = 0; j < result.size(); j++)
						if (result.get(j).getSubtitle().equals(info.second)) {
							index = j;
							break;
						}
					// An unknown subtitle stops the reordering and returns the list with the swaps
					// made so far; the storeFragments call below is skipped.
					if (index == -1)
						return result;
					// The swaps can move the overview; storeFragments below moves primaryIndex with it.
					if (p != index) {
						final WorkspaceFragment fw = result.get(index);
						// A saved position must lie from 0 to size minus one, or get(p) throws
						// IndexOutOfBoundsException.
						final WorkspaceFragment fp = result.get(p);
						result.set(p, fw);
						result.set(index, fp);
					}
				}
				// Recomputes primaryIndex, since the swaps may have moved the overview.
				storeFragments(type, result);
			}
		}

		return result;
	}

	/**
	 * Builds the type's list if needed, then returns the overview's index in it, or -1 when none
	 * is recorded; a type above 9 throws through getFragments.
	 */
	public final int getFragmentIndex(int type) {
		if (getFragments(type).size() == 0)
			getFragments(type);
		return primaryIndex.containsKey(type) ? primaryIndex.get(type) : -1;
	}

	/**
	 * Creates on first use the single outdoor map page shared by every type except 0.
	 */
	public final WorkspaceFragment getInfoFragment() {
		if (logFragment == null)
			logFragment = new OutdoorMapFragment();
		return logFragment;
	}

	/**
	 * Loads the saved order for a type into sequenceCache; a missing, unreadable or empty entry
	 * leaves any order cached earlier in place.
	 */
	public final void cacheSequence(int type) {
		ArrayList<Pair2<Integer, String>> sequence = readSequence(type);
		if (sequence != null && sequence.size() > 0)
			sequenceCache.put(type, sequence);
	}

	// Other name the activity gives cacheSequence
	public final void add(int type) {
		cacheSequence(type);
	}

	/**
	 * Reads the key Tech_<type> as a list of subtitles, then reads each subtitle's position from
	 * Tech_<type>.<subtitle>. Returns null when the key is absent or when anything in the read
	 * throws, such as opening the file.
	 */
	public final ArrayList<Pair2<Integer, String>> readSequence(int type) {
		final String SEQ_FILE_NAME = "fragment_sequence.xml";
		final String HW = "Tech_%d";
		final String filename = basePath + "/" + SEQ_FILE_NAME;
		try {
			PropertyStore propStore = new ConfigDocument(filename);
			final String fmt = String.format(HW, type);
			if (propStore.contains(fmt)) {
				ArrayList<String> names = propStore.getList(fmt);
				ArrayList<Pair2<Integer, String>> sequence = new ArrayList<>();
				for (String name : names) {
					int p = propStore.getInt(fmt + "." + name);
					sequence.add(new Pair2<>(p, name));
				}
				return sequence;
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Writes the page order of a type to fragment_sequence.xml under basePath, in the form
	 * readSequence reads: "Tech_<type>.<subtitle>" holds each page's position. Any failure is
	 * ignored and leaves the file as it was.
	 */
	public final void saveSequence(int type) {
		final String filename = basePath + "/fragment_sequence.xml";
		final String fmt = String.format("Tech_%d", type);
		try {
			ConfigDocument propStore;
			try {
				propStore = new ConfigDocument(filename);
			} catch (IOException e) {
				// If the file cannot be opened, a new document with root element config is built
				// and later written in its place.
				propStore = new ConfigDocument();
				propStore.createRoot("config");
			}
			// Clears the type's previous entry before the new positions are written.
			propStore.remove(fmt);
			// getFragments may build the list first; each page's current index is stored under its
			// subtitle, so readSequence later gets back positions 0 to size minus one.
			ArrayList<WorkspaceFragment> fragments = getFragments(type);
			for (int i = 0; i < fragments.size(); i++)
				propStore.putInt(i, fmt + "." + fragments.get(i).getSubtitle());
			// try-with-resources closes the stream even when save throws; the outer catch then
			// drops the error.
			try (FileOutputStream out = new FileOutputStream(filename)) {
				propStore.save(out);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Caches the list for the type and, if the shared overview is in it, records its index. A null
	 * list is ignored, and a list without the overview keeps any earlier primaryIndex.
	 */
	public final void storeFragments(int type, ArrayList<WorkspaceFragment> fragments) {
		if (fragments != null) {
			fragmentCache.put(type, fragments);
			int p = fragments.indexOf(mainFragment);
			if (p != -1)
				primaryIndex.put(type, p);
		}
	}
}
