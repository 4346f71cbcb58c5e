/*
 * Watches the device's cellular radios and turns what they report into JSON events sent through
 * dispatchNamed, which comes from the EventSource superclass. onStart gets the TelephonyManager
 * and SubscriptionManager and, when both exist, registers a subscriptions-changed listener. On
 * each change, that listener tears down every existing SubscriptionListener and builds new ones
 * for the SIM slots whose subscription id it can find. If none could be built, it adds one unbound
 * listener. Each SubscriptionListener caches the latest service state, signal strength and cell
 * location from its callbacks, and these caches feed buildCellInfoJson and isSubscriptionCell.
 * onStop unregisters the subscriptions listener and tears down all per-subscription listeners.
 */
package app.telephony3;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.NetworkRegistrationInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;
import android.util.Pair;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.task.PollTask;

/**
 * Plugin registered under the name "Telephony". Its two manager fields stay null until onStart,
 * and everything that creates listeners depends on them.
 */
public final class TelephonyPlugin extends EventSource {
	/**
	 * Live per-subscription listeners. createListener and the fallback in onSubscriptionsChanged
	 * add to it, and removeListeners empties it. It is a plain ArrayList that both the
	 * subscriptions callback and onStop walk.
	 */
	public final ArrayList<SubscriptionListener> cellListeners = new ArrayList<>();
	public final Context context;
	public final ScheduledExecutorService scheduler;
	
	/**
	 * Set in onStart. It is null when the service is unavailable, and in that case the
	 * subscriptions listener is never registered.
	 */
	public TelephonyManager telephonyManager;
	public SubscriptionManager subscriptionManager;
	
	/**
	 * Receives phone-state callbacks for one subscription, or for the default one when unbound. It
	 * keeps their latest values for the JSON builders and may own a repeating PollTask.
	 */
	public final class SubscriptionListener extends PhoneStateListener {
		public final TelephonyManager telephonyManager;
		public final int subscriptionId;
		public final int slotId;
		/**
		 * Three-state flag: true or false when the default subscription id was known, and null
		 * when it was not. Null is written as JSON null in every event.
		 */
		public final Boolean defaultSubscription;
		/**
		 * Handle of the repeating PollTask, if one was scheduled. removeListeners cancels it.
		 */
		public ScheduledFuture<?> pollFuture;
		/**
		 * Gate checked before any event is dispatched. removeListeners clears it, so callbacks
		 * that arrive after teardown send nothing.
		 */
		public boolean enabled;
		
		/**
		 * Latest values from the matching callbacks. All three start null until the first callback
		 * arrives.
		 */
		public CellLocation cellLocation;
		public ServiceState serviceState;
		public SignalStrength signalStrength;

		/**
		 * Listener bound to a specific subscription. The telephonyManager passed in is expected to
		 * be one already created for that subscription id.
		 */
		public SubscriptionListener(int subscriptionId, int slotId, TelephonyManager telephonyManager, Boolean defaultSubscription) {
			this.enabled = true;
			this.pollFuture = null;
			this.cellLocation = null;
			this.serviceState = null;
			this.signalStrength = null;
			this.subscriptionId = subscriptionId;
			this.slotId = slotId;
			this.telephonyManager = telephonyManager;
			this.defaultSubscription = defaultSubscription;
			
			// Bind this listener to the subscription through the hidden field of PhoneStateListener
			try {
				// Writes subscriptionId into the private mSubId field of PhoneStateListener
				// through reflection, so registration happens under this subscription. If the
				// field is missing or access is refused, the exception is logged and construction
				// carries on with the field left as it was.
				final Field subId = Objects.requireNonNull(SubscriptionListener.class.getSuperclass()).getDeclaredField("mSubId");
				subId.setAccessible(true);
				subId.set(this, subscriptionId);
			} catch(Exception e) {
				Log.w("bee", "subid", e);
			}
			
			// Runs last, after every field is assigned, because the PollTask and listen() both
			// receive this fully built object.
			this.startPolling();
		}

		/**
		 * Unbound fallback listener. Its subscription and slot ids are -1, and it counts as the
		 * default, so below Q it is the one that schedules the plugin-level poll.
		 */
		public SubscriptionListener(TelephonyManager telephonyManager) {
			this.enabled = true;
			this.pollFuture = null;
			this.cellLocation = null;
			this.serviceState = null;
			this.signalStrength = null;
			this.telephonyManager = telephonyManager;
			this.subscriptionId = -1;
			this.slotId = -1;
			this.defaultSubscription = true;
			
			this.startPolling();
		}

		/**
		 * Copies each CDMA or EVDO reading that lies in its accepted range into o, and returns
		 * whether at least one was copied. For example, cdmaDbm -85 is kept and -130 is dropped. A
		 * false result lets buildCellInfoJson try the cached SignalStrength instead.
		 */
		public static boolean putCdmaSignal(CellSignalStrengthCdma css, JSONObject o) throws JSONException {
			boolean changed = false;
			
			final int cdmaDbm = css.getCdmaDbm();
			if(cdmaDbm >= -120 && cdmaDbm <= -20) {
				o.put("cdmaDbm", cdmaDbm);
				changed = true;
			}
			final int cdmaEcio = css.getCdmaEcio();
			if(cdmaEcio >= -30 && cdmaEcio <= 20) {
				o.put("cdmaEcio", cdmaEcio);
				changed = true;
			}
			final int evdoDbm = css.getEvdoDbm();
			if(evdoDbm >= -120 && evdoDbm <= -20) {
				o.put("evdoDbm", evdoDbm);
				changed = true;
			}
			final int evdoEcio = css.getEvdoEcio();
			if(evdoEcio >= -30 && evdoEcio <= 20) {
				o.put("evdoEcio", evdoEcio);
				changed = true;
			}
			final int evdoSnr = css.getEvdoSnr();
			if(evdoSnr >= -40 && evdoSnr <= 30) {
				o.put("evdoSnr", evdoSnr);
				changed = true;
			}
			return changed;
		}

		/**
		 * On Q and later, every listener schedules PollTask(23, this). Below Q, only a
		 * default-subscription listener schedules PollTask(22, plugin). Both run first after 1 s
		 * and then every 2 s. If scheduling throws, the exception is logged and listen() is never
		 * reached.
		 */
		public final void startPolling() {
			try {
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
					this.pollFuture = scheduler.scheduleAtFixedRate(new PollTask(23, this), 1000, 2000, TimeUnit.MILLISECONDS);
				else if(Boolean.TRUE.equals(this.defaultSubscription))
					this.pollFuture = scheduler.scheduleAtFixedRate(new PollTask(22, TelephonyPlugin.this), 1000, 2000, TimeUnit.MILLISECONDS);
				// Registers for four callbacks: service state, signal strengths, cell location and
				// call state.
				telephonyManager.listen(this, PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_CALL_STATE);
			} catch(Exception e) {
				Log.w("bee", "initialize", e);
			}
		}

		/**
		 * Builds one JSON object per recognised cell type whose identity and signal are both
		 * non-null. Cells of any other type are skipped. Each numeric field is written only when
		 * it falls inside its accepted range, so out-of-range placeholder values simply leave the
		 * key absent.
		 */
		public final JSONObject buildCellInfoJson(List<CellInfo> cellInfos) throws JSONException {
			final JSONArray cellArray = new JSONArray();
			for(CellInfo cellInfo : cellInfos) {
				JSONObject cellObj = null;
				if(cellInfo instanceof CellInfoLte) {
					CellInfoLte lte = (CellInfoLte)cellInfo;
					CellIdentityLte identityLte = lte.getCellIdentity();
					CellSignalStrengthLte signalLte = lte.getCellSignalStrength();
					if(identityLte != null && signalLte != null) {
						cellObj = new JSONObject().put("type", "lte");
						boolean registered = false;
						// On P and later the MCC/MNC strings are used, except when the MCC is
						// "000". Before P the MCC must be 1..999 and the MNC is padded to two
						// digits: MNC 5 becomes "05" and 12 stays "12".
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
							if(!"000".equals(identityLte.getMccString()))
								cellObj.put("mcc", identityLte.getMccString()).put("mnc", identityLte.getMncString());
						} else if(identityLte.getMcc() > 0 && identityLte.getMcc() <= 999 && identityLte.getMnc() >= 0 && identityLte.getMnc() <= 999)
							cellObj.put("mcc", Integer.toString(identityLte.getMcc())).put("mnc", identityLte.getMnc() >= 10 ? Integer.toString(identityLte.getMnc()) :  ("0" + Integer.toString(identityLte.getMnc())));
						final int tac = identityLte.getTac();
						// Accepts 0 to 0xFFFE; 0xFFFF itself is rejected.
						if(tac >= 0 && tac < 0xFFFF)
							cellObj.put("tac", tac);
						final int pci = identityLte.getPci();
						if(pci >= 0 && pci <= 503)
							cellObj.put("pci", pci);
						final int ci = identityLte.getCi();
						if(ci >= 0 && ci < 268435455)
							cellObj.put("eci", ci);
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
							final int bandWidth = identityLte.getBandwidth();
							if(bandWidth > 0 && bandWidth < 0x1000000)
								cellObj.put("bandWidth", bandWidth);
						}
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							final int earfcn = identityLte.getEarfcn();
							if(earfcn >= 0 && earfcn < 1048576)
								cellObj.put("earfcn", earfcn);
						}
						// Kept for the sinr choice below, which trusts the aggregate
						// SignalStrength only for the registered cell.
						registered = lte.isRegistered();
						final int dbm = signalLte.getDbm();
						if(dbm >= -140 && dbm <= -44)
							cellObj.put("dbm", dbm);
						final int ta = signalLte.getTimingAdvance();
						if(ta >= 0 && ta <= 1282)
							cellObj.put("ta", ta);
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
							final int rssi = signalLte.getRssi();
							if(rssi >= -140 && rssi <= -44)
								cellObj.put("rssi", rssi);
						}
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							// The variable is named cqi but holds RSRP, written under the key
							// "rsrp".
							final int cqi = signalLte.getRsrp();
							if(cqi >= -140 && cqi <= -44)
								cellObj.put("rsrp", cqi);
							final int rsrq = signalLte.getRsrq();
							if(rsrq >= -40 && rsrq <= 20)
								cellObj.put("rsrq", rsrq);
							List<CellSignalStrengthLte> lteSignalStrengths;
							int rssnr;
							// For a registered cell on Q and later, the first LTE entry of the
							// cached SignalStrength is tried first. Otherwise rssnr becomes
							// Integer.MIN_VALUE, which fails the range test and falls through to
							// the cell's own value. Example: aggregate 12 gives sinr 12; if the
							// aggregate is unavailable and the cell reports 8, sinr is 8.
							if(registered && signalStrength != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && (lteSignalStrengths = SignalStrengthUtils.getLteSignalStrengths(signalStrength)) != null && lteSignalStrengths.size() > 0)
								rssnr = lteSignalStrengths.get(0).getRssnr();
							else
								rssnr = Integer.MIN_VALUE;
							if(rssnr >= -20 && rssnr <= 30)
								cellObj.put("sinr", rssnr);
							else {
								rssnr = signalLte.getRssnr();
								if(rssnr >= -20 && rssnr <= 30)
									cellObj.put("sinr", rssnr);
							}
							final int cqi2 = signalLte.getCqi();
							if(cqi2 >= 0 && cqi2 <= 15)
								cellObj.put("cqi", cqi2);
						}
					}
				} else if(cellInfo instanceof CellInfoWcdma) {
					CellInfoWcdma wcdma = (CellInfoWcdma)cellInfo;
					CellIdentityWcdma identityWcdma = wcdma.getCellIdentity();
					CellSignalStrengthWcdma signalWcdma = wcdma.getCellSignalStrength();
					if(identityWcdma != null && signalWcdma != null) {
						cellObj = new JSONObject().put("type", "umts");
						final int lac = identityWcdma.getLac();
						final int ci = identityWcdma.getCid();
						// LAC and CI are written only as a pair, each within its own range.
						if(ci >= 0 && ci < 268435455 && lac >= 0 && lac < 65536) 
							cellObj.put("lac", lac).put("ci", ci);
						// Unlike the LTE, GSM and NR branches, the WCDMA branch on P and later
						// writes the MCC/MNC strings without filtering out "000".
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) 
							cellObj.put("mcc", identityWcdma.getMccString()).put("mnc", identityWcdma.getMncString());
						else if(identityWcdma.getMcc() > 0 && identityWcdma.getMcc() <= 999 && identityWcdma.getMnc() >= 0 && identityWcdma.getMnc() <= 999)
							cellObj.put("mcc", Integer.toString(identityWcdma.getMcc())).put("mnc", identityWcdma.getMnc() >= 10 ? Integer.toString(identityWcdma.getMnc()) :  ("0" + Integer.toString(identityWcdma.getMnc())));
						final int psc = identityWcdma.getPsc();
						if(psc >= 0 && psc < 512) 
							cellObj.put("psc", psc);
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							final int uarfcn = identityWcdma.getUarfcn();
							if(uarfcn >= 0 && uarfcn < 65536) 
								cellObj.put("uarfcn", uarfcn);
						}
						final int dbm = signalWcdma.getDbm();
						if(dbm >= -140 && dbm <= -44)
							cellObj.put("dbm", dbm);
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
							final int ecno = signalWcdma.getEcNo();
							if(ecno >= -40 && ecno <= 20)
								cellObj.put("ecno", ecno);
						}

					}
				} else if(cellInfo instanceof CellInfoGsm) {
					CellInfoGsm gsm = (CellInfoGsm)cellInfo;
					CellIdentityGsm identityGsm = gsm.getCellIdentity();
					CellSignalStrengthGsm signalGsm = gsm.getCellSignalStrength();
					if(identityGsm != null && signalGsm != null) {
						cellObj = new JSONObject().put("type", "gsm");
						final int lac = identityGsm.getLac();
						final int ci = identityGsm.getCid();
						// Same pair rule as WCDMA but with a 16-bit CI. The combination CI 65535
						// with LAC 0 is also rejected.
						if(ci >= 0 && ci < 65536 && lac >= 0 && lac < 65536 && !(ci == 65535 && lac == 0))
							cellObj.put("lac", lac).put("ci", ci);
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
							if(!"000".equals(identityGsm.getMccString()))
								cellObj.put("mcc", identityGsm.getMccString()).put("mnc", identityGsm.getMncString());
						} else if(identityGsm.getMcc() > 0 && identityGsm.getMcc() <= 999 && identityGsm.getMnc() >= 0 && identityGsm.getMnc() <= 999)
							cellObj.put("mcc", Integer.toString(identityGsm.getMcc())).put("mnc", identityGsm.getMnc() >= 10 ? Integer.toString(identityGsm.getMnc()) :  ("0" + Integer.toString(identityGsm.getMnc())));
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							final int arfcn = identityGsm.getArfcn();
							final int bsic = identityGsm.getBsic();
							if(arfcn >= 0 && arfcn < 1024)
								cellObj.put("arfcn", arfcn);
							if(bsic >= 0 && bsic < 64)
								cellObj.put("bsic", (bsic / 8) * 10 + (bsic % 8));
						}
						final int dbm = signalGsm.getDbm();
						if(dbm >= -112 && dbm <= -48)
							cellObj.put("dbm", dbm);
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
							final int ta = signalGsm.getTimingAdvance();
							if(ta >= 0 && ta < 220)
								cellObj.put("ta", ta);
						}
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
							final int rssi = signalGsm.getRssi();
							if(rssi >= -112 && rssi <= -48)
								cellObj.put("rssi", rssi);
						}
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
							final int ber = signalGsm.getBitErrorRate();
							// Values 0..7 and 99 are both written as-is.
							if((ber >= 0 && ber <= 7) || ber == 99)
								cellObj.put("ber", ber);
						}
					}
				} else if(cellInfo instanceof CellInfoCdma) {
					CellInfoCdma cdma = (CellInfoCdma)cellInfo;
					CellIdentityCdma identityCdma = cdma.getCellIdentity();
					CellSignalStrengthCdma signalCdma = cdma.getCellSignalStrength();
					if(identityCdma != null && signalCdma != null) {
						cellObj = new JSONObject().put("type", "cdma");
						final int nid = identityCdma.getNetworkId();
						if(nid >= 0 && nid < 65536)
							cellObj.put("nid", nid);
						final int sid = identityCdma.getSystemId();
						if(sid >= 0 && sid < 32768)
							cellObj.put("sid", sid);
						final int bid = identityCdma.getBasestationId();
						if(bid >= 0 && bid  < 65536)
							cellObj.put("bid", bid);
						final int lon = identityCdma.getLongitude();
						// Example: a longitude of 1728000 quarter arc-seconds is written as 120.0.
						if(lon >= -4194302 && lon <= 4194302)
							// MIN: -4194302 MAX: 4194302, quarter arc-seconds to degrees
							cellObj.put("longitude", lon / 14400.0);
						final int lat = identityCdma.getLatitude();
						if(lat >= -2097151 && lat <= 2097151)
							// MIN: -2097151 MAX: 2097151, quarter arc-seconds to degrees
							cellObj.put("latitude", lat / 14400.0);
						
						// Fallback used only when the cell's own signal produced no field, and
						// only if the cell is registered and a SignalStrength has been cached. On
						// Q and later, the first CDMA entry goes through the same range checks.
						// Before Q, the equivalent SignalStrength getters are read with identical
						// ranges.
						if(!putCdmaSignal(signalCdma, cellObj)) {
							if(signalStrength != null && cdma.isRegistered()) {
								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
									final List<CellSignalStrengthCdma> signals = SignalStrengthUtils.getCdmaSignalStrengths(signalStrength);
									if(signals != null && signals.size() > 0)
										putCdmaSignal(signals.get(0), cellObj);
								} else {
									final int cdmaDbm = signalStrength.getCdmaDbm();
									if(cdmaDbm >= -120 && cdmaDbm <= -20)
										cellObj.put("cdmaDbm", cdmaDbm);
									final int cdmaEcio = signalStrength.getCdmaEcio();
									if(cdmaEcio>= -30 && cdmaEcio <= 20)
										cellObj.put("cdmaEcio", cdmaEcio);
									final int evdoDbm = signalStrength.getEvdoDbm();
									if(evdoDbm >= -120 && evdoDbm <= -20)
										cellObj.put("evdoDbm", evdoDbm);
									final int evdoEcio = signalStrength.getEvdoEcio();
									if(evdoEcio >= -30 && evdoEcio <= 20)
										cellObj.put("evdoEcio", evdoEcio);
									final int evdoSnr = signalStrength.getEvdoSnr();
									if(evdoSnr >= -40 && evdoSnr <= 30)
										cellObj.put("evdoSnr", evdoSnr);
								}
							}
						}
					}
				} else {
					// NR cells are handled only on Q and later; on older releases they fall
					// through with cellObj still null and are skipped.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellInfo instanceof CellInfoNr) {
						CellInfoNr nr = (CellInfoNr)cellInfo;
						CellIdentityNr identityNr = (CellIdentityNr)nr.getCellIdentity();
						CellSignalStrengthNr signalNr = (CellSignalStrengthNr)nr.getCellSignalStrength();
						if(identityNr != null && signalNr != null) {
							cellObj = new JSONObject().put("type", "nr5g");
							if(!"000".equals(identityNr.getMccString()))
								cellObj.put("mcc", identityNr.getMccString()).put("mnc", identityNr.getMncString());
							final int arfcn = identityNr.getNrarfcn();
							final int pci = identityNr.getPci();
							// The upper bound excludes the CellInfo.UNAVAILABLE marker.
							if(arfcn >= 0 && arfcn < CellInfo.UNAVAILABLE)
								cellObj.put("arfcn", identityNr.getNrarfcn());
							if(pci >= 0 && pci < 1008)
								cellObj.put("pci", identityNr.getPci());
							final long nci = identityNr.getNci();
							// NCI fits in 36 bits: 0x1000000000 is 2^36.
							if(nci >= 0 && nci < 0x1000000000L)
								cellObj.put("nci", nci);
							final int tac = identityNr.getTac();
							if(tac >= 0 && tac < 0x1000000)
								cellObj.put("tac", tac);
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
								// Band list, written only on R and later, is copied as-is without
								// range checks.
								final JSONArray bands = new JSONArray(identityNr.getBands());
								cellObj.put("bands", bands);
							}
							final int dbm = signalNr.getDbm();
							if(dbm >= -140 && dbm <= -44)
								cellObj.put("dbm", dbm);
							// Values reported with inverted sign are accepted; ss-rsrq is then inverted too
							boolean cqiPos = false;
							// Example: getSsRsrp returns 95, which fails the range test. The
							// negated value -95 passes, so cqiPos is set, and an SS-RSRQ of 11 is
							// then written as -11.
							int cqi = signalNr.getSsRsrp();
							if(cqi >= -140 && cqi <= -40)
								cellObj.put("ss-rsrp", cqi);
							else {
								int oldCqi = cqi;
								cqi = -oldCqi;
								if(cqi >= -140 && cqi <= -40) {
									cellObj.put("ss-rsrp", cqi);
									cqiPos = true;
								}
							}
							cqi = signalNr.getSsRsrq();
							if(cqiPos)
								cqi = -cqi;
							if(cqi >= -43 && cqi <= 20)
								cellObj.put("ss-rsrq", cqi);
							cqi = signalNr.getSsSinr();
							if(cqi >= -23 && cqi <= 40)
								cellObj.put("ss-sinr", cqi);
							cqi = signalNr.getCsiRsrp();
							if(cqi >= -140 && cqi <= -44)
								cellObj.put("csi-rsrp", cqi);
							final int csiRsrq = signalNr.getCsiRsrq();
							if(csiRsrq >= -40 && csiRsrq <= 20)
								cellObj.put("csi-rsrq", csiRsrq);
							cqi = signalNr.getCsiSinr();
							if(cqi >= -23 && cqi <= 40)
								cellObj.put("csi-sinr", cqi);
						}
					}
				}
				// A cell object is kept only if one of the branches created it. The "registered"
				// key is added only when the cell is registered, so unregistered cells simply lack
				// it.
				if(cellObj != null) {
					if(cellInfo.isRegistered())
						cellObj.put("registered", true);
					cellArray.put(cellObj);
				}
			}
			// Wraps the cell array with this listener's subscription id, slot id and default flag.
			return new JSONObject().put("subId", subscriptionId).put("slotId", slotId).put("default", this.defaultSubscription != null ? this.defaultSubscription : JSONObject.NULL).put("cells", cellArray);
		}

		/**
		 * Does nothing while disabled. Otherwise it tags the object as "ScheduleCellInfo" and
		 * dispatches it. Any exception from building or dispatching is swallowed.
		 */
		public final void reportCellInfo(List<CellInfo> cellInfos) {
			if(this.enabled) {
				try {
					final JSONObject pa = buildCellInfoJson(cellInfos).put("event", "ScheduleCellInfo");
					dispatchNamed(pa);
				} catch(Exception ignored) {}
			}
		}
		
		/**
		 * Returns whether a cell belongs to this subscription. A CDMA cell gives true or false by
		 * matching sid, bid and nid against the cached CdmaCellLocation, and null when no CDMA
		 * location is cached. Any other cell gives FALSE on an operator or cell id mismatch and
		 * null otherwise, so it never gives TRUE.
		 */
		public Boolean isSubscriptionCell(CellInfo cellInfo) {
			
			final Context context = TelephonyPlugin.this.context;
			
			if(cellInfo instanceof CellInfoCdma) {
				if(this.cellLocation instanceof CdmaCellLocation) {
					final CellIdentityCdma cip = ((CellInfoCdma)cellInfo).getCellIdentity();
					final CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) this.cellLocation;
					return cdmaCellLocation.getSystemId() == cip.getSystemId()
							&& cdmaCellLocation.getBaseStationId() == cip.getBasestationId()
							&& cdmaCellLocation.getNetworkId() == cip.getNetworkId();
				}
			} else {
				String mcc = null;
				String mnc = null;
				Long rawLac = null;
				
				if(cellInfo instanceof CellInfoLte) {
					CellIdentityLte ci = ((CellInfoLte) cellInfo).getCellIdentity();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
						mcc = ci.getMccString();
						mnc = ci.getMncString();
					} else if(ci.getMcc() >= 0 && ci.getMcc() <= 999 && ci.getMnc() >= 0 && ci.getMnc() <= 999) {
						mcc = Integer.toString(ci.getMcc());
						mnc = Integer.toString(ci.getMnc());
						if(mnc.length() == 1)
							mnc = "0" + mnc;
					}
					final int ci2 = ci.getCi(); 
					if(ci2 >= 0 && ci2 < 268435455)
						rawLac = (long)ci2;
				} else if(cellInfo instanceof CellInfoWcdma) {
					CellIdentityWcdma ci = ((CellInfoWcdma) cellInfo).getCellIdentity();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
						mcc = ci.getMccString();
						mnc = ci.getMncString();
					} else if(ci.getMcc() >= 0 && ci.getMcc() <= 999 && ci.getMnc() >= 0 && ci.getMnc() <= 999) {
						mcc = Integer.toString(ci.getMcc());
						mnc = Integer.toString(ci.getMnc());
						if(mnc.length() == 1)
							mnc = "0" + mnc;
					}
					final int ci2 = ci.getCid(); 
					if(ci2 >= 0 && ci2 < 268435455)
						rawLac = (long)ci2;
				} else if(cellInfo instanceof CellInfoGsm) {
					CellIdentityGsm ci = ((CellInfoGsm) cellInfo).getCellIdentity();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
						mcc = ci.getMccString();
						mnc = ci.getMncString();
					} else if(ci.getMcc() >= 0 && ci.getMcc() <= 999 && ci.getMnc() >= 0 && ci.getMnc() <= 999) {
						mcc = Integer.toString(ci.getMcc());
						mnc = Integer.toString(ci.getMnc());
						if(mnc.length() == 1)
							mnc = "0" + mnc;
					}
					final int ci2 = ci.getCid(); 
					if(ci2 >= 0 && ci2 < 65535)
						rawLac = (long)ci2;
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellInfo instanceof CellInfoNr) {
					CellIdentityNr ci = (CellIdentityNr)((CellInfoNr)cellInfo).getCellIdentity();
					mcc = ci.getMccString();
					mnc = ci.getMncString();
					final long nci = ci.getNci();
					if(nci >= 0 && nci < 0x1000000000L)
						rawLac = nci;
				}
				// The first element joins MCC and MNC, for example "001" + "01" = "00101", to
				// match the form of getOperatorNumeric. It is null when either part is missing.
				final Pair<String, Long> lac = new Pair<>(mcc != null && mnc != null ? mcc + mnc : null, rawLac);
				
				// The operator comparison runs only with a cached service state and a location
				// permission, and only when both strings are known.
				if(this.serviceState != null && (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED || context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
					final String op = this.serviceState.getOperatorNumeric();
					if(op != null && lac.first != null) {
						if(!op.equals(lac.first))
							return Boolean.FALSE;
					}
				}

				if(this.cellLocation instanceof GsmCellLocation) {
					final int cid = ((GsmCellLocation) this.cellLocation).getCid();
					// The Long is unboxed for the numeric comparison with cid. A missing id or
					// negative cid skips the test.
					if(lac.second != null && cid >= 0 && lac.second != cid)
						return Boolean.FALSE;
				}
			}
			return null;
		}

		/**
		 * Sends a "callState" event with the raw state, the reported number (or JSON null when
		 * absent), and a text label. States other than ringing, idle and offhook get a null label.
		 */
		@Override
		public void onCallStateChanged(int state, String phoneNumber) {
			if(this.enabled) {
				try {
					JSONObject o = new JSONObject().put("state", state).put("number", phoneNumber != null ? phoneNumber : JSONObject.NULL).put("subId", this.subscriptionId).put("slotId", this.slotId).put("default", this.defaultSubscription != null ? this.defaultSubscription : JSONObject.NULL);
					switch(state) {
						case TelephonyManager.CALL_STATE_RINGING:
							o.put("state-string", "ringing");
							break;
						case TelephonyManager.CALL_STATE_IDLE:
							o.put("state-string", "idle");
							break;
						case TelephonyManager.CALL_STATE_OFFHOOK:
							o.put("state-string", "offhook");
							break;
						default:
							o.put("state-string", JSONObject.NULL);
							break;
					}
					o.put("event", "callState");
					dispatchNamed(o);
				} catch(JSONException ignored) {
				}
			}
		}
		

		@Override
		public void onCellLocationChanged(CellLocation location) {
			// The location is cached before the enabled check, so isSubscriptionCell sees the
			// latest value even after dispatching stops.
			this.cellLocation = location;
			if(this.enabled) {
				try {
					JSONObject o = new JSONObject().put("event", "cellLocation").put("subId", this.subscriptionId).put("slotId", this.slotId).put("default", this.defaultSubscription != null ? this.defaultSubscription : JSONObject.NULL);
					if(location instanceof GsmCellLocation) {
						final GsmCellLocation gsmCellLocation = (GsmCellLocation)location;
						// CI and LAC are written unfiltered here; only PSC is range-checked.
						o.put("type", "gsm").put("ci", gsmCellLocation.getCid()).put("lac", gsmCellLocation.getLac());
						final int psc = gsmCellLocation.getPsc();
						if(psc >= 0 && psc < 512)
							o.put("psc", gsmCellLocation.getPsc());
					} else if(location instanceof CdmaCellLocation) {
						final CdmaCellLocation cdmaLocation = (CdmaCellLocation)location;
						o.put("type", "cdma").put("nid", cdmaLocation.getNetworkId()).put("bid", cdmaLocation.getBaseStationId()).put("sid", cdmaLocation.getSystemId());
						int lon = cdmaLocation.getBaseStationLongitude();
						
						if(lon >= -4194302 && lon <= 4194302)
							// MIN: -4194302 MAX: 4194302, quarter arc-seconds to degrees
							o.put("longitude", lon / 14400.0);
						
						// The variable lon is reused here to hold the latitude.
						lon = cdmaLocation.getBaseStationLatitude();
						if(lon >= -2097151 && lon <= 2097151)
							// MIN: -2097151 MAX: 2097151, quarter arc-seconds to degrees
							o.put("latitude", lon / 14400.0);
					}
					dispatchNamed(o);
				} catch(Exception ignored) {
				}
			}
		}

		/**
		 * Caches the service state, then builds a "serviceState" event. Operator codes and names
		 * are included only when a location permission is granted. Any failure while building
		 * drops the event silently.
		 */
		@Override
		public void onServiceStateChanged(ServiceState serviceState) {
			final Context context = TelephonyPlugin.this.context;
			
			this.serviceState = serviceState;
			if(this.enabled) {
				try {
					JSONObject o = new JSONObject().put("roaming", serviceState.getRoaming()).put("isManualSelection", serviceState.getIsManualSelection()).put("subId", this.subscriptionId).put("slotId", this.slotId).put("default", this.defaultSubscription != null ? this.defaultSubscription : JSONObject.NULL);
					if(context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED || context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
						o.put("operator", serviceState.getOperatorNumeric()).put("operator-long", serviceState.getOperatorAlphaLong());
					switch(serviceState.getState()) {
						case ServiceState.STATE_EMERGENCY_ONLY:
							o.put("state", "limit-service");
							break;
						case ServiceState.STATE_IN_SERVICE:
							o.put("state", "available");
							break;
						case ServiceState.STATE_OUT_OF_SERVICE:
							o.put("state", "no-service");
							break;
						case ServiceState.STATE_POWER_OFF:
							o.put("state", "power-saving");
							break;
						default:
							// Unlisted states are kept visible as "unknown-" followed by the
							// number.
							o.put("state", "unknown-" + serviceState.getState());
							break;
					}
					// Duplex mode, channel number, cell bandwidths and CDMA ids are read only on P
					// and later. The CDMA ids are written only when in range.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
						switch(serviceState.getDuplexMode()) {
							case ServiceState.DUPLEX_MODE_FDD:
								o.put("duplexMode", "fdd");
								break;
							case ServiceState.DUPLEX_MODE_TDD:
								o.put("duplexMode", "tdd");
								break;
							default:
								o.put("duplexMode", JSONObject.NULL);
								break;
						}
						o.put("channelNumber", serviceState.getChannelNumber());
						o.put("cellBandwidths ", new JSONArray(serviceState.getCellBandwidths()));
						final int cdmaNid = serviceState.getCdmaNetworkId();
						if(cdmaNid >= 0 && cdmaNid < 65536)
							o.put("cdmaNid", cdmaNid);
						final int cdmaSid = serviceState.getCdmaSystemId();
						if(cdmaSid >= 0 && cdmaSid < 32768)
							o.put("cdmaSid", cdmaSid);
					}
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
						final JSONArray networks = new JSONArray();
						// One entry per registration record, with its registered, roaming and
						// searching flags, its PLMN and its access technology.
						for(NetworkRegistrationInfo i : serviceState.getNetworkRegistrationInfoList())
							networks.put(new JSONObject().put("registered", i.isRegistered()).put("roaming",  i.isRoaming()).put("searching", i.isSearching()).put("registeredPLMN", i.getRegisteredPlmn()).put("rat", i.getAccessNetworkTechnology()));
						o.put("networks", networks);
					}
					// Network types need READ_PHONE_STATE. On N and later, "networkType" repeats
					// the data network type; older releases use getNetworkType.
					if(context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
						final TelephonyManager telephonyManager = this.telephonyManager;
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							o.put("voiceNetworkType", telephonyManager.getVoiceNetworkType());
							o.put("dataNetworkType", telephonyManager.getDataNetworkType());
							o.put("networkType", telephonyManager.getDataNetworkType());
						} else
							o.put("networkType", telephonyManager.getNetworkType());
					}
					o.put("event", "serviceState");
					dispatchNamed(o);
				} catch(Exception ignored) {
				}
			}
		}

		/**
		 * Only caches the value for buildCellInfoJson; no event is sent.
		 */
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			this.signalStrength = signalStrength;
		}
	}
	
	/**
	 * Rebuilds the whole listener set each time the subscription list changes, then sends a
	 * "subscriptionsChanged" summary.
	 */
	private final class SubscriptionsChangedListener extends SubscriptionManager.OnSubscriptionsChangedListener {
		public SubscriptionsChangedListener() {
		}

		@Override
		public void onSubscriptionsChanged() {
			final ArrayList<SubscriptionListener> cellListeners = TelephonyPlugin.this.cellListeners;
			try {
				// Uses the active modem count on R and later, and the phone count before that.
				final int phoneCount = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? telephonyManager.getActiveModemCount() : telephonyManager.getPhoneCount();
				final JSONObject o = new JSONObject().put("event", "subscriptionsChanged").put("activeModemCount", phoneCount);
				// Stays -1 below N, so every listener built then gets a null default flag.
				int defaultSubscriptionId = -1;
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
					o.put("defaultDataSubscriptionId", SubscriptionManager.getDefaultDataSubscriptionId()).put("defaultSubscriptionId", defaultSubscriptionId = SubscriptionManager.getDefaultSubscriptionId()).put("defaultVoiceSubscriptionId", SubscriptionManager.getDefaultVoiceSubscriptionId()).put("defaultSmsSubscriptionId", SubscriptionManager.getDefaultSmsSubscriptionId());
				
				// Existing listeners are disabled and unregistered before new ones are made, so
				// each change replaces the set instead of adding duplicates.
				removeListeners();
				
				if(phoneCount > 0) {
					final JSONArray subs = new JSONArray();
					for(int simSlotIndex = 0; simSlotIndex < phoneCount; ++simSlotIndex) {
						final SubscriptionInfo info = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(simSlotIndex);
						// When no active info is found, Q and later fall back to the slot's raw
						// subscription ids and use the first one. A null or empty array, or the
						// single value -1, marks the slot as JSON null.
						if(info == null) {
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
								final int[] ints = subscriptionManager.getSubscriptionIds(simSlotIndex);
								if(ints == null || ints.length < 1 || (ints.length == 1 && ints[0] == -1))
									subs.put(JSONObject.NULL);
								else {
									final Boolean b;
									if(defaultSubscriptionId != -1)
										b = defaultSubscriptionId == ints[0];
									else
										b = null;
									createListener(TelephonyPlugin.this, ints[0], simSlotIndex, b);
									subs.put(new JSONObject().put("simSlotIndex", simSlotIndex).put("subscriptionId", ints[0]));
								}
							} else
								subs.put(JSONObject.NULL);
						} else {
							subs.put(subscriptionInfoToJson(TelephonyPlugin.this, info));
							// Below N the info is only serialised and no listener is created,
							// which leaves the list empty for the fallback below.
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
								final int subscriptionId = info.getSubscriptionId();
								final Boolean b;
								if(defaultSubscriptionId != -1)
									b = defaultSubscriptionId == info.getSubscriptionId();
								else
									b = null;
								createListener(TelephonyPlugin.this, subscriptionId, simSlotIndex, b);
							}
						}
					}
					o.put("subscriptions", subs);
				} else
					o.put("subscriptions", JSONObject.NULL);
				
				// Counted before the fallback is added, so 0 here means only the unbound listener
				// is active.
				o.put("listener", cellListeners.size());
				
				// Guarantees at least one listener, bound to the plugin's own TelephonyManager.
				if(cellListeners.isEmpty())
					cellListeners.add(new SubscriptionListener(telephonyManager));
				
				dispatchNamed(o);
			} catch(Exception e) {
				Log.e("bee", "subscription error", e);
			}
		}
	}
	
	public TelephonyPlugin(Context context, ScheduledExecutorService scheduler) {
		super("Telephony");
		this.context = context;
		this.scheduler = scheduler;
	}

	/**
	 * Wraps the plugin's manager for the given subscription id and adds a bound listener. Any
	 * failure is logged and nothing is added.
	 */
	public static void createListener(TelephonyPlugin plugin, int subscriptionId, int slotId, Boolean defaultSubscription) {
		try {
			plugin.cellListeners.add(plugin.new SubscriptionListener(subscriptionId, slotId, plugin.telephonyManager.createForSubscriptionId(subscriptionId), defaultSubscription));
		} catch(Exception e) {
			Log.w("bee", "Telephony listen " + subscriptionId + " failed", e);
		}
	}
	
	/**
	 * Copies the subscription's details, including the ICC id. MCC and MNC are strings on Q and
	 * later and integers before Q.
	 */
	public static JSONObject subscriptionInfoToJson(TelephonyPlugin plugin, SubscriptionInfo info) throws JSONException {
		JSONObject e = new JSONObject()
			.put("carrierName", info.getCarrierName())
			.put("countryIso", info.getCountryIso())
			.put("dataRoaming", info.getDataRoaming())
			.put("displayName", info.getDisplayName())
			.put("iccId", info.getIccId())
			.put("simSlotIndex", info.getSimSlotIndex())
			.put("subscriptionId", info.getSubscriptionId());
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
			e.put("cardId", info.getCardId())
				.put("carrierId", info.getCarrierId())
				.put("subscriptionType", info.getSubscriptionType())
				.put("mcc", info.getMccString())
				.put("mnc", info.getMncString());
		else
			e.put("mcc", info.getMcc())
				.put("mnc", info.getMnc());
		return e;
	}
	
	/**
	 * Always sends a "close" event that marks any missing manager with null. It unregisters only
	 * when both managers exist, which is the same condition onStart used to register.
	 */
	@Override
	public final void onStop() {
        try {
            JSONObject close = (new JSONObject()).put("event", "close").put("name", this.name);
			if(this.telephonyManager == null)
				close.put("telephonyManager", JSONObject.NULL);
			if(this.subscriptionManager == null)
				close.put("subscriptionManager", JSONObject.NULL);
			this.dispatchNamed( close);
        } catch(JSONException ignored) {
        }
		if(telephonyManager != null && subscriptionManager != null) {
			subscriptionManager.removeOnSubscriptionsChangedListener(subscriptionsListener);
			removeListeners();
		}
	}
	
	/**
	 * Fetches both managers and registers the subscriptions listener only when both are present.
	 * It then sends an "open" event that marks any missing manager with null.
	 */
	@Override
	public final void onStart() {
		telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		subscriptionManager = (SubscriptionManager)context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
		
		
		if(telephonyManager != null && subscriptionManager != null)
			subscriptionManager.addOnSubscriptionsChangedListener(subscriptionsListener);
		try {
            JSONObject open = (new JSONObject()).put("event", "open").put("name", this.name);
			if(this.telephonyManager == null)
				open.put("telephonyManager", JSONObject.NULL);
			if(this.subscriptionManager == null)
				open.put("subscriptionManager", JSONObject.NULL);
			this.dispatchNamed(open);
        } catch(JSONException ignored) {
        }
	}
	
	/**
	 * For each listener: disable it first so callbacks during teardown dispatch nothing, cancel
	 * its poll with interruption, and unregister all events. A failing unregister is logged and
	 * the loop continues. The list is cleared at the end.
	 */
	public final void removeListeners() {
		ArrayList<SubscriptionListener> cellListeners = this.cellListeners;
		for(SubscriptionListener l : cellListeners) {
			l.enabled = false;
			if(l.pollFuture != null)
				l.pollFuture.cancel(true);
			try {
				l.telephonyManager.listen(l, PhoneStateListener.LISTEN_NONE);
			} catch(Exception e) {
				Log.w("bee", "uninitialize", e);
			}
		}
		cellListeners.clear();
	}
	
	/**
	 * Created once with the plugin, so onStart and onStop add and remove the same object.
	 */
	public final SubscriptionsChangedListener subscriptionsListener = new SubscriptionsChangedListener();
}
