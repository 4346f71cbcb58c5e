/*
 * Lays out a WCDMA session-management panel with three identical blocks, one each for sessions 1
 * to 3. Each block shows context type, NSAPI, APN, bearer state, MBR and GBR in both directions,
 * and the PDN IP address. Live cells are wired either by MetricRegistry.register with a metric key
 * or by setItem with a format object that wraps the key. The _Session_N suffix of each key selects
 * the session. Everything is built once in setupContext, which also stores the title so later
 * getRootTitle calls return it.
 */
package app.hspa;

import android.content.Context;
import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TextItem;
import com.zaldelia.QuickTest.R;
import app.labels.Formats.BearerKindFormat;
import app.labels.Formats.BearerStateFormat;
import app.labels.Formats.ThroughputFormat;
import metrics.MetricRegistry;

public class SessionChart extends ChartFragment {
	/** Chart title. */
	public String title = "";

	@Override
	public final String getRootTitle(Context context) {
		// Only an empty title falls through to the localized resource string.
		if (title.isEmpty() == false) return title;
		return context.getString(R.string.wcdma_utra_session);
	}

	@Override
	public final String getSubtitle() {
		// A fixed identifier, distinct from the one DataMetricsChart returns.
		return "WCDMAUtraSessions";
	}

	@Override
	public final void setupContext(Context context) {
		TextItem title_item = chartModel.addLineShape(0, 2, 10, 80);
		title_item.text = getString(R.string.wcdma_utra_session);
		// Storing the title here makes getRootTitle take its first branch from now on.
		title = getString(R.string.wcdma_utra_session);
		title_item.setCenteredText(2, -4276546);

		// Resolved once against the current theme and reused for all three session headings.
		final int color_session_name = context.getResources().getColor(android.R.color.holo_purple, context.getTheme());

		// Each session block spans six rows starting at 2, 8 and 14: heading, column labels,
		// values, rate labels, rate values and IP. Adding a session means shifting the rows by 6
		// and changing every _Session_N key.
		TextItem name_item = chartModel.addLineShape(2, 1, 10, 80);
		name_item.text = "Session #1";
		name_item.setCenteredText(0, color_session_name);

		// The four columns' last two arguments give 0+25=25, 26+15=41, 42+18=60 and 61+38=99. Each
		// sum is one less than the next column's start, and the value row reuses the same pairs so
		// every cell sits under its caption.
		TextItem label0 = chartModel.addLineShape(3, 1, 0, 25);
		label0.text = "Context";
		label0.textSizeLevel = 0;
		label0.gravityLevel = 2;

		TextItem label1 = chartModel.addLineShape(3, 1, 26, 15);
		label1.text = "NSAPI";
		label1.textSizeLevel = 0;
		label1.gravityLevel = 2;

		TextItem label2 = chartModel.addLineShape(3, 1, 42, 18);
		label2.text = "APN";
		label2.textSizeLevel = 0;
		label2.gravityLevel = 2;

		TextItem label3 = chartModel.addLineShape(3, 1, 61, 38);
		label3.text = "State";
		label3.textSizeLevel = 0;
		label3.gravityLevel = 2;

		JoinedTextItem label4 = chartModel.addArcShape(4, 1, 0, 25);
		// Context type and bearer state go through format objects rather than MetricRegistry. They
		// use text size 1, like NSAPI and APN, while the rate and IP values use 0.
		label4.setItem(new BearerKindFormat("UMTS::Session_Management::SM_ContextType_Session_1"), true);
		label4.textSize = 1;
		label4.textGravity = 2;

		JoinedTextItem label5 = chartModel.addArcShape(4, 1, 26, 15);
		// Uses plain register with a true flag, unlike the registerFormatted calls with 5 and
		// false in DataMetricsChart.
		MetricRegistry.register("UMTS::Session_Management::SM_LLC_SAPI_Session_1", label5, true);
		label5.textSize = 1;
		label5.textGravity = 2;

		JoinedTextItem label6 = chartModel.addArcShape(4, 1, 42, 18);
		MetricRegistry.register("UMTS::Session_Management::SM_APN_Session_1", label6, true);
		label6.textSize = 1;
		label6.textGravity = 2;

		JoinedTextItem label7 = chartModel.addArcShape(4, 1, 61, 38);
		label7.setItem(new BearerStateFormat("UMTS::Session_Management::SM_BearerState_Session_1"), true);
		label7.textSize = 1;
		label7.textGravity = 2;

		// The two rate captions split the width as 0+59=59 and 60+39=99, with their value cells
		// one row below.
		TextItem label8 = chartModel.addLineShape(5, 1, 0, 59);
		label8.text = "MBR DL/UL";
		label8.textSizeLevel = 0;
		label8.gravityLevel = 2;

		TextItem label9 = chartModel.addLineShape(5, 1, 60, 39);
		label9.text = "GBR DL/UL";
		label9.textSizeLevel = 0;
		label9.gravityLevel = 2;

		JoinedTextItem label10 = chartModel.addArcShape(6, 1, 0, 59);
		// Two formats are joined in one cell: DL is attached first with true, then UL with false,
		// matching the DL/UL order of the caption above.
		label10.setItem(new ThroughputFormat("UMTS::Session_Management::SM_MBR_DL_Session_1"), true);
		label10.setItem(new ThroughputFormat("UMTS::Session_Management::SM_MBR_UL_Session_1"), false);
		label10.textSize = 0;
		label10.textGravity = 2;

		JoinedTextItem label11 = chartModel.addArcShape(6, 1, 60, 39);
		label11.setItem(new ThroughputFormat("UMTS::Session_Management::SM_GBR_DL_Session_1"), true);
		label11.setItem(new ThroughputFormat("UMTS::Session_Management::SM_GBR_UL_Session_1"), false);
		label11.textSize = 0;
		label11.textGravity = 2;

		// Only the IP caption uses gravity 1. Its span of 0 to 20 ends before the value cell at
		// 21, which reaches 21+78=99.
		TextItem label12 = chartModel.addLineShape(7, 1, 0, 20);
		label12.text = "PDN IP";
		label12.textSizeLevel = 0;
		label12.gravityLevel = 1;

		JoinedTextItem label13 = chartModel.addArcShape(7, 1, 21, 78);
		MetricRegistry.register("UMTS::Session_Management::SM_IP_Address_Session_1", label13, true);
		label13.textSize = 0;
		label13.textGravity = 2;

		// Session 2 repeats session 1 six rows lower. Only the row numbers and the _Session_2 key
		// suffixes differ, and the heading colour is shared.
		TextItem name_item2 = chartModel.addLineShape(8, 1, 10, 80);
		name_item2.text = "Session #2";
		name_item2.setCenteredText(0, color_session_name);

		TextItem l1 = chartModel.addLineShape(9, 1, 0, 25);
		l1.text = "Context";
		l1.textSizeLevel = 0;
		l1.gravityLevel = 2;

		TextItem l2 = chartModel.addLineShape(9, 1, 26, 15);
		l2.text = "NSAPI";
		l2.textSizeLevel = 0;
		l2.gravityLevel = 2;

		TextItem l3 = chartModel.addLineShape(9, 1, 42, 18);
		l3.text = "APN";
		l3.textSizeLevel = 0;
		l3.gravityLevel = 2;

		TextItem l4 = chartModel.addLineShape(9, 1, 61, 38);
		l4.text = "State";
		l4.textSizeLevel = 0;
		l4.gravityLevel = 2;

		// Same binding kinds and text sizes as session 1 row 4, now on row 10.
		JoinedTextItem ll1 = chartModel.addArcShape(10, 1, 0, 25);
		ll1.setItem(new BearerKindFormat("UMTS::Session_Management::SM_ContextType_Session_2"), true);
		ll1.textSize = 1;
		ll1.textGravity = 2;

		JoinedTextItem ll2 = chartModel.addArcShape(10, 1, 26, 15);
		MetricRegistry.register("UMTS::Session_Management::SM_LLC_SAPI_Session_2", ll2, true);
		ll2.textSize = 1;
		ll2.textGravity = 2;

		JoinedTextItem ll3 = chartModel.addArcShape(10, 1, 42, 18);
		MetricRegistry.register("UMTS::Session_Management::SM_APN_Session_2", ll3, true);
		ll3.textSize = 1;
		ll3.textGravity = 2;

		JoinedTextItem ll4 = chartModel.addArcShape(10, 1, 61, 38);
		ll4.setItem(new BearerStateFormat("UMTS::Session_Management::SM_BearerState_Session_2"), true);
		ll4.textSize = 1;
		ll4.textGravity = 2;

		TextItem l5 = chartModel.addLineShape(11, 1, 0, 59);
		l5.text = "MBR DL/UL";
		l5.textSizeLevel = 0;
		l5.gravityLevel = 2;

		TextItem l6 = chartModel.addLineShape(11, 1, 60, 39);
		l6.text = "GBR DL/UL";
		l6.textSizeLevel = 0;
		l6.gravityLevel = 2;

		// Rate cells again take DL with true and UL with false, on row 12.
		JoinedTextItem ll5 = chartModel.addArcShape(12, 1, 0, 59);
		ll5.setItem(new ThroughputFormat("UMTS::Session_Management::SM_MBR_DL_Session_2"), true);
		ll5.setItem(new ThroughputFormat("UMTS::Session_Management::SM_MBR_UL_Session_2"), false);
		ll5.textSize = 0;
		ll5.textGravity = 2;

		JoinedTextItem ll6 = chartModel.addArcShape(12, 1, 60, 39);
		ll6.setItem(new ThroughputFormat("UMTS::Session_Management::SM_GBR_DL_Session_2"), true);
		ll6.setItem(new ThroughputFormat("UMTS::Session_Management::SM_GBR_UL_Session_2"), false);
		ll6.textSize = 0;
		ll6.textGravity = 2;

		TextItem l7 = chartModel.addLineShape(13, 1, 0, 20);
		l7.text = "PDN IP";
		l7.textSizeLevel = 0;
		l7.gravityLevel = 1;

		JoinedTextItem ll7 = chartModel.addArcShape(13, 1, 21, 78);
		MetricRegistry.register("UMTS::Session_Management::SM_IP_Address_Session_2", ll7, true);
		ll7.textSize = 0;
		ll7.textGravity = 2;

		// Session 3 occupies rows 14 to 19 with the _Session_3 suffix.
		TextItem name_item3 = chartModel.addLineShape(14, 1, 10, 80);
		name_item3.text = "Session #3";
		name_item3.setCenteredText(0, color_session_name);

		TextItem l8 = chartModel.addLineShape(15, 1, 0, 25);
		l8.text = "Context";
		l8.textSizeLevel = 0;
		l8.gravityLevel = 2;

		TextItem l9 = chartModel.addLineShape(15, 1, 26, 15);
		l9.text = "NSAPI";
		l9.textSizeLevel = 0;
		l9.gravityLevel = 2;

		TextItem l10 = chartModel.addLineShape(15, 1, 42, 18);
		l10.text = "APN";
		l10.textSizeLevel = 0;
		l10.gravityLevel = 2;

		TextItem l11 = chartModel.addLineShape(15, 1, 61, 38);
		l11.text = "State";
		l11.textSizeLevel = 0;
		l11.gravityLevel = 2;

		JoinedTextItem lll1 = chartModel.addArcShape(16, 1, 0, 25);
		lll1.setItem(new BearerKindFormat("UMTS::Session_Management::SM_ContextType_Session_3"), true);
		lll1.textSize = 1;
		lll1.textGravity = 2;

		JoinedTextItem lll2 = chartModel.addArcShape(16, 1, 26, 15);
		MetricRegistry.register("UMTS::Session_Management::SM_LLC_SAPI_Session_3", lll2, true);
		lll2.textSize = 1;
		lll2.textGravity = 2;

		JoinedTextItem lll3 = chartModel.addArcShape(16, 1, 42, 18);
		MetricRegistry.register("UMTS::Session_Management::SM_APN_Session_3", lll3, true);
		lll3.textSize = 1;
		lll3.textGravity = 2;

		JoinedTextItem lll4 = chartModel.addArcShape(16, 1, 61, 38);
		lll4.setItem(new BearerStateFormat("UMTS::Session_Management::SM_BearerState_Session_3"), true);
		lll4.textSize = 1;
		lll4.textGravity = 2;

		TextItem l12 = chartModel.addLineShape(17, 1, 0, 59);
		l12.text = "MBR DL/UL";
		l12.textSizeLevel = 0;
		l12.gravityLevel = 2;

		TextItem l13 = chartModel.addLineShape(17, 1, 60, 39);
		l13.text = "GBR DL/UL";
		l13.textSizeLevel = 0;
		l13.gravityLevel = 2;

		// Row 18 carries session 3's joined MBR and GBR values, in the same column split as rows 6
		// and 12.
		JoinedTextItem lll5 = chartModel.addArcShape(18, 1, 0, 59);
		lll5.setItem(new ThroughputFormat("UMTS::Session_Management::SM_MBR_DL_Session_3"), true);
		lll5.setItem(new ThroughputFormat("UMTS::Session_Management::SM_MBR_UL_Session_3"), false);
		lll5.textSize = 0;
		lll5.textGravity = 2;

		JoinedTextItem lll6 = chartModel.addArcShape(18, 1, 60, 39);
		lll6.setItem(new ThroughputFormat("UMTS::Session_Management::SM_GBR_DL_Session_3"), true);
		lll6.setItem(new ThroughputFormat("UMTS::Session_Management::SM_GBR_UL_Session_3"), false);
		lll6.textSize = 0;
		lll6.textGravity = 2;

		TextItem l14 = chartModel.addLineShape(19, 1, 0, 20);
		l14.text = "PDN IP";
		l14.textSizeLevel = 0;
		l14.gravityLevel = 1;

		// The last cell placed; nothing is added below row 19.
		JoinedTextItem lll7 = chartModel.addArcShape(19, 1, 21, 78);
		MetricRegistry.register("UMTS::Session_Management::SM_IP_Address_Session_3", lll7, true);
		lll7.textSize = 0;
		lll7.textGravity = 2;
	}
}
