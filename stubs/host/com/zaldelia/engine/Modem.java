package com.zaldelia.engine;

import config.ConfigDocument;
import http.HttpResponse;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the modem of the phone the engine runs on, reached through the phone's diagnostic chipset:
 * {@link ShadowTestService#execute} hands it each service command. The system property
 * {@code zaldelia.engine.chipset} names the chipset (Qualcomm, Exynos, MediaTek or HiSilicon; unset: the
 * phone has none, and there is no modem).
 * <ul>
 * <li>What the phone supports (RATs, bands of each RAT, baseband, identity) is its own description
 * ({@link #PHONES}); its settings start at all it supports, without locks, and change only by the commands
 * it takes. getinfo answers both as the device description (XML: {@code rat.plain_config},
 * {@code rat.plain_pref}, {@code band.<rat>_plain_config/_pref}, {@code band.nr5g_blacklist},
 * {@code forcing.<lock>}, ...).</li>
 * <li>lockrat, lockbands, nrbandblacklist, freqcell, ltefreqcell, nrfreqcell, channellock, lockextn, ue,
 * selectpref and switch set what they name (a lock command without a lock clears it); lockclearall puts
 * every setting back; attach, detach, poweroff and poweron switch the modem. A RAT or band the phone does
 * not support gets 400, an unknown command 404.</li>
 * <li>svcmode (Exynos): the service-mode screens as a JSON array of lines, computed from the modem's
 * state; "[k] ..." lines open screen k, the key '\' goes back.</li>
 * <li>The device licence: none is installed; install is refused (nothing here can verify a licence),
 * remove finds none, attestation answers a digest of the IMEI and what it is sent.</li>
 * </ul>
 */
final class Modem {
    /** Each phone: chipset, module type's name, capability autoDetect reports; RATs; bands of CDMA, GSM, WCDMA, LTE, NR5G. */
    static final String[][] PHONES = {
        {"qualcomm", "Qualcomm", "1280", "CDMA,GSM,WCDMA,LTE,NR5G", "BC0,BC1", "GSM850,GSM900,GSM1800,GSM1900", "1,2,5,8",
                "1,3,5,7,8,20,28,38,40,41", "1,3,28,41,78"},
        {"exynos", "Exynos", "460", "GSM,WCDMA,LTE,NR5G", "", "GSM850,GSM900,GSM1800,GSM1900", "1,5,8", "1,3,7,8,20,28", "1,3,78"},
        {"mediatek", "Mediatek", "1", "GSM,WCDMA,LTE,NR5G", "", "GSM900,GSM1800", "1,8", "1,3,7,8,20,28,38,40,41", "1,3,28,41,78"},
        {"hisilicon", "Hisilicon", "500", "GSM,WCDMA,LTE,NR5G", "", "GSM850,GSM900P,GSM1800,GSM1900", "1,2,5,8",
                "1,3,5,8,34,38,39,40,41", "1,28,41,78,79"},
    };
    static final String[] RATS = {"cdma", "gsm", "wcdma", "lte", "nr5g"};
    /** The lock each lock command sets, under forcing. */
    static final Map<String, String> LOCKS = Map.of("freqcell", "freq_cell", "ltefreqcell", "lte_freq_cell", "nrfreqcell", "nr_freq_cell",
            "channellock", "channel_lock");
    /** Codes typed into the service mode, and the screen each opens. */
    static final Map<String, String> CODES = Map.of("*#0011#", "1", "*#1234#", "2");

    final String chipset;
    final String module;
    final int capability;
    final ConfigDocument device = new ConfigDocument();
    /** The service-mode screen open ("" the main menu), or null when closed. */
    String screen;

    /** The modem of the phone whose chipset is named, or null for none. */
    static Modem of(String name) throws Exception {
        for (String[] phone : PHONES) {
            if (phone[0].equalsIgnoreCase(name)) {
                return new Modem(phone);
            }
        }
        if (name == null) {
            return null;
        }
        throw new IllegalArgumentException("zaldelia.engine.chipset: no chipset " + name);
    }

    Modem(String[] phone) throws Exception {
        chipset = phone[0];
        module = phone[1];
        capability = Integer.parseInt(phone[2]);
        device.createRoot("info");
        device.putString("rat.plain_config", phone[3]);
        for (int i = 0; i < RATS.length; i++) {
            if (!phone[4 + i].isEmpty()) {
                device.putString("band." + RATS[i] + "_plain_config", phone[4 + i]);
            }
        }
        device.putString("build.software", URLEncoder.encode(module + " modem 1.0.0", "UTF-8"));
        device.putString("build.compile", URLEncoder.encode("2024-05-01 10:00:00", "UTF-8"));
        device.putString("module.imei", "358240051111110");
        device.putString("module.imsi", "001010123456789");
        device.putInt(-1, "license.state");
        device.putInt(3, "license.remaining");
        device.putBoolean("module.powered", true);
        device.putBoolean("module.attached", true);
        clear();
    }

    /** Every setting back to all the phone supports, and no lock. */
    void clear() {
        device.putString("rat.plain_pref", device.findValue("rat.plain_config"));
        for (String rat : RATS) {
            device.putString("band." + rat + "_plain_pref", device.findValue("band." + rat + "_plain_config"));
        }
        device.putString("band.nr5g_blacklist", "");
        device.putString("rat.nr5g_disable_mode", "0");
        device.putString("rat.plmn", "");
        device.putString("ue.usage", "data");
        device.remove("forcing");
        device.remove("switch");
    }

    /** The answer to the service command with its body (null, or a JSON value). */
    synchronized HttpResponse answer(String command, Object body) throws Exception {
        JSONObject args = body instanceof JSONObject ? (JSONObject) body : new JSONObject();
        switch (command) {
            case "getinfo":
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                device.save(out);
                return reply(out.toString("UTF-8"));
            case "lockrat":
                if (args.has("rat") && (args.getJSONArray("rat").length() == 0 || !choose("rat.plain", args.getJSONArray("rat")))) {
                    return new HttpResponse(400);
                }
                device.putString("rat.nr5g_disable_mode", args.optString("nr5g_disable_mode", device.findValue("rat.nr5g_disable_mode")));
                return new HttpResponse();
            case "lockbands":
                for (String rat : RATS) {
                    if (args.has(rat) && !supports("band." + rat + "_plain", args.getJSONArray(rat))) {
                        return new HttpResponse(400);
                    }
                }
                for (String rat : RATS) {
                    if (args.has(rat)) {
                        choose("band." + rat + "_plain", args.getJSONArray(rat));
                    }
                }
                return new HttpResponse();
            case "nrbandblacklist":
                Set<String> bands = new LinkedHashSet<>(Arrays.asList(device.findValue("band.nr5g_blacklist").split(",")));
                bands.remove("");
                JSONArray added = "clear".equals(args.optString("mode")) ? new JSONArray() : args.getJSONArray("band");
                if (!supports("band.nr5g_plain", added)) {
                    return new HttpResponse(400);
                }
                for (int i = 0; i < added.length(); i++) {
                    bands.add(added.getString(i));
                }
                device.putString("band.nr5g_blacklist", added.length() == 0 ? "" : String.join(",", bands));
                return new HttpResponse();
            case "freqcell":
            case "ltefreqcell":
            case "nrfreqcell":
            case "channellock":
                String lock = "forcing." + LOCKS.get(command);
                device.remove(lock);
                device.putString(lock, body == null ? null : body.toString());
                return new HttpResponse();
            case "lockextn":
                return lockExtension(args);
            case "ue":
                if (!Arrays.asList("voice", "data").contains(args.optString("usage"))) {
                    return new HttpResponse(400);
                }
                device.putString("ue.usage", args.getString("usage"));
                return new HttpResponse();
            case "selectpref":
                device.putString("rat.plmn", args.optString("plmn", device.findValue("rat.plmn")));
                device.putString("rat.nr5g_disable_mode", args.optString("nr5g_disable_mode", device.findValue("rat.nr5g_disable_mode")));
                return new HttpResponse();
            case "switch":
                device.putBoolean("switch." + args.getString("name"), args.getBoolean("value"));
                return new HttpResponse();
            case "rawcmd":
                return new HttpResponse(args.optString("at").isEmpty() ? 400 : 200);
            case "lockclearall":
                clear();
                return new HttpResponse();
            case "attach":
            case "detach":
                if (!device.getBooleanOrDefault("module.powered", false)) {
                    return new HttpResponse(503);
                }
                device.putBoolean("module.attached", command.equals("attach"));
                return new HttpResponse();
            case "poweroff":
            case "poweron":
                device.putBoolean("module.powered", command.equals("poweron"));
                device.putBoolean("module.attached", command.equals("poweron"));
                return new HttpResponse();
            case "attestation":
                byte[] digest = MessageDigest.getInstance("SHA-256").digest((device.findValue("module.imei") + args).getBytes(StandardCharsets.UTF_8));
                return reply(String.format("%064x", new BigInteger(1, digest)));
            case "install":
                return new HttpResponse(403);
            case "remove":
                return new HttpResponse(device.getIntOrDefault(-1, "license.state") == 0 ? 200 : 404);
            case "svcmode":
                return chipset.equals("exynos") ? serviceMode(args) : new HttpResponse(404);
            default:
                return new HttpResponse(404);
        }
    }

    /**
     * The extra locks: psclock 1 or 0, uarfcn, earfcn with its band, the NR cell (arfcn, pci, scs, band) or the
     * NR ARFCN (arfcn, scs), each kept under forcing.&lt;lock&gt;; a -1 in the lock clears it.
     */
    HttpResponse lockExtension(JSONObject args) throws JSONException {
        if (args.has("psclock")) {
            device.putBoolean("forcing.psc.lock", args.getInt("psclock") == 1);
            return new HttpResponse();
        }
        String lock = "forcing." + (args.has("uarfcn") ? "uarfcn" : args.has("earfcn") ? "earfcn" : args.has("pci") ? "nr_cell" : "nr_arfcn");
        device.remove(lock);
        for (Iterator<String> fields = args.keys(); fields.hasNext(); ) {
            String field = fields.next();
            if (args.getString(field).equals("-1")) {
                device.remove(lock);
                break;
            }
            device.putString(lock + "." + field, args.getString(field));
        }
        return new HttpResponse();
    }

    /** Service mode: open shows the main menu, input a key of the screen or a typed code, close ends it. */
    HttpResponse serviceMode(JSONObject args) throws Exception {
        String key = args.optString("key");
        switch (args.getString("action")) {
            case "open":
                screen = "";
                break;
            case "close":
                screen = null;
                return new HttpResponse();
            default:
                if (screen == null) {
                    return new HttpResponse(400);
                }
                if (args.has("text")) {
                    String opened = CODES.get(args.getString("text").trim());
                    if (opened == null) {
                        return new HttpResponse(404);
                    }
                    screen = opened;
                } else if (key.equals("\\")) {
                    screen = "";
                } else if (screen.isEmpty() && CODES.containsValue(key)) {
                    screen = key;
                } else {
                    return new HttpResponse(400);
                }
        }
        JSONArray lines = new JSONArray();
        switch (screen) {
            case "1":
                lines.put("RAT: " + device.findValue("rat.plain_pref"));
                for (String rat : RATS) {
                    if (device.findValue("band." + rat + "_plain_pref") != null) {
                        lines.put(rat.toUpperCase() + " bands: " + device.findValue("band." + rat + "_plain_pref"));
                    }
                }
                lines.put("Attached: " + device.findValue("module.attached"));
                break;
            case "2":
                lines.put("SW: " + URLDecoder.decode(device.findValue("build.software"), "UTF-8"));
                lines.put("Compiled: " + URLDecoder.decode(device.findValue("build.compile"), "UTF-8"));
                lines.put("IMEI: " + device.findValue("module.imei"));
                break;
            default:
                lines.put("[1] Debug Screen").put("[2] Version Information");
        }
        return reply(lines);
    }

    /** Whether the phone supports each value, by the list name_config. */
    boolean supports(String name, JSONArray values) throws JSONException {
        List<String> all = Arrays.asList(device.getStringOrDefault(name + "_config", "").split(","));
        for (int i = 0; i < values.length(); i++) {
            if (!all.contains(values.getString(i))) {
                return false;
            }
        }
        return true;
    }

    /** Sets name_pref to the values when the phone supports each; false, and nothing set, otherwise. */
    boolean choose(String name, JSONArray values) throws JSONException {
        if (!supports(name, values)) {
            return false;
        }
        String[] chosen = new String[values.length()];
        for (int i = 0; i < chosen.length; i++) {
            chosen[i] = values.getString(i);
        }
        device.putString(name + "_pref", String.join(",", chosen));
        return true;
    }

    static HttpResponse reply(Object body) {
        HttpResponse response = new HttpResponse();
        response.body = body;
        return response;
    }

    /** The identity autoDetect reports for the phone. */
    String identity() {
        return chipset + ":" + device.findValue("module.imei");
    }
}
