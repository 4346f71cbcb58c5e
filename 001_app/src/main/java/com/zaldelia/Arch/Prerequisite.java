/*
 * Builds a JSON report describing the device, this app and its native bridge helper, and prepares
 * the diag interface through a root shell. The constructor fills "build", "application",
 * "environment" and "prerequisite" and symlinks the bridge executable into the files directory.
 * searchRootShell and initRoot add the "root" section. initDevice calls startBridge, probes the
 * diag device nodes and merges the capability result into "prerequisite". startBridge and
 * initDevice read "prerequisite" with getJSONObject, so the constructor must have completed first;
 * information() returns the whole report as a JSON string.
 */
package com.zaldelia.Arch;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Build;
import android.os.SystemClock;
import android.system.Os;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.zaldelia.api.FileUtil;
import com.zaldelia.api.RootShell.Command;
import com.zaldelia.api.RootShell.RootDeniedException;
import com.zaldelia.api.RootShell.RootShell;
import com.zaldelia.api.RootShell.Shell;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Prerequisite {
    /**
     * The single report shared by every method here; each call adds to it or overwrites sections
     * of it.
     */
    public final JSONObject report = new JSONObject();

    public Prerequisite(Application context) throws IOException, JSONException {
        JSONObject build = new JSONObject();

        build.put("product", Build.PRODUCT).put("model", Build.MODEL).put("device", Build.DEVICE).put("id", Build.ID).put("manufacturer", Build.MANUFACTURER).put("board", Build.BOARD).put("brand", Build.BRAND).put("sdk_int", Build.VERSION.SDK_INT).put("release", Build.VERSION.RELEASE).put("fingerprint", Build.FINGERPRINT).put("radio", Build.getRadioVersion());

        report.put("build", build);

        // If the package is not found, the whole application section is skipped; startBridge then
        // cannot read libraryVersionCode and falls through to restarting the daemon.
        try {
            String packageName = context.getPackageName();
            // Signatures and metadata are requested so the "public" hash and the channel and
            // releaseDate fields below can be filled.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES | PackageManager.GET_META_DATA);

            JSONObject appInfo = new JSONObject();
            appInfo.put("code", packageInfo.versionCode).put("version", packageInfo.versionName).put("name", packageName).put("timestamp", System.currentTimeMillis()).put("install", context.getString("application.install"));
            appInfo.put("uptime", SystemClock.uptimeMillis() / 1000);
            appInfo.put("libraryVersionCode", context.getInt("application.libraryVersionCode", 0));
            appInfo.put("libraryVersion", context.getString("application.libraryVersion"));
            // accessKey and accessKeyVersion are added together, and only when the key is present.
            String accessKey = context.getString("application.accessKey");
            if (accessKey != null) {
                appInfo.put("accessKey", accessKey);
                appInfo.put("accessKeyVersion", 2);
            }

            if (packageInfo.applicationInfo.metaData != null) {
                String channel = packageInfo.applicationInfo.metaData.getString("channel", null);
                String releaseDate = packageInfo.applicationInfo.metaData.getString("releaseDate", null);
                if (channel != null) {
                    appInfo.put("channel", channel);
                }
                if (releaseDate != null) {
                    appInfo.put("releaseDate", releaseDate);
                }
            }

            Signature[] signatures = packageInfo.signatures;
            if (signatures != null) {
                // Only the first signature whose certificate parses and hashes is recorded; break
                // stops the loop there, and failures move on to the next signature.
                for (Signature item : signatures) {
                    try {
                        byte[] signature = item.toByteArray();
                        ByteArrayInputStream stream = new ByteArrayInputStream(signature);
                        // Hashes the certificate's encoded public key rather than the whole
                        // certificate, and stores the digest as unwrapped Base64.
                        byte[] encoded = CertificateFactory.getInstance("X509").generateCertificate(stream).getPublicKey().getEncoded();
                        encoded = MessageDigest.getInstance("SHA256").digest(encoded);
                        appInfo.put("public", Base64.encodeToString(encoded, Base64.NO_WRAP));
                        break;
                    } catch (NoSuchAlgorithmException | CertificateException ignored) {
                    }
                }
            }

            report.put("application", appInfo);
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        JSONObject env = new JSONObject();
        try {
            TelephonyManager tm;
            // Telephony failures are swallowed so the environment section still gets its locale.
            if ((tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)) != null) {
                env.put("sim", tm.getSimOperator()).put("net", tm.getNetworkOperator());
            }
        } catch (Exception ignored) {
        }
        env.put("locale", Locale.getDefault().getCountry());
        report.put("environment", env);

        boolean toolUpdate = false;

        File bridge = new File(context.getFilesDir(), "bridge");
        File bridgeSrc = new File(context.getApplicationInfo().nativeLibraryDir, Application.mapLibraryName());
        // The bridge entry in the files directory is a link, and it counts as current only when it
        // resolves to the library in nativeLibraryDir; if that directory moves, the link goes
        // stale and is recreated.
        if (bridge.exists() && bridge.getCanonicalFile().equals(bridgeSrc.getAbsoluteFile())) {
            Application.getInstance().information("toolbox up to date");
        }
        else {
            // The old entry is removed first because creating a symlink fails when the link path
            // already exists.
            if (bridge.delete()) {
                Application.getInstance().information("toolbox delete successfully");
            }
            String target = bridgeSrc.getAbsolutePath();
            String link = bridge.getAbsolutePath();
            // Os.symlink needs API 21; older releases run ln -s instead, and a nonzero exit code
            // becomes an IOException.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    Os.symlink(target, link);
                } catch (Exception error) {
                    throw new IOException(error.getMessage());
                }
            }
            else {
                String cmd = "ln -s " + target + " " + link;
                try {
                    int resultCode = Runtime.getRuntime().exec(cmd).waitFor();
                    if (resultCode != 0) {
                        throw new IOException("Runtime : " + Integer.toString(resultCode));
                    }
                } catch (InterruptedException error) {
                    throw new IOException("Interrupted : " + error.getMessage());
                }
            }
            Application.getInstance().information("toolbox update completely");
            // toolUpdate tells startBridge that a daemon already running may be the old binary and
            // must be restarted.
            toolUpdate = true;
        }

        report.put("prerequisite", new JSONObject().put("toolUpdate", toolUpdate));
    }

    /**
     * Pings the bridge socket first: if a daemon answers with a version equal to
     * libraryVersionCode and no relink happened, it marks running and returns. Any failure falls
     * through to restartDaemon in the root shell; a nonzero exit records the code and output as
     * toolError. Without a root shell, nothing is started and "running" stays unset.
     */
    public final void startBridge(Context context) throws JSONException {
        JSONObject prerequisite = report.getJSONObject("prerequisite");

        try {
            String path = context.getFileStreamPath("bridge.socket").getAbsolutePath();
            LocalSocketAddress addr = new LocalSocketAddress(path, LocalSocketAddress.Namespace.FILESYSTEM);
            LocalSocket socket = new LocalSocket();
            socket.connect(addr);
            // The 500 ms read timeout stops the ping from blocking when a daemon accepts the
            // connection but does not answer.
            socket.setSoTimeout(500);
            int version = queryBridgeVersion(socket);
            int target = report.getJSONObject("application").getInt("libraryVersionCode");
            socket.close();
            if (!prerequisite.optBoolean("toolUpdate", false) && (version == target)) {
                prerequisite.put("running", true);
                Application.getInstance().information("toolbox is running");
                return;
            }
        } catch (Exception ignored) {
        }

        context.getFilesDir();

        if (RootShell.isRootShellOpen()) {
            try {
                Command command = restartDaemon(context, RootShell.getShell(true));
                int exitCode = command.exitCode();
                if (exitCode != 0) {
                    prerequisite.put("running", false);
                    prerequisite.put("toolError", Integer.toString(exitCode) + ":" + command.result());
                    Application.getInstance().warning("run toolbox error : " + Integer.toString(exitCode) + ":" + command.result());
                }
                else {
                    prerequisite.put("running", true);
                    Application.getInstance().information("run toolbox ok");
                    Thread.sleep(500);
                }
            } catch (Exception ignored) {
            }
        }
        else {
            Application.getInstance().warning("non-root shell");
        }
    }

    /**
     * Lists /dev/diag* in the root shell and returns each nonempty output line as a path; a
     * nonzero exit or an error gives an empty set and logs the shell output.
     */
    public final Set<String> findDiagDevices() {
        Command command;
        Set<String> devices = new HashSet<>();

        command = new Command("ls /dev/diag*");
        try {
            RootShell.getShell(true).add(command);
            if (command.waitFor() == 0) {
                for (String line : command.result().split("\\n")) {
                    line = line.trim();
                    if (!line.isEmpty()) {
                        devices.add(line);
                    }
                }
            }
            if (devices.isEmpty()) {
                Application.getInstance().warning("search failed : " + command.result());
            }
        } catch (Exception error) {
            Application.getInstance().warning("search error", error);
        }
        return devices;
    }

    /**
     * Tries each su binary in turn, and the first that opens a root shell is recorded under "root"
     * and ends the search. Each failure keeps its message, so when none works the report lists
     * every attempt.
     */
    public final void searchRootShell() throws JSONException {
        List<String> paths = RootShell.findBinary("su");
        JSONArray check = new JSONArray();

        for (String path : paths) {
            JSONObject item = new JSONObject();
            try {
                item.put("path", path);
                RootShell.startRootShell(path, Shell.ShellContext.NORMAL, 0, 2);
                item.put("access", true);
                report.put("root", new JSONObject().put("found", true).put("path", path));
                return;
            } catch (RootDeniedException | TimeoutException | IOException denied) {
                item.put("exit", denied.getMessage());
                check.put(item);
            }
        }

        Application.getInstance().warning("root shell not found");
        report.put("root", new JSONObject().put("found", false).put("search", check));
    }

    public String information() {
        return report.toString();
    }

    /**
     * Gathers every diag path found: the /dev/diag* listing, the node matched by the diag major
     * number, and always /dev/diag. It then passes all of them to inspectCapability with mode 0
     * each. Returns true only when the inspection's "diag" entry has a result of at least 256; a
     * missing entry counts as 0.
     */
    public boolean initDevice(Context context) throws JSONException {

        startBridge(context);

        Set<String> devices;

        if (RootShell.isRootShellOpen()) {
            devices = findDiagDevices();

            try {
                int major = findDiagMajor();
                JSONObject diagInfo = new JSONObject().put("major", major);
                String diagPath = null;
                if (major >= 0) {
                    diagPath = findDiagDevice(major);
                    diagInfo.put("path", diagPath);
                }
                report.put("diag", diagInfo);
                // mknod in enableDiag is requested only when a positive major exists but no /dev
                // node with that major was found; otherwise 0 skips node creation.
                enableDiag(RootShell.getShell(true), (major > 0) && (diagPath == null) ? major : 0);
                if (diagPath != null) {
                    devices.add(diagPath);
                }
            } catch (Exception ignored) {
            }
        }
        else {
            devices = new HashSet<>();
        }

        // Because a set is used, /dev/diag is inspected once even when the listing above already
        // contains it.
        devices.add("/dev/diag");
        int i;
        String[] devs = new String[devices.size()];
        int[] mods = new int[devs.length];
        i = 0;
        for (String path : devices) {
            devs[i] = path;
            mods[i] = 0;
            ++i;
        }

        JSONObject prerequisite = report.getJSONObject("prerequisite");

        String socketName = context.getFileStreamPath("bridge.socket").getAbsolutePath();
        JSONObject inspection = new JSONObject(Application.getInstance().inspectCapability(socketName, devs, mods));
        Iterator<String> keys = inspection.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Each key from the inspection overwrites the same key in "prerequisite", including
            // running or toolUpdate if it returns them.
            prerequisite.put(key, inspection.get(key));
        }

        JSONObject diag = inspection.optJSONObject("diag");
        return (diag != null ? diag.optInt("result", 0) : 0) >= 256;
    }

    public void initRoot() throws JSONException {
        // The root search runs at most once per report; a recorded failure also counts, so it is
        // not retried.
        if (report.optJSONObject("root") == null) {
            searchRootShell();
        }
    }

    public boolean isToolUpdate() {
        JSONObject prerequisite = report.optJSONObject("prerequisite");
        if (prerequisite != null) {
            return prerequisite.optBoolean("toolUpdate", false);
        }
        return false;
    }

    /**
     * Reverse-geocodes the location to one address and stores its lines and parts under
     * environment.location; a geocoder error or no match leaves the report unchanged.
     */
    public void updateLocation(Context context, Location location) {
        try {
            Geocoder geoCoder = new Geocoder(context, Locale.getDefault());
            List<Address> address = geoCoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

            if (address.size() > 0) {
                Address addr = address.get(0);
                JSONArray addressLine = new JSONArray();
                // getMaxAddressLineIndex is inclusive, hence the <=; it is -1 when there are no
                // lines, which gives an empty array.
                for (int index = 0; index <= addr.getMaxAddressLineIndex(); ++index) {
                    addressLine.put(addr.getAddressLine(index));
                }
                JSONObject locationInformation = new JSONObject();
                locationInformation.put("address", addressLine);
                locationInformation.put("countryCode", addr.getCountryCode()).put("countryName", addr.getCountryName());
                locationInformation.put("locality", addr.getLocality()).put("sub-locality", addr.getSubLocality());
                locationInformation.put("thoroughfare", addr.getThoroughfare()).put("sub-thoroughfare", addr.getSubThoroughfare());
                locationInformation.put("admin", addr.getAdminArea()).put("sub-admin", addr.getSubAdminArea());
                locationInformation.put("latitude", addr.getLatitude()).put("longitude", addr.getLongitude());

                JSONObject env = report.getJSONObject("environment");
                env.put("location", locationInformation);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads /proc/devices-style text with lines of "number name": for the line "245 diag" (or
     * "dia") it returns 245. Returns -1 when no line matches; a first column that is not a number
     * throws NumberFormatException.
     */
    public final int parseDiagMajor(final String list) {
        for (String s : list.split("\\n")) {
            String[] ws = s.trim().split("\\s+");
            if (ws.length >= 2) {
                String t = ws[1].trim().toLowerCase();
                if ((t.equals("dia")) || t.equals("diag")) {
                    return Integer.parseInt(ws[0].trim());
                }
            }
        }
        return -1;
    }

    /**
     * Reads /proc/devices directly; if that throws, it retries with cat in an open root shell. -1
     * means no major was found.
     */
    public final int findDiagMajor() {
        try {
            return parseDiagMajor(FileUtil.toString(new FileInputStream("/proc/devices")));
        } catch (Exception ignored) {
            try {
                if (RootShell.isRootShellOpen()) {
                    Command command = new Command("cat /proc/devices");
                    RootShell.getShell(true).add(command);
                    command.waitFor();
                    return parseDiagMajor(command.result());
                }
            } catch (Exception ignored2) {
            }
        }
        return -1;
    }

    public final String findDiagDevice(int major) {
        // Matches an ls -l line whose device number is "major, 0" and captures the last token as
        // the node name: with major 245, a line ending "245,   0 ... diag" gives "/dev/diag". Only
        // minor 0 matches, and the first matching line wins.
        Pattern dev = Pattern.compile("\\s+" + major + "\\s*,\\s*0\\s+.*\\s+(\\S+)$");
        try {
            Command command = new Command("ls -l /dev");
            RootShell.getShell(true).add(command);
            if (command.waitFor() == 0) {
                for (String line : command.result().split("\\n")) {
                    Matcher matcher = dev.matcher(line);
                    if (matcher.find()) {
                        return "/dev/" + matcher.group(1);
                    }
                }
            }

        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Sends a 16-byte little-endian request (int, two shorts, int, ping code) and reads one reply
     * into the same 512-byte buffer. When more than 20 bytes arrive, the version is the
     * little-endian int at offset 16. A shorter reply gives 0, which forces a restart unless
     * libraryVersionCode is also 0.
     */
    public final int queryBridgeVersion(LocalSocket socket) throws IOException {
        byte[] request = new byte[512];
        ByteBuffer requestBuffer = ByteBuffer.wrap(request, 0, request.length);
        requestBuffer.order(ByteOrder.LITTLE_ENDIAN);
        requestBuffer.putInt(0x10);
        requestBuffer.putShort((short) 0x01);
        requestBuffer.putShort((short) 0x01);
        requestBuffer.putInt(0x00);
        final int SERVICE_PING = 0x1a2b3c4d;
        requestBuffer.putInt(SERVICE_PING);

        socket.getOutputStream().write(request, 0, 0x10);
        socket.getOutputStream().flush();

        int len = socket.getInputStream().read(request);
        if (len > 0x14) {
            byte[] data = request;
            ByteBuffer response = ByteBuffer.wrap(data, 0x10, len - 0x10);
            response.order(ByteOrder.LITTLE_ENDIAN);
            return response.getInt();
        }
        return 0;
    }

    /**
     * Kills the process whose id is in bridge.pid when that file can be read, then deletes the pid
     * and socket files so no leftover socket file remains for the next connect. It then starts the
     * bridge as a daemon that writes a new pid file; the returned Command carries its exit code
     * and output.
     */
    public final Command restartDaemon(Context context, Shell shell) throws InterruptedException {
        File bridge = new File(context.getFilesDir(), "bridge");
        String path = bridge.toString() + ".pid";
        Command getPid = new Command("cat " + path);
        if (shell.add(getPid).waitFor() == 0) {
            shell.add(new Command("kill " + getPid.result())).waitFor();
        }
        shell.add(new Command("rm -f " + bridge.toString() + ".pid " + bridge.toString() + ".socket")).waitFor();
        Command runBridge = new Command(bridge.toString() + " --daemon" + " --pidfile=" + bridge.toString() + ".pid");
        shell.add(runBridge).waitFor();
        return runBridge;
    }

    /**
     * Runs each step whatever the earlier results were: stops diag_mdlog if it exists and writes 1
     * to two diag-enable sysfs files. Given a positive major and no /dev/diag, it creates that
     * character node with minor 0 using mknod, or busybox mknod as a fallback.
     */
    public final void enableDiag(Shell shell, int major) throws InterruptedException {
        if (shell.add(new Command("type diag_mdlog")).waitFor() == 0) {
            shell.add(new Command("diag_mdlog -k")).waitFor();
        }
        shell.add(new Command("echo 1 > /sys/devices/platform/lg_diag_cmd" + "/diag_enable")).waitFor();
        shell.add(new Command("echo 1 > /sys/module/diag/parameters/enabled")).waitFor();
        if ((major > 0) && (shell.add(new Command("ls /dev/diag")).waitFor() != 0)) {
            if (shell.add(new Command("type mknod")).waitFor() == 0) {
                shell.add(new Command("mknod /dev/diag c " + major + " 0")).waitFor();
            }
            else if (shell.add(new Command("type busybox")).waitFor() == 0) {
                shell.add(new Command("busybox mknod /dev/diag c " + major + " 0")).waitFor();
            }
        }
    }
}
