/*
 * Runs a request loop between Java and native code in the same process and connects the native
 * side to device services. The constructor builds the native state, queues run() on a shared pool,
 * creates the agent kept in calneTraService, and binds the elevated system service when root is
 * granted; the connection callbacks then fill systemClient, telephonyService and audioService
 * through the static bind methods. run() reads HTTP-style requests from a socket pair whose other
 * end is handed to native code, routes each by its last path segment in dispatch(), and writes the
 * reply back. request() and writeFrame() send the other way, and stop() unbinds, clears and frees
 * the native state.
 */
package com.zaldelia.sys;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.system.Os;
import android.telephony.SubscriptionManager;
import android.util.Base64;

import com.zaldelia.nsg.AdvancedActivity;

import keep.KeepAnnotation;
import app.platform.ArchiveRunnable;
import app.audio.EvaluateHolder;
import app.audio.ManagerHolder;
import com.topjohnwu.superuser.Shell;
import com.topjohnwu.superuser.ipc.RootService;
import app.callback.LocalTestService;
import app.config.access.AudioEvaluateService;
import app.config.access.AudioManagerService;
import app.config.access.PropertyStore;
import http.HttpRequest;
import http.HttpResponse;
import app.service.ActivityWatcher;
import app.service.CalneTraConnector;
import app.service.SystemProbe;
import app.service.SystemService;
import app.service.TelephonyStateMonitor;
import app.service.UeAgentClient;
import app.storage.AppLogger;
import app.telephony.TelephonyManagerService;
import app.telephony2.CallbackWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TestService implements Runnable {
    /**
     * Process-wide singleton set by setInstance and cleared by stop(); both of those and
     * getInstance lock the class.
     */
    public static LocalTestService instance;

    public final SystemServiceConnection systemConnection;
    public final RootServiceConnection rootConnection;

    /**
     * Emptied by clearActiveNames under this object's lock.
     */
    public final HashSet<String> activeNames = new HashSet<>();
    /**
     * Five-thread pool shared by the run() loop, which holds one thread for as long as the socket
     * stays open, the agent, voice encoders and POLQA dispatch tasks.
     */
    public final ScheduledExecutorService executor = Executors.newScheduledThreadPool(5);

    /**
     * Null when the agent could not be created; each use of it in this class tests for null first.
     */
    public final PropertyStore calneTraService;

    /**
     * Set and cleared by the connection callbacks while they hold this object's monitor.
     */
    public ElevatedSystemClient systemClient;
    public ElevatedRootClient rootClient;

    /**
     * Filled by bindTelephony and bindAudio after the system client connects, and reset to null
     * when it disconnects.
     */
    public CallbackWrapper telephonyService;
    public ManagerHolder audioService;
    public EvaluateHolder evaluateService;
    public TelephonyStateMonitor telephonyHandler;
    public ActivityWatcher activityHelper;

    public TestService(Context context, boolean useElevated) {
        super();

        // The casts succeed only when the runtime object is a LocalTestService, whose shared
        // fields the connection classes write.
        systemConnection = new SystemServiceConnection((LocalTestService) this);
        rootConnection = new RootServiceConnection((LocalTestService) this);

        AppLogger.info("TestService starting");

        // Native state is created before run() is queued, because run() hands a descriptor to the
        // native side as soon as it starts.
        construct();
        executor.execute(this);

        // The agent address comes from the subscriber setting and falls back to the application
        // default; it can still be null.
        String calneTra = Application.getInstance().getString("subscriber.calneTra");
        if ( calneTra == null ) calneTra = Application.getInstance().getString("app.calneTra");

        PropertyStore svc = null;
        // Any failure to create the agent leaves calneTraService null, and every use of it checks
        // for null.
        try {
            // useElevated chooses the connector, which is given the address, over the client,
            // which is not.
            if ( useElevated ) {
                svc = new CalneTraConnector(context, calneTra, executor);
            } else {
                svc = new UeAgentClient(context, executor);
            }
        } catch (Exception ignored) {
        }
        calneTraService = svc;

        // Comparing against Boolean.TRUE treats a null answer the same as no root. Only the system
        // connection is bound here; its callback then calls bindTelephony and bindAudio.
        if ( Boolean.TRUE.equals(Shell.isAppGrantedRoot())) {
            AppLogger.info("TestService detect root");
            Intent intent = new Intent(context, SystemService.class);
            intent.addCategory("com.topjohnwu.superuser.SYSTEM_MODE");
            RootService.bind(intent, systemConnection);
        }

        AppLogger.info("TestService started");
    }

    /**
     * Wraps the host binder of the connected system client as the telephony service and registers
     * a state monitor for it. Called from SystemServiceConnection while the target's monitor is
     * held, so the inner synchronized block re-enters that lock. A null binder leaves every field
     * unchanged, and a RemoteException from getHostBinder is only logged.
     */
    public static void bindTelephony(LocalTestService target) {
        try {
            IBinder serviceBinder = target.systemClient.getHostBinder();
            if (serviceBinder != null) {
                TelephonyManagerService service;
                IInterface serviceIfc = serviceBinder.queryLocalInterface("com.zaldelia.telephony.ITelephonyManagerService");
                // Same-process binders are used directly; others get a proxy that forwards each
                // call over the binder.
                if ((serviceIfc == null) || !(serviceIfc instanceof TelephonyManagerService)) {
                    service = new TelephonyManagerService.TelephonyManagerServiceStub.TelephonyManagerServiceProxy();
                    TelephonyManagerService.TelephonyManagerServiceStub.TelephonyManagerServiceProxy proxy = (TelephonyManagerService.TelephonyManagerServiceStub.TelephonyManagerServiceProxy) service;
                    proxy.remote = serviceBinder;
                } else {
                    service = (TelephonyManagerService) serviceIfc;
                }

                target.telephonyService = new CallbackWrapper(service);
                target.telephonyHandler = new TelephonyStateMonitor(target.telephonyService);
                synchronized (target) {
                    try {
                        target.moduleManager.register(target.telephonyHandler);
                        // The monitor is given the listener and acquire() is called only when the
                        // service is already running; otherwise registration alone happens.
                        // Exceptions here are dropped, so a failed registration does not undo the
                        // telephony fields just set.
                        if (target.running) {
                            target.telephonyHandler.addListener(target.moduleManager);
                            target.telephonyHandler.acquire();
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (RemoteException e) {
            AppLogger.error("get telephony error", e);
        }
    }

    /**
     * Resolves the audio manager from the system client's system binder. When that binder is null
     * the holder is still created, wrapping null.
     */
    public static void bindAudio(LocalTestService target) {
        try {
            AudioManagerService service = null;
            IBinder serviceBinder = target.systemClient.getSystemBinder();
            if (serviceBinder != null) {
                IInterface serviceIfc = serviceBinder.queryLocalInterface("com.zaldelia.audio.IAudioManagerService");
                if ( (serviceIfc == null) || !(serviceIfc instanceof AudioManagerService) ) {
                    AudioManagerService.Stub.Proxy2 proxy = new AudioManagerService.Stub.Proxy2();
                    proxy.remote = serviceBinder;
                    service = proxy;
                } else {
                    service = (AudioManagerService) serviceIfc;
                }
            }

            target.audioService = new ManagerHolder(service);
        } catch (RemoteException e) {
            AppLogger.error("get audio error", e);
        }
    }

    /**
     * Resolves the evaluation service from the root client and records whether it is already
     * evaluating as the string application.evaluate, for example "true". A RemoteException from
     * isEvaluating leaves the flag "false".
     */
    public static void bindEvaluate(LocalTestService target) {
        try {
            AudioEvaluateService service = null;
            IBinder serviceBinder = target.rootClient.getRootBinder();
            if (serviceBinder != null) {
                IInterface serviceIfc = serviceBinder.queryLocalInterface("com.zaldelia.audio.IAudioEvaluateService");
                if ( (serviceIfc == null) || !(serviceIfc instanceof AudioEvaluateService) ) {
                    AudioEvaluateService.Stub.Proxy2 proxy = new AudioEvaluateService.Stub.Proxy2();
                    proxy.remote = serviceBinder;
                    service = proxy;
                } else {
                    service = (AudioEvaluateService) serviceIfc;
                }
            }

            target.evaluateService = new EvaluateHolder(service);
            boolean evaluating = false;
            try {
                evaluating = target.evaluateService.service.isEvaluating();
            } catch (RemoteException ignored) {
            }
            Application.getInstance().setString("application.evaluate", Boolean.toString(evaluating));
        } catch (RemoteException e) {
            AppLogger.error("get evaluate error", e);
        }
    }

    private native String execute(String command);

    private native void construct();
    private native void destruct();

    @KeepAnnotation private long pointer = 0;
    private native void setDescriptor(int fd);

    public static synchronized TestService getInstance() {
        return instance;
    }

    public final synchronized void clearActiveNames() {
        activeNames.clear();
    }

    /**
     * Sends a POST to the native side scoped to the current module and parses the reply. The
     * module number is the low four bits of currentModule, so 0x23 gives 3 and a name of status
     * becomes /modules/3/status. Any exception, including one from parsing the reply, becomes a
     * 500 response whose body is the exception text.
     */
    public final HttpResponse request(String name, JSONObject body) {
        int moduleId = Workspace.instance.currentModule & 0x0F;
        name = "/modules/" + moduleId + "/" + name;
        HttpRequest request = new HttpRequest();
        request.version = "HTTP/1.1";
        request.method = "POST";
        request.path = name;
        request.body = body;
        try {
            return new HttpResponse(execute(request.toString()));
        } catch (Exception e) {
            HttpResponse response = new HttpResponse(500);
            response.body = e.toString();
            return response;
        }
    }

    public native boolean waitForConnected(int timeout);

    public native void startTask(String name);
    public native void stopTask();

    public native String  autoDetect(String name, String mode);
    public native DataSource openFile(ParcelFileDescriptor fd, String name);
    public native DataSource startTest(String config);
    public native void stopTest();

    public native String getString(String name);

    public native void archive(String command);

    public static native void setLogFileHandler(Object os);

    public native void writeFrame(byte[] data, int start, int length);

    /**
     * Fallback for names dispatch does not recognise; returning null makes dispatch answer 404.
     */
    public HttpResponse handleFile(File file) throws JSONException {
        return null;
    }

    /**
     * Routes a request by the last segment of its path, so /a/b/dial and dial both reach the dial
     * case. A case that leaves the response null yields 404, and any exception, such as a missing
     * JSON field, yields 500 with the exception text.
     */
    public final HttpResponse dispatch(HttpRequest request) {
        HttpResponse response;
        try {
            File file = new File(request.path);
            String name = file.getName();
            Executor worker = executor;
            PropertyStore calneTra = calneTraService;

            switch (name) {
                case "dial":
                    // The activity timer is started whether or not telephony is bound.
                    if ( activityHelper != null ) {
                        activityHelper.startTimer();
                    }
                    if (telephonyService != null) {
                        JSONObject arguments = (JSONObject) request.body;
                        String phoneNumber = arguments.getString("number");
                        telephonyService.service.setPhoneNumber(phoneNumber);
                        response = new HttpResponse();
                    } else {
                        response = null;
                    }
                    break;

                case "answer":
                    // Answering calls stopMonitoring and hanging up calls startMonitoring; without
                    // telephony both end as 404.
                    if (telephonyService != null) {
                        telephonyService.service.stopMonitoring();
                        response = new HttpResponse();
                    } else {
                        response = null;
                    }
                    if ( activityHelper != null ) {
                        activityHelper.startTimer();
                    }
                    break;

                case "hangup":
                    if (telephonyService != null) {
                        telephonyService.service.startMonitoring();
                        response = new HttpResponse();
                    } else {
                        response = null;
                    }
                    break;

                case "voiceopen": {
                    // Audio is configured only for a module whose voice.open setting parses as a
                    // JSON object; a RemoteException from setConfig is ignored and setup
                    // continues.
                    String info = getVoiceOpenNumber();
                    if (info != null) {
                        try {
                            audioService.service.setConfig(info);
                        } catch (RemoteException ignored) {
                        }

                        File temp = new File(Application.getInstance().getString("application.tempDir"));
                        File record = new File(temp, "record");
                        File play = new File(temp, "play");
                        // Two named pipes, record and play, are created in the temp directory with
                        // owner-only read and write, and reused when they already exist; the
                        // encoder then runs on the pool and is given both.
                        if (!record.exists()) {
                            Os.mkfifo(record.toString(), 0600);
                        }
                        if (!play.exists()) {
                            Os.mkfifo(play.toString(), 0600);
                        }

                        ArchiveRunnable encoder = new ArchiveRunnable(this, record, play, 1);
                        worker.execute(encoder);
                    }

                    response = null;
                    break;
                }
                case "voiceclose": {
                    String info = getVoiceOpenNumber();
                    if (info != null) {
                        audioService.service.close();
                    }
                    response = null;
                    break;
                }

                case "lockrat": {
                    // RAT locking is tried only when the module type equals the checked string and
                    // telephony is bound.
                    String type = getModuleType();
                    if ( "Mediatek".equals(type) ) {
                        if ( telephonyService != null ) {
                            JSONObject arguments = (JSONObject) request.body;
                            JSONArray rat = arguments.optJSONArray("rat");
                            ArrayList<String> values = new ArrayList<>();
                            if ( rat != null ) {
                                for ( int i = 0; i < rat.length(); ++i ) {
                                    values.add(rat.getString(i));
                                }
                            }
                            // A missing subId becomes Integer.MAX_VALUE, which on API 24 and later
                            // is replaced by the default subscription; earlier versions pass
                            // MAX_VALUE through unchanged.
                            int sub = arguments.optInt("subId", Integer.MAX_VALUE);
                            if ( ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) && ( sub == Integer.MAX_VALUE )  ) {
                                sub = SubscriptionManager.getDefaultSubscriptionId();
                            }
                            if (telephonyService.service.collectFromList(sub, values)) {
                                response = new HttpResponse();
                            } else {
                                response = null;
                            }
                        } else {
                            response = null;
                        }
                    } else {
                        response = null;
                    }
                    break;
                }

                case "polqa": {
                    // Read once into a local so a concurrent reset of the field cannot change it
                    // partway through this case.
                    EvaluateHolder evaluator = evaluateService;
                    response = null;
                    if (evaluator != null) {
                        boolean evaluating = false;
                        try {
                            evaluating = evaluator.service.isEvaluating();
                        } catch (RemoteException ignored) {
                        }
                        if (evaluating) {
                            JSONObject arguments = (JSONObject) request.body;
                            String name1 = arguments.getString("ref");
                            String name2 = arguments.getString("test");

                            // The read end's descriptor number is detached and returned in a 202
                            // body, so the caller takes ownership of it; the task keeps the pair
                            // and runs on the pool with the two file names.
                            ParcelFileDescriptor[] pair = ParcelFileDescriptor.createPipe();
                            HttpResponse accept = new HttpResponse(202);
                            accept.body = Integer.toString(pair[0].detachFd());

                            DispatchTask task = new DispatchTask(this, pair, name1, name2, 0);
                            worker.execute(task);
                            response = accept;
                        }
                    }
                    break;
                }

                case "calnetra-data":
                    response = new HttpResponse();
                    // 503 means the agent is missing or not open; otherwise the body carries the
                    // detached descriptor from openWritePipe, and the calnetra-at case does the
                    // same with openReadPipe.
                    if ((calneTra != null) && calneTra.isOpen()) {
                        ParcelFileDescriptor stream = calneTra.openWritePipe();
                        response.body = Integer.toString(stream.detachFd());
                    } else {
                        response.statusCode = 503;
                    }
                    break;

                case "calnetra-at":
                    response = new HttpResponse();
                    if ((calneTra != null) && calneTra.isOpen()) {
                        ParcelFileDescriptor stream = calneTra.openReadPipe();
                        response.body = Integer.toString(stream.detachFd());
                    } else {
                        response.statusCode = 503;
                    }
                    break;

                default: {
                    response = handleFile(file);
                    break;
                }
            }
        } catch (Exception e) {
            response = new HttpResponse(500);
            response.body = e.toString();
        }
        return response == null ? new HttpResponse(404) : response;
    }

    /**
     * Returns the current module's voice.open setting only when it parses as a JSON object. Module
     * numbers are one-based: low bits of 2 read test.modules.module[1].voice.open, and 0 means no
     * module and returns null. Values that are not JSON objects, or fail to parse, also give null.
     */
    public final String getVoiceOpenNumber() {
        String result;
        int moduleId = Workspace.instance.currentModule & 0x0F;
        if ( moduleId > 0 ) {
            moduleId--;
            String key = "test.modules.module[" + moduleId + "].voice.open";
            String value = getString(key);
            result = null;
            if ( value != null ) {
                try {
                    JSONTokener reader = new JSONTokener(value);
                    Object object = reader.nextValue();
                    if ( object instanceof JSONObject ) {
                        result = value;
                    }
                } catch (Exception ignored) {
                }
            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Returns the module's type setting with its first six characters removed, so a ten-character
     * value yields its last four. Values of six characters or fewer, and module number 0, give
     * null.
     */
    public final String getModuleType() {
        String result;
        int moduleId = Workspace.instance.currentModule & 0x0F;
        if ( moduleId > 0 ) {
            moduleId--;
            String key = "test.modules.module[" + moduleId + "].type";
            String value = getString(key);
            if ( ( value != null ) && ( value.length() > 6) ) {
                result = value.substring(6);
            } else {
                result = null;
            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Never returns null: without telephony, or on any failure, the result is a one-element array
     * holding null.
     */
    public final synchronized String[] getDeviceIds() {
        String[] result = null;
        try {
            if ( telephonyService != null )
                result = telephonyService.service.getDeviceIds();
        } catch (Exception ignored) {
        }
        if ( result == null ) result = new String[1];
        return result;
    }

    /**
     * Always reports under manager whether telephony is bound, then adds each id list that is
     * non-null. An exception stops the filling but keeps the keys already added.
     */
    public final synchronized JSONObject getTelephonyInfo() {
        JSONObject result = new JSONObject();
        try {
            result.put("manager", telephonyService != null);

            if ( telephonyService != null ) {
                String[] temp = telephonyService.service.getDeviceIds();
                if ( temp != null ) {
                    result.put("deviceID", new JSONArray(temp));
                }

                temp = telephonyService.service.getSubscriberId();
                if ( temp != null )
                    result.put("subscriberId", new JSONArray(temp));

                temp = telephonyService.service.getSimIds();
                if ( temp != null )
                    result.put("cardString", new JSONArray(temp));
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    public final synchronized PropertyStore getCalneTra() {
        return calneTraService;
    }

    public static synchronized void setInstance(LocalTestService service) {
        instance = service;
    }

    /**
     * Tears down in order: unbind whichever clients are connected, clear the agent, free the
     * native state, then drop the singleton. Holding the class lock keeps this from interleaving
     * with setInstance and getInstance.
     */
    public static synchronized void stop() {
        if ( instance != null ) {
            AppLogger.info("TestService stopping");
            if ( instance.systemClient != null ) {
                RootService.unbind(instance.systemConnection);
            }
            if ( instance.rootClient != null ) {
                RootService.unbind(instance.rootConnection);
            }
            if ( instance.calneTraService != null ) {
                instance.calneTraService.clear();
            }
            AppLogger.info("TestService stopped");
            ((TestService) instance).destruct();
            instance = null;
        }
    }

    /**
     * Registers a POLQA license with the evaluation service, but only when that service is present
     * and already evaluating. The scheme of the subscriber.polqa URI decides the value: key keeps
     * the whole URI, file keeps its path, content has its path decoded as unpadded URL-safe Base64
     * and written to PolqaLicenseFile.txt in the config directory, whose path is used; any other
     * or missing scheme gives null.
     */
    public final void initPolqa() {
        EvaluateHolder evaluator = evaluateService;
        if (evaluator == null) return;
        boolean evaluating = false;
        try {
            evaluating = evaluator.service.isEvaluating();
        } catch (RemoteException ignored) {
        }
        if (!evaluating) return;

        // Any exception in this block, such as invalid Base64 or a failed write, ends the method
        // silently before the flag is stored.
        try {
            String value = Application.getInstance().getString("subscriber.polqa");
            if ( value != null ) {
                Uri uri = Uri.parse(value);
                String scheme = uri.getScheme();
                if (scheme != null) {
                    String key = scheme.toLowerCase();
                    int hashCode = key.hashCode();
                    // The switch selects on the scheme's hash and each case compares the string
                    // again, so a colliding scheme still becomes null.
                    switch (hashCode) {
                        case 106079:
                            // a "key" URI is registered as given
                            if (!key.equals("key")) {
                                value = null;
                            }
                            break;
                        case 3143036:
                            if (key.equals("file")) {
                                value = uri.getPath();
                            } else {
                                value = null;
                            }
                            break;
                        case 951530617:
                            if (key.equals("content")) {
                                byte[] blob = Base64.decode(uri.getPath(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                                File license = new File(Application.getInstance().getString("application.configDir"), "PolqaLicenseFile.txt");
                                FileOutputStream stream = new FileOutputStream(license);
                                stream.write(blob);
                                stream.close();
                                value = license.toString();
                            } else {
                                value = null;
                            }
                            break;
                        default:
                            value = null;
                            break;
                    }
                } else {
                    value = null;
                }
            }
            // application.polqa records whether a value was found. Because JSONObject.put with a
            // null value removes the key, a null value sends {"polqa":{}}.
            String enabled = Boolean.toString(value != null);
            Application.getInstance().setString("application.polqa", enabled);

            JSONObject parameter = new JSONObject();
            JSONObject argument = new JSONObject();
            argument.put("register", value);
            parameter.put("polqa", argument);

            try {
                evaluateService.service.startEvaluation(parameter.toString());
            } catch (RemoteException ignored) {
            }
            AppLogger.info("initial POLQA " + enabled);
        } catch (Exception ignored) {
        }
    }

    /**
     * The first call creates the watcher on the shared pool; later calls retarget the existing one
     * and mark it foreground under its own lock.
     */
    public final void setActivity(AdvancedActivity activity) {
        ActivityWatcher observer = activityHelper;
        if ( observer == null ) {
            activityHelper = new ActivityWatcher(activity, executor);
        } else {
            synchronized (observer) {
                observer.activity = activity;
                observer.foreground = true;
            }
        }
    }

    /**
     * Sends the agent's open state to the native side as one frame. The header holds a
     * little-endian type 0, a timestamp in microseconds, 0x21, the payload length plus 4 and a
     * zero int, 20 bytes in all, followed by the payload. For {"open":true}, 13 bytes, the array
     * is 45 bytes, the length field is 17 and writeFrame sends position() = 33 bytes, leaving the
     * last 12 unused.
     */
    public final void sendCalneTraData() {
        PropertyStore calneTra = calneTraService;
        byte[] payload = ("{\"open\":" + (calneTra != null && calneTra.isOpen()) + "}").getBytes();

        byte[] frame = new byte[32 + payload.length];
        ByteBuffer buffer = ByteBuffer.wrap(frame, 0, frame.length);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        buffer.putShort((short) 0)
                .putLong(System.currentTimeMillis() * 1000L)
                .putShort((short) 0x21)
                .putInt(payload.length + 4)
                .putInt(0)
                .put(payload);
        writeFrame(frame, 0, buffer.position());
    }

    /**
     * Sends the build details and getTelephonyInfo as one JSON frame; a JSONException drops the
     * frame without sending anything.
     */
    public final void sendBuildInfo() {
        String info;
        try {
            info = new JSONObject()
                    .put("build", SystemProbe.collectBuildInfo())
                    .put("telephony", getTelephonyInfo())
                    .toString();
            byte[] payload = info.getBytes();

            byte[] frame = new byte[32 + payload.length];
            ByteBuffer buffer = ByteBuffer.wrap(frame, 0, frame.length);
            buffer.order(ByteOrder.LITTLE_ENDIAN);

            // Same framing as sendCalneTraData, except the leading field is 1 instead of 0.
            buffer.putShort((short) 1)
                    .putLong(System.currentTimeMillis() * 1000L)
                    .putShort((short) 0x21)
                    .putInt(payload.length + 4)
                    .putInt(0)
                    .put(payload);
            writeFrame(frame, 0, buffer.position());
        } catch (JSONException ignored) {
        }
    }

    // serves requests from the native side over a socket pair
    @Override
    public final void run() {
        try {
            // One end's descriptor is detached and handed to the native side under this object's
            // lock; Java keeps the other end for both reading and writing.
            ParcelFileDescriptor[] pair = ParcelFileDescriptor.createSocketPair();
            synchronized (this) {
                setDescriptor(pair[1].detachFd());
            }

            InputStream input = new ParcelFileDescriptor.AutoCloseInputStream(pair[0]);
            OutputStream output = new ParcelFileDescriptor.AutoCloseOutputStream(pair[0]);
            Reader reader = new InputStreamReader(input);
            Writer writer = new OutputStreamWriter(output);
            BufferedReader buffered = new BufferedReader(reader);

            // Marking and reading one character detects end of stream before parsing, and reset
            // puts that character back so parse sees the whole request. The loop ends when the
            // native side closes its end, and each reply is flushed before the next request is
            // read.
            buffered.mark(4);
            while ( buffered.read() >= 0 ) {
                buffered.reset();
                HttpRequest header = new HttpRequest();
                header.version = "HTTP/1.1";
                header.parse(buffered);
                HttpResponse response = dispatch(header);
                response.write(writer);
                writer.flush();
                buffered.mark(4);
            }

            AppLogger.info("TestService runnable exit");
        } catch (Exception e) {
            AppLogger.error("TestService runnable exit", e);
        }
    }
}
