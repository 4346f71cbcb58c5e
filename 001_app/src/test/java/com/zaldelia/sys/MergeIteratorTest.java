package com.zaldelia.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MergeIteratorTest {
    static final String TWO = "1\tA\t1\t10\n2\tA\t1\t20\n4\tA\t1\t40\n2\tB\t1\t200\n3\tB\t1\t300\n";

    static Property.Iterator[] iterators() throws IOException {
        DataSource ds = WorkspaceTest.source(TWO);
        return new Property.Iterator[] {new Property.Iterator(ds.getProperty("A", 1)), new Property.Iterator(ds.getProperty("B", 1))};
    }

    static List<List<Object>> drain(java.util.Iterator<ArrayList<Object>> merge) {
        List<List<Object>> rows = new ArrayList<>();
        while (merge.hasNext()) {
            rows.add(new ArrayList<>(merge.next()));
        }
        return rows;
    }

    @Test
    public void innerJoinStopsWhenEitherSourceEnds() throws IOException {
        assertEquals(Arrays.asList(Arrays.asList(10, null), Arrays.asList(20, 200), Arrays.asList(null, 300)),
                drain(new PropertyMergeIterator(iterators())));
    }

    @Test
    public void outerJoinRunsUntilEverySourceEnds() throws IOException {
        SimpleMergeIterator merge = new SimpleMergeIterator();
        for (Property.Iterator it : iterators()) {
            it.forward();
            merge.iterators.add(it);
        }
        assertEquals(Arrays.asList(Arrays.asList(10, null), Arrays.asList(20, 200), Arrays.asList(null, 300), Arrays.asList(40, null)),
                drain(merge));
    }

    @Test
    public void bidirectionalAddsTheBackwardValueBetweenKeys() throws IOException {
        Property.Iterator[] its = iterators();
        BidirectionalMergeIterator merge = new BidirectionalMergeIterator(new Property.Iterator[] {its[0]});
        merge.iterators2.add(its[1]);
        merge.iterators2.add(null);
        assertEquals(Arrays.asList(Arrays.asList(10, null, null), Arrays.asList(20, 200, null), Arrays.asList(40, 300, null)),
                drain(merge));
        assertFalse(merge.hasIterator(1));
    }

    @Test
    public void bandsAndFieldFormats() {
        assertEquals(3, LTEBand.findByEarfcn(1300).bandNumber);
        assertEquals(0, LTEBand.findByEarfcn(-5).bandNumber);

        assertEquals("-", new FieldFormat("x").format(null));
        assertEquals("1,2", new FieldFormat("x").format(new Object[] {1, 2}));
        assertEquals("-", new FieldFormat("x").format(new Object[0]));
        assertEquals("2.50", new LegacyFieldFormat("x", 1, "%.2f").format(new Object[] {1.0, 2.5}));
        assertEquals("-", new LegacyFieldFormat("x", 5, null).format(new Object[] {1}));
        assertEquals(null, new FieldFormat("x", 3, null).extract(new Object[] {1}));
    }
}
