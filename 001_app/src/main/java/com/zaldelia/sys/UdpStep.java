/*
 * Formats the progress of a UDP test step. Types 1 to 7 each map to a phase message, and an error
 * suffix is appended whenever mode is non-zero. Type 8 formats the final report from the
 * statistics fields, which the caller fills in before formatting. upload chooses between the
 * upload and download report texts.
 */
package com.zaldelia.sys;

import com.zaldelia.QuickTest.R;

import androidx.fragment.app.FragmentActivity;

public final class UdpStep extends TestCaseItem {
  public String host;
  public float bitrate;
  public float jitter;
  public int packetCount;
  public int lostPackets;
  public int duplicatePackets;
  /**
   * Fixed at construction. Only the type 8 report text depends on it.
   */
  public final boolean upload;

  public UdpStep(String title, int id, int mode, String detail, boolean upload) {
    super(title, id, mode, detail);
    this.upload = upload;
    duplicatePackets = 0;
    lostPackets = 0;
    packetCount = 0;
    // The statistics start at zero, so a report made before any data arrives sees a packetCount of
    // 0.
    bitrate = jitter = 0.0f;
  }

  @Override
  public final String formatText(FragmentActivity context) {
    switch (type) {
      case 1: // start
        // Any non-zero mode, positive or negative, is treated as an error.
        if (mode == 0) {
          return context.getString(R.string.testcase_udp_start, host);
        } else {
          return context.getString(R.string.testcase_udp_start, host) + context.getString(R.string.testcase_udp_error);
        }
      case 2: // end
        if (mode == 0) {
          return context.getString(R.string.testcase_end);
        } else {
          return context.getString(R.string.testcase_end) + context.getString(R.string.testcase_udp_error);
        }
      case 3: // prepare
        if (mode == 0) {
          return context.getString(R.string.testcase_udp_prepare);
        } else {
          return context.getString(R.string.testcase_udp_prepare) + context.getString(R.string.testcase_udp_error);
        }
      case 4: // initiate
        if (mode == 0) {
          return context.getString(R.string.testcase_udp_initiate, host);
        } else {
          return context.getString(R.string.testcase_udp_initiate, host) + context.getString(R.string.testcase_udp_error);
        }
      case 5: // sending
        if (mode == 0) {
          return context.getString(R.string.testcase_udp_sending, host);
        } else {
          return context.getString(R.string.testcase_udp_sending, host) + context.getString(R.string.testcase_udp_error);
        }
      case 6: // receiving
        if (mode == 0) {
          return context.getString(R.string.testcase_udp_receiving, host);
        } else {
          return context.getString(R.string.testcase_udp_receiving, host) + context.getString(R.string.testcase_udp_error);
        }
      case 7: // waiting for report
        if (mode == 0) {
          return context.getString(R.string.testcase_udp_waitfor_report, host);
        } else {
          return context.getString(R.string.testcase_udp_waitfor_report, host) + context.getString(R.string.testcase_udp_error);
        }
      case 8: { // report
        int resId = upload ? R.string.testcase_udp_report_upload : R.string.testcase_udp_report_download;
        // Loss and duplicates are given as percentages of packetCount. For example, 5 lost out of
        // 200 gives 2.5. The check keeps the divisor from being zero, which would yield NaN or
        // Infinity.
        if (packetCount > 0) {
          return context.getString(resId,
              bitrate, (jitter * 1000.0f),
              lostPackets * 100.0 / (double) packetCount,
              duplicatePackets * 100.0 / (double) packetCount
          );
        } else {
          // With no packets counted, both loss and duplicates are shown as 100.
          return context.getString(resId,
              bitrate, (jitter * 1000.0f), 100, 100
          );
        }
      }
    }
    return null;
  }
}
