/*
 * Shows a radio header for the current network technology: a row of four column labels above two
 * identifier text items and two measurement bars, plus an action bar title and subtitle.
 * onCreateView builds the items once into the shared layout holder. onChanged runs on each data
 * update with a time and keys. It picks the label set and the four field formats from
 * Workspace.instance.timeline.technology, then refreshValues pushes the data to the layout and
 * redraws every item. The int field mode remembers the technology last laid out; onClose sets it
 * back to -1 and clears the field formats so the next onChanged starts over.
 */
package com.zaldelia.udv.header;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.LegacyFieldFormat;
import com.zaldelia.sys.Property;
import com.zaldelia.sys.TestService;
import com.zaldelia.sys.Workspace;

import app.callback.LocalTestService;
import app.chart.ChartItem;
import app.chart.JoinedTextItem;
import app.chart.ProgressItem;
import app.chart.TextItem;
import app.data.TaggedHolder;
import app.labels.Formats;
import app.ui.WorkspaceFragment;

import java.util.ArrayList;

public class HeaderRFFragment extends WorkspaceFragment {
    /**
     * Technology code last used to set the labels; -1 means none yet, so the first onChanged with
     * any code from 1 to 9 sees a change and relabels.
     */
    public int mode = -1;
    /**
     * Source from the latest onChanged call, handed by refreshValues to the layout's listeners;
     * null until the first call.
     */
    public DataSource dataSource;

    /**
     * Holds the chart items; its second member is the ArrayList of items, whose size tells
     * onCreateView whether they were built and which refreshValues walks to redraw.
     */
    public final TaggedHolder layout = new TaggedHolder();

    /**
     * Data Source
     */
    public final Formats.RadioTypeFormat dataTechMode = new Formats.RadioTypeFormat("Common::Radio::Data_Technology_Mode");
    /**
     * Read for the subtitle: the Integer found by its reverse iterator at the update time picks
     * the service status text.
     */
    public final LegacyFieldFormat servingStatus = new LegacyFieldFormat("Common::Radio::Device_Serving_Status");
    public final LegacyFieldFormat deviceSystemMode = new LegacyFieldFormat("Common::Radio::Device_System_Mode");

    /**
     * Components
     */
    public final String[] lteLabels = new String[]{"EARFCN", "PCI", "RSRP", "SINR"};
    /**
     * Each label array has four entries, copied in order into labelCell0 to labelCell3. The first
     * two name the identifiers shown by row0 and row1, and the last two name the measurements in
     * valueCell0 and valueCell1, matching the bindings in the second switch of onChanged.
     */
    public final String[] nrLabels = new String[]{"SSB-ARFCN", "PCI", "SS-RSRP", "SS-SINR"};
    public final String[] wcdmaLabels = new String[]{"UARFCN", "PSC", "RSCP", "EcN0"};
    public final String[] tdscdmaLabels = new String[]{"UARFCN", "CPI", "RSCP", "C/I"};
    public final String[] gsmLabels = new String[]{"ARFCN", "BSIC", "RxLev", "C/I"};
    public final String[] cdmaLabels = new String[]{"Channel", "PN", "RSSI", "Ec/Io"};
    public final String[] evdoLabels = new String[]{"Channel", "PN", "RSSI", "SINR"};


    /**
     * First-row label cells, filled from one of the label arrays; null until onCreateView first
     * runs.
     */
    public TextItem labelCell0 = null;
    public TextItem labelCell1 = null;
    public TextItem labelCell2 = null;
    public TextItem labelCell3 = null;

    /**
     * Second-row text items under the first two labels; onChanged binds them to the technology's
     * channel and cell identity fields.
     */
    public JoinedTextItem row0 = null;
    public JoinedTextItem row1 = null;

    /**
     * Second-row bars under the last two labels; each gets the dataProperty for one of the
     * technology's two measurements.
     */
    public ProgressItem valueCell0 = null;
    public ProgressItem valueCell1 = null;


    public HeaderRFFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is built only once. Later calls to onCreateView reuse the same items, so the label,
        // row and value fields are set only after the first call. onChanged must not run before
        // that, or the label fields are still null.
        if (((ArrayList<?>) layout.second).size() == 0) {
            // The last two arguments, 0/25, 25/15, 41/30 and 72/28, recur for the second-row items
            // below, which lines each value up under its label.
            labelCell0 = layout.addLineShape(0.0f, 1.0f, 0.0f, 25.0f);
            labelCell0.textSizeLevel = 0;
            labelCell0.gravityLevel = 2;
            labelCell1 = layout.addLineShape(0.0f, 1.0f, 25.0f, 15.0f);
            labelCell1.textSizeLevel = 0;
            labelCell1.gravityLevel = 2;
            labelCell2 = layout.addLineShape(0.0f, 1.0f, 41.0f, 30.0f);
            labelCell2.textSizeLevel = 0;
            labelCell2.gravityLevel = 2;
            labelCell3 = layout.addLineShape(0.0f, 1.0f, 72.0f, 28.0f);
            labelCell3.textSizeLevel = 0;
            labelCell3.gravityLevel = 2;

            // row0 and row1 take the last two arguments of labelCell0 and labelCell1 on the next
            // row, and both get white text.
            row0 = layout.addArcShape(1.0f, 1.0f, 0.0f, 25.0f);
            row0.setTextStyle(0, Color.WHITE);
            row1 = layout.addArcShape(1.0f, 1.0f, 25.0f, 15.0f);
            row1.setTextStyle(0, Color.WHITE);

            // The two bars reuse the placement arguments of labelCell2 and labelCell3.
            valueCell0 = layout.addRectShape(1.0f, 1.0f, 41.0f, 30.0f);
            valueCell1 = layout.addRectShape(1.0f, 1.0f, 72.0f, 28.0f);
        }

        final Context context = inflater.getContext();
        // buildScrollView is called on every onCreateView call, using the same layout items.
        return layout.buildScrollView(context, 1);
    }

    @Override
    public final void onClose() {
        // Back to -1 so the next onChanged sees a technology change, clears rows and bars, and
        // sets the labels again; the items themselves stay in layout for reuse.
        mode = -1;
        // Every format is cleared, including those of technologies not now shown, so no value
        // carries over to a later session.
        dataTechMode.clear();
        servingStatus.clear();
        deviceSystemMode.clear();
        lteEarfcn.clear();
        ltePci.clear();
        lteRsrp.clear();
        lteSinr.clear();
        nrArfcn.clear();
        nrPci.clear();
        nrSsRsrp.clear();
        nrSsSinr.clear();
        tdscdmaUarfcn.clear();
        tdscdmaCpi.clear();
        tdscdmaRscp.clear();
        tdscdmaC2i.clear();
        gsmBcch.clear();
        gsmBsic.clear();
        gsmRxLev.clear();
        gsmC2i.clear();
        wcdmaUarfcn.clear();
        wcdmaPsc.clear();
        wcdmaRscp.clear();
        wcdmaEcNo.clear();
        cdmaChannel.clear();
        cdmaPn.clear();
        cdmaRssi.clear();
        cdmaEcIo.clear();
        evdoChannel.clear();
        evdoPn.clear();
        evdoAgcPower.clear();
        evdoSinr.clear();
    }

    @Override
    public final void onChanged(DataSource source, long time, short keys, Object value) {
        dataSource = source;

        // With no view there is nothing to draw into. The return comes before the title and status
        // update, but dataSource has already been set above.
        if (getView() == null) {
            return;
        }

        {
            // requireActivity throws when the fragment has no activity, and the cast requires an
            // AppCompatActivity host for the action bar calls.
            final AppCompatActivity host = (AppCompatActivity) requireActivity();
            if (host.getSupportActionBar() != null) {
                // Both the title and the status line go to the action bar; this block is skipped
                // when there is none, but the label and value switch below still runs.
                final ActionBar tv = host.getSupportActionBar();

                // technology picks the title branch below, and currentModule is the module whose
                // data loadProperty reads.
                final Workspace timeline = Workspace.instance;
                final int commonDeviceSystemMode = timeline.timeline.technology;
                int radioDataTechMode = -1;
                // If loading fails, the iterator is at its end, or the value isn't an Integer,
                // radioDataTechMode stays -1; that matches no branch below, so the title falls
                // back to the timeline text.
                if (timeline.loadProperty(dataTechMode, timeline.currentModule)) {
                    final Property.Iterator iterator = dataTechMode.property.reverseIterator(time);
                    if (!iterator.end()) {
                        final Object pv = iterator.value();
                        if (pv instanceof Integer) {
                            radioDataTechMode = (Integer) pv;
                        }
                    }
                }

                // This local String shadows the int field mode inside the block; the technology
                // checks after the block use the field. A name is taken only when the radio type
                // fits the technology: technology 6 with radio type 55 lies in 49 to 68 and gives
                // radioTypeName(55), while technology 6 with type 2 gives nothing. Technologies 7,
                // 8 and 9 have no branch here, so they always get the timeline text.
                String mode = "";
                if (commonDeviceSystemMode == 1 && (radioDataTechMode == 2 || radioDataTechMode == 1)) {
                    // GSM
                    mode = Formats.radioTypeName(radioDataTechMode);
                } else if (commonDeviceSystemMode == 2 && radioDataTechMode == 32) {
                    // CDMA
                    mode = Formats.radioTypeName(radioDataTechMode);
                } else if (commonDeviceSystemMode == 5 && radioDataTechMode == 33) {
                    // EvDo
                    mode = Formats.radioTypeName(radioDataTechMode);
                } else if (commonDeviceSystemMode == 3 && (radioDataTechMode == 17 || radioDataTechMode == 18 || radioDataTechMode == 19 || radioDataTechMode == 21 || radioDataTechMode == 22 || radioDataTechMode == 20)) {
                    // WCDMA
                    mode = Formats.radioTypeName(radioDataTechMode);
                } else if (commonDeviceSystemMode == 6 && (radioDataTechMode >= 49 && radioDataTechMode <= 68)) {
                    // LTE
                    mode = Formats.radioTypeName(radioDataTechMode);
                } else if (commonDeviceSystemMode == 4 && (radioDataTechMode == 81 || radioDataTechMode == 82)) {
                    // TDSCDMA
                    mode = Formats.radioTypeName(radioDataTechMode);
                }

                // An empty name or "-" counts as none, and the title becomes the timeline's text.
                if (mode.isEmpty() || mode.equals("-")) {
                    tv.setTitle(timeline.timeline.toString());
                } else {
                    tv.setTitle(mode);
                }

                // Stays empty when the property can't be loaded or holds no Integer at this time,
                // which drops the bracketed part of the subtitle.
                String server = "";
                if (timeline.loadProperty(servingStatus, timeline.currentModule)) {
                    final Property.Iterator iterator = servingStatus.property.reverseIterator(time);
                    if (!iterator.end()) {
                        Object pv = iterator.value();
                        if (pv instanceof Integer) {
                            int v = (Integer) pv;
                            // Codes 0 to 4 get their own text; any other integer keeps the unknown
                            // string.
                            int srvsid = R.string.service_status_Unknown;
                            switch (v) {
                                case 0:
                                    srvsid = R.string.service_status_no_service;
                                    break;

                                case 1:
                                    srvsid = R.string.service_status_limit_service;
                                    break;

                                case 2:
                                    srvsid = R.string.service_status_service_available;
                                    break;

                                case 3:
                                    srvsid = R.string.service_status_limit_regional_service;
                                    break;

                                case 4:
                                    srvsid = R.string.service_status_power_save;
                                    break;
                            }
                            server = getString(srvsid);
                        }
                    }
                }

                String status = "";
                // Order matters: a running module wins over isRunning and isArchiving.
                // Integer.parseInt throws NumberFormatException when the stored string is null or
                // not a decimal integer, which would end onChanged here.
                if (Integer.parseInt(((LocalTestService) TestService.getInstance()).getString("runningModule")) > 0) {
                    // With a running module, normalModule of 0 means connecting and any other
                    // value means testing.
                    if (Integer.parseInt(((LocalTestService) TestService.getInstance()).getString("normalModule")) == 0) {
                        status = getString(R.string.status_connecting);
                    } else {
                        status = getString(R.string.status_testing);
                    }
                } else if (((LocalTestService) TestService.getInstance()).isRunning()) {
                    // With no running module, a running service gives halted, then archiving gives
                    // replaying, and anything else gives stopped.
                    status = getString(R.string.status_halted);
                } else if (((LocalTestService) TestService.getInstance()).isArchiving()) {
                    status = getString(R.string.status_replaying);
                } else {
                    status = getString(R.string.status_stopped);
                }

                // The subtitle is the status alone, or the status followed by the service text in
                // brackets: status S and server V give "S (V)".
                if (server.isEmpty()) {
                    host.getSupportActionBar().setSubtitle((status));
                } else {
                    host.getSupportActionBar().setSubtitle((status + " (" + server + ")"));
                }
            }
        }

        // Read again outside the action bar block, since that block is skipped when there is no
        // action bar; this is the code the label switch and bindings use.
        final int commonDeviceSystemMode = Workspace.instance.timeline.technology;
        // Relabel only on a technology change. A code outside 1 to 9 keeps the old labels, but it
        // still clears rows and bars and is stored in mode, so the switch below binds nothing and
        // refreshValues is not called.
        if (commonDeviceSystemMode != mode) {
            switch (commonDeviceSystemMode) {
                case 1:
                    labelCell0.text = gsmLabels[0];
                    labelCell1.text = gsmLabels[1];
                    labelCell2.text = gsmLabels[2];
                    labelCell3.text = gsmLabels[3];
                    break;

                case 2:
                    labelCell0.text = cdmaLabels[0];
                    labelCell1.text = cdmaLabels[1];
                    labelCell2.text = cdmaLabels[2];
                    labelCell3.text = cdmaLabels[3];
                    break;

                case 3:
                    labelCell0.text = wcdmaLabels[0];
                    labelCell1.text = wcdmaLabels[1];
                    labelCell2.text = wcdmaLabels[2];
                    labelCell3.text = wcdmaLabels[3];
                    break;

                case 4:
                    labelCell0.text = tdscdmaLabels[0];
                    labelCell1.text = tdscdmaLabels[1];
                    labelCell2.text = tdscdmaLabels[2];
                    labelCell3.text = tdscdmaLabels[3];
                    break;

                case 5:
                    labelCell0.text = evdoLabels[0];
                    labelCell1.text = evdoLabels[1];
                    labelCell2.text = evdoLabels[2];
                    labelCell3.text = evdoLabels[3];
                    break;

                // 6 and 7 share the LTE labels and 8 and 9 the NR labels; the same pairs share
                // bindings in the second switch.
                case 6:
                case 7:
                    labelCell0.text = lteLabels[0];
                    labelCell1.text = lteLabels[1];
                    labelCell2.text = lteLabels[2];
                    labelCell3.text = lteLabels[3];
                    break;

                case 8:
                case 9:
                    labelCell0.text = nrLabels[0];
                    labelCell1.text = nrLabels[1];
                    labelCell2.text = nrLabels[2];
                    labelCell3.text = nrLabels[3];
                    break;
            }

            // Clearing the rows and resetting the bars drops text and bar state from the previous
            // technology before the new fields are bound.
            row0.clearText();
            row1.clearText();

            valueCell0.reset();
            valueCell1.reset();

            mode = commonDeviceSystemMode;
        }

        // Bindings are set again on every call, not only after a change, and each case ends with
        // refreshValues so the items read the fields just set. Each case follows its label array;
        // for GSM, gsmBcch sits under ARFCN, gsmBsic under BSIC, gsmRxLev under RxLev and gsmC2i
        // under C/I.
        switch (mode) {
            case 1: {
                row0.setItem(gsmBcch, true);
                row1.setItem(gsmBsic, true);
                valueCell0.dataProperty = gsmRxLev;
                valueCell1.dataProperty = gsmC2i;
                refreshValues(time, keys);
                break;
            }
            case 2: {
                row0.setItem(cdmaChannel, true);
                row1.setItem(cdmaPn, true);
                valueCell0.dataProperty = cdmaRssi;
                valueCell1.dataProperty = cdmaEcIo;
                refreshValues(time, keys);
                break;
            }
            case 3: {
                row0.setItem(wcdmaUarfcn, true);
                row1.setItem(wcdmaPsc, true);
                valueCell0.dataProperty = wcdmaRscp;
                valueCell1.dataProperty = wcdmaEcNo;
                refreshValues(time, keys);
                break;
            }

            case 4: {
                row0.setItem(tdscdmaUarfcn, true);
                row1.setItem(tdscdmaCpi, true);
                valueCell0.dataProperty = tdscdmaRscp;
                valueCell1.dataProperty = tdscdmaC2i;
                refreshValues(time, keys);
                break;
            }

            case 5: {
                row0.setItem(evdoChannel, true);
                row1.setItem(evdoPn, true);
                valueCell0.dataProperty = evdoAgcPower;
                valueCell1.dataProperty = evdoSinr;
                refreshValues(time, keys);
                break;
            }

            case 6:
            case 7: {
                row0.setItem(lteEarfcn, true);
                row1.setItem(ltePci, true);
                valueCell0.dataProperty = lteRsrp;
                valueCell1.dataProperty = lteSinr;
                refreshValues(time, keys);
                break;
            }

            case 8:
            case 9: {
                row0.setItem(nrArfcn, true);
                row1.setItem(nrPci, true);
                valueCell0.dataProperty = nrSsRsrp;
                valueCell1.dataProperty = nrSsSinr;
                refreshValues(time, keys);
                break;
            }
        }
    }

    /**
     * Listeners get the data first, and each item is then invalidated so it redraws with that
     * data. Every element of layout.second must be a ChartItem or the cast throws
     * ClassCastException; with no items, only the notification happens.
     */
    public final void refreshValues(long time, short keys) {
        final TaggedHolder layout = this.layout;
        layout.notifyListeners(time, dataSource, keys);

        ArrayList<?> views = (ArrayList<?>) layout.second;
        for (int i = 0; i < views.size(); i++) {
            ((ChartItem) views.get(i)).invalidateView();
        }
    }

    /**
     * Field data
     */
    public final LegacyFieldFormat lteEarfcn = new LegacyFieldFormat("LTE::Serving_Cell::LTE_EARFCN_PCell_DL");
    /**
     * Each format names its field by a path of group names joined with "::". ltePci alone uses
     * Formats.NumericFormat. Identifier fields carry no pattern, and measurement fields carry one
     * ending in dBm or dB.
     */
    public final Formats.NumericFormat ltePci = new Formats.NumericFormat("LTE::Serving_Cell::LTE_PCI_PCell", 4);
    public final LegacyFieldFormat lteRsrp = new LegacyFieldFormat("LTE::Downlink_Measurements::LTE_RSRP_PCell", -1, "%.1f dBm");
    public final LegacyFieldFormat lteSinr = new LegacyFieldFormat("LTE::Downlink_Measurements::LTE_SINR_PCell", -1, "%.1f dB");
    /**
     * NR fields are bound for technologies 8 and 9.
     */
    public final LegacyFieldFormat nrArfcn = new LegacyFieldFormat("NR5G::Serving_Cell::NR_ARFCN_SSB");
    public final LegacyFieldFormat nrPci = new LegacyFieldFormat("NR5G::Serving_Cell::NR_PCI");
    public final LegacyFieldFormat nrSsRsrp = new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_SS_RSRP", -1, "%.1f dBm");
    public final LegacyFieldFormat nrSsSinr = new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_SS_SINR", -1, "%.1f dB");

    /**
     * TD-SCDMA fields are bound for technology 4, under the UARFCN, CPI, RSCP and C/I labels.
     */
    public final LegacyFieldFormat tdscdmaUarfcn = new LegacyFieldFormat("TDSCDMA::Serving_Cell::Uu_TDD_UARFCN_DL");
    public final LegacyFieldFormat tdscdmaCpi = new LegacyFieldFormat("TDSCDMA::Serving_Cell::Uu_TDD_CPI");
    public final LegacyFieldFormat tdscdmaRscp = new LegacyFieldFormat("TDSCDMA::Downlink_Measurements::Uu_TDD_PCCPCH_RSCP", -1, "%.1f dBm");
    public final LegacyFieldFormat tdscdmaC2i = new LegacyFieldFormat("TDSCDMA::Downlink_Measurements::Uu_PCCPCH_C2I", -1, "%.1f dB");

    public final LegacyFieldFormat gsmBcch = new LegacyFieldFormat("GSM::Serving_Cell::ServBCCH");
    /**
     * gsmBsic uses "%02d" and gsmRxLev "%d", integer patterns, where the other measurements use
     * one decimal.
     */
    public final LegacyFieldFormat gsmBsic = new LegacyFieldFormat("GSM::Serving_Cell::ServBSIC", -1, "%02d");
    public final LegacyFieldFormat gsmRxLev = new LegacyFieldFormat("GSM::Downlink_Measurements::ServRxLev", -1, "%d dBm");
    public final LegacyFieldFormat gsmC2i = new LegacyFieldFormat("GSM::Downlink_Measurements::ServC2I", -1, "%.1f dB");

    /**
     * WCDMA fields are bound for technology 3.
     */
    public final LegacyFieldFormat wcdmaUarfcn = new LegacyFieldFormat("WCDMA::Serving_Cell::Uu_UARFCN_DL");
    public final LegacyFieldFormat wcdmaPsc = new LegacyFieldFormat("WCDMA::Serving_Cell::Uu_PSC");
    public final LegacyFieldFormat wcdmaRscp = new LegacyFieldFormat("WCDMA::Downlink_Measurements::Uu_Serving_RSCP", -1, "%.1f dBm");
    public final LegacyFieldFormat wcdmaEcNo = new LegacyFieldFormat("WCDMA::Downlink_Measurements::Uu_Serving_EcNo", -1, "%.1f dB");

    /**
     * CDMA fields are bound for technology 2; the PN and Ec/Io values come from pilot measurement
     * paths.
     */
    public final LegacyFieldFormat cdmaChannel = new LegacyFieldFormat("CDMA::Serving_Cell::ServFreqChannel");
    public final LegacyFieldFormat cdmaPn = new LegacyFieldFormat("CDMA::Pilot_Measurements::PN_Reference");
    public final LegacyFieldFormat cdmaRssi = new LegacyFieldFormat("CDMA::Downlink_Measurements::MobileReceivePower", -1, "%.1f dBm");
    public final LegacyFieldFormat cdmaEcIo = new LegacyFieldFormat("CDMA::Pilot_Measurements::EcIo_Combined", -1, "%.1f dB");

    /**
     * EvDo fields are bound for technology 5; the RSSI bar reads the antenna 0 received power
     * field.
     */
    public final LegacyFieldFormat evdoChannel = new LegacyFieldFormat("EvDo::Serving_Cell::EV_ServChannel");
    public final LegacyFieldFormat evdoPn = new LegacyFieldFormat("EvDo::Pilot_Measurements::EV_ServPN");
    public final LegacyFieldFormat evdoAgcPower = new LegacyFieldFormat("EvDo::Downlink_Measurements::EV_AGCPower_Received_Antenna0", -1, "%.1f dBm");
    public final LegacyFieldFormat evdoSinr = new LegacyFieldFormat("EvDo::Pilot_Measurements::EV_SINR_Best", -1, "%.1f dB");
}
