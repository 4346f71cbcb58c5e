package app.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zaldelia.nsg.LauncherActivity;
import com.zaldelia.sys.Application;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Adler32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.topjohnwu.superuser.Shell;
import net.FileUtils;

public final class SystemProbe {

    /**
     * Builds {"start":[...], "stop":[...], "status":{name: init state}}. Returns null only when
     * both arrays are null; an empty array still yields an object. A name listed in both arrays
     * appears once in "status", holding the later lookup.
     */
    public static JSONObject serviceStatus(String[] startServices, String[] stopServices) throws JSONException {
        if (startServices == null && stopServices == null)
            return null;
        JSONObject serviceStatus = new JSONObject();

        JSONObject statusNode = new JSONObject();

        if (startServices != null) {
            for (String startService : startServices)
                statusNode.put(startService, getInitService(startService));
            serviceStatus.put("start", new JSONArray(startServices));
        }

        if (stopServices != null) {
            for (String stopService : stopServices)
                statusNode.put(stopService, getInitService(stopService));
            serviceStatus.put("stop", new JSONArray(stopServices));
        }

        return serviceStatus.put("status", statusNode);
    }

    /**
     * Parses "service check" output of the form "<name>: found". The match must start after column
     * 0, so a line beginning with the name is skipped. Any shell failure or no matching line gives
     * false.
     */
    public static boolean isServiceFound(String service) {
        Shell.Result result = Shell.cmd("service check " + service).exec();
        if (result.isSuccess()) {
            final String SEARCH_STR = service + ":";

            for (String line : result.getOut()) {
                int pos = line.indexOf(SEARCH_STR);
                if (pos > 0) {
                    // Skips the name plus one character for the colon; whatever remains, trimmed,
                    // must be exactly "found".
                    String status = line.substring(pos + 1 + service.length()).trim();
                    return "found".equals(status);
                }
            }
        }
        return false;
    }

    /**
     * Collects app metadata and a per-install UUID. The UUID is reused only while the stored copy
     * passes its checksum and records the same firstInstallTime as the package; a reinstall
     * therefore produces a new id.
     */
    public static JSONObject collectAppInfo(LauncherActivity activity, Application application) throws JSONException {
        String pkgName = activity.getPackageName();
        JSONObject appInfo = new JSONObject().put("name", pkgName);
        appInfo.put("releaseDate", application.getString("application.timestamp"))
                .put("flavor", application.getString("application.flavor"))
                .put("revision", application.getString("application.revision"))
                .put("branch", application.getString("application.branch"))
                .put("channel", application.getString("application.channel"))
                .put("public", application.getString("app.public"))
                .put("version", application.getString("app.version"));
        String code = application.getString("app.code");
        // A missing "app.code" becomes 0, but a non-numeric value throws NumberFormatException out
        // of this method.
        appInfo.put("code", code == null ? 0 : Integer.parseInt(code));
        UUID requestId = null;

        try {
            FileInputStream fin = activity.openFileInput("did_uuid.props");
            String content = FileUtils.readStreamToString(fin);
            JSONObject json = new JSONObject(content);
            long expectedChecksum = json.getLong("checksum");
            String data = json.getString("content");
            Adler32 adler32 = new Adler32();
            adler32.reset();
            byte[] md5 = data.getBytes();
            adler32.update(md5);
            long checksum1 = adler32.getValue();
            // The Adler32 checksum must match the "content" string byte for byte. Any edit,
            // truncation or parse error falls through the catch below and leaves requestId null.
            if (expectedChecksum == checksum1) {
                JSONObject json2 = new JSONObject(data);
                PackageInfo pkgInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                if (json2.getLong("firstInstallTime") == pkgInfo.firstInstallTime)
                    requestId = UUID.fromString(json2.getString("INSTALL_ID"));
            }
        } catch (Exception ignored) {
        }
        // Regenerates the id and persists it. A failed write is ignored, so this run still uses
        // the fresh id, but the next run will generate another.
        if (requestId == null) {
            requestId = UUID.randomUUID();
            try {
                JSONObject json = new JSONObject()
                        .put("INSTALL_ID", requestId.toString())
                        .put("creation", System.currentTimeMillis());
                PackageInfo pkgInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                json.put("firstInstallTime", pkgInfo.firstInstallTime)
                        .put("lastUpdateTime", pkgInfo.lastUpdateTime)
                        .put("versionCode", pkgInfo.versionCode);

                String data = json.toString();
                Adler32 adler32 = new Adler32();
                adler32.reset();
                adler32.update(data.getBytes());
                long checksum = adler32.getValue();
                // The file wraps the serialized inner JSON as a string beside its checksum, so the
                // check above hashes exactly the text written here.
                json = new JSONObject()
                        .put("content", data)
                        .put("checksum", checksum);
                OutputStream fout = activity.openFileOutput("did_uuid.props", Context.MODE_PRIVATE);
                fout.write(json.toString().getBytes());
                fout.close();
            } catch (Exception ignored) {
            }
        }
        String install = requestId.toString();

        // Stored in application so later callers see the same install id without rereading the
        // file.
        application.setString("application.install", install);
        appInfo.put("uptime", android.os.SystemClock.uptimeMillis() / 1000L)
                .put("install", install);
        return appInfo;
    }

    public static JSONObject collectBuildInfo() throws JSONException {
        JSONObject buildInfo = new JSONObject();
        buildInfo.put("product", Build.PRODUCT)
                .put("model", Build.MODEL)
                .put("device", Build.DEVICE)
                .put("id", Build.ID)
                .put("manufacturer", Build.MANUFACTURER)
                .put("board", Build.BOARD)
                .put("brand", Build.BRAND)
                .put("sdk_int", Build.VERSION.SDK_INT)
                .put("release", Build.VERSION.RELEASE)
                .put("fingerprint", Build.FINGERPRINT)
                .put("hardware", Build.HARDWARE)
                .put("radio", Build.getRadioVersion());
        return buildInfo;
    }

    public static JSONObject collectNetworkInfo(LauncherActivity activity) throws JSONException {
        JSONObject netInfo = new JSONObject();
        try {
            TelephonyManager manager = (TelephonyManager) activity.getSystemService(android.content.Context.TELEPHONY_SERVICE);
            // Operator strings are left out when the service is unavailable; any exception leaves
            // only "locale".
            if (manager != null)
                netInfo.put("sim", manager.getSimOperator())
                        .put("net", manager.getNetworkOperator());
        } catch (Exception ignored) {
        }
        netInfo.put("locale", java.util.Locale.getDefault().getCountry());

        return netInfo;
    }

    /**
     * Looks for the first existing diag character device in order; returns null when neither
     * exists, so callers must treat null as no modem.
     */
    public static JSONObject detectModemDevice() throws JSONException {
        String[] _4GDev = new String[]{"/dev/umts_dm0", "/dev/nr_dm0"};
        String dmDev = null;

        for (String dev : _4GDev) {
            if (Shell.cmd("test -c " + dev).exec().isSuccess()) {
                dmDev = dev;
                break;
            }
        }
        if (dmDev == null)
            return null;

        JSONObject store;
        JSONObject deviceInfo;

        store = serviceStatus(null, new String[]{
                "SMD-daemon",
                "DIAG-daemon",
                "DM-daemon"
        });

        deviceInfo = new JSONObject()
                .put("diag", new JSONObject().put("type", "file").put("path", dmDev))
                .put("daemons", store);

        // The router device path is derived by name, e.g. "/dev/nr_dm0" becomes "/dev/nr_router";
        // it is reported only when that device exists.
        String routerDev = dmDev.replace("dm0", "router");
        if (Shell.cmd("test -c " + routerDev).exec().isSuccess()) {
            deviceInfo.put("extra", new JSONObject().put("type", "file").put("path", routerDev));
        }

        return deviceInfo;
    }

    public static JSONObject probeMediatekModem() throws JSONException {
        //
        //   MediaTek platform detection
        //

        String mtk_version = getProp("ro.vendor.mediatek.version.release");
        String mtk_md1 = getProp("vendor.mtk.md1.status");
        String mtk_ril = getProp("vendor.ril.mtk");

        // A MediaTek platform counts as present when any one of the three properties is non-empty.
        if (TextUtils.isEmpty(mtk_version) && TextUtils.isEmpty(mtk_md1)
                && TextUtils.isEmpty(mtk_ril))
            return null;

        JSONObject modem = null;
        String info = getInitService("atcid-daemon-u");
        boolean need_stop = false;

        // An already defined init service means the socket below is in use. Otherwise the service
        // is started and immediately stopped, and only the start result is kept in need_stop.
        if (info != null) {
            need_stop = true;
        } else {
            need_stop = startService("atcid-daemon-u");
            stopService("atcid-daemon-u");
        }
        JSONObject services = serviceStatus(new String[]{
                "atcid-daemon-u",
        }, null);

        modem = new JSONObject()
                .put("diag", new JSONObject().put("release", mtk_version)
                        .put("status", mtk_md1)
                        .put("ril", mtk_ril))
                .put("daemons", services);
        // Chooses one extra channel in priority order: the ATCI socket, then pttynwcmd, then ttyC0
        // only when lsof lists no holder.
        if (need_stop) {
            modem.put("extra", new JSONObject()
                    .put("type", "socket")
                    .put("path", "/dev/socket/adb_atci_socket"));
        } else if (Shell.cmd("test -c /dev/radio/pttynwcmd").exec().isSuccess()) {
            modem.put("extra", new JSONObject()
                    .put("type", "file")
                    .put("path", "/dev/radio/pttynwcmd"));
        } else {
            // /dev/ttyC0 is only used when no process holds it open
            boolean needmatch = false;
            if (Shell.cmd("test -c /dev/ttyC0").exec().isSuccess()) {
                needmatch = true;
                Shell.Result ret = Shell.cmd("lsof /dev/ttyC0").exec();
                if (ret.isSuccess() && !ret.getOut().isEmpty()) {
                    needmatch = false;
                }
            }
            if (needmatch) {
                modem.put("extra", new JSONObject()
                        .put("type", "file")
                        .put("path", "/dev/ttyC0"));
            }
        }

        return modem;
    }

    /**
     * Returns the first non-blank output line, or null when the command fails or prints nothing;
     * an empty property therefore reads as null.
     */
    public static String getProp(String name) {
        Shell.Result ret = Shell.cmd("getprop " + name).exec();
        if (ret.isSuccess()) {
            for (String line : ret.getOut()) {
                line = line.trim();
                if (!line.isEmpty())
                    return line;
            }
        }
        return null;
    }

    //
    // Detect /dev/diag
    //
    public static JSONObject probeDiagSocket() throws JSONException {
        Shell.Result lines = Shell.cmd("cat /proc/net/unix").exec();
        int socket = -1;
        if (lines.isSuccess()) {
            // listening unix socket (flags 0x00010000) whose name is 108 '@' characters
            char[] infName = new char[108];
            Arrays.fill(infName, '@');
            String searchName = new String(infName);
            for (String line : lines.getOut()) {
                // /proc/net/unix columns are split on whitespace; column 3 is the flags field in
                // hex, column 6 the inode and column 7 the path.
                String[] parts = line.trim().split("\\s+");
                if (parts.length < 8)
                    continue;
                if (!searchName.equals(parts[7]))
                    continue;
                if (Integer.parseInt(parts[3], 16) != 0x00010000)
                    continue;
                socket = Integer.parseInt(parts[6]);
                break;
            }
        }
        int major = -1;
        String diagName = null;

        lines = Shell.cmd("cat /proc/devices").exec();
        if (lines.isSuccess()) {
            for (String line : lines.getOut()) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length < 2)
                    continue;
                // Accepts the major number of a device named "dia" or "diag", case-insensitively.
                String name = parts[1].trim().toLowerCase();
                if (!name.equals("dia") && !name.equals("diag"))
                    continue;

                major = Integer.parseInt(parts[0].trim());
                break;
            }
        }
        Boolean diag = null;

        // A known major takes priority over the socket. An existing minor-0 node under /dev is
        // reused; otherwise /dev/diag is created with mknod or busybox mknod. "created" stays null
        // when neither tool exists.
        if (major >= 0) {
            lines = Shell.cmd("ls -l /dev").exec();
            if (lines.isSuccess()) {
                // Matches "ls -l" lines showing "<major>, 0" and captures the last field as the
                // node name.
                Pattern pattern = Pattern.compile("\\s+" + major + "\\s*,\\s*0\\s+.*\\s+(\\S+)$");
                for (String line : lines.getOut()) {
                    Matcher matcher = pattern.matcher(line);
                    if (!matcher.find())
                        continue;
                    diagName = "/dev/" + matcher.group(1);
                    break;
                }
            }
            if (diagName == null) {
                String command = "mknod /dev/diag c " + major + " 0";
                if (Shell.cmd("type mknod").exec().isSuccess()) {
                    diag = Shell.cmd(command).exec().isSuccess();
                } else if (Shell.cmd("type busybox").exec().isSuccess()) {
                    diag = Shell.cmd("busybox " + command).exec().isSuccess();
                }
            }
            if (Boolean.TRUE.equals(diag))
                diagName = "/dev/diag";
        } else if (socket > 0) {
            diagName = "@";
        } else if (Shell.cmd("test -c /dev/diag").exec().isSuccess()) {
            diagName = "/dev/diag";
        }
        // Null only when no socket, no major and no existing /dev/diag were found.
        if (socket < 0 && major < 0 && diagName == null)
            return null;

        JSONObject service = new JSONObject()
                .put("major", major)
                .put("socket", socket)
                .put("created", diag);

        if (diagName != null) {
            service.put("diag", new JSONObject()
                    .put("type", "diag")
                    .put("path", diagName));
        }
        return service;
    }

    public static String getInitService(String name) {
        return getProp("init.svc." + name);
    }

    public static JSONObject collectSystemInfo(Application application) throws JSONException {
        JSONObject sysinfo = new JSONObject();
        String[] keys = new String[]{"osArchitecture", "osName", "osVersion", "dateTime", "pid", "localDateTime"};
        for (String key : keys)
            sysinfo.put(key, application.getString("system." + key));

        try {
            StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long blockSize = fs.getBlockSizeLong();
            long freeCount = fs.getAvailableBlocksLong();
            // Free bytes equal available blocks times block size, e.g. 1000 × 4096 = 4096000. A
            // StatFs failure simply leaves "freeSize" out.
            sysinfo.put("freeSize", freeCount * blockSize);
        } catch (Exception ignored) {
        }
        sysinfo.put("uptime", android.os.SystemClock.uptimeMillis() / 1000L);
        return sysinfo;
    }

    public static boolean startService(String service) {
        Shell.Result ret = Shell.cmd("start " + service).exec();
        // Only reports whether the shell command succeeded; it does not wait for the service to
        // run.
        return ret.isSuccess();
    }

    public static void stopService(String service) {
        Shell.cmd("stop " + service).exec();
    }
}
