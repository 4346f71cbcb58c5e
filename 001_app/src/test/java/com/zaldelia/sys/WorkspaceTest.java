package com.zaldelia.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zaldelia.engine.Recording;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkspaceTest {
    static final String RECORDING = "UEMask=16\n"
            + "1\tCommon::Timestamp\t1\t2024-05-01T10:00:00.000Z\n"
            + "1\tCommon::Radio::Radio_Technology_Mode\t1\t256\n"
            + "1\tLTE::Serving::RSRP\t1\t-95\n"
            + "2\tCommon::Timestamp\t1\t2024-05-01T10:00:01.000Z\n"
            + "3\tCommon::Timestamp\t1\t2024-05-01T10:00:02.000Z\n"
            + "3\tCommon::Radio::Radio_Technology_Mode\t1\t4096\n"
            + "3\tLTE::Serving::RSRP\t1\t-90\n";

    static DataSource source(String text) throws IOException {
        return new DataSource(Recording.open(new StringReader(text)));
    }

    @After
    public void close() {
        Workspace.instance.close();
        Workspace.instance.listeners.clear();
        Workspace.instance.timeline.listeners.clear();
        Application.current = null;
    }

    @Test
    public void playbackIteratesSeeksAndTellsListeners() throws Exception {
        Workspace ws = Workspace.instance;
        List<Long> heard = new ArrayList<>();
        ws.listeners.add(new Workspace.WorkspaceListener() {
            public void onChanged(DataSource ds, long key, short module, Object data) { heard.add(key); }
            public boolean isActive() { return true; }
            public void onSeek(DataSource ds, long key) { }
            public void onOpen(DataSource ds) { }
            public void onClose() { }
        });
        ws.open(TestServiceTest.open(TestServiceTest.start(), RECORDING));
        assertEquals(1, ws.readModuleMask());
        ws.seekToEnd();
        assertEquals(3, ws.lastKey);
        assertEquals(1f, ws.progress(), 0f);

        ws.seekTo(2, null);
        assertEquals(2, ws.currentKey);
        assertEquals(new Date(1714557601000L), ws.currentDate);
        assertEquals(List.of(2L), heard);

        FieldFormat rsrp = new FieldFormat("LTE::Serving::RSRP");
        assertTrue(ws.loadProperty(rsrp, 1));
        Property.Iterator it = new Property.Iterator(rsrp.property);
        it.forward();
        assertEquals(-95, it.value());
        it.next();
        assertEquals(-90, it.value());
        it.next();
        assertTrue(it.end());
        assertEquals(-95, rsrp.property.reverseIterator(2).value());
        assertEquals(-90, rsrp.property.get(7));
        assertEquals(2, rsrp.property.count());
    }

    @Test
    public void radioTechnologyFollowsTheModeProperty() throws IOException {
        Workspace ws = Workspace.instance;
        List<Integer> technologies = new ArrayList<>();
        ws.timeline.listeners.add(technologies::add);
        ws.open(source(RECORDING));
        ws.dispatchUpdate(1, (short) 1, false, null);
        assertEquals("LTE", ws.timeline.toString());
        ws.dispatchUpdate(2, (short) 1, false, null);
        ws.dispatchUpdate(3, (short) 1, false, null);
        assertEquals("NR-SA", ws.timeline.toString());
        ws.close();
        assertEquals(List.of(6, 9, 0), technologies);
    }

    @Test
    public void missingPropertiesAndEmptySourcesGiveNothing() throws IOException {
        DataSource ds = source(RECORDING);
        assertNull(ds.getProperty("LTE::Serving::RSRQ", 1));
        assertNull(ds.getProperty("LTE::Serving::RSRP", 2));
        assertFalse(ds.hasProperty("LTE::Serving::RSRP", 2));
        assertEquals("0", new DataSource().getString("UEMask", "0"));

        Workspace.instance.open(null);
        assertFalse(Workspace.instance.loadProperty(new FieldFormat("LTE::Serving::RSRP"), 1));
        Workspace.instance.seekToEnd();
        assertEquals(-1f, Workspace.instance.progress(), 0f);
    }
}
