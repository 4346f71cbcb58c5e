package app.band;

import config.ConfigDocument;

import java.util.Arrays;
import java.util.LinkedHashSet;

/**
 * The RAT and band choices of the forcing screens, read from the service's cached device config: what the
 * device supports is a comma list under "rat.plain_config" or "band.&lt;rat&gt;_plain_config", the current
 * selection under the same name ending in "_pref" (as ForcingSetCallback stores it), e.g. "band.lte_plain_pref".
 */
public final class BandForcingConfig {
    private static final String[] NAMES = {"rat.plain", "band.nr5g_plain", "band.lte_plain", "band.wcdma_plain", "band.gsm_plain", "band.cdma_plain"};
    public final ConfigDocument document;

    public BandForcingConfig(ConfigDocument document) {
        this.document = document;
    }

    /** True once the device has reported its RAT selection, so the selections can seed the screen. */
    public boolean isLoaded() {
        return document.getStringOrDefault("rat.plain_pref", null) != null;
    }

    /** After a clear-all the device is back to all it supports: every selection becomes its capability. */
    public void reset() {
        for (String name : NAMES) {
            String all = document.getStringOrDefault(name + "_config", null);
            if (all != null) document.putString(name + "_pref", all);
        }
    }

    /** The RATs the device supports; def stands in when the device names none. */
    public String[] ratCapability(String def) { return list("rat.plain_config", def); }
    public String[] nr5gBandCapability() { return list("band.nr5g_plain_config", null); }
    public String[] lteBandCapability() { return list("band.lte_plain_config", null); }
    public String[] wcdmaBandCapability() { return list("band.wcdma_plain_config", null); }
    public String[] gsmBandCapability() { return list("band.gsm_plain_config", null); }
    public String[] cdmaBandCapability() { return list("band.cdma_plain_config", null); }

    public LinkedHashSet<String> ratSet(String def) { return set("rat.plain_pref", def); }
    public LinkedHashSet<String> nr5gBandSet() { return set("band.nr5g_plain_pref", null); }
    public LinkedHashSet<String> lteBandSet() { return set("band.lte_plain_pref", null); }
    public LinkedHashSet<String> wcdmaBandSet() { return set("band.wcdma_plain_pref", null); }
    public LinkedHashSet<String> gsmBandSet() { return set("band.gsm_plain_pref", null); }
    public LinkedHashSet<String> cdmaBandSet() { return set("band.cdma_plain_pref", null); }

    private LinkedHashSet<String> set(String key, String def) {
        return new LinkedHashSet<>(Arrays.asList(list(key, def)));
    }

    // "78,41," gives {"78", "41"}: split drops the trailing empty piece; no value gives an empty list.
    private String[] list(String key, String def) {
        String value = document.getStringOrDefault(key, def);
        return value == null || value.isEmpty() ? new String[0] : value.split(",");
    }
}
