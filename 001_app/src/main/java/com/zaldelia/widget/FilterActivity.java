package com.zaldelia.widget;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.testcase.ui.ConfigNode;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Edits which signaling messages show: the items of the filter file (extra "path", in the files dir) as a
 * checked list. Leaving saves the file and answers RESULT_OK.
 */
public class FilterActivity extends AppCompatActivity {
    public ConfigNode root;
    public final HashMap<String, ConfigNode> sections = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try (InputStream in = openFileInput(getIntent().getStringExtra("path"))) {
            root = ConfigNode.parse2(in, sections);
        } catch (Exception e) {
            finish();
            return;
        }
        ArrayList<String> keys = new ArrayList<>(sections.keySet());
        Collections.sort(keys);
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, keys));
        for (int i = 0; i < keys.size(); i++) {
            list.setItemChecked(i, sections.get(keys.get(i)).enabled);
        }
        list.setOnItemClickListener((parent, view, position, id) ->
                sections.get(keys.get(position)).setEnabled(list.isItemChecked(position)));
        setContentView(list);
    }

    @Override
    public void finish() {
        if (root != null) {
            try (OutputStream out = openFileOutput(getIntent().getStringExtra("path"), MODE_PRIVATE)) {
                save(root, out);
                setResult(RESULT_OK);
            } catch (Exception ignored) {
                // the filter stays as it was
            }
        }
        super.finish();
    }

    /** Writes the document of a parsed filter file. */
    public static void save(ConfigNode root, OutputStream out) throws Exception {
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(root.node.getOwnerDocument()), new StreamResult(out));
    }
}
