package app.sequence;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.ui.WorkspaceFragment;
import app.util3.Pair2;
import com.woxthebox.draglistview.DragListView;
import com.zaldelia.QuickTest.R;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import pager.TechPagerAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FragmentSequenceTest {
    @Test
    public void reorderedPagesAreSavedAndRestoredPerTechnology() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TechPagerAdapter pager = new TechPagerAdapter(activity.getSupportFragmentManager(), new ViewPager(activity), true);
        pager.sequence.basePath = activity.getFilesDir().getPath();
        // 1xEV, whose subtitles ("1xEVData") begin with a digit.
        pager.technology = 5;
        ArrayList<WorkspaceFragment> pages = pager.sequence.getFragments(5);
        String second = pages.get(1).getSubtitle(), firstOf8 = pager.sequence.getFragments(8).get(0).getSubtitle();

        // The reorder dialog's list with the first two pages swapped.
        ArrayList<Pair2<Long, NamedItem>> items = new ArrayList<>();
        for (int i = 0; i < pages.size(); i++) {
            NamedItem item = new NamedItem();
            long id = i < 2 ? 1 - i : i;
            item.item = pages.get((int) id);
            items.add(new Pair2<>(id, item));
        }
        ItemListAdapter list = new ItemListAdapter();
        list.setItemList(items);
        DragListView dragListView = (DragListView) LayoutInflater.from(activity).inflate(R.layout.list_rearrange_tab, null);
        dragListView.setAdapter(list, true);
        new ReorderConfirmListener(pager, dragListView, pages, 5).onClick(null, 0);
        assertEquals(second, ((WorkspaceFragment) pager.getItem(0)).getSubtitle());

        FragmentSequence restored = new FragmentSequence();
        restored.basePath = pager.sequence.basePath;
        restored.cacheSequence(5);
        restored.cacheSequence(8);
        assertEquals(second, restored.getFragments(5).get(0).getSubtitle());
        assertEquals(firstOf8, restored.getFragments(8).get(0).getSubtitle());
    }
}
