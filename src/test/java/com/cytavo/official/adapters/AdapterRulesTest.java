/*
 * Fixes the behaviour of three kinds of adapter under Robolectric. It checks filtering and
 * replacing of suggestions and keeping a copy in setItems. It checks that SearchHistoryAdapter
 * edits the very list it was given. It checks how the part-time grid turns a JSON list of DAY and
 * TIME slots into coloured cells.
 */
package com.cytavo.official.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Filter;

import com.cytavo.official.bean.ZhidaSearchPersonResponseBean;
import com.cytavo.official.chat.main.conversation.SearchHistoryAdapter;
import com.cytavo.official.chat.main.conversation.bean.HistoryBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rules the search boxes and the search history lists rest on. */
@RunWith(RobolectricTestRunner.class)
public class AdapterRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void suggestionDropDownsKeepWhatMatchesTheTypedText() {
        // Filtering by 北京 keeps two of the three names, in the order given, so the second kept
        // item is the third name, 北京理工大学.
        PersonSelectAdapter schools = new PersonSelectAdapter(context, Arrays.asList("北京大学", "清华大学", "北京理工大学"));
        Filter filter = schools.getFilter();
        filter.filter("北京");
        // Filter results are published on the main looper, so the looper is idled before the count
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals(2, schools.getCount());
        assertEquals("北京理工大学", schools.getItem(1));

        ZhidaSearchPersonResponseBean.Person tom = new ZhidaSearchPersonResponseBean.Person();
        tom.name = "Tom";
        // setSuggestions replaces the filtered strings with a Person row. The filter's
        // convertResultToString turns that row back into its name.
        schools.setSuggestions(Arrays.asList(tom));
        assertEquals(1, schools.getCount());
        assertEquals("Tom", filter.convertResultToString(schools.getItem(0)).toString());

        // A screen may hand its own list back to setItems: the adapter keeps its own copy.
        List<String> names = new ArrayList<String>(Arrays.asList("a", "b"));
        StringListAdapter<String> corps = new StringListAdapter<String>(context, android.R.layout.simple_list_item_1, names);
        // The adapter's source list is passed back to it. The list must not be emptied, so both
        // the adapter and the caller still hold two items.
        corps.setItems(names);
        assertEquals(2, corps.getCount());
        assertEquals(2, names.size());
    }

    @Test
    public void deletingAHistoryWordDropsItFromTheScreensList() {
        List<HistoryBean> history = new ArrayList<HistoryBean>();
        history.add(new HistoryBean("k1", "java"));
        history.add(new HistoryBean("k2", "android"));
        SearchHistoryAdapter adapter = new SearchHistoryAdapter(history);
        adapter.setNewData(history);
        // remove works on the list the screen passed in, so the screen's own list shrinks from 2
        // items to 1.
        adapter.remove(0);
        assertEquals(1, history.size());
        assertEquals("android", adapter.getItem(0).word);
    }

    @Test
    public void partTimeTableFillsTheSlotsTheJobWorks() {
        PartTimeGridAdapter table = new PartTimeGridAdapter(context, "[{\"DAY\":0,\"TIME\":2},{\"DAY\":6,\"TIME\":0}]", 40, 22);
        // The test reads cells as (TIME + 1) × 8 + (DAY + 1). DAY 0 at TIME 2 is 3 × 8 + 1 = 25
        // and must be in the app colour. DAY 0 at TIME 0 is 8 + 1 = 9 and stays white. The 32
        // cells are 4 rows of 8.
        assertEquals(32, table.getCount());
        assertTrue(table.isWorking(0, 2));
        assertTrue(table.isWorking(6, 0));
        assertFalse(table.isWorking(0, 0));
        android.widget.TextView mondayEvening = (android.widget.TextView) table.getView(3 * 8 + 1, null, null);
        android.widget.TextView mondayMorning = (android.widget.TextView) table.getView(8 + 1, null, null);
        assertEquals(context.getResources().getColor(com.cytavo.official.chat.R.color.app),
                ((android.graphics.drawable.ColorDrawable) mondayEvening.getBackground()).getColor());
        assertEquals(android.graphics.Color.WHITE,
                ((android.graphics.drawable.ColorDrawable) mondayMorning.getBackground()).getColor());
    }
}
