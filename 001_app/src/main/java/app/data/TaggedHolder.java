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

import androidx.emoji2.text.EmojiCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.k_2;

import app.chart.ChartItem;
import app.chart.ChartLayout;
import app.chart.JoinedTextItem;
import app.chart.ProgressItem;
import app.chart.TextItem;
import app.chart.TrendChartItem;
import app.compat.InsetsListener;
import app.compat.PrefsService;
import app.config.access.PropertyStore;
import app.crash.CrashReportSetup;
import app.crashfiles.ReportDirs;
import app.device.DeviceHelper;
import app.emoji.EditEmojiSupport;
import app.emoji.EmojiInputConnection;
import app.emoji.EmojiWatcher;
import app.emoji.NoOpKeyListener;
import app.events.EventLogger;
import app.gc.CollectorTask;
import app.helpers.CompatUtils;
import app.logfile.NubiaIdProvider;
import app.os.Bundles;
import app.registry.RegistryImpl;
import app.res.StyleableAttrs;
import app.savedstate.StateRegistry;
import app.scheduler.DefaultReportScheduler;
import app.scheduler.ReportScheduler;
import app.text.Strings;
import app.util.Checksum;
import app.util.FileUtils;
import app.util2.MeizuIdProvider;
import app.webpay.LocalWebPayConfig;
import app.webpay.PackageInfo2;
import app.widget.PagerLayout;
import app.xml.ConfigDocument;
import app.zip.HttpConfig;

import com.alipay.android.phone.mrpc.core.ab;
import com.alipay.android.phone.mrpc.core.h_2;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;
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

import org.acra.config.CoreConfiguration;
import org.acra.scheduler.SenderSchedulerFactory;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import q0.d0_2;

/**
 * A tagged holder whose two fields mean different things per tag. Each constructor sets the tag
 * and decides what first and second hold; every method casts them, so calling a method meant for
 * another tag throws ClassCastException.
 */
public final class TaggedHolder implements InsetsListener {
    public static TaggedHolder instance;
    public static DataReportResult dataReportResult;
    public static TaggedHolder lastLoaded;
    public final int tag;
    public Object first;
    public Object second;

    public TaggedHolder(int tag) {
        this.tag = tag;
    }

    /**
     * Tag 4: parallel int and float arrays of equal size. The float list must have at least as
     * many entries as the int list, or get(i) throws.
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
     * Two values spread over the positions 0 and 1.
     */
    public TaggedHolder(int i, int i2) {
        this.tag = 4;
        this.first = new int[]{i, i2};
        this.second = new float[]{ 0.0f, 1.0f };
    }

    /**
     * Three values placed at 0, 0.5 and 1, so the middle one sits halfway.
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
        this.first = new AtomicBoolean(false);
        this.second = runnable;
    }

    /**
     * Tag 3: first is the config file path, second the parsed document. Any failure to read or
     * parse leaves an empty document with a "config" root, so second is never left without a root.
     * The new holder becomes lastLoaded even when loading fails.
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
            // The file is written back only when normalizeConfig changed something, so an
            // unchanged config is not rewritten on every load.
            if (normalizeConfig()) {
                saveTestCases();
            }
        }
        catch (Exception ex) {
            try {
                cfg.createRoot("config");
            }
            catch (Exception ignore) {
            }
        }
    }

    /**
     * Tag 10: the zip stream wraps the file stream held in first; closing the zip stream also
     * closes the file.
     */
    public TaggedHolder(File file) throws FileNotFoundException {
        this.tag = 10;
        String fn = file.toString();
        this.first = new FileOutputStream(fn);
        this.second = new ZipOutputStream(new BufferedOutputStream((FileOutputStream)this.first));
    }

    public TaggedHolder(MyApplication myApplication, CoreConfiguration coreConfiguration) {
        Object scheduler;
        this.tag = 14;
        this.first = new ReportDirs(myApplication);
        // Only the first scheduler factory found is used; extra ones are just reported with a
        // warning. With none, the default scheduler is used.
        ArrayList<SenderSchedulerFactory> factories = coreConfiguration.A.h(coreConfiguration, SenderSchedulerFactory.class);
        if (factories.isEmpty()) {
            scheduler = new DefaultReportScheduler(myApplication, coreConfiguration);
        }
        else {
            scheduler = (ReportScheduler) factories.get(0).create(myApplication, coreConfiguration);
            if (factories.size() > 1) {
                CrashReportSetup.helper.warn(CrashReportSetup.TAG, "More than one SenderScheduler found. Will use only " + scheduler.getClass().getSimpleName());
            }
        }
        this.second = scheduler;
    }

    public TaggedHolder(EditText editText) {
        this.tag = 9;
        this.first = editText;
        this.second = new EditEmojiSupport(editText);
    }

    public TaggedHolder(String str, String str2) {
        this.tag = 2;
        this.first = str;
        this.second = str2;
    }

    /**
     * Tag 15: first is a scratch Rect reused on every insets pass, so it is not safe across
     * threads.
     */
    public TaggedHolder(PagerLayout pager) {
        this.tag = 15;
        this.second = pager;
        this.first = new Rect();
    }

    public TaggedHolder(RegistryImpl registry) {
        this.tag = 11;
        this.first = registry;
        this.second = new StateRegistry(registry);
    }

    /**
     * Tag 8: second collects chart items added through addShape before buildScrollView lays them
     * out.
     */
    public TaggedHolder() {
        this.tag = 8;
        this.first = null;
        this.second = new ArrayList();
    }

    /**
     * Tag 0: both service proxies come from the same factory and parameters.
     */
    public TaggedHolder(Context context, String str) {
        this.tag = 0;
        this.first = null;
        this.second = null;
        ab params = new ab();
        params.a(str);
        h_2 factory = new h_2(context);
        this.first = (BugTrackMessageService) factory.a(BugTrackMessageService.class, params);
        this.second = (DataReportService) factory.a(DataReportService.class, params);
    }

    public TaggedHolder(LocalWebPayConfig localWebPayConfig, PackageInfo2 packageInfo2) {
        this.tag = 1;
        this.second = localWebPayConfig;
        this.first = packageInfo2;
    }

    /**
     * Entry names are file paths with the first i characters removed, so they are relative to the
     * folder that holds the zipped directory. j is a byte budget: a file stops being copied once
     * it runs out. Each subdirectory gets its own copy of j, so the budget is not shared across
     * it.
     */
    public static void zipDirectory(ZipOutputStream zipOutputStream, File file, int i, long j) throws IOException {
        File[] listFiles = file.listFiles();
        // listFiles returns null for an unreadable directory, and this loop would then throw.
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
                    // A chunk is written only while budget is left, so a file can overrun j by at
                    // most one 4096-byte chunk.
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

    /**
     * Locked on the holder so two uploads cannot delete the same files at once. File names sort by
     * date, e.g. 20240101.log comes before 20240102.log, so the last name is the newest log.
     */
    public static void uploadOldLogs(TaggedHolder taggedHolder) throws JSONException {
        boolean z = false;
        synchronized (taggedHolder) {
            if (((File) taggedHolder.first) == null) {
                return;
            }
            if (!((File) taggedHolder.first).exists() || !((File)taggedHolder.first).isDirectory()) {
                return;
            }
            String[] list = ((File) taggedHolder.first).list();
            if (list.length == 0) {
                return;
            }
            ArrayList arrayList = new ArrayList();
            for (String str : ((File) taggedHolder.first).list()) {
                arrayList.add(str);
            }
            Collections.sort(arrayList);
            // Only the newest finished log is uploaded; every older log is deleted no matter how
            // the upload ends.
            String str2 = (String) arrayList.get(arrayList.size() - 1);
            int size = arrayList.size();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            // today's log is still being written, so it is neither uploaded nor deleted
            if (str2.equals(simpleDateFormat.format(Calendar.getInstance().getTime()) + ".log")) {
                if (arrayList.size() < 2) {
                    return;
                }
                String str3 = (String) arrayList.get(arrayList.size() - 2);
                size--;
                str2 = str3;
            }
            String e = NubiaIdProvider.readFile(((File) taggedHolder.first).getAbsolutePath(), str2);
            JSONObject json = new JSONObject();
            try {
                json.put("type", (Object) "id");
                json.put("error", (Object) e);
                e = json.toString();
            }
            catch (Exception unused) {
                e = "";
            }
            TaggedHolder client = DeviceHelper.reportClient;
            if (!MeizuIdProvider.isEmpty(e)) {
                BugTrackMessageService bugTrackMessageService = (BugTrackMessageService) client.first;
                if (bugTrackMessageService != null) {
                    try {
                        e = bugTrackMessageService.logCollect(MeizuIdProvider.encode(e));
                    }
                    catch (Throwable th) {
                        e = null;
                    }
                    if (!MeizuIdProvider.isEmpty(e)) {
                        // Throws JSONException when the reply is not JSON or has no "success" key.
                        // The lock is released, but nothing gets deleted.
                        z = (Boolean) new JSONObject(e).get("success");
                    }
                }
            }
            // a log that could not be uploaded is kept for the next attempt
            if (!z) {
                size--;
            }
            // Deletes the first size names. For example, with 5 logs where the last is today's,
            // size drops to 4; if the upload fails it drops to 3, and the uploaded log survives.
            for (int i = 0; i < size; i++) {
                new File((File) taggedHolder.first, (String) arrayList.get(i)).delete();
            }
        }
    }

    public boolean isSet() {
        return ((Boolean) this.second) != null;
    }

    /**
     * Only items whose update reports a change get redrawn.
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
     * Adds this process's logcat as the "logcat" entry. Any failure is ignored, so the archive may
     * lack this entry or hold only part of it.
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
     * A directory is stored under its own name, because the cut length includes the parent path
     * plus its separator. Neither path has a size limit.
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
     * An empty or malformed body gives null instead of an exception.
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
            MeizuIdProvider.log(e);
            return null;
        }
    }

    /**
     * Rewrites older test case formats in place and returns true when anything changed, so the
     * caller knows whether to save.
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
                // Applies to any type ending in "ftp"; an empty server leaves all the old fields
                // in place.
                if (type.endsWith("ftp") && testCase.contains("server")) {
                    String server = testCase.getString("server");
                    String path = testCase.getStringOrDefault("path", "");
                    String user = testCase.getStringOrDefault("user", "");
                    String password = testCase.getStringOrDefault("password", "");
                    if (!server.isEmpty()) {
                        // the separate server settings are folded into a single ftp url
                        String str = "ftp://";
                        if (!user.isEmpty()) {
                            // User and password are percent-encoded so that ':' or '@' in them
                            // cannot break the url.
                            str = str + Uri.encode(user) + ":" + Uri.encode(password) + "@";
                        }
                        if (path.startsWith("/")) {
                            path = Strings.concat(Strings.concat(str, server), path);
                        }
                        else {
                            path = Strings.concat(Strings.concat(str, server), "/", path);
                        }
                        testCase.putString("url", path);
                        testCase.remove("server");
                        testCase.remove("path");
                        testCase.remove("user");
                        testCase.remove("password");
                        z = true;
                    }
                }
                // Call cases always take their work dir from the application's current audio dir.
                if (type.equals("originate") || type.equals("terminate")) {
                    String workDir = testCase.getStringOrDefault("workDir", null);
                    String audioDir = Application.getInstance().getString("application.audioDir");
                    if (!Objects.equals(workDir, audioDir)) {
                        testCase.putString("workDir", audioDir);
                        z = true;
                    }
                }
                if (testCase.contains("[@enable]")) {
                    boolean enabled = testCase.getBoolean("[@enable]");
                    testCase.remove("[@enable]");
                    // An existing "enabled" element wins over the legacy attribute, which is
                    // dropped either way.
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
     * Wraps every listener except null, number listeners and already wrapped ones, so wrapping
     * twice adds no second layer.
     */
    public KeyListener wrapKeyListener(KeyListener keyListener) {
        if (!(keyListener instanceof NumberKeyListener)) {
            if (keyListener instanceof NoOpKeyListener) {
                return keyListener;
            }
            if (keyListener == null) {
                return null;
            }
            if (keyListener instanceof NumberKeyListener) {
                return keyListener;
            }
            return new NoOpKeyListener(keyListener);
        }
        return keyListener;
    }

    /**
     * Appends the imported "case" elements after dropping any enable state of their own. Any
     * failure while parsing the import is ignored and leaves the config unchanged.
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
                        // Each case is cloned before adoption so the imported document keeps its
                        // own nodes.
                        Node copy = config.document.adoptNode(item.cloneNode(true));
                        NamedNodeMap attributes = copy.getAttributes();
                        if (attributes != null && attributes.getNamedItem("enable") != null) {
                            attributes.removeNamedItem("enable");
                        }
                        Node firstChild = copy.getFirstChild();
                        // The next sibling is taken before removal, because a removed node no
                        // longer links to its siblings.
                        while (firstChild != null) {
                            if (firstChild.getNodeType() == Node.ELEMENT_NODE && firstChild.getNodeName().equals("enabled")) {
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
            // Normalizing and saving also run after the fallback replacement, so imported data is
            // always stored in the current format.
            normalizeConfig();
            saveTestCases();
        }
        catch (Exception exception) {
        }
    }

    /**
     * Shrinks each inset to the smallest one any child reports, so the pager passes on only what
     * every child leaves unconsumed.
     */
    @Override
    public PrefsService onApplyWindowInsets(View view, PrefsService prefsService) {
        PagerLayout pager = (PagerLayout) this.second;
        PrefsService applied = d0_2.i(view, prefsService);
        if (applied.impl.isConsumed()) {
            return applied;
        }
        Rect rect = (Rect) this.first;
        rect.left = applied.getLeft();
        rect.top = applied.getTop();
        rect.right = applied.getRight();
        rect.bottom = applied.getBottom();
        int childCount = pager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            PrefsService childInsets = d0_2.b(pager.getChildAt(i), applied);
            rect.left = Math.min(childInsets.getLeft(), rect.left);
            rect.top = Math.min(childInsets.getTop(), rect.top);
            rect.right = Math.min(childInsets.getRight(), rect.right);
            rect.bottom = Math.min(childInsets.getBottom(), rect.bottom);
        }
        return applied.replace(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Installs the downloaded package only when its SHA-256 matches the expected value. The
     * updating flag is always cleared, even on failure or when there is no package info.
     */
    public void unzipAndInstall() {
        LocalWebPayConfig config = (LocalWebPayConfig) this.second;
        PackageInfo2 packageInfo2 = (PackageInfo2) this.first;
        if (packageInfo2 != null) {
            String str = (String) packageInfo2.sha256;
            try {
                File file = null;
                // When several zips are present, the last one listed is used. With none, file
                // stays null, which leads to the failure path.
                for (File file2 : new File(config.tempDir).listFiles()) {
                    if (file2.getName().endsWith(".zip")) {
                        file = file2;
                    }
                }
                if (TextUtils.equals(Checksum.sha256(file), str)) {
                    HttpConfig.unzip(file.getAbsolutePath(), config.tempDir);
                    File file3 = new File(config.installDir);
                    File file4 = new File(config.tempDir);
                    if (file3.exists()) {
                        FileUtils.delete(config.installDir);
                    }
                    // The temp dir becomes the install dir by rename, so both must be on the same
                    // filesystem.
                    file4.renameTo(file3);
                }
            }
            catch (Throwable th) {
                MeizuIdProvider.log(th);
                EventLogger.logError(config.bizContext, "biz", "LocalWebPayManager.unzipAndCheckSHA256Error", th);
            }
        }

        ((LocalWebPayConfig) this.second).updating = false;
    }

    /**
     * The emoji setting defaults to enabled when the attribute is absent. The typed array is
     * recycled even if reading it throws.
     */
    public void initFromAttributes(AttributeSet attributeSet, int i) {
        TypedArray obtainStyledAttributes = ((EditText) this.first).getContext().obtainStyledAttributes(attributeSet, StyleableAttrs.textView, i, 0);
        boolean z = true;
        try {
            if (obtainStyledAttributes.hasValue(14)) {
                z = obtainStyledAttributes.getBoolean(14, true);
            }
        }
        finally {
            obtainStyledAttributes.recycle();
        }
        setEmojiEnabled(z);
    }

    /**
     * Existing emoji connections are returned as they are, so a connection is never wrapped twice.
     */
    public EmojiInputConnection createInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
        EditEmojiSupport support = (EditEmojiSupport) this.second;
        if (inputConnection == null) {
            return null;
        }
        EditEmojiSupport.Impl impl = support.impl;
        if (!(inputConnection instanceof EmojiInputConnection)) {
            inputConnection = new EmojiInputConnection(impl.editText, inputConnection, editorInfo);
        }
        return (EmojiInputConnection) inputConnection;
    }

    /**
     * Appends copies of the listed cases to the parent of case i. Indexes that do not resolve to a
     * case are skipped.
     */
    public void copyCases(int i, ArrayList<Integer> arrayList) {
        String str = "test.cases.case[" + i + "]";
        Node node = ((ConfigDocument) this.second).findNode(str);
        if (node != null) {
            Iterator<Integer> it = arrayList.iterator();
            while (it.hasNext()) {
                String str2 = "test.cases.case[" + it.next() + "]";
                ConfigDocument configDocument = (ConfigDocument) this.second;
                String type = configDocument.getStringOrDefault(str2 + ".type", null);
                // group cases are not copied
                if (type != null && !type.equals("sequence") && !type.equals("concurrence")) {
                    Node source = configDocument.findNode(str2);
                    if (source != null) {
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
     * Any write failure is ignored, so the file on disk may fall behind the in-memory document.
     */
    public void saveTestCases() {
        try {
            ((ConfigDocument)this.second).save(new FileOutputStream((String)this.first));
        }
        catch (Exception e) {
        }
    }

    /**
     * Kinds: 1 text, 2 progress, 3 joined text, 4 trend. Any other kind leaves item null and
     * throws at the first field assignment.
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
     * Sizes 0, 1 and 2 pick row heights 17, 21 and 25. Any other value keeps the unset height of
     * -1. Items are added in the order they were created.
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
                return "<Letter envelop=" + ((String) this.first) + " body=" + ((String) this.second) + ">";
            default:
                return super.toString();
        }
    }

    public TrendChartItem addPointShape(float f, float f2, float f3) {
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

    /**
     * getAndSet makes sure only one collector thread is ever started per holder.
     */
    public void startGarbageCollector() {
        if (((AtomicBoolean) this.first).getAndSet(true)) {
            return;
        }

        CollectorTask task = new CollectorTask(this);
        Thread thread = new Thread(task);
        thread.setName("GarbageCollector");
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    /**
     * An empty name resolves the "test.cases" node itself. The resolve call is passed true as its
     * last argument.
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
     * Restored entries not yet used again are kept, and providers overwrite them key by key. The
     * key is written only when there is something to save.
     */
    public void performSave(Bundle bundle) {
        RegistryImpl registry = (RegistryImpl) this.first;
        kotlin.collections.a_2.i();
        Bundle bundle2 = Bundles.of(Arrays.copyOf(new Pair[0], 0));
        Bundle bundle3 = registry.restoredState;
        if (bundle3 != null) {
            bundle2.putAll(bundle3);
        }
        synchronized (registry.lock) {
            for (Map.Entry entry : (Set<Map.Entry>) registry.providers.entrySet()) {
                String key = (String) entry.getKey();
                Bundle saved = ((StateRegistry.StateProvider) entry.getValue()).saveState();
                bundle2.putBundle(key, saved);
            }
        }

        if (!bundle2.isEmpty()) {
            bundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", bundle2);
        }
    }

    /**
     * Must run before the owner reaches STARTED, and only once per registry.
     */
    public void performRestore(Bundle bundle) {
        RegistryImpl registry = (RegistryImpl) this.first;
        k_2 lifecycle = registry.owner;
        if (!registry.attached) {
            registry.attach();
        }
        Lifecycle.State state = lifecycle.v().c;
        if (state.compareTo(Lifecycle.State.STARTED) >= 0) {
            throw new IllegalStateException("performRestore cannot be called when owner is " + state);
        }
        if (registry.restored) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        Bundle bundle2 = null;
        if (bundle != null && bundle.containsKey("androidx.lifecycle.BundlableSavedStateRegistry.key")) {
            bundle2 = CompatUtils.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", bundle);
        }
        registry.restoredState = bundle2;
        registry.restored = true;
    }

    /**
     * Sending is scheduled even when there is no file or the move fails.
     */
    public void approveReport(File file) {
        if (file != null) {
            CrashReportSetup setup = CrashReportSetup.INSTANCE;
            File dir = ((ReportDirs) this.first).context.getDir("ACRA-approved", 0);
            File file2 = new File(dir, file.getName());
            if (!file.renameTo(file2)) {
                CrashReportSetup.helper.warn(CrashReportSetup.TAG, "Could not rename approved report from " + file + " to " + file2);
            }
        }
        CrashReportSetup setup = CrashReportSetup.INSTANCE;
        ((ReportScheduler) this.second).scheduleSending();
    }

    /**
     * When the watcher is toggled, its init callback is unregistered under EmojiCompat's write
     * lock. Turning it on processes the text right away using the current load state.
     */
    public void setEmojiEnabled(boolean z) {
        EmojiWatcher watcher = ((EditEmojiSupport) this.second).impl.watcher;
        if (watcher.enabled != z) {
            if (watcher.initCallback != null) {
                EmojiCompat emojiCompat = EmojiCompat.get();
                EmojiWatcher.InitCallback callback = watcher.initCallback;
                CompatUtils.requireNonNull("initCallback cannot be null", callback);
                ReentrantReadWriteLock lock = emojiCompat.a;
                lock.writeLock().lock();
                try {
                    emojiCompat.b.remove(callback);
                }
                finally {
                    lock.writeLock().unlock();
                }
            }
            watcher.enabled = z;
            if (z) {
                EmojiWatcher.processOnEnable(watcher.editText, EmojiCompat.get().getLoadState());
            }
        }
    }
}
