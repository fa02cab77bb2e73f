/*
 * Each test builds one shared widget or dialog in a fresh Activity, drives it through its setters
 * or simulated taps, and records what its listener reports into a local list for the assertions.
 * find walks a view tree depth-first, parent before children, collecting views of one type.
 * textView uses find to return the first TextView showing an exact text. Dialog tests start from
 * the dialog window's decor view to reach wheels and buttons inside it. Tests that lay out views
 * or confirm a picker idle the Robolectric main looper so queued work runs before they assert.
 */
package com.cytavo.official.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.business.dictdialog.BaseDictDialog;
import com.cytavo.business.dictdialog.DictDialogFactory;
import com.cytavo.business.dictdialog.DictUnit;
import com.cytavo.business.dictdialog.IDictDialog;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.candidate.bean.entity.FilterConditionType;
import com.cytavo.official.dialogs.ActionSheetDialog;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.widget.datetimepicker.DatePickerDialog;
import com.cytavo.official.widget.pullableview.PullableListView;
import com.cytavo.official.widget.swipemenu.SwipeMenu;
import com.cytavo.official.widget.swipemenu.SwipeMenuItem;
import com.cytavo.official.widget.swipemenu.SwipeMenuLayout;
import com.cytavo.official.widget.tagview.Tag;
import com.cytavo.official.widget.tagview.TagListView;
import com.cytavo.official.widget.wheelview.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** The choices screens read from the shared widgets: switches, date picker, tags, sheets, dictionary picker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetRulesTest {

    /**
     * Rebuilt by setUp for every test, so widgets never share an activity across tests.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A pre-order search that includes root itself and appends to out, returning it so callers can
     * pass a new list inline; the order matters, since wheels.get(0) below is the first WheelView
     * found.
     */
    private static <T extends View> List<T> find(View root, Class<T> type, List<T> out) {
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), type, out);
            }
        }
        return out;
    }

    private static TextView textView(View root, String text) {
        for (TextView t : find(root, TextView.class, new ArrayList<TextView>())) {
            // contentEquals compares the view's CharSequence with the String character by
            // character, so styled text still matches; the first match in tree order wins.
            if (text.contentEquals(t.getText())) {
                return t;
            }
        }
        throw new AssertionError("no view with text " + text);
    }

    @Test
    public void slipButtonTapFlipsAndReportsWithItsIdButSetCheckedIsSilent() {
        SlipButton button = new SlipButton(activity, null);
        final List<int[]> reports = new ArrayList<int[]>();
        button.SetOnChangedListener(7, new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(int id, int checkState) {
                reports.add(new int[]{id, checkState});
            }
        });
        // setChecked changes the state without calling the listener, so reports stays empty.
        button.setChecked(false);
        assertTrue(reports.isEmpty());
        // Each tap flips NowChoose, 0 to 1 and then back to 0, and reports the id 7 given to
        // SetOnChangedListener with the new state.
        button.performClick();
        assertEquals(1, button.NowChoose);
        button.performClick();
        assertEquals(0, button.NowChoose);
        assertEquals(2, reports.size());
        assertEquals(7, reports.get(0)[0]);
        assertEquals(1, reports.get(0)[1]);
        assertEquals(0, reports.get(1)[1]);
    }

    @Test
    public void datePickerReportsTheDateOnTheWheelsOrUntilNow() {
        // Holds two shapes: year, month, text and millis for a picked date, or text and millis for
        // "至今".
        final List<Object[]> dates = new ArrayList<Object[]>();
        DatePickerDialog dialog = new DatePickerDialog(activity);
        dialog.setDateFormat("yyyy-MM");
        dialog.setYearWrap(false);
        dialog.setDayVisible(false);
        // With "至今" on, the year wheel gains it as item 0, so year y sits at 1 + y - 2000: 2015 is
        // item 16.
        dialog.setHasByNow(true);
        dialog.setMinYear(2000);
        dialog.setMaxYear(2030);
        dialog.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day, String dateStr, long timestamp) {
                dates.add(new Object[]{year, month, dateStr, timestamp});
            }

            @Override
            public void onDateByNowSelected(String date, long timestamp) {
                dates.add(new Object[]{date, timestamp});
            }
        });
        dialog.show();
        // Taken once and reused after the second show, so the test relies on the dialog keeping
        // the same views.
        View root = dialog.getWindow().getDecorView();
        List<WheelView> wheels = find(root, WheelView.class, new ArrayList<WheelView>());
        wheels.get(0).setCurrentItem(1 + 2015 - 2000); // after "至今"
        wheels.get(1).setCurrentItem(2);               // March
        textView(root, "确定").performClick();
        // The month wheel is 0-based but the listener gets 1-based months: item 2 reports 3, and
        // the timestamp is the first day of that month.
        assertEquals(2015, dates.get(0)[0]);
        assertEquals(3, dates.get(0)[1]);
        assertEquals("2015-03", dates.get(0)[2]);
        assertEquals(DateUtil.getTimeInMillis(2015, 3, 1), dates.get(0)[3]);

        dialog.show();
        // Item 0 is "至今", which goes to onDateByNowSelected with the same stored end value that
        // DateUtil.toMillis(2030, 1) gives.
        wheels.get(0).setCurrentItem(0);
        textView(root, "确定").performClick();
        assertEquals("至今", dates.get(1)[0]);
        assertEquals(1893427200000L, dates.get(1)[1]);
    }

    @Test
    public void wheelClampsOrWrapsAndTellsEachChange() {
        WheelView wheel = new WheelView(activity);
        final List<Integer> changes = new ArrayList<Integer>();
        wheel.setViewAdapter(new com.cytavo.official.widget.wheelview.AbstractWheelTextAdapter(activity, 0) {
            @Override
            public int getItemsCount() {
                return 4;
            }

            @Override
            protected CharSequence getItemText(int index) {
                return "item" + index;
            }
        });
        wheel.addChangingListener((w, oldValue, newValue) -> changes.add(newValue));
        // The wheel is not cyclic, so 9 clamps to the last index 3 and that change is reported.
        wheel.setCurrentItem(9);
        assertEquals(3, wheel.getCurrentItem());
        // Setting 3 again reports nothing, since changes ends up holding only 3 and 1.
        wheel.setCurrentItem(3);
        wheel.setCyclic(true);
        // Once cyclic, 5 wraps round the 4 items to 1.
        wheel.setCurrentItem(5);
        assertEquals(1, wheel.getCurrentItem());
        assertEquals(java.util.Arrays.asList(3, 1), changes);
    }

    @Test
    public void tagTapReportsTheTagOnlyWhenTagsAreClickable() {
        TagListView tags = new TagListView(activity, null);
        final List<Object> taps = new ArrayList<Object>();
        tags.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(View view, Object tag) {
                taps.add(tag);
            }
        });
        Tag java = new Tag();
        java.setTitle("Java");
        tags.setTags(Collections.singletonList(java));
        // Tags are not clickable by default, so this tap reaches no listener.
        tags.getTagViews().get(0).performClick();
        assertTrue(taps.isEmpty());

        tags.setTagClickable(true);
        tags.setTags(Collections.singletonList(java));
        // Tapped after setting the tags again; the listener gets the very Tag object passed in, as
        // assertSame checks.
        tags.getTagViews().get(0).performClick();
        assertEquals(1, tags.getTagSize());
        assertSame(java, taps.get(0));
    }

    @Test
    public void actionSheetReportsTheIndexOfTheTappedItem() {
        final List<Integer> which = new ArrayList<Integer>();
        ActionSheetDialog.Builder builder = new ActionSheetDialog.Builder(activity);
        builder.setTitle("更多操作");
        builder.setItems(new String[]{"查看资料", "屏蔽"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                which.add(i);
                dialog.dismiss();
            }
        });
        ActionSheetDialog dialog = builder.create();
        dialog.show();
        // Tapping the second item reports index 1; the listener's own dismiss is what closes the
        // dialog.
        textView(dialog.getWindow().getDecorView(), "屏蔽").performClick();
        assertEquals(Collections.singletonList(1), which);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void multiChoiceFilterPickerConfirmsTheRowsLeftChecked() {
        List<FilterConditionType> conditions = new ArrayList<FilterConditionType>();
        for (String name : new String[]{"北京", "上海", "广州"}) {
            FilterConditionType c = new FilterConditionType();
            c.name = name;
            c.value = name;
            conditions.add(c);
        }
        final List<String> confirmed = new ArrayList<String>();
        // A multi-select list whose rows come from conditions, in their order.
        IDictDialog picker = DictDialogFactory.createDynamicList(
                IDictDialog.DictDialogType.MULT_SELECT_DYNAMIC_LIST_SINGLE_DICT_DIALOG, activity, conditions);
        picker.setListCallback(new BaseDictDialog.ListDataCallback() {
            @Override
            public void onListLoaded(List<DictUnit> units) {
                for (DictUnit u : units) {
                    confirmed.add(u.name);
                }
            }
        });
        picker.show();
        ListView list = (ListView) ((BaseDictDialog) picker).dialog.extraView.findViewById(R.id.singledict_lv);
        // Taps rows 0 and 2, then row 0 again; the second tap on row 0 unchecks it, so the confirm
        // yields only 广州.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 2, 2);
        list.performItemClick(null, 0, 0);
        ((BaseDictDialog) picker).dialog.rightView.performClick();
        // Runs queued main-looper work after the confirm tap, so a result delivered through the
        // looper reaches confirmed.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("广州"), confirmed);
    }

    @Test
    public void swipeMenuButtonReportsTheRowAndButtonIndex() {
        PullableListView list = new PullableListView(activity, null);
        list.setAdapter(new android.widget.ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[]{"a", "b", "c"}));
        // One button per row, so the delete button's index is 0.
        list.setMenuCreator(menu -> {
            SwipeMenuItem delete = new SwipeMenuItem(activity);
            delete.setTitle("删除");
            delete.setWidth(200);
            menu.addMenuItem(delete);
        });
        final List<int[]> clicks = new ArrayList<int[]>();
        list.setOnMenuItemClickListener(new PullableListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                clicks.add(new int[]{position, index});
                return false;
            }
        });
        activity.setContentView(list);
        // Idling after setContentView lets the list lay out, so its rows exist as children.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Child 1 is row b because the list is unscrolled; each row wraps the adapter's TextView
        // in a SwipeMenuLayout.
        SwipeMenuLayout row = (SwipeMenuLayout) list.getChildAt(1);
        assertEquals("b", ((TextView) row.getContentView()).getText().toString());
        ((View) textView(row, "删除").getParent()).performClick(); // the button holding the title
        // The tap on the button reports row position 1 and button index 0.
        assertEquals(1, clicks.size());
        assertEquals(1, clicks.get(0)[0]);
        assertEquals(0, clicks.get(0)[1]);
    }
}
