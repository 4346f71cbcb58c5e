package com.zaldelia.legend;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.Xml;

import com.zaldelia.QuickTest.R;
import com.zaldelia.legend.Presentation.PresentationManager;
import com.zaldelia.sys.FieldFormat;

import config.BandForcingConfig;
import legend.settings.ParameterValue;
import legend.settings.ScoredEntry;
import presentation.MapData;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * The colour legends of the measured values, by key (such as "GSM_RxLev"). The shipped ones are the asset
 * legend_colorsets.xml, which also names the fields each legend colours (legendKeys: field name to key) and the
 * values the maps show (PresentationManager); the user's edits are saved to legend_colorsets.xml in directory
 * and read over them.
 */
public final class LegendManager {
    public static LegendManager instance;
    public final HashMap<String, ParameterValue> legends = new HashMap<>();
    public final HashMap<String, ParameterValue> defaults = new HashMap<>();
    public final HashMap<String, String> legendKeys = new HashMap<>();
    public final String directory;

    public LegendManager(String directory) {
        this.directory = directory;
    }

    public static void initialize(Context context) {
        instance = new LegendManager(context.getFilesDir().getPath());
    }

    public void load(Context context) {
        PresentationManager presentations = new PresentationManager();
        presentations.advancedTitle = context.getString(R.string.map_setting_key_common_advanced);
        defaults.clear();
        legends.clear();
        try (InputStream in = context.getAssets().open("legend_colorsets.xml")) {
            read(in, defaults, presentations);
            for (ParameterValue legend : defaults.values()) {
                ParameterValue copy = new ParameterValue();
                copy.copyFrom(legend);
                legends.put(legend.name, copy);
            }
            File saved = new File(directory, "legend_colorsets.xml");
            if (saved.exists()) {
                try (InputStream edits = new FileInputStream(saved)) {
                    read(edits, legends, null);
                }
            }
        } catch (Exception e) {
            Log.e("legend", "load", e);
        }
        PresentationManager.instance = presentations;
    }

    /** Reads the legends into into (only those it already holds when presentations is null). */
    private void read(InputStream in, HashMap<String, ParameterValue> into, PresentationManager presentations) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        ParameterValue legend = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getAttributeValue(null, "name");
            if (parser.getName().equals("legend")) {
                legend = presentations == null && !into.containsKey(name) ? null : new ParameterValue();
                if (legend == null) {
                    continue;
                }
                legend.name = name;
                legend.lowerBound = Double.parseDouble(parser.getAttributeValue(null, "min"));
                legend.upperBound = Double.parseDouble(parser.getAttributeValue(null, "max"));
                legend.values = new BandForcingConfig();
                into.put(name, legend);
                String fields = parser.getAttributeValue(null, "fields");
                if (fields != null) {
                    for (String field : fields.split(",")) {
                        legendKeys.put(field, name);
                    }
                }
            } else if (parser.getName().equals("node") && legend != null) {
                legend.values.addNode(new ScoredEntry(Double.parseDouble(parser.getAttributeValue(null, "value")),
                        Color.parseColor(parser.getAttributeValue(null, "color"))));
            } else if (parser.getName().equals("presentation") && presentations != null) {
                MapData data = new MapData(name, "true".equals(parser.getAttributeValue(null, "advanced")));
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    if (!parser.getAttributeName(i).equals("name") && !parser.getAttributeName(i).equals("advanced")) {
                        data.fields.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                }
                (data.advanced ? presentations.advancedPresentations : presentations.presentations).add(data);
            }
        }
    }

    /** Writes every legend to legend_colorsets.xml in directory; legend is the one that changed. */
    public void save(ParameterValue legend) {
        try (OutputStream out = new FileOutputStream(new File(directory, "legend_colorsets.xml"))) {
            XmlSerializer xml = Xml.newSerializer();
            xml.setOutput(out, "UTF-8");
            xml.startDocument("UTF-8", true);
            xml.startTag(null, "legends");
            for (ParameterValue p : legends.values()) {
                xml.startTag(null, "legend").attribute(null, "name", p.name)
                        .attribute(null, "min", Double.toString(p.lowerBound)).attribute(null, "max", Double.toString(p.upperBound));
                for (ScoredEntry node : p.values.nodes) {
                    xml.startTag(null, "node").attribute(null, "value", Double.toString(node.value))
                            .attribute(null, "color", String.format("#%08X", node.index)).endTag(null, "node");
                }
                xml.endTag(null, "legend");
            }
            xml.endTag(null, "legends");
            xml.endDocument();
        } catch (Exception e) {
            Log.e("legend", "save " + legend.name, e);
        }
    }

    /** The legend of field, or null. */
    public ParameterValue find(FieldFormat field) {
        String key = legendKeys.get(field.name);
        return key == null ? null : legends.get(key);
    }

    /** The colour of the lowest node above value (the top node's from the next node's value up); null with no legend. */
    public Integer getColor(FieldFormat field, double value) {
        ParameterValue legend = find(field);
        Integer color = null;
        for (int i = 0; legend != null && i < legend.values.nodes.size() && (i == 0 || legend.values.getNode(i).value > value); i++) {
            color = legend.values.getNode(i).index;
        }
        return color;
    }

    /** Where value lies between the legend's bounds, from 0 to 1 (0 with no legend). */
    public float getProgress(FieldFormat field, double value) {
        ParameterValue legend = find(field);
        if (legend == null) {
            return 0;
        }
        return (float) Math.max(0, Math.min(1, (value - legend.lowerBound) / (legend.upperBound - legend.lowerBound)));
    }
}
