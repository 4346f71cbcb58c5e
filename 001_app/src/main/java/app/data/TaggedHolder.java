/*
 * Holds a small integer tag and two untyped slots, and the tag set by each constructor fixes what
 * the slots hold: two strings (2), a config file path and its parsed document (3), int values with
 * float positions (4), a flag and a runnable (7), a list of chart items (8), a file stream and the
 * zip stream over it (10), a context and report configuration (13), a report locator and sender
 * scheduler (14), or an inset rectangle and a pager (15). Each method casts the slots to the types
 * of one tag, so calling it on a holder built with another constructor throws ClassCastException.
 * Chart holders are filled by the add methods before buildScrollView lays them out. Config holders
 * load, normalize and save through the same document in second.
 */
package app.data;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.emoji2.text.EmojiCompat;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import app.chart.ChartItem;
import app.chart.ChartLayout;
import app.chart.JoinedTextItem;
import app.chart.ProgressItem;
import app.chart.TextItem;
import app.chart.TrendChartItem;
import app.config.access.PropertyStore;
import app.util2.MeizuIdProvider;
import config.ConfigDocument;

import com.zaldelia.nsg.MyApplication;
import com.zaldelia.sys.Application;
import com.zaldelia.sys.DataSource;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import kotlin.Pair;

import org.acra.ACRA;
import org.acra.config.CoreConfiguration;
import org.acra.file.ReportLocator;
import org.acra.scheduler.DefaultSenderScheduler;
import org.acra.scheduler.SenderScheduler;
import org.acra.scheduler.SenderSchedulerFactory;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;


public final class TaggedHolder implements OnApplyWindowInsetsListener {
    public static TaggedHolder instance;
    /**
     * Points at the config holder most recently built from a path; it is set before parsing, so it
     * is set even when loading fails.
     */
    public static TaggedHolder lastLoaded;
    /**
     * Chosen by the constructor and never changed; only toString reads it, while the other methods
     * rely on the slot types it implies.
     */
    public final int tag;
    public Object first;
    public Object second;

    public TaggedHolder(int tag) {
        this.tag = tag;
    }

    /**
     * Builds parallel arrays whose length comes from the first list, so the second list needs at
     * least as many entries or get throws IndexOutOfBoundsException.
     */
    public TaggedHolder(ArrayList<Integer> arrayList, ArrayList<Float> arrayList2) {
        int[] iArr;
        float[] fArr;
        this.tag = 4;
        int size = arrayList.size();
        this.first = new int[size];
        this.second = new float[size];
        for (int i = 0; i < size; i++) {
            iArr = (int[]) this.first;
            iArr[i] = arrayList.get(i).intValue();
            fArr = (float[]) this.second;
            fArr[i] = arrayList2.get(i).floatValue();
        }
    }

    /**
     * Places the two values at the ends of a 0 to 1 range: the first at 0.0 and the second at 1.0.
     */
    public TaggedHolder(int i, int i2) {
        this.tag = 4;
        this.first = new int[]{i, i2};
        this.second = new float[]{ 0.0f, 1.0f };
    }

    /**
     * Spreads the three values evenly: positions 0.0, 0.5 and 1.0.
     */
    public TaggedHolder(int i, int i2, int i3) {
        this.tag = 4;
        this.first = new int[]{i, i2, i3};
        this.second = new float[]{ 0.0f, 0.5f, 1.0f };
    }

    public TaggedHolder(Context context, CoreConfiguration coreConfiguration) {
        this.tag = 13;
        this.first = context;
        this.second = coreConfiguration;
    }

    public TaggedHolder(Runnable runnable) {
        this.tag = 7;
        // The flag starts false and sits beside the runnable; no method shown reads either.
        this.first = new AtomicBoolean(false);
        this.second = runnable;
    }

    /**
     * Parses the XML file at the path into second, rewrites old case fields through
     * normalizeConfig, and writes the file back only when something changed.
     */
    public TaggedHolder(String str) {
        this.tag = 3;
        this.first = str;
        ConfigDocument cfg = new ConfigDocument();
        this.second = cfg;
        lastLoaded = this;
        try {
            FileInputStream fis = new FileInputStream(str);
            InputSource src = new InputSource(fis);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // external entities are never resolved; parsers without these features keep working
            try {
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            }
            catch (ParserConfigurationException ignore) {
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(src);
            cfg.setDocument(doc);
            if (normalizeConfig()) {
                saveTestCases();
            }
        }
        catch (Exception ex) {
            try {
                // On any read or parse failure the holder keeps an empty document with a bare
                // config root, so later lookups have a root to work from.
                cfg.createRoot("config");
            }
            catch (Exception ignore) {
            }
        }
    }

    public TaggedHolder(File file) throws FileNotFoundException {
        this.tag = 10;
        String fn = file.toString();
        // Opening the stream here creates or truncates the file at once; the zip stream in second
        // writes through a buffer into it.
        this.first = new FileOutputStream(fn);
        this.second = new ZipOutputStream(new BufferedOutputStream((FileOutputStream)this.first));
    }

    public TaggedHolder(MyApplication myApplication, CoreConfiguration coreConfiguration) {
        Object scheduler;
        this.tag = 14;
        this.first = new ReportLocator(myApplication);
        // Only the first enabled scheduler factory is used. With none, the default scheduler is
        // built; with several, the rest are ignored after a warning.
        List<SenderSchedulerFactory> factories = coreConfiguration.getPluginLoader().loadEnabled(coreConfiguration, SenderSchedulerFactory.class);
        if (factories.isEmpty()) {
            scheduler = new DefaultSenderScheduler(myApplication, coreConfiguration);
        }
        else {
            scheduler = (SenderScheduler) factories.get(0).create(myApplication, coreConfiguration);
            if (factories.size() > 1) {
                ACRA.log.w(ACRA.LOG_TAG, "More than one SenderScheduler found. Will use only " + scheduler.getClass().getSimpleName());
            }
        }
        this.second = scheduler;
    }

    public TaggedHolder(String str, String str2) {
        this.tag = 2;
        this.first = str;
        this.second = str2;
    }

    public TaggedHolder(ViewPager pager) {
        this.tag = 15;
        this.second = pager;
        this.first = new Rect();
    }

    public TaggedHolder() {
        this.tag = 8;
        this.first = null;
        this.second = new ArrayList();
    }

    /**
     * Writes every regular file under the directory as its own entry, recursing into
     * subdirectories. The first i characters of each path are dropped to form the entry name: with
     * prefix length 6, "/data/logs/a.txt" becomes "logs/a.txt". j is a byte budget, and copying a
     * file stops once it reaches zero.
     */
    public static void zipDirectory(ZipOutputStream zipOutputStream, File file, int i, long j) throws IOException {
        File[] listFiles = file.listFiles();
        for (File file2 : listFiles) {
            if (!file2.isDirectory()) {
                byte[] buffer = new byte[4096];
                String name = file2.getPath().substring(i);
                FileInputStream fileInputStream = new FileInputStream(file2.getPath());
                BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream, 4096);
                ZipEntry zipEntry = new ZipEntry(name);
                zipEntry.setTime(file2.lastModified());
                zipOutputStream.putNextEntry(zipEntry);
                while (true) {
                    int count = bufferedInputStream.read(buffer, 0, 4096);
                    if (count == -1 || j <= 0) {
                        break;
                    }
                    zipOutputStream.write(buffer, 0, count);
                    j -= count;
                }
                bufferedInputStream.close();
            }
            else {
                zipDirectory(zipOutputStream, file2, i, j);
            }
        }
    }

    public boolean isSet() {
        return ((Boolean) this.second) != null;
    }

    /**
     * Asks each chart item to update itself from the source and redraws only the items whose
     * update returned true.
     */
    public void notifyListeners(long j, DataSource source, short s) {
        ArrayList arrayList = (ArrayList) this.second;
        for (int i = 0; i < arrayList.size(); i++) {
            if (((ChartItem) ((ArrayList) this.second).get(i)).update(j, source, s)) {
                ((ChartItem) ((ArrayList) this.second).get(i)).invalidateView();
            }
        }
    }

    /**
     * Runs logcat in dump mode filtered to this process id and copies its output into a zip entry
     * named "logcat". Any exception ends the copy silently, leaving whatever was written so far.
     */
    public void dumpLogcat() {
        try {
            int myPid = android.os.Process.myPid();
            String str = "logcat -d --pid=" + myPid;
            InputStream inputStream = Runtime.getRuntime().exec(str).getInputStream();
            byte[] buffer = new byte[4096];
            ((ZipOutputStream) this.second).putNextEntry(new ZipEntry("logcat"));
            while (true) {
                int count = inputStream.read(buffer, 0, 4096);
                if (count != -1) {
                    ((ZipOutputStream) this.second).write(buffer, 0, count);
                }
                else {
                    return;
                }
            }
        }
        catch (Exception ignore) {
        }
    }

    /**
     * A directory is zipped with entry names relative to its parent, so its own name becomes the
     * top folder in the archive. A single file is stored under its bare name. Entries keep the
     * file's modification time.
     */
    public void addToZip(File file) throws IOException {
        boolean isDirectory = file.isDirectory();
        long j = Long.MAX_VALUE;
        if (isDirectory) {
            zipDirectory((ZipOutputStream) this.second, file, file.getParent().length() + 1, Long.MAX_VALUE);
            return;
        }
        byte[] buffer = new byte[4096];
        FileInputStream fileInputStream = new FileInputStream(file);
        BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream, 4096);
        ZipEntry zipEntry = new ZipEntry(file.getName());
        zipEntry.setTime(file.lastModified());
        ((ZipOutputStream) this.second).putNextEntry(zipEntry);
        while (true) {
            int count = bufferedInputStream.read(buffer, 0, 4096);
            if (count == -1 || j < 0) {
                break;
            }
            ((ZipOutputStream) this.second).write(buffer, 0, count);
            j -= count;
        }
        bufferedInputStream.close();
    }

    /**
     * Parses the second string as JSON; a null or empty string gives null, and a parse error is
     * printed and also gives null.
     */
    public JSONObject toJson() {
        String str = (String) this.second;
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            return new JSONObject(str);
        }
        catch (Exception e) {
            MeizuIdProvider.printError(e);
            return null;
        }
    }

    /**
     * Rewrites every case under test.cases into the current form and returns true if any case
     * changed, so callers save only when needed.
     */
    public boolean normalizeConfig() {
        Node node = ((ConfigDocument) this.second).findNode("test.cases");
        boolean z = false;
        if (node != null) {
            PropertyStore cases = new ConfigDocument(node);
            Iterator<String> it = ((ArrayList<String>) cases.getList("")).iterator();
            while (it.hasNext()) {
                PropertyStore testCase = cases.createRequest(it.next());
                String type = testCase.getString("type");
                // Applies to any type ending in "ftp" that still has a separate server field.
                if (type.endsWith("ftp") && testCase.contains("server")) {
                    String server = testCase.getString("server");
                    String path = testCase.getStringOrDefault("path", "");
                    String user = testCase.getStringOrDefault("user", "");
                    String password = testCase.getStringOrDefault("password", "");
                    if (!server.isEmpty()) {
                        // the separate server settings are folded into a single ftp url
                        String str = "ftp://";
                        if (!user.isEmpty()) {
                            str = str + Uri.encode(user) + ":" + Uri.encode(password) + "@";
                        }
                        if (path.startsWith("/")) {
                            path = str + server + path;
                        }
                        else {
                            path = str + server + "/" + path;
                        }
                        testCase.putString("url", path);
                        testCase.remove("server");
                        testCase.remove("path");
                        testCase.remove("user");
                        testCase.remove("password");
                        z = true;
                    }
                }
                // Call cases always take the application's audio directory as workDir; a differing
                // or missing value is overwritten and counted as a change.
                if (type.equals("originate") || type.equals("terminate")) {
                    String workDir = testCase.getStringOrDefault("workDir", null);
                    String audioDir = Application.getInstance().getString("application.audioDir");
                    if (!Objects.equals(workDir, audioDir)) {
                        testCase.putString("workDir", audioDir);
                        z = true;
                    }
                }
                // The old enable attribute becomes an enabled element. When both exist, the
                // element keeps its value and the attribute is only removed.
                if (testCase.contains("[@enable]")) {
                    boolean enabled = testCase.getBoolean("[@enable]");
                    testCase.remove("[@enable]");
                    if (!testCase.contains("enabled")) {
                        testCase.putBoolean("enabled", enabled);
                    }
                    z = true;
                }
            }
        }
        return z;
    }

    /**
     * Appends each case element from the stream's test.cases into this document's test.cases, then
     * normalizes and saves. An import with no children returns without saving. Any exception from
     * reading the stream or finding its cases ends the call without saving.
     */
    public void mergeCases(InputStream inputStream) {
        ConfigDocument config = (ConfigDocument) this.second;
        try {
            ConfigDocument imported = new ConfigDocument(inputStream);
            NodeList childNodes = ((Element) imported.findNode("test.cases")).getChildNodes();
            if (childNodes.getLength() == 0) {
                return;
            }
            try {
                Element element = (Element) config.findNode("test.cases");
                for (int i = 0; i < childNodes.getLength(); i++) {
                    Node item = childNodes.item(i);
                    if (item.getNodeType() == Node.ELEMENT_NODE && item.getNodeName().equals("case")) {
                        // The clone is adopted so it belongs to this document before it is
                        // appended; a node from the imported document cannot be inserted directly.
                        Node copy = config.document.adoptNode(item.cloneNode(true));
                        NamedNodeMap attributes = copy.getAttributes();
                        if (attributes != null && attributes.getNamedItem("enable") != null) {
                            attributes.removeNamedItem("enable");
                        }
                        Node firstChild = copy.getFirstChild();
                        while (firstChild != null) {
                            if (firstChild.getNodeType() == Node.ELEMENT_NODE && firstChild.getNodeName().equals("enabled")) {
                                // The next sibling is read before removal, because a removed node
                                // no longer links to its siblings.
                                Node next = firstChild.getNextSibling();
                                copy.removeChild(firstChild);
                                firstChild = next;
                                continue;
                            }
                            firstChild = firstChild.getNextSibling();
                        }
                        // merged cases start disabled
                        Node enabled = config.document.createElement("enabled");
                        enabled.appendChild(config.document.createTextNode("false"));
                        copy.appendChild(enabled);
                        element.appendChild(copy);
                    }
                }
            }
            catch (Exception exception) {
                // merging failed, the imported document replaces the current one
                config.setDocument(imported.document);
            }
            normalizeConfig();
            saveTestCases();
        }
        catch (Exception exception) {
        }
    }

    /**
     * Applies the insets to the pager itself, then dispatches them to each child and keeps, for
     * each side, the smallest inset any child returned. For example, a top inset of 24 that one
     * child reduces to 0 and another leaves at 24 results in a top of 0. The rectangle in first
     * holds those values between calls.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        ViewPager pager = (ViewPager) this.second;
        WindowInsetsCompat applied = ViewCompat.onApplyWindowInsets(view, insets);
        // Insets already consumed by the pager are returned unchanged, and the children are not
        // visited.
        if (applied.isConsumed()) {
            return applied;
        }
        Rect rect = (Rect) this.first;
        rect.left = applied.getSystemWindowInsetLeft();
        rect.top = applied.getSystemWindowInsetTop();
        rect.right = applied.getSystemWindowInsetRight();
        rect.bottom = applied.getSystemWindowInsetBottom();
        int childCount = pager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(pager.getChildAt(i), applied);
            rect.left = Math.min(childInsets.getSystemWindowInsetLeft(), rect.left);
            rect.top = Math.min(childInsets.getSystemWindowInsetTop(), rect.top);
            rect.right = Math.min(childInsets.getSystemWindowInsetRight(), rect.right);
            rect.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), rect.bottom);
        }
        return applied.replaceSystemWindowInsets(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Appends copies of the listed cases into case i, as its children. Indexes that do not resolve
     * to a case are skipped.
     */
    public void copyCases(int i, ArrayList<Integer> arrayList) {
        String str = "test.cases.case[" + i + "]";
        Node node = ((ConfigDocument) this.second).findNode(str);
        if (node != null) {
            Iterator<Integer> it = arrayList.iterator();
            while (it.hasNext()) {
                String str2 = "test.cases.case[" + it.next() + "]";
                ConfigDocument configDocument = (ConfigDocument) this.second;
                // A case with no type yields null and is skipped like the group types.
                String type = configDocument.getStringOrDefault(str2 + ".type", null);
                // group cases are not copied
                if (type != null && !type.equals("sequence") && !type.equals("concurrence")) {
                    Node source = configDocument.findNode(str2);
                    if (source != null) {
                        // Copies lose both the enable attribute and every enabled element, so
                        // their enabled state no longer comes from the source case.
                        Node copy = configDocument.document.adoptNode(source.cloneNode(true));
                        NamedNodeMap attributes = copy.getAttributes();
                        if (attributes != null && attributes.getNamedItem("enable") != null) {
                            attributes.removeNamedItem("enable");
                        }
                        Node firstChild = copy.getFirstChild();
                        while (firstChild != null) {
                            if (firstChild.getNodeType() == Node.ELEMENT_NODE && firstChild.getNodeName().equals("enabled")) {
                                Node next = firstChild.getNextSibling();
                                copy.removeChild(firstChild);
                                firstChild = next;
                                continue;
                            }
                            firstChild = firstChild.getNextSibling();
                        }
                        node.appendChild(copy);
                    }
                }

            }
        }
    }

    /**
     * Writes the whole document over the file at the path in first; any failure, including an
     * unwritable path, is swallowed.
     */
    public void saveTestCases() {
        try {
            ((ConfigDocument)this.second).save(new FileOutputStream((String)this.first));
        }
        catch (Exception e) {
        }
    }

    /**
     * Kind 1 makes a text item, 2 a progress item, 3 a joined text item and 4 a trend chart item.
     * f and f2 set the start row and row span, f3 and f4 the start column and column span. The
     * item only joins the list; it appears on screen when buildScrollView runs afterwards.
     */
    public ChartItem addShape(float f, float f2, float f3, float f4, int i) {
        ChartItem item = null;
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i == 4) {
                        item = new TrendChartItem();
                    }
                }
                else {
                    item = new JoinedTextItem();
                }
            }
            else {
                item = new ProgressItem();
            }
        } else {
            item = new TextItem();
        }

        item.startRow = f;
        item.rowSpan = f2;
        item.startColumn = f3;
        item.columnSpan = f4;
        ((ArrayList)this.second).add(item);
        return item;
    }


    /**
     * Creates a chart layout inside a scroll view and keeps it in first. Size 0, 1 or 2 sets row
     * heights 17, 21 or 25, and any other size leaves the row height at -1. Each listed item
     * creates its view in list order; items added after this call are not in the returned layout.
     */
    public ScrollView buildScrollView(Context context, int i) {
        ScrollView scrollView = new ScrollView(context);

        ChartLayout chartLayout = new ChartLayout(context);
        chartLayout.items = new ArrayList<>();
        chartLayout.topPadding = 2;
        chartLayout.bottomPadding = 2;
        chartLayout.rightPadding = 5;
        chartLayout.leftPadding = 5;
        chartLayout.rowHeight = -1;
        chartLayout.rowDistance = 2;
        scrollView.addView(chartLayout);
        this.first = chartLayout;
        if (i == 0) {
            chartLayout.setRowHeight(17);
        }
        else if (1 == i) {
            chartLayout.setRowHeight(21);
        }
        else if (2 == i) {
            chartLayout.setRowHeight(25);
        }
        ArrayList arrayList = (ArrayList) this.second;
        ChartLayout layout = (ChartLayout) this.first;
        for (int i2 = 0; i2 < arrayList.size(); i2++) {
            ChartItem chartItem = (ChartItem) arrayList.get(i2);
            layout.addView(chartItem.createView(layout));
            layout.items.add(chartItem);
        }
        return scrollView;
    }

    @Override
    public String toString() {
        switch (this.tag) {
            case 2:
                // Only tag 2 has its own text, showing the two strings; every other tag uses the
                // default Object form.
                return "<Letter envelop=" + ((String) this.first) + " body=" + ((String) this.second) + ">";
            default:
                return super.toString();
        }
    }

    public TrendChartItem addPointShape(float f, float f2, float f3) {
        // Trend charts always start at column 0, and f3 becomes the column span.
        return (TrendChartItem) addShape(f, f2, 0.0f, f3, 4);
    }

    public TextItem addLineShape(float f, float f2, float f3, float f4) {
        return (TextItem) addShape(f, f2, f3, f4, 1);
    }

    public ProgressItem addRectShape(float f, float f2, float f3, float f4) {
        return (ProgressItem) addShape(f, f2, f3, f4, 2);
    }

    public JoinedTextItem addArcShape(float f, float f2, float f3, float f4) {
        return (JoinedTextItem) addShape(f, f2, f3, f4, 3);
    }

    // The names the pages call the chart builder by
    public TextItem addText(float f, float f2, float f3, float f4) {
        // Kind 1 text item; addTextItem and addLabel do the same.
        return addLineShape(f, f2, f3, f4);
    }

    public TextItem addTextItem(float f, float f2, float f3, float f4) {
        return addLineShape(f, f2, f3, f4);
    }

    public TextItem addLabel(float f, float f2, float f3, float f4) {
        return addLineShape(f, f2, f3, f4);
    }

    public JoinedTextItem addJoinedText(float f, float f2, float f3, float f4) {
        // Kind 3 joined text item; addValueItem and addValue do the same.
        return addArcShape(f, f2, f3, f4);
    }

    public JoinedTextItem addValueItem(float f, float f2, float f3, float f4) {
        return addArcShape(f, f2, f3, f4);
    }

    public JoinedTextItem addValue(float f, float f2, float f3, float f4) {
        return addArcShape(f, f2, f3, f4);
    }

    public ProgressItem addProgress(float f, float f2, float f3, float f4) {
        // Kind 2 progress item, which addValueText also returns.
        return addRectShape(f, f2, f3, f4);
    }

    public ProgressItem addValueText(float f, float f2, float f3, float f4) {
        return addRectShape(f, f2, f3, f4);
    }

    public TrendChartItem addTrendChart(float f, float f2, float f3) {
        return addPointShape(f, f2, f3);
    }

    /**
     * An empty name selects test.cases itself; otherwise the name is appended, so "case[2]"
     * resolves "test.cases.case[2]". The last resolve argument is passed as true, and the returned
     * document wraps whatever node resolve gives.
     */
    public ConfigDocument getCase(String str) {
        String str2;
        if (!str.isEmpty()) {
            str2 = "test.cases." + str;
        }
        else {
            str2 = "test.cases";
        }
        ConfigDocument config = (ConfigDocument) this.second;
        Node node = config.resolve(str2, 0, str2.length(), config.root, true);

        return new ConfigDocument(node);
    }

    /**
     * Moves the report into the approved folder under the same name, logging a warning if the
     * rename fails. Sending is scheduled in every case, including a null file or a failed rename.
     */
    public void approveReport(File file) {
        if (file != null) {
            File dir = ((ReportLocator) this.first).getApprovedFolder();
            File file2 = new File(dir, file.getName());
            if (!file.renameTo(file2)) {
                ACRA.log.w(ACRA.LOG_TAG, "Could not rename approved report from " + file + " to " + file2);
            }
        }
        ((SenderScheduler) this.second).scheduleReportSending(false);
    }
}
