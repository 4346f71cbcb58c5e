package com.zaldelia.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zaldelia.QuickTest.R;
import com.zaldelia.server.ConfigurationServer;
import com.zaldelia.server.LicenseServer;
import com.zaldelia.server.PurchaseServers;
import com.zaldelia.server.TileServer;
import com.zaldelia.sys.Application;
import com.zaldelia.sys.SystemHelper;
import com.zaldelia.sys.TestService;
import com.zaldelia.sys.Workspace;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: the host's part of a phone starting the app, under Robolectric. It starts the
 * stand-in servers, grants the runtime permissions, launches the manifest's launcher activity, answers the
 * first-run questions as a new user does (accepts the privacy notice, keeps the app's own folder), starts the
 * activity the launcher opens, prints what the screen shows and writes it to a PNG (-Dscreen.png, default
 * screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null)
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Activity screen = launch(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getName() + " ==");
        dump(root, 0);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            System.out.println("== dialog ==");
            dump(window, 0);
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        String png = System.getProperty("screen.png", "screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + png + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    /**
     * Starts the app as a phone does and returns the activity on screen once the launcher is done (or the
     * launcher itself when it stops at a dialog the user would have to answer). With accept false the
     * privacy notice is left open.
     */
    public static Activity launch(boolean accept) throws Exception {
        // A phone starts the app in a new process: nothing of an earlier start in this JVM is left.
        TestService.setInstance(null);
        SystemHelper.maintainer = null;
        Application.current = null;
        Workspace.instance.close();
        ConfigurationServer.start();
        LicenseServer.start();
        PurchaseServers.start();
        TileServer.start();
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        String name = context.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        Activity launcher = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup().get();
        Dialog answered = null;
        while (true) {
            waitFor(600, () -> launcher.isFinishing() || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (launcher.isFinishing() || dialog == answered || !(dialog instanceof AlertDialog))
                break;
            CharSequence message = ((TextView) dialog.findViewById(android.R.id.message)).getText();
            if (accept && message.toString().equals(context.getText(R.string.privacy_query_message).toString()))
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            else if (message.toString().equals(context.getString(R.string.permission_saf_check)))
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            else
                break;
            answered = dialog;
        }
        Intent next = shadowOf(launcher).getNextStartedActivity();
        if (next == null)
            return launcher;
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        waitFor(10, () -> false);
        return screen;
    }

    /** Runs the main looper (the background work posts to it) in steps of 100 ms until the condition holds, rounds steps at most. */
    public static void waitFor(int rounds, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean())
                return;
            Thread.sleep(100);
        }
    }

    static void dump(View view, int depth) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        StringBuilder line = new StringBuilder("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception ignored) {
                // an id without a name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            line.append(" \"").append(((TextView) view).getText()).append('"');
        System.out.println(line);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                dump(((ViewGroup) view).getChildAt(i), depth + 1);
    }
}
