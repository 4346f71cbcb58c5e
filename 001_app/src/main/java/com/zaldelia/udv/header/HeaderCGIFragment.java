/*
 * Shows the serving cell's identity (PLMN, area code, cell ID and band) as four header columns
 * over value rows. It remaps which data field feeds each row whenever the radio technology
 * reported by the workspace timeline changes. onCreateView adds the label and row shapes to
 * chartLayout once. On each update, onChanged relabels the columns if the technology changed and
 * then rebinds the row items. refreshCells then pushes the data through the layout and redraws
 * every child. onClose clears every field format and resets the remembered technology, so the next
 * update relabels from scratch.
 */
package com.zaldelia.udv.header;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.Workspace;
import com.zaldelia.sys.LegacyFieldFormat;

import java.util.ArrayList;

import app.ui.WorkspaceFragment;

import app.data.TaggedHolder;

import app.chart.ChartItem;
import app.chart.TextItem;
import app.chart.JoinedTextItem;

import app.labels.BandLabels;
import app.labels.Formats;
import app.labels.ValueLabels;

/**
 * 向用户展示服务小区标识（CGI）。
 */
public class HeaderCGIFragment extends WorkspaceFragment {
	/**
	 * Latest source passed to onChanged; refreshCells hands it to the layout's listeners.
	 */
	public DataSource dataSource;
	/**
	 * Its second member is the list of chart children; onCreateView and refreshCells cast it to an
	 * ArrayList.
	 */
	public final TaggedHolder chartLayout = new TaggedHolder();

	/**
	 * Used by the TDSCDMA branch. The UMTS branch binds the separate umtsSecond* instances, which
	 * read the same keys with the same formats, so the two technologies never share a format
	 * object. With "%02d", an MNC of 1 is shown as "01".
	 */
	public final LegacyFieldFormat umtsMnc =
		new LegacyFieldFormat("UMTS::Serving_Cell::Uu_PLMN_MNC", -1, "%02d");
	public final LegacyFieldFormat umtsMcc =
		new LegacyFieldFormat("UMTS::Serving_Cell::Uu_PLMN_MCC");
	public final Formats.NumericFormat umtsLac =
		new Formats.NumericFormat("UMTS::Serving_Cell::Uu_LAC", 2);
	public final Formats.NumericFormat umtsCellId =
		new Formats.NumericFormat("UMTS::Serving_Cell::Uu_CellID", 3);
	public final LegacyFieldFormat tdscdmaBand =
		new LegacyFieldFormat("TDSCDMA::Serving_Cell::Uu_TDD_BandIndicator", -1, "B%02d");
	public final LegacyFieldFormat lteGutiMnc =
		new LegacyFieldFormat("LTE::Serving_Cell::GUTI_MNC", -1, "%02d");
	public final LegacyFieldFormat lteGutiMcc =
		new LegacyFieldFormat("LTE::Serving_Cell::GUTI_MCC");
	public final Formats.NumericFormat lteTac =
		new Formats.NumericFormat("LTE::Serving_Cell::NAS_EMM_TAI_TAC", 5);
	public final Formats.NumericFormat lteEci =
		new Formats.NumericFormat("LTE::Serving_Cell::LTE_Uu_RRC_ECI", 6);
	/**
	 * The band formats prefix the value, e.g. 3 becomes "B03" here and 78 becomes "N78" for the NR
	 * formats.
	 */
	public final LegacyFieldFormat lteBand =
		new LegacyFieldFormat("LTE::Serving_Cell::LTE_Band_PCell", -1, "B%02d");
	public final LegacyFieldFormat gsmMnc =
		new LegacyFieldFormat("GSM::Serving_Cell::ServMNC", -1, "%02d");
	public final LegacyFieldFormat gsmMcc =
		new LegacyFieldFormat("GSM::Serving_Cell::ServMCC");
	public final Formats.NumericFormat gsmLac =
		new Formats.NumericFormat("GSM::Serving_Cell::ServLAC", 1);
	public final Formats.NumericFormat gsmCi =
		new Formats.NumericFormat("GSM::Serving_Cell::ServCI", 0);
	public final ValueLabels gsmBand = new ValueLabels(
		"GSM::Serving_Cell::ServBand", -1, "B%02d");
	public final LegacyFieldFormat umtsSecondMnc =
		new LegacyFieldFormat("UMTS::Serving_Cell::Uu_PLMN_MNC", -1, "%02d");
	public final LegacyFieldFormat umtsSecondMcc =
		new LegacyFieldFormat("UMTS::Serving_Cell::Uu_PLMN_MCC");
	public final Formats.NumericFormat umtsSecondLac =
		new Formats.NumericFormat("UMTS::Serving_Cell::Uu_LAC", 2);
	public final Formats.NumericFormat umtsSecondCellId =
		new Formats.NumericFormat("UMTS::Serving_Cell::Uu_CellID", 3);
	public final LegacyFieldFormat wcdmaBand =
		new LegacyFieldFormat("WCDMA::Serving_Cell::Uu_BandIndicator", -1, "B%02d");
	public final LegacyFieldFormat cdmaMnc =
		new LegacyFieldFormat("CDMA::Serving_Cell::CDMA_MNC", -1, "%02d");
	public final LegacyFieldFormat cdmaMcc =
		new LegacyFieldFormat("CDMA::Serving_Cell::CDMA_MCC");
	public final LegacyFieldFormat cdmaSystemId =
		new LegacyFieldFormat("CDMA::Serving_Cell::SystemID");
	public final LegacyFieldFormat cdmaNetworkId =
		new LegacyFieldFormat("CDMA::Serving_Cell::NetworkID");
	public final LegacyFieldFormat cdmaBaseId =
		new LegacyFieldFormat("CDMA::Serving_Cell::BaseID");
	/**
	 * CDMA and EvDo show their band through BandDescriptionLabels, and GSM uses ValueLabels,
	 * rather than the numeric band formats used by the other technologies.
	 */
	public final BandLabels.BandDescriptionLabels cdmaBandClass =
		new BandLabels.BandDescriptionLabels("CDMA::Serving_Cell::ServBandClass_Ant0");
	public final LegacyFieldFormat evdoMnc =
		new LegacyFieldFormat("EvDo::Serving_Cell::EV_MNC", -1, "%02d");
	public final LegacyFieldFormat evdoMcc =
		new LegacyFieldFormat("EvDo::Serving_Cell::EV_MCC");
	public final LegacyFieldFormat cdmaSecondBaseId =
		new LegacyFieldFormat("CDMA::Serving_Cell::BaseID");
	public final LegacyFieldFormat evdoColorCode =
		new LegacyFieldFormat("EvDo::Serving_Cell::EV_Color_Code");
	public final LegacyFieldFormat evdoUati =
		new LegacyFieldFormat("EvDo::Serving_Cell::EV_UATI");
	public final BandLabels.BandDescriptionLabels evdoBandClass =
		new BandLabels.BandDescriptionLabels("EvDo::Serving_Cell::EV_Band_Class");
	/**
	 * These lteSecond* instances repeat the LTE GUTI, TAC and ECI fields, but they are bound only
	 * in case 8, where the band comes from nrBand.
	 */
	public final LegacyFieldFormat lteSecondMnc =
		new LegacyFieldFormat("LTE::Serving_Cell::GUTI_MNC", -1, "%02d");
	public final LegacyFieldFormat lteSecondMcc =
		new LegacyFieldFormat("LTE::Serving_Cell::GUTI_MCC");
	public final Formats.NumericFormat lteSecondTac =
		new Formats.NumericFormat("LTE::Serving_Cell::NAS_EMM_TAI_TAC", 5);
	public final Formats.NumericFormat lteSecondEci =
		new Formats.NumericFormat("LTE::Serving_Cell::LTE_Uu_RRC_ECI", 6);
	public final LegacyFieldFormat nrBand =
		new LegacyFieldFormat("NR5G::Serving_Cell::NR_Band", -1, "N%02d");
	public final LegacyFieldFormat nrMnc =
		new LegacyFieldFormat("NR5G::Serving_Cell::NR_MNC", -1, "%02d");
	public final LegacyFieldFormat nrMcc =
		new LegacyFieldFormat("NR5G::Serving_Cell::NR_MCC");
	public final LegacyFieldFormat nrTac =
		new LegacyFieldFormat("NR5G::Serving_Cell::NR_TAC");
	public final Formats.NumericFormat nrCellId =
		new Formats.NumericFormat("NR5G::Serving_Cell::NR_CellID", 7);
	public final LegacyFieldFormat nrSecondBand =
		new LegacyFieldFormat("NR5G::Serving_Cell::NR_Band", -1, "N%02d");

	/**
	 * Column titles by position: 0 is the PLMN column, 1 the area or base column, and 2 the cell
	 * column. lteSecondColumns has the same text as lteColumns and is used for case 8.
	 */
	public final String[] gsmColumns = {"PLMN", "LAC", "CellID"};
	public final String[] lteColumns = {"PLMN", "TAC", "ECellID"};
	public final String[] cdmaColumns = {"PLMN", "BID", "SID/NID"};
	public final String[] evdoColumns = {"PLMN", "BID", "UATI/ClrCode"};
	public final String[] lteSecondColumns = {"PLMN", "TAC", "ECellID"};
	public final String[] nrColumns = {"PLMN", "TAC", "gCellID"};

	/**
	 * Header labels created in onCreateView; they stay null until the view is first built.
	 */
	public TextItem
		plmnLabel = null,
		lacLabel = null,
		cellIdLabel = null,
		bandLabel = null;
	/**
	 * Value rows that sit under the header labels in the same columns.
	 */
	public JoinedTextItem
		primaryRow = null,
		secondaryRow = null,
		tertiaryRow = null,
		bandRow = null;

	/**
	 * -1 matches no technology code, so the first update that has a view always relabels and
	 * clears the rows.
	 */
	public int lastRadioType = -1;

	/**
	 * The size check adds the shapes only once; because chartLayout is a final field, a later
	 * onCreateView rebuilds the scroll view from the same shapes. The columns start at 0, 21, 36
	 * and 65 with widths 20, 15, 29 and 34, so the last column ends at 99. The value rows reuse
	 * these offsets so each value lines up under its label.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (((ArrayList) chartLayout.second).size() == 0) {
			plmnLabel = chartLayout.addLineShape(0F, 1F, 0, 20);
			bandLabel = chartLayout.addLineShape(0F, 1F, 21, 15);
			lacLabel = chartLayout.addLineShape(0F, 1F, 36, 29);
			cellIdLabel = chartLayout.addLineShape(0F, 1F, 65, 34);
			primaryRow = chartLayout.addArcShape(1F, 1F, 0, 20);
			primaryRow.setTextStyle(0, Color.WHITE);
			bandRow = chartLayout.addArcShape(1F, 1F, 21, 15);
			bandRow.setTextStyle(0, Color.WHITE);
			secondaryRow = chartLayout.addArcShape(1F, 1F, 36, 29);
			secondaryRow.setTextStyle(0, Color.WHITE);
			tertiaryRow = chartLayout.addArcShape(1F, 1F, 65, 34);
			tertiaryRow.setTextStyle(0, Color.WHITE);
		}

		return chartLayout.buildScrollView(inflater.getContext(), 0);
	}

	/**
	 * Writes the GSM column titles and "Band"; UMTS and TDSCDMA use this, so they end up with the
	 * same labels as GSM.
	 */
	public void applyDefaultLabels() {
		plmnLabel.text = gsmColumns[0];
		lacLabel.text = gsmColumns[1];
		cellIdLabel.text = gsmColumns[2];
		bandLabel.text = "Band";
	}

	@Override
	public void onChanged(DataSource source, long now, short what, Object args) {
		// Stored even when there is no view, so the latest source is kept across view recreation.
		dataSource = source;

		/* 随着制式变化重新映射字段。 */
		if (getView() != null) {
			final int newRadioType = Workspace.instance.timeline.technology;
			if (newRadioType != lastRadioType) {
				switch (newRadioType) {
					case 1:  // GSM
						plmnLabel.text = gsmColumns[0];
						lacLabel.text = gsmColumns[1];
						cellIdLabel.text = gsmColumns[2];
						bandLabel.text = "Band";
						break;
					case 3:  // UMTS
						applyDefaultLabels();
						break;
					case 4:  // TDSCDMA
						applyDefaultLabels();
						break;
					case 6:  // LTE
					case 7:
						plmnLabel.text = lteColumns[0];
						lacLabel.text = lteColumns[1];
						cellIdLabel.text = lteColumns[2];
						bandLabel.text = "Band";
						break;
					case 2:  // CDMA-1X
						plmnLabel.text = cdmaColumns[0];
						lacLabel.text = cdmaColumns[1];
						cellIdLabel.text = cdmaColumns[2];
						bandLabel.text = "Band";
						break;
					case 5:  // CDMA-EvDo
						plmnLabel.text = evdoColumns[0];
						lacLabel.text = evdoColumns[1];
						cellIdLabel.text = evdoColumns[2];
						bandLabel.text = "Band";
						break;
					case 8:  // LTE，频段取自NR
						plmnLabel.text = lteSecondColumns[0];
						lacLabel.text = lteSecondColumns[1];
						cellIdLabel.text = lteSecondColumns[2];
						bandLabel.text = "Band";
						break;
					case 9: // NR
						plmnLabel.text = nrColumns[0];
						lacLabel.text = nrColumns[1];
						cellIdLabel.text = nrColumns[2];
						bandLabel.text = "Band";
						break;
				}
				// Row contents are reset only when the technology changes, before lastRadioType
				// records the new code. An unknown code such as 0 clears the rows, leaves the
				// labels unchanged, binds nothing and skips refreshCells.
				primaryRow.clearText();
				secondaryRow.clearText();
				tertiaryRow.clearText();
				bandRow.clearText();
				lastRadioType = newRadioType;
			}

			// Items are rebound on every update, not only when the technology changes. In each row
			// the first setItem call passes true, and any further call on the same row passes
			// false.
			switch (newRadioType) {
				case 1:  // GSM
					primaryRow.setItem(gsmMcc, true);
					primaryRow.setItem(gsmMnc, false);
					secondaryRow.setItem(gsmLac, true);
					tertiaryRow.setItem(gsmCi, true);
					bandRow.setItem(gsmBand, true);
					refreshCells(now, what);
					break;
				case 3:  // UMTS
					primaryRow.setItem(umtsSecondMcc, true);
					primaryRow.setItem(umtsSecondMnc, false);
					secondaryRow.setItem(umtsSecondLac, true);
					tertiaryRow.setItem(umtsSecondCellId, true);
					bandRow.setItem(wcdmaBand, true);
					refreshCells(now, what);
					break;
				case 4:  // TDSCDMA
					primaryRow.setItem(umtsMcc, true);
					primaryRow.setItem(umtsMnc, false);
					secondaryRow.setItem(umtsLac, true);
					tertiaryRow.setItem(umtsCellId, true);
					bandRow.setItem(tdscdmaBand, true);
					refreshCells(now, what);
					break;
				case 6:  // LTE
				case 7:
					primaryRow.setItem(lteGutiMcc, true);
					primaryRow.setItem(lteGutiMnc, false);
					secondaryRow.setItem(lteTac, true);
					tertiaryRow.setItem(lteEci, true);
					bandRow.setItem(lteBand, true);
					refreshCells(now, what);
					break;
				case 2:  // CDMA-1X
					primaryRow.setItem(cdmaMcc, true);
					primaryRow.setItem(cdmaMnc, false);
					secondaryRow.setItem(cdmaBaseId, true);
					tertiaryRow.setItem(cdmaSystemId, true);
					tertiaryRow.setItem(cdmaNetworkId, false);
					bandRow.setItem(cdmaBandClass, true);
					refreshCells(now, what);
					break;
				case 5:  // CDMA-EvDo
					// In this branch the PLMN row gets only the MCC, and the cell column pairs
					// UATI with the color code.
					primaryRow.setItem(evdoMcc, true);
					secondaryRow.setItem(cdmaSecondBaseId, true);
					tertiaryRow.setItem(evdoUati, true);
					tertiaryRow.setItem(evdoColorCode, false);
					bandRow.setItem(evdoBandClass, true);
					refreshCells(now, what);
					break;
				case 8:  // LTE，频段取自NR
					primaryRow.setItem(lteSecondMcc, true);
					primaryRow.setItem(lteSecondMnc, false);
					secondaryRow.setItem(lteSecondTac, true);
					tertiaryRow.setItem(lteSecondEci, true);
					bandRow.setItem(nrBand, true);
					refreshCells(now, what);
					break;
				case 9: // NR
					primaryRow.setItem(nrMcc, true);
					primaryRow.setItem(nrMnc, false);
					secondaryRow.setItem(nrTac, true);
					tertiaryRow.setItem(nrCellId, true);
					bandRow.setItem(nrSecondBand, true);
					refreshCells(now, what);
					break;
			}
		}
	}

	/**
	 * The layout listeners receive the timestamp, the stored source and the update kind first;
	 * after that every child is invalidated so it redraws with the new values.
	 */
	public void refreshCells(long now, short what) {
		chartLayout.notifyListeners(now, dataSource, what);
		ArrayList<ChartItem> children = (ArrayList<ChartItem>) chartLayout.second;
		for (int idx = 0; idx < children.size(); idx++)
			children.get(idx).invalidateView();
	}

	/**
	 * Resetting lastRadioType makes the first update after reopening relabel the columns and clear
	 * the rows. Every format field is then cleared, including the duplicate instances that read
	 * the same keys.
	 */
	@Override
	public void onClose() {
		lastRadioType = -1;

		umtsMnc.clear();
		umtsMcc.clear();
		umtsLac.clear();
		umtsCellId.clear();

		tdscdmaBand.clear();

		lteGutiMnc.clear();
		lteGutiMcc.clear();
		lteTac.clear();
		lteEci.clear();
		lteBand.clear();

		gsmMnc.clear();
		gsmMcc.clear();
		gsmLac.clear();
		gsmCi.clear();
		gsmBand.clear();

		umtsSecondMnc.clear();
		umtsSecondMcc.clear();
		umtsSecondLac.clear();
		umtsSecondCellId.clear();

		wcdmaBand.clear();

		cdmaMnc.clear();
		cdmaMcc.clear();
		cdmaSystemId.clear();
		cdmaNetworkId.clear();
		cdmaBaseId.clear();
		cdmaBandClass.clear();

		evdoMnc.clear();
		evdoMcc.clear();
		cdmaSecondBaseId.clear();
		evdoColorCode.clear();
		evdoUati.clear();
		evdoBandClass.clear();

		lteSecondMnc.clear();
		lteSecondMcc.clear();
		lteSecondTac.clear();
		lteSecondEci.clear();

		nrBand.clear();
		nrMnc.clear();
		nrMcc.clear();
		nrTac.clear();
		nrCellId.clear();
		nrSecondBand.clear();
	}
}
