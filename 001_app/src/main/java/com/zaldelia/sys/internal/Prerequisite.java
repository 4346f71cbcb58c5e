/*
 * Builds a JSON report about the device and app, then fills it in step by step: the constructor
 * stores the static build, application, system and environment sections and hands itself to a
 * PrerequisiteTask on the given executor, so the constructor returns before that task runs. The
 * synchronized instance methods then add root, daemon-client and detection results into the shared
 * info object, under the same lock getInfo uses. The static helpers find su binaries, install
 * tools, and switch system daemons on and off around a detection run, then restore them.
 */
package com.zaldelia.sys.internal;

import C0.Logger;

import G.PrerequisiteTask;

import I2.SystemUtil;

import android.content.Context;

import com.zaldelia.sys.Application;
import com.zaldelia.sys.TestService;

import e3.ShellRunner;

import f3.RootChecker;
import f3.ShellOutput;

import F.StringUtil;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import y2.ToolboxInstaller;

public final class Prerequisite {

    /**
     * Shared report; the "prerequisite" child created in the constructor is where runDetection and
     * checkDaemonClient write their results.
     */
    public final JSONObject info = new JSONObject();

    public Prerequisite(Context context, ExecutorService executor) {
        try {
            // Each put returns the same object, so the chain fills one JSON object; a
            // JSONException is swallowed, which leaves any later keys in the chain unset.
            info.put("build", SystemUtil.buildInfo())
                    .put("application", SystemUtil.applicationInfo(context, Application.getSettings()))
                    .put("system", SystemUtil.systemInfo(Application.getSettings()))
                    .put("environment", SystemUtil.environmentInfo(context))
                    .put("prerequisite", new JSONObject())
                    .put("version", 20221230);
        } catch (JSONException ignore) {
        }

        executor.execute(new PrerequisiteTask(this, 2, context));
    }

    public static JSONArray findSuBinaries() {
        // search for su in the default system directories and in $PATH
        String path = System.getenv("PATH");
        // A set removes repeats, so a PATH that also lists /system/bin checks it only once; the
        // result order follows the set, not PATH.
        HashSet<String> searchPath = new HashSet<>();
        searchPath.add("/system/xbin");
        searchPath.add("/system/bin");
        if (path != null) {
            Collections.addAll(searchPath, path.split(":"));
        }

        JSONArray found = new JSONArray();
        for (String basePath : searchPath) {
            File suBinary = new File(basePath, "su");
            // Only files that exist and are executable count, so a non-executable su is left out.
            if (suBinary.exists() && suBinary.canExecute())
                found.put(suBinary.getAbsolutePath());
        }
        return found;
    }

    public static JSONObject extractDaemons(JSONObject config) {
        // Accepts only a config with exactly one top-level key, e.g. {"x":{"daemons":{...}}} gives
        // the inner daemons object; two keys, a non-object value or no "daemons" entry all give
        // null.
        if (config.length() != 1)
            return null;
        Iterator<String> iterator = config.keys();
        if (iterator.hasNext()) {
            config = config.optJSONObject(iterator.next());
            if (config != null) {
                config = config.optJSONObject("daemons");
            }
            return config;
        }
        return null;
    }

    public static void prepareToolbox(Context context) {
        // Each tool is installed on its own; a failure is logged and the loop goes on to the next
        // entry.
        Map<String, String> apps = new HashMap<String, String>() {};
        apps.put("tcpdump", "tcpdump");
        apps.put("tinybox", "tinybox");

        for (Map.Entry<String, String> app : apps.entrySet()) {
            try {
                ToolboxInstaller.install(context, app.getKey(), app.getValue());
            } catch (Exception e) {
                Logger.error("prepare toolbox " + app.getKey(), e);
            }
        }
    }

    /**
     * Without a "status" map nothing is changed, since every decision compares against the
     * recorded state of the named service.
     */
    public static void applyDaemonState(JSONObject daemons) {
        JSONArray activeServices = daemons.optJSONArray("start");
        JSONArray inactiveServices = daemons.optJSONArray("stop");
        JSONObject status = daemons.optJSONObject("status");
        if (status == null)
            return;

        if (activeServices != null) {
            for (int i = 0; i < activeServices.length(); i++) {
                try {
                    String name = activeServices.getString(i);
                    // A start name is started only if it was recorded and not "running"; names
                    // missing from status, or non-string entries, are skipped.
                    if (status.has(name) && !"running".equals(status.optString(name)))
                        SystemUtil.startService(name);
                } catch (JSONException ignore) {
                }
            }
        }
        if (inactiveServices != null) {
            for (int i = 0; i < inactiveServices.length(); i++) {
                try {
                    String name = inactiveServices.getString(i);
                    // Mirrors the start loop: only services recorded as "running" are stopped.
                    if (status.has(name) && "running".equals(status.optString(name)))
                        SystemUtil.stopService(name);
                } catch (JSONException ignore) {
                }
            }
        }
    }

    // reverts the changes made by applyDaemonState, based on the recorded status
    public static void restoreDaemonState(JSONObject daemons) {
        JSONArray activeServices = daemons.optJSONArray("start");
        JSONArray inactiveServices = daemons.optJSONArray("stop");
        JSONObject status = daemons.optJSONObject("status");
        if (status == null)
            return;

        if (activeServices != null) {
            for (int i = 0; i < activeServices.length(); i++) {
                try {
                    String name = activeServices.getString(i);
                    if (status.has(name) && !"running".equals(status.optString(name)))
                        SystemUtil.stopService(name);
                } catch (JSONException ignore) {
                }
            }
        }
        if (inactiveServices != null) {
            for (int i = 0; i < inactiveServices.length(); i++) {
                try {
                    String name = inactiveServices.getString(i);
                    if (status.has(name) && "running".equals(status.optString(name)))
                        SystemUtil.startService(name);
                } catch (JSONException ignore) {
                }
            }
        }
    }

    public final synchronized JSONObject getInfo() {
        return info;
    }

    public final synchronized void runDetection(JSONObject config, JSONArray target, TestService testService) throws JSONException {
        // Relies on the constructor having stored "prerequisite"; getJSONObject throws
        // JSONException if it is absent.
        JSONObject prerequisite = info.getJSONObject("prerequisite");
        prerequisite.put("config", config);

        JSONArray checklist = new JSONArray();
        // Records which of the listed service names the system reports as present; absent ones are
        // left out.
        for (String service : new String[]{"secims"}) {
            if (!SystemUtil.hasService(service)) {
                continue;
            }
            checklist.put(service);
        }
        prerequisite.put("service", checklist);

        JSONObject daemons = extractDaemons(config);
        if (daemons != null) {
            applyDaemonState(daemons);
            try {
                // Short pause after changing daemon states, before detection runs; an interrupt
                // just ends the wait early.
                Thread.sleep(250);
            } catch (InterruptedException ignore) {
            }
        }

        try {
            // Config and target go to the service as JSON text; a null result leaves "result"
            // unset, and non-JSON text throws from the JSONObject constructor.
            String result = testService.autoDetect(config.toString(), target.toString());
            if (result != null) {
                prerequisite.put("result", new JSONObject(result));
            }
        } finally {
            // Restore also runs if autoDetect or parsing its result throws.
            if (daemons != null) {
                restoreDaemonState(daemons);
            }
        }
    }

    public final synchronized void checkRoot() throws JSONException {
        // Runs the root check once; later calls keep the first stored result.
        if (info.has("root"))
            return;

        ExecutorService executor = ShellRunner.executor;
        Boolean granted = RootChecker.isRootGranted();
        JSONObject r = new JSONObject().put("search", findSuBinaries());
        // A null answer is stored as JSON null, so the report can tell "unknown" apart from false.
        if (granted == null)
            r.put("found", JSONObject.NULL);
        else
            r.put("found", granted.booleanValue());
        info.put("root", r);
    }

    public final synchronized void checkDaemonClient() throws JSONException {
        JSONObject prerequisite = info.getJSONObject("prerequisite");
        // The command is the configured bridge path followed by " --daemon client"; its success is
        // reported as "running".
        String command = Application.getSettings().getString("application.bridge") + " --daemon client";
        ShellRunner.Task task = ShellRunner.create(command).run();
        prerequisite.put("running", task.isSuccess());
        if (!task.isSuccess()) {
            // Relies on the finished task being a ShellOutput to read its exit code and error
            // lines.
            ShellOutput output = (ShellOutput) task;
            List<String> errors = output.errors;
            // Integer.toString makes the left side a String, so ':' is appended as a character:
            // exit code 1 with errors ["a"] starts "1:" followed by the joined lines, and a null
            // error list gives just "1:" plus an empty join.
            prerequisite.put("toolError", Integer.toString(output.exitCode) + ':'
                    + StringUtil.join(errors == null ? Collections.<String>emptyList() : errors));
        }
    }
}
