/*
 * Turns Android telephony callbacks into little-endian binary records and passes each one to
 * whichever TelephonyListener is set at that moment. onOpen registers the anonymous
 * PhoneStateListener with the TelephonyManager, and onClose clears the listener and unregisters
 * it. Each callback writes into a fresh buffer starting at offset 16: a kind byte passed to a_2.a,
 * the SDK level, then its own fields. It then calls z5.a with 53 and moduleIndex and delivers the
 * buffer from offset 0. Shared state is dataListener, moduleIndex and the callback's own
 * initialScan flag, which links cell-info polling to signal-strength updates.
 */
package com.zaldelia.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthLte;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import c.b.a.a.a.z5;
import c.c.a.a.a_2;

import com.zaldelia.api.AbstractServiceHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public class TelephonyServiceHelper extends AbstractServiceHelper {
    /**
     * Receives the whole backing array with offset 0 and length equal to the writer's final
     * position, so the length includes the 16 bytes before the payload.
     */
    public interface TelephonyListener {
        void onDataReceived(byte[] buffer, int offset, int length);
    }

    /**
     * Passed unchanged to z5.a with every record; it starts at 1 until setModuleIndex changes it.
     */
    public short moduleIndex = 1;
    /**
     * Each callback reads this once into a local, so a concurrent setDataListener(null) cannot
     * null it partway through building a record.
     */
    public TelephonyListener dataListener = null;

    public final TelephonyManager telephonyManager;

    /**
     * The TelephonyManager lookup is wrapped so that a throwing getSystemService leaves the field
     * null instead of failing construction; onOpen and onClose then do nothing.
     */
    public TelephonyServiceHelper(Context context) {
        super(context);

        TelephonyManager manager = null;
        try {
            manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
        }
        telephonyManager = manager;
    }


    @Override
    public void onOpen() {
        if (telephonyManager == null) return;

        // Subscribes to six event kinds, each matched by an override below.
        int phoneState = PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_CELL_LOCATION
                | PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
                | PhoneStateListener.LISTEN_DATA_ACTIVITY | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS;
        // Cell-info callbacks are only requested on API 17 and up, which is also the level
        // onCellInfoChanged checks before doing anything.
        if (Build.VERSION.SDK_INT >= 17)
            phoneState |= PhoneStateListener.LISTEN_CELL_INFO;

        // A failed registration is swallowed, leaving the helper open but silent.
        try {
            telephonyManager.listen(phoneStateListener, phoneState);
        } catch (Exception e) {
        }
    }
    @Override
    public void onClose() {
        if (telephonyManager == null) return;
        try {
            // The listener is cleared before unregistering, so a callback still in flight sees
            // null and emits nothing.
            setDataListener(null);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
        }
    }

    public void setDataListener(TelephonyListener listener) {
        dataListener = listener;
    }

    public void setModuleIndex(short moduleIndex) {
        this.moduleIndex = moduleIndex;
    }


    public final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        // Starts true and is set false by the first empty cell-info list. From then on, every
        // signal-strength change also polls getAllCellInfo.
        public boolean initialScan = true;

        @Override
        @SuppressLint("MissingPermission")
        @TargetApi(17)
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            // Before the first empty cell-info list this block is skipped. Afterwards it feeds the
            // current cell list through onCellInfoChanged ahead of the signal record, so one
            // signal change can produce two deliveries.
            if (!initialScan) {
                // 先调用一次onCellInfoChanged。
                try {
                    // The result of b.h.f.a_2.a is compared with PERMISSION_GRANTED, so
                    // getAllCellInfo is only called when ACCESS_COARSE_LOCATION passes that check.
                    if (Build.VERSION.SDK_INT >= 17
                            && b.h.f.a_2.a(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                        onCellInfoChanged(telephonyManager.getAllCellInfo());
                } catch (Exception e) {
                }
            }

            TelephonyListener listener = dataListener;
            if (listener != null) {
                byte[] buffer = new byte[2048];
                // Wrapping at offset 16 makes position() an absolute index into buffer, so the 16
                // leading bytes stay untouched by the writer and are counted in the delivered
                // length.
                ByteBuffer writer = ByteBuffer.wrap(buffer, 16, buffer.length - 16);

                // Kind byte 1 with second byte 1 (every record here passes 1 as the second byte).
                // Writing continues on whatever a_2.a returns, followed by the SDK level.
                a_2.a(writer, ByteOrder.LITTLE_ENDIAN, (byte) 1, (byte) 1).putInt(Build.VERSION.SDK_INT);
                writer.put((byte) (signalStrength.isGsm() ? 1 : 0));
                writer.putInt(signalStrength.getGsmSignalStrength());
                writer.putInt(signalStrength.getGsmBitErrorRate());
                writer.putInt(signalStrength.getCdmaDbm());
                writer.putInt(signalStrength.getCdmaEcio());
                writer.putInt(signalStrength.getEvdoDbm());
                writer.putInt(signalStrength.getEvdoEcio());
                writer.putInt(signalStrength.getEvdoSnr());

                // Integer.MIN_VALUE marks a value that reflection could not find or that threw
                // before it was read.
                int lteRsrp = Integer.MIN_VALUE;
                int lteRsrq = Integer.MIN_VALUE;
                int lteRssnr = Integer.MIN_VALUE;
                int lteCqi = Integer.MIN_VALUE;
                int lteLevel = Integer.MIN_VALUE;

                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        lteLevel = signalStrength.getLevel();

                    // getMethods returns the public methods in no fixed order. If more than one of
                    // the three RSRP-style names exists, whichever comes last in that order wins.
                    // Any reflection exception leaves the remaining values at MIN_VALUE.
                    for (Method method: SignalStrength.class.getMethods()) {
                        if (method.getName().equals("getLteRsrp") || method.getName().equals("getLteDbm") || method.getName().equals("getLteSignalStrength"))
                            lteRsrp = (Integer) method.invoke(signalStrength);
                        if (method.getName().equals("getLteRsrq"))
                            lteRsrq = (Integer) method.invoke(signalStrength);
                        if (method.getName().equals("getLteRssnr"))
                            lteRssnr = (Integer) method.invoke(signalStrength);
                        if (method.getName().equals("getLteCqi"))
                            lteCqi = (Integer) method.invoke(signalStrength);
                    }

                } catch (SecurityException | InvocationTargetException | IllegalArgumentException | IllegalAccessException e) {
                }
                // The level int appears only on API 23 and up, so the layout after the seven
                // legacy ints depends on the SDK level written earlier. On older devices the four
                // LTE ints follow directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    writer.putInt(lteLevel);
                }
                writer.putInt(lteRsrp);
                writer.putInt(lteRsrq);
                writer.putInt(lteRssnr);
                writer.putInt(lteCqi);

                // Called with the whole buffer and the end position before delivery. Every
                // callback makes this same call with 53 and moduleIndex.
                z5.a(buffer, (short) 53, writer.position(), moduleIndex);
                listener.onDataReceived(buffer, 0, writer.position());
            }
        }

        @Override
        public void onCellLocationChanged(CellLocation cellLocation) {
            TelephonyListener listener = dataListener;
            if (listener != null) {
                byte[] buffer = new byte[2048];
                ByteBuffer writer = ByteBuffer.wrap(buffer, 16, buffer.length - 16);

                // Kind byte 2. The payload after the SDK level is an int tag (1 for GSM, 2 for
                // CDMA) and that tag's fields. Any other location type gets no tag at all.
                a_2.a(writer, ByteOrder.LITTLE_ENDIAN, (byte) 2, (byte) 1).putInt(Build.VERSION.SDK_INT);

                if (cellLocation instanceof GsmCellLocation) {
                    GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
                    writer.putInt(1);
                    writer.putInt(gsmCellLocation.getLac());
                    writer.putInt(gsmCellLocation.getCid());

                    // These three are looked up by name on GsmCellLocation. A name that does not
                    // exist leaves its int at MIN_VALUE, but the int is still written, so the GSM
                    // layout keeps a fixed size.
                    int lteTac = Integer.MIN_VALUE;
                    int lteCi = Integer.MIN_VALUE;
                    int ltePci = Integer.MIN_VALUE;

                    try {
                        for (Method method: GsmCellLocation.class.getMethods()) {
                            String name = method.getName();
                            if (name.equals("getTac") || name.equals("getLteTac"))
                                lteTac = (Integer) method.invoke(gsmCellLocation);
                            if (name.equals("getCi") || name.equals("getLteCid"))
                                lteCi = (Integer) method.invoke(gsmCellLocation);
                            if (name.equals("getPci") || name.equals("getLtePci"))
                                ltePci = (Integer) method.invoke(gsmCellLocation);
                        }
                    } catch (Exception e) {
                    }
                    writer.putInt(lteTac);
                    writer.putInt(lteCi);
                    writer.putInt(ltePci);

                } else if (cellLocation instanceof CdmaCellLocation) {
                    CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                    int cdmaLatitude = cdmaCellLocation.getBaseStationLatitude();
                    int cdmaLongitude = cdmaCellLocation.getBaseStationLongitude();

                    // Integer.MAX_VALUE is the platform's unknown value and is passed through
                    // unscaled. Other values are in quarter-seconds, 14400 per degree, and become
                    // millionths of a degree: 144000 becomes 144000 * 1e6 / 14400 = 10000000, i.e.
                    // 10 degrees. Doing the math in double avoids int overflow.
                    if (cdmaLatitude != Integer.MAX_VALUE && cdmaLongitude != Integer.MAX_VALUE) {
                        cdmaLatitude = (int) ((cdmaLatitude * 1e6) / 14400);
                        cdmaLongitude = (int) ((cdmaLongitude * 1e6) / 14400);
                    }

                    writer.putInt(2);
                    writer.putInt(cdmaCellLocation.getSystemId());
                    writer.putInt(cdmaCellLocation.getNetworkId());
                    writer.putInt(cdmaCellLocation.getBaseStationId());
                    writer.putInt(cdmaLatitude);
                    writer.putInt(cdmaLongitude);
                }
                z5.a(buffer, (short) 53, writer.position(), moduleIndex);
                listener.onDataReceived(buffer, 0, writer.position());
            }
        }

        @Override
        public void onDataConnectionStateChanged(int state, int networkType) {
            TelephonyListener listener = dataListener;
            if (listener != null) {
                byte[] buffer = new byte[2048];
                ByteBuffer writer =
                        ByteBuffer.wrap(buffer, 16, buffer.length - 16);
                // Kind byte 4, followed by the SDK level, the connection state and the network
                // type.
                a_2.a(writer, ByteOrder.LITTLE_ENDIAN, (byte) 4, (byte) 1).putInt(Build.VERSION.SDK_INT).putInt(state).putInt(networkType);
                z5.a(buffer, (short) 53, writer.position(), moduleIndex);
                listener.onDataReceived(buffer, 0, writer.position());
            }
        }

        @Override
        public void onDataActivity(int direction) {
            TelephonyListener listener = dataListener;
            if (listener != null) {
                byte[] buffer = new byte[2048];
                ByteBuffer writer =
                        ByteBuffer.wrap(buffer, 16, buffer.length - 16);
                // Kind byte 3, followed by the SDK level and the activity direction.
                a_2.a(writer, ByteOrder.LITTLE_ENDIAN, (byte) 3, (byte) 1).putInt(Build.VERSION.SDK_INT).putInt(direction);
                z5.a(buffer, (short) 53, writer.position(), moduleIndex);
                listener.onDataReceived(buffer, 0, writer.position());
            }
        }

        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            TelephonyListener listener = dataListener;
            if (listener != null) {
                byte[] buffer = new byte[2048];
                ByteBuffer writer = ByteBuffer.wrap(buffer, 16, buffer.length - 16);

                // Kind byte 5, followed by the SDK level, the state int, and one byte each for
                // manual selection and roaming.
                a_2.a(writer, ByteOrder.LITTLE_ENDIAN, (byte) 5, (byte) 1);
                writer.putInt(Build.VERSION.SDK_INT);
                writer.putInt(serviceState.getState());
                writer.put((byte) (serviceState.getIsManualSelection() ? 1 : 0));
                writer.put((byte) (serviceState.getRoaming() ? 1 : 0));

                String operatorNumeric = serviceState.getOperatorNumeric();
                // Both default to -1. For "46001" the split gives mcc 460 and mnc 1 (the leading
                // zero is lost). For "460", mcc is set before substring(3) fails to parse, so mnc
                // stays -1. A null string leaves both at -1.
                int mnc = -1;
                int mcc = -1;
                try {
                    mcc = Integer.parseInt(operatorNumeric.substring(0, 3));
                    mnc = Integer.parseInt(operatorNumeric.substring(3));
                } catch (Exception e) {
                }
                writer.putInt(mcc);
                writer.putInt(mnc);
                // The raw operator string follows the parsed ints, so a reader still has the
                // original digits, including any leading zero dropped from mnc.
                z5.a(writer, operatorNumeric);

                z5.a(buffer, (short) 53, writer.position(), moduleIndex);
                listener.onDataReceived(buffer, 0, writer.position());
            }
        }

        @Override
        public void onCallStateChanged(int state, String number) {
            TelephonyListener listener = dataListener;
            if (listener != null) {
                byte[] buffer = new byte[2048];
                ByteBuffer writer = ByteBuffer.wrap(buffer, 16, buffer.length - 16);

                // Kind byte 6, followed by the SDK level, the call state, and the number as z5.a
                // appends it.
                a_2.a(writer, ByteOrder.LITTLE_ENDIAN, (byte) 6, (byte) 1);
                writer.putInt(Build.VERSION.SDK_INT);
                writer.putInt(state);

                z5.a(writer, number);

                z5.a(buffer, (short) 53, writer.position(), moduleIndex);
                listener.onDataReceived(buffer, 0, writer.position());
            }
        }

        @Override
        @SuppressLint("MissingPermission")
        @TargetApi(17)
        public void onCellInfoChanged(List<CellInfo> cellInfo) {
            // The early return covers callers outside the registration path, such as
            // onSignalStrengthsChanged.
            if (Build.VERSION.SDK_INT < 17)
                return;
            if (cellInfo == null || cellInfo.size() == 0) {
                // 第一次收到空列表时，先调用getAllCellInfo()试试。
                if (initialScan) {
                    initialScan = false;
                    try {
                        if (b.h.f.a_2.a(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                            onCellInfoChanged(telephonyManager.getAllCellInfo());
                    } catch (SecurityException e) {
                    }
                }
                // An empty or null list never produces a record, whether or not the retry ran.
                return;
            }

            TelephonyListener listener = dataListener;
            if (listener != null) {
                // The list record gets 8192 bytes instead of 2048 because it holds one entry per
                // cell.
                byte[] buffer = new byte[8192];
                ByteBuffer writer = ByteBuffer.wrap(buffer, 16, buffer.length - 16);
                // Kind byte 0, followed by the SDK level and the list size. The size is written
                // before any cell, and the loop below may stop early.
                a_2.a(writer, ByteOrder.LITTLE_ENDIAN, (byte) 0, (byte) 1);
                writer.putInt(Build.VERSION.SDK_INT);
                writer.putInt(cellInfo.size());

                // 已注册小区的mnc若为 mnc * 10 + 15，则还原各小区的mnc。
                boolean fixMnc = false;
                // Only the first registered cell in the list is checked, because of the break at
                // the end of the loop body. Given the operator's mnc, a cell mnc equal to mnc * 10
                // + 15 turns on the correction. For operator "46001", mnc is 1, so a registered
                // cell reporting 25 sets fixMnc. A null operator, or one exactly three digits
                // long, throws inside the try and leaves fixMnc false.
                String operatorNumeric = telephonyManager.getNetworkOperator();
                try {
                    if (operatorNumeric.length() >= 3) {
                        int mnc = Integer.parseInt(operatorNumeric.substring(3));
                        for (CellInfo cell : cellInfo) {
                            if (!cell.isRegistered())
                                continue;

                            int cellMnc = Integer.MIN_VALUE;
                            if (cell instanceof CellInfoGsm) {
                                cellMnc = ((CellInfoGsm) cell).getCellIdentity().getMnc();
                            } else if (cell instanceof CellInfoLte) {
                                cellMnc = ((CellInfoLte) cell).getCellIdentity().getMnc();
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && cell instanceof CellInfoWcdma) {
                                cellMnc = ((CellInfoWcdma) cell).getCellIdentity().getMnc();
                            }
                            if (cellMnc == mnc * 10 + 15)
                                fixMnc = true;
                            break;
                        }
                    }
                } catch (Exception e) {
                }

                for (CellInfo cell : cellInfo) {
                    // Stops once position passes 8192 - 512 = 7680. The largest entry (LTE on API
                    // 26 and up, or CDMA) is 1 + 14 * 4 = 57 bytes, so any entry started below
                    // that limit fits.
                    if (writer.position() > buffer.length - 512) {
                        break;
                    }

                    // Each entry starts with a registered byte, then an int type tag: 1 for LTE, 2
                    // for WCDMA, 3 for GSM, 4 for CDMA, and 0 for anything else.
                    writer.put((byte) (cell.isRegistered() ? 1 : 0));
                    if (cell instanceof CellInfoLte) {
                        CellInfoLte lte = (CellInfoLte) cell;
                        int mnc = lte.getCellIdentity().getMnc();
                        // This reverses the mnc * 10 + 15 encoding: 25 gives (25 - 15) / 10 = 1,
                        // and 1005 gives 99. Values outside 25 to 1005 are kept unchanged, even
                        // when fixMnc is set.
                        if (fixMnc && mnc >= 25 && mnc <= 1005)
                            mnc = (mnc - 15) / 10;

                        CellSignalStrengthLte ss = lte.getCellSignalStrength();
                        writer.putInt(1).putInt(lte.getCellIdentity().getMcc())
                                .putInt(mnc)
                                .putInt(lte.getCellIdentity().getTac())
                                .putInt(lte.getCellIdentity().getCi()).putInt(lte.getCellIdentity().getPci())
                                .putInt(ss.getAsuLevel()).putInt(ss.getLevel()).putInt(ss.getDbm())
                                .putInt(ss.getTimingAdvance());
                        // The four extra LTE signal ints are only present on API 26 and up, so LTE
                        // entry size depends on the SDK level in the record header.
                        if (Build.VERSION.SDK_INT >= 26) {
                            writer.putInt(ss.getCqi());
                            writer.putInt(ss.getRsrp());
                            writer.putInt(ss.getRsrq());
                            writer.putInt(ss.getRssnr());
                        }

                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && cell instanceof CellInfoWcdma) {
                        CellInfoWcdma wcdma = (CellInfoWcdma) cell;
                        int mnc = wcdma.getCellIdentity().getMnc();
                        if (fixMnc && mnc >= 25 && mnc <= 1005)
                            mnc = (mnc - 15) / 10;

                        writer.putInt(2).putInt(wcdma.getCellIdentity().getMcc())
                                .putInt(mnc)
                                .putInt(wcdma.getCellIdentity().getLac())
                                .putInt(wcdma.getCellIdentity().getCid()).putInt(wcdma.getCellIdentity().getPsc())
                                .putInt(wcdma.getCellSignalStrength().getAsuLevel()).putInt(wcdma.getCellSignalStrength().getLevel()).putInt(wcdma.getCellSignalStrength().getDbm());
                    } else if (cell instanceof CellInfoGsm) {
                        CellInfoGsm gsm = (CellInfoGsm) cell;
                        int mnc = gsm.getCellIdentity().getMnc();
                        if (fixMnc && mnc >= 25 && mnc <= 1005)
                            mnc = (mnc - 15) / 10;

                        writer.putInt(3).putInt(gsm.getCellIdentity().getMcc())
                                .putInt(mnc)
                                .putInt(gsm.getCellIdentity().getLac())
                                .putInt(gsm.getCellIdentity().getCid())
                                .putInt(gsm.getCellSignalStrength().getAsuLevel()).putInt(gsm.getCellSignalStrength().getLevel()).putInt(gsm.getCellSignalStrength().getDbm());
                    } else if (cell instanceof CellInfoCdma) {
                        CellInfoCdma cdma = (CellInfoCdma) cell;
                        // CDMA entries carry no mcc or mnc, so the correction does not apply. They
                        // hold identity ints, the three generic signal values, then the CDMA and
                        // EVDO values.
                        writer.putInt(4)
                                .putInt(cdma.getCellIdentity().getSystemId())
                                .putInt(cdma.getCellIdentity().getNetworkId())
                                .putInt(cdma.getCellIdentity().getBasestationId())

                                .putInt(cdma.getCellSignalStrength().getAsuLevel())
                                .putInt(cdma.getCellSignalStrength().getLevel())
                                .putInt(cdma.getCellSignalStrength().getDbm())

                                .putInt(cdma.getCellSignalStrength().getCdmaDbm())
                                .putInt(cdma.getCellSignalStrength().getCdmaEcio())
                                .putInt(cdma.getCellSignalStrength().getCdmaLevel())

                                .putInt(cdma.getCellSignalStrength().getEvdoDbm())
                                .putInt(cdma.getCellSignalStrength().getEvdoEcio())
                                .putInt(cdma.getCellSignalStrength().getEvdoLevel())
                                .putInt(cdma.getCellSignalStrength().getEvdoSnr());
                    } else {
                        // Unrecognised cell types still take the registered byte and a zero tag,
                        // so a reader can count one entry per cell written.
                        writer.putInt(0);
                    }
                }

                // Sent even if the size limit cut the loop short. The delivered length then covers
                // only the entries actually written.
                z5.a(buffer, (short) 53, writer.position(), moduleIndex);
                listener.onDataReceived(buffer, 0, writer.position());
            }
        }
    };
}
