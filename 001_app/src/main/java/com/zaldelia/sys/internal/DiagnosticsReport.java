/*
 * Builds a JSON diagnostics report and fills it in stages. The constructor writes the build,
 * application, system and network sections and an empty "prerequisite" object, then passes this
 * instance to a TaskRunnable on the given executor. runAutoDetect, checkRoot and
 * collectDaemonStatus later add their results to that same shared object, each holding the
 * instance lock. During detection, applyDaemonState switches the configured daemons, and
 * revertDaemonState switches them back in a finally block.
 */
package com.zaldelia.sys.internal;

import android.text.TextUtils;

import net.FileUtils;

import com.zaldelia.nsg.LauncherActivity;
import com.zaldelia.sys.Application;
import com.zaldelia.sys.TestService;

import app.storage.AppLogger;

import com.topjohnwu.superuser.Shell;

import app.service.SystemProbe;
import app.testcase.ui.TaskRunnable;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收集运行环境与先决条件的诊断报文。
 */
public final class DiagnosticsReport {
	public DiagnosticsReport(LauncherActivity launcher, Executor executor) {
		// If any put throws, the exception is swallowed and the report keeps only the keys written
		// before it. runAutoDetect and collectDaemonStatus read "prerequisite" with getJSONObject,
		// which throws when that key is missing.
		try {
			report.put("build", SystemProbe.collectBuildInfo())
				.put("application", SystemProbe.collectAppInfo(launcher, Application.getInstance()))
				.put("system", SystemProbe.collectSystemInfo(Application.getInstance()))
				.put("environment", SystemProbe.collectNetworkInfo(launcher))
				.put("prerequisite", new JSONObject())
				.put("version", 20221230);
		} catch (JSONException ignored) {
		}
		// The task is posted only after the base sections are in place, so it starts with a filled
		// report.
		executor.execute(new TaskRunnable(this,9,launcher));
	}

	/**
	 * getReport returns this same instance, so anyone holding it sees later additions.
	 */
	public final JSONObject report = new JSONObject();

	/**
	 * 返回诊断报文。
	 *
	 * @return 诊断报文。
	 */
	public synchronized JSONObject getReport() {
		return report;
	}

	/**
	 * 探测运行所需的先决条件。
	 * <p>
	 * 探测期间按配置临时启停守护进程，探测结果记录在诊断报文中。
	 *
	 * @throws JSONException 读写诊断报文时发生错误。
	 */
	public synchronized void runAutoDetect(JSONObject config, JSONArray metadata, TestService test) throws JSONException {
		JSONObject prerequisite = report.getJSONObject("prerequisite");
		prerequisite.put("config", config);

		JSONArray services = new JSONArray();
		// Only names that SystemProbe reports as found are listed; if none are found, an empty
		// array is stored.
		String[] items = new String[] { "secims" };
		for (String service : items)
			if (SystemProbe.isServiceFound(service))
				services.put(service);
		prerequisite.put("service", services);

		// This is non-null only for a config with exactly one module that has a "daemons" object;
		// otherwise no daemons are touched.
		JSONObject daemons = extractDaemons(config);
		if (null != daemons) {
			applyDaemonState(daemons);

			try {
				Thread.sleep(250);
			} catch (InterruptedException ignore) {
			}
		}

		// A null result leaves "result" unset. If autoDetect or the JSON parse throws,
		// revertDaemonState still runs before the exception propagates.
		try {
			String output = test.autoDetect(config.toString(), metadata.toString());
			if (null != output)
				prerequisite.put("result", new JSONObject(output));
		} finally {
			if (null != daemons)
				revertDaemonState(daemons);
		}
	}

	/**
	 * Example: {"m":{"daemons":{...}}} returns the inner daemons object; {"m":1} returns null
	 * because optJSONObject yields null; a config with zero or two keys returns null.
	 */
	public static JSONObject extractDaemons(JSONObject json) {
		if (json.length() == 1) {
			Iterator<String> keys = json.keys();
			if (keys.hasNext()) {
				JSONObject module = json.optJSONObject(keys.next());
				return module != null ? module.optJSONObject("daemons") : module;
			}
		}
		return null;
	}

	/**
	 * Each decision is based on the recorded "status" map, not a live check. A "start" name is
	 * started only if its status exists and is not "running"; a "stop" name is stopped only if its
	 * status is "running". Names without a status entry, and entries that cannot be read as
	 * strings, are skipped.
	 */
	public static void applyDaemonState(JSONObject daemons) {
		JSONArray start = daemons.optJSONArray("start");
		JSONArray stop = daemons.optJSONArray("stop");
		JSONObject status = daemons.optJSONObject("status");
		if (null != status) {
			if (null != start)
				for (int i = 0; i < start.length(); i++)
					try {
						String name = start.getString(i);
						if (status.has(name) && !"running".equals(status.optString(name)))
							SystemProbe.startService(name);
					} catch (JSONException ignore) {
					}
			if (null != stop)
				for (int i = 0; i < stop.length(); i++)
					try {
						String name = stop.getString(i);
						if (status.has(name) && "running".equals(status.optString(name)))
							SystemProbe.stopService(name);
					} catch (JSONException ignore) {
					}
		}
	}

	/**
	 * Applies the same tests as applyDaemonState but does the opposite action. Example: with
	 * status {"x":"stopped"} and start ["x"], apply starts x and revert stops it again.
	 */
	public static void revertDaemonState(JSONObject daemons) {
		JSONArray start = daemons.optJSONArray("start");
		JSONArray stop = daemons.optJSONArray("stop");
		JSONObject status = daemons.optJSONObject("status");
		if (null != status) {
			if (null != start)
				for (int i = 0; i < start.length(); i++)
					try {
						String name = start.getString(i);
						if (status.has(name) && !"running".equals(status.optString(name)))
							SystemProbe.stopService(name);
					} catch (JSONException ignore) {
					}
			if (null != stop)
				for (int i = 0; i < stop.length(); i++)
					try {
						String name = stop.getString(i);
						if (status.has(name) && "running".equals(status.optString(name)))
							SystemProbe.startService(name);
					} catch (JSONException ignore) {
					}
		}
	}

	/**
	 * 准备内部工具组件（tcpdump、tinybox）。
	 * <p>
	 * 准备失败时仅记录日志。
	 *
	 * @param launcher 启动器对象。
	 */
	public static void prepareToolbox(LauncherActivity launcher) {
		Map<String,String> tools = new HashMap<>();
		tools.put("tcpdump", "tcpdump");
		tools.put("tinybox", "tinybox");

		// HashMap order is not fixed; a failure on one tool is logged and does not stop the other
		// from being linked.
		for (Map.Entry<String, String> entry: tools.entrySet()) {
			try {
				FileUtils.linkNativeLibrary(launcher, entry.getKey(), entry.getValue());
			} catch (Exception e) {
				AppLogger.error("prepare toolbox "+entry.getKey(), e);
			}
		}
	}

	/**
	 * 在PATH及系统目录中查找可执行的su文件。
	 */
	public static JSONArray findSuBinaries() {
		String PATH = System.getenv("PATH");

		// The set removes duplicates, so a PATH entry such as /system/bin is checked only once;
		// the order of the results is not fixed.
		HashSet<String> set = new HashSet<>();
		set.add("/system/xbin");
		set.add("/system/bin");
		if (null != PATH)
			Collections.addAll(set, PATH.split(":"));

		JSONArray search = new JSONArray();

		for (String dir: set) {
			File file = new File(dir, "su");
			if (file.exists() && file.canExecute())
				search.put(file.getAbsolutePath());
		}
		return search;
	}

	/**
	 * 检查<em>Root</em>权限可用性。
	 */
	public synchronized void checkRoot() throws JSONException {
		// The check runs once; later calls keep the first stored result.
		if (!report.has("root")) {
			// 访问执行器以确保Shell组件已初始化。
			ExecutorService executor = Shell.EXECUTOR;
			Boolean permitted = Shell.isAppGrantedRoot();
			JSONObject root = new JSONObject()
				.put("search", findSuBinaries());

			// A null answer is stored as JSON null, so "found" is present in every case.
			if (null == permitted)
				root.put("found", JSONObject.NULL);
			else // 是否存在：true, false
				root.put("found", permitted.booleanValue());
			report.put("root", root);
		}
	}

	/**
	 * 检查守护进程客户端的运行状态。
	 *
	 * @throws JSONException 读写诊断报文时发生错误。
	 */
	public synchronized void collectDaemonStatus() throws JSONException {
		JSONObject prerequisite = report.getJSONObject("prerequisite");
		Shell.Result result = Shell.cmd(Application.getInstance().getString("application.bridge")+" --daemon client").exec();

		// "running" records whether the bridge client command succeeded; on failure, "toolError"
		// holds the exit code and the output lines, e.g. code 1 with lines "a", "b" gives
		// "1:a\nb".
		prerequisite.put("running", result.isSuccess());
		if (!result.isSuccess()) {
			Iterable<?> lines = result.getOut();
			String output = result.getCode()
				+":"+TextUtils.join("\n", lines == null ? Collections.emptyList() : lines);
			prerequisite.put("toolError", output);
		}
	}
}
