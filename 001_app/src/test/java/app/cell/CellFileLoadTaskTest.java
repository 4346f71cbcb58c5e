package app.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import app.device.DeviceHelper;

import com.zaldelia.QuickTest.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CellFileLoadTaskTest {
    Activity activity;
    CellFileLoadTask task;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CellDatabaseManager.instance = null;
        CellDatabaseManager.initializeInstance(activity);
    }

    boolean load(String rat, String csv) throws Exception {
        File file = new File(activity.getCacheDir(), "cells.csv");
        Files.write(file.toPath(), csv.getBytes("UTF-8"));
        task = new CellFileLoadTask(activity, rat, Uri.fromFile(file));
        task.onPreExecute();
        boolean ok = task.doInBackground();
        task.onPostExecute(ok);
        return ok;
    }

    @Test
    public void importedCellIsFoundAndUnloaded() throws Exception {
        assertTrue(load("LTE", "\uFEFFname,Longitude,Latitude,earfcn,pci,azimuth\n"
                + "North,120.0,30.0,1850,7,90\n" + "Far,121.0,31.0,1850,7,0\n" + "Bad,x,30.0,1850,8,0\n"));
        CellDatabaseManager manager = CellDatabaseManager.getInstance();
        CellInfo2 entry = manager.findEntry("LTE");
        ArrayList<CellRecord> cells = manager.queryEntry(entry, DeviceHelper.buildCellFilter("LTE", 1850, 7, 30.01, 120.01));
        assertEquals(1, cells.size());
        CellRecord cell = DeviceHelper.findNearest(cells, 120.01, 30.01);
        assertEquals("North", cell.name);
        assertEquals(90, cell.azimuth);
        assertTrue(cell instanceof LteCellRecord);

        manager.executeAll();
        assertTrue(manager.getEntries().isEmpty());
    }

    @Test
    public void badRowsAreReportedAndMissingColumnsRefused() throws Exception {
        assertFalse(load("GSM", "name,Longitude,Latitude,arfcn\nA,120,30,10\n"));
        assertTrue(manager().getEntries().isEmpty());
        // A short row refuses the whole file, and the report tells why.
        assertFalse(load("CDMA", "Longitude,Latitude,channel,pn\n120,30,283\n"));
        assertTrue(task.report.endsWith(activity.getString(R.string.parse_line_length_errors)));

        assertTrue(load("CDMA", "Longitude,Latitude,channel,pn\n120,30,283,x\n120,30,283,4\n"));
        CellInfo2 entry = manager().findEntry("CDMA");
        assertEquals(1, manager().queryEntry(entry, "pn=4").size());
        assertNull(DeviceHelper.findNearest(manager().queryEntry(entry, "pn=4"), 0.0, 0.0));
    }

    static CellDatabaseManager manager() {
        return CellDatabaseManager.getInstance();
    }
}
