/*
 * Drives the app's people screens under Robolectric against the Backend test server: friend
 * requests, contacts, profile visitors, person cards, people search, mutual interest, strengths
 * appraisals, experience evaluations and swipe cards. Each test first sets up server state by
 * creating extra users with other() and acting as them through as(); me() acts as the signed-in
 * user. It then opens a screen, either through the main screen with meRow() or directly with
 * open(), and works its views. Results are checked by polling Backend routes with Backend.waitFor.
 * The helpers row(), holds() and findList() search view trees and render adapter rows so that text
 * inside lists can be found. signOut() runs after every test.
 */
package com.cytavo.official.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.cytavo.official.bean.Friend;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.chat.widget.ActivityRouter;
import com.cytavo.official.event.ShareDialog;
import com.cytavo.official.event.SocketManager;
import com.cytavo.official.testing.Backend;
import com.cytavo.official.testing.ScaledBitmapShadow;
import com.cytavo.official.ui.DashanSwitchFilterUI;
import com.cytavo.official.ui.AdvantageAppraiseActivity;
import com.cytavo.official.ui.AdvantagesEvaluateListActivity;
import com.cytavo.official.ui.EeSearchActivity;
import com.cytavo.official.ui.MyAppraiseActivity;
import com.cytavo.official.ui.MyContactsActivity;
import com.cytavo.official.ui.MyContactsInviteActivity;
import com.cytavo.official.ui.OthersAppraiseActivity;
import com.cytavo.official.ui.PersonEvaluateActivity;
import com.cytavo.official.ui.MyContactsNewActivity;
import com.cytavo.official.ui.MyContactsSearchActivity;
import com.cytavo.official.ui.MyContactsSelectActivity;
import com.cytavo.official.ui.RatingBarAppraiseActivity;
import com.cytavo.official.ui.SelfCardActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** People and networking between users of the same stand-in, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Backend.Seeker.class, shadows = ScaledBitmapShadow.class)
public class PeopleJobsTest {

    /**
     * Counter behind the account numbers made by other(); each call increments it before use, so
     * successive calls get distinct accounts.
     */
    static int accounts = 0;

    /** The session ends as at sign-out: the IM socket and its poller belong to one started app. */
    @After
    public void signOut() {
        // Runs after every test, so each test that starts the app has its own session and socket.
        Backend.signOut();
    }

    /** Another user of the stand-in with a name; returns {uid, token}. */
    static String[] other(String name) {
        // With %04d the first call yields "13600000001" and the 12th "13600000012"; from the
        // 10000th call the suffix grows to five digits and the account gets one digit more.
        String account = "1360000" + String.format("%04d", ++accounts);
        // The uid and the token are read by account, so each must be fetched after newUser has
        // created it.
        String uid = Backend.newUser(account, 1);
        String token = Backend.tokenOf(account);
        // Every extra user gets a name and a company, so screens and route replies can be matched
        // by name; the name goes into the JSON unescaped.
        as(token, "EDIT_RESUME_BASIC", "\"name\":\"" + name + "\",\"corpName\":\"远景科技\"");
        // Callers use index 0 as the uid and index 1 as the token.
        return new String[]{uid, token};
    }

    /**
     * Posts to "u/" plus the route name with a JSON body that always holds the token as _t. fields
     * is raw JSON member text appended after a comma, so as("T", "GET_FRIENDS", "") posts
     * {"_t":"T"} and as("T", "X", "\"a\":1") posts {"_t":"T","a":1}.
     */
    static String as(String token, String name, String fields) {
        return Backend.post("u/" + name, "{\"_t\":\"" + token + "\"" + (fields.isEmpty() ? "" : "," + fields) + "}");
    }

    /**
     * Same as as(), with the signed-in user's token from Backend.
     */
    static String me(String name, String fields) {
        return as(Backend.token, name, fields);
    }

    /** The other user asks to be my friend and I accept, through the stand-in's routes. */
    static void befriend(String[] b) {
        // The request has to exist before the accept below; desUid is my uid here and the other
        // user's uid in the accept.
        as(b[1], "ADD_FRIEND_URL", "\"desUid\":" + Backend.uid + ",\"postScript\":\"你好\"");
        me("ACCEPT_FRIEND_REQUEST", "\"desUid\":" + b[0]);
    }

    /**
     * setup() takes the activity through create, start, resume and visible; a null intent becomes
     * an explicit intent for the class itself.
     */
    static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i == null ? new Intent(RuntimeEnvironment.getApplication(), c) : i).setup().get();
    }

    /** The screen a row of the Me tab of the main screen that router code 29 opens starts, from the app's start. */
    static Activity meRow(int rowId) {
        // Starts from the app's launch screen, routes with code 29, then switches the opened
        // screen to the Me tab.
        MainActivity main = Backend.fromStart();
        ActivityRouter.start(main, "29", null);
        Activity old = Backend.opened(main);
        old.findViewById(R.id.radio_me).performClick();
        // The row can appear only after the tab's content has loaded, so the test polls for it
        // before tapping it.
        assertTrue(Backend.waitFor(() -> old.findViewById(rowId) != null));
        // Returns whatever screen the tap on the row started.
        return Backend.tap(old, old.findViewById(rowId));
    }

    /** My friend requests, from the head of my contacts list. */
    static MyContactsNewActivity requests() {
        Activity contacts = meRow(R.id.layout_my_contacts);
        // The tap goes to the parent of the count view, the clickable header row, and the screen
        // it starts is cast to the requests screen.
        return (MyContactsNewActivity) Backend.tap(contacts, (View) contacts.findViewById(R.id.new_contacts_count).getParent());
    }

    static Intent to(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    /** Waits until the screen shows the text, in its views or in a row its lists hold. */
    static void showing(Activity a, String text) {
        // The text itself is the failure message. Checking rows as well lets text inside a list
        // adapter count even when no row view for it is attached yet.
        assertTrue(text, Backend.waitFor(() -> Backend.shows(a, text) || row(a.getWindow().getDecorView(), text) != null));
    }

    /** The first row (rendered as its list renders it) under the root that holds the text, or null. */
    static View row(View v, String text) {
        // ExpandableListView is checked first because it is also an AdapterView; only child rows
        // are rendered, group headers are not.
        if (v instanceof ExpandableListView && ((ExpandableListView) v).getExpandableListAdapter() != null) {
            ExpandableListAdapter ad = ((ExpandableListView) v).getExpandableListAdapter();
            for (int g = 0; g < ad.getGroupCount(); g++) {
                for (int c = 0; c < ad.getChildrenCount(g); c++) {
                    // Each child is rendered through the adapter with no view to reuse, and
                    // isLastChild is true only for the group's final child, as the list itself
                    // would pass.
                    View r = ad.getChildView(g, c, c == ad.getChildrenCount(g) - 1, null, (ViewGroup) v);
                    if (holds(r, text)) return r;
                }
            }
        } else if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            Adapter ad = ((AdapterView<?>) v).getAdapter();
            for (int i = 0; i < ad.getCount(); i++) {
                // Rows are fresh views from getView with a null convertView, not the attached
                // ones; clicking them works only through listeners the adapter sets in getView.
                View r = ad.getView(i, null, (ViewGroup) v);
                if (holds(r, text)) return r;
            }
        }
        // Children are searched even after an adapter was checked, so a match in an attached view
        // is still found. The search is depth-first and the first hit wins.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = row(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    static boolean holds(View v, String text) {
        // Matches a substring of any TextView's text, checking the view itself before its
        // descendants depth-first.
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (holds(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    static View shownRow(Activity a, String text) {
        // Waits first so the row has been loaded. The result can be null if the text showed only
        // outside any list row.
        showing(a, text);
        return row(a.getWindow().getDecorView(), text);
    }

    @Test
    public void acceptAFriendRequest() {
        String[] b = other("申请人甲");
        as(b[1], "ADD_FRIEND_URL", "\"desUid\":" + Backend.uid + ",\"postScript\":\"我们是校友\"");
        MyContactsNewActivity requests = requests();
        // The interest button on the rendered request row accepts the request.
        shownRow(requests, "申请人甲").findViewById(R.id.interest).performClick();
        // The friendship is checked from both sides: my friend list must name the applicant, and
        // the applicant's list must hold my uid.
        assertTrue(Backend.waitFor(() -> me("GET_FRIENDS", "").contains("申请人甲")));
        assertTrue(as(b[1], "GET_FRIENDS", "").contains(Backend.uid));
    }

    @Test
    public void ignoreAFriendRequest() {
        String[] b = other("申请人乙");
        as(b[1], "ADD_FRIEND_URL", "\"desUid\":" + Backend.uid + ",\"postScript\":\"想认识一下\"");
        MyContactsNewActivity requests = requests();
        // The ignore button must take the request off my unhandled list without making us friends.
        shownRow(requests, "申请人乙").findViewById(R.id.ignore).performClick();
        assertTrue(Backend.waitFor(() -> !me("UNHANDLE_REQUEST_LIST", "").contains("申请人乙")));
        assertFalse(me("GET_FRIENDS", "").contains("申请人乙"));
    }

    @Test
    public void myContactsListSearchAndDelete() {
        String[] b = other("联系人丙");
        befriend(b);
        MyContactsActivity contacts = (MyContactsActivity) meRow(R.id.layout_my_contacts);
        // The row is kept from the contacts list so it can be used after the search screen is
        // checked.
        View person = shownRow(contacts, "联系人丙");
        contacts.findViewById(R.id.search_layout).performClick();
        // The search screen is built from the intent the contacts screen started, since
        // Robolectric does not launch it by itself.
        MyContactsSearchActivity search = open(MyContactsSearchActivity.class, shadowOf(contacts).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.search_edit)).setText("联系人");
        // A partial name is typed to show that search matches on a prefix of the name.
        showing(search, "联系人丙");
        ((ViewGroup) ((ViewGroup) person).getChildAt(1)).getChildAt(0).performClick();
        // The row's nested control at child 1, child 0 raises a dialog; its OK button, found by
        // the ok_btn string, confirms, and the friend must then leave my list.
        Backend.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), contacts.getString(R.string.ok_btn)).performClick();
        assertTrue(Backend.waitFor(() -> !me("GET_FRIENDS", "").contains("联系人丙")));
    }

    /** A friend whose name starts with a letter outside A-Z (É) is listed too, under #. */
    @Test
    public void friendWithAnAccentedNameIsListed() {
        befriend(other("Émile"));
        showing(meRow(R.id.layout_my_contacts), "Émile");
    }

    @Test
    public void whoViewedMyProfile() {
        String[] b = other("访客丁");
        // The other user fetching my card through SELF_CARD_URL is what records the visit shown in
        // my visitors row.
        as(b[1], "SELF_CARD_URL", "\"uid\":" + Backend.uid);
        showing(meRow(R.id.layout_me_visitor), "访客丁");
    }

    @Test
    public void viewAPersonsCardAndShareIt() {
        String[] b = other("名片戊");
        // The uid extra has to be an int, so the string uid is parsed.
        SelfCardActivity card = open(SelfCardActivity.class, to(SelfCardActivity.class).putExtra("uid", Integer.parseInt(b[0])));
        showing(card, "名片戊");
        // Opening the card counts as a visit, so my uid must appear in the other user's visitor
        // list.
        assertTrue(as(b[1], "VISITOR_LIST_URL", "").contains(Backend.uid));
        // The right-hand title icon must raise the share dialog.
        card.findViewById(R.id.iv_right).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    @Test
    public void searchPeopleAndMarkInterest() {
        String[] b = other("检索对象己"), c = other("检索对象庚");
        // The two users get different liveCity codes so the city filter below can tell them apart.
        as(b[1], "EDIT_RESUME_BASIC", "\"liveCity\":101");
        // An empty corpName together with an education entry makes the row show school and major
        // in place of a company.
        as(c[1], "EDIT_RESUME_BASIC", "\"corpName\":\"\",\"liveCity\":401");   // a student in 杭州
        as(c[1], "SAVE_EDUCATION", "\"schoolName\":\"浙江大学\",\"major\":101,\"degree\":4");
        EeSearchActivity search = open(EeSearchActivity.class, to(EeSearchActivity.class)
                .putExtra("intent_search_type", EeSearchActivity.SEARCH_TYPE_PERSON));
        EditText box = search.findViewById(R.id.search_content);
        box.setText("检索对象");
        // The search runs on the IME search action, not on text change.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The student's row reads her school and major.
        assertEquals("浙江大学|计算机科学与技术", String.valueOf(((TextView) shownRow(search, "检索对象庚").findViewById(R.id.corpName)).getText()));
        // 城市 北京 leaves the 杭州 student out; the one row is the whole result, with no 点击加载更多 under it.
        search.findViewById(R.id.ll_addressLayout).performClick();
        // The place picker has two levels; at each level the 北京 row is looked up in the latest
        // dialog's list and clicked as an item.
        for (int level : new int[]{R.id.singledict_lv, R.id.secondarydict_lv}) {
            ListView places = ShadowDialog.getLatestDialog().findViewById(level);
            View place = Backend.row(places, "北京");
            places.performItemClick(place, places.getPositionForView(place), 0);
        }
        // Once filtered, the student's row must vanish, and the absence of the load-more text
        // shows there is no further page.
        assertTrue(Backend.waitFor(() -> row(search.getWindow().getDecorView(), "检索对象庚") == null));
        assertFalse(Backend.shows(search, "点击加载更多"));
        // The interest button on the remaining row must add that user to my feelings list.
        shownRow(search, "检索对象己").findViewById(R.id.bt_interist).performClick();
        assertTrue(Backend.waitFor(() -> me("MY_FEELINGS", "").contains("检索对象己")));
    }

    @Test
    public void accostRelationships() {
        String[] b = other("搭讪庚"), c = other("搭讪辛");
        as(b[1], "ACCOST_INTEREST", "\"uid\":" + Backend.uid);
        me("ACCOST_INTEREST", "\"uid\":" + b[0]);
        me("ACCOST_INTEREST", "\"uid\":" + c[0]);
        showing(meRow(R.id.layout_interest_in_me), "搭讪庚");
        MainActivity main = Backend.fromStart();
        ActivityRouter.start(main, "8", null); // the people I am interested in
        showing(Backend.opened(main), "搭讪辛");
        Activity both = meRow(R.id.layout_both_feelings);
        showing(both, "搭讪庚");
        // One-sided interest must not appear under mutual feelings, whether as plain text or as a
        // list row.
        assertFalse(Backend.shows(both, "搭讪辛") || row(both.getWindow().getDecorView(), "搭讪辛") != null);
    }

    @Test
    public void appraiseThreeStrengthsAndRateThem() {
        String[] b = other("被评人壬");
        AdvantageAppraiseActivity pick = open(AdvantageAppraiseActivity.class, to(AdvantageAppraiseActivity.class)
                .putExtra("uid", Integer.parseInt(b[0])).putExtra("name", "被评人壬"));
        GridView grid = pick.findViewById(R.id.GridView);
        // GridView creates its child views only during layout, so without measuring and laying it
        // out at an exact 1080 by 1920, getChildAt would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // Picking three cells, positions 0, 2 and 5, is what moves on to the rating screen.
        for (int i : new int[]{0, 2, 5}) grid.performItemClick(grid.getChildAt(i), i, i);
        Intent next = shadowOf(pick).getNextStartedActivity();
        // The started intent is checked for its target before the rating screen is built from it.
        assertEquals(RatingBarAppraiseActivity.class.getName(), next.getComponent().getClassName());
        RatingBarAppraiseActivity rate = open(RatingBarAppraiseActivity.class, next);
        assertTrue(Backend.shows(rate, "沟通能力"));
        // All three rating bars get 4 stars before completing; completing must finish the screen
        // and put me among the other user's evaluators.
        for (int id : new int[]{R.id.Ratingbar1, R.id.Ratingbar2, R.id.Ratingbar3}) ((RatingBar) rate.findViewById(id)).setRating(4);
        rate.findViewById(R.id.complete_layout).performClick();
        assertTrue(Backend.waitFor(rate::isFinishing));
        assertTrue(as(b[1], "ALL_EVALUATORS_URL", "").contains(Backend.uid));
    }

    @Test
    @Config(qualifiers = Backend.PHONE)
    public void seeWhoChoseEachOfMyStrengths() {
        String[] b = other("评价人癸");
        // scores is a JSON object sent as an escaped string inside the body, giving three strength
        // keys one score each.
        as(b[1], "SUBMIT_ADVANTAGE_SCORES", "\"hostId\":" + Backend.uid + ",\"scores\":\"{\\\"1\\\":\\\"5\\\",\\\"4\\\":\\\"4\\\",\\\"7\\\":\\\"3\\\"}\"");
        AdvantagesEvaluateListActivity list = open(AdvantagesEvaluateListActivity.class, null);
        showing(list, "1人选择了这项优势");
        showing(list, "评价人癸");
        // The tab label text holds a newline between the strength name and its percentage.
        showing(list, "团队意识\n33%");
        // The chosen tab's list alone is in the window, filling the room under the tabs; choosing another tab shows its own.
        android.widget.Gallery tabs = list.findViewById(R.id.gallery);
        // The selected tab's position is read while waiting, then the other of tabs 0 and 1 is
        // chosen so the switch always changes the tab.
        assertTrue(Backend.waitFor(() -> aloneShown(list, tabs.getSelectedItemPosition())));
        int other = tabs.getSelectedItemPosition() == 0 ? 1 : 0;
        tabs.setSelection(other);
        assertTrue(Backend.waitFor(() -> aloneShown(list, other)));
    }

    /** Whether, of the strengths screen's eight lists, the tab's list alone is in the window, as tall as the room they share. */
    static boolean aloneShown(Activity screen, int tab) {
        // Index i of this array is taken to be the list for tab position i.
        int[] lists = {R.id.listview1, R.id.listview2, R.id.listview3, R.id.listview4, R.id.listview5, R.id.listview6,
                R.id.listview7, R.id.listview8};
        for (int i = 0; i < lists.length; i++) {
            View lv = screen.findViewById(lists[i]);
            // The grandparent of each list is the room it must fill.
            View room = (View) lv.getParent().getParent();
            // Fails if a list other than the tab's is in the window, if the tab's list is not, or
            // if the tab's list is not as tall as its room.
            if (Backend.inWindow(lv) != (i == tab) || i == tab && lv.getHeight() != room.getHeight()) return false;
        }
        return true;
    }

    static String field(String reply, String name) {
        // Takes the first occurrence of the quoted key, with an optional opening quote on the
        // value, and keeps only digits and commas. So "id":12 gives "12", "invitationIds":"57"
        // gives "57", and "1,234" keeps its comma.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"" + name + "\":\"?([0-9,]+)").matcher(reply);
        // The whole reply is the failure message when the key is missing.
        assertTrue(reply, m.find());
        return m.group(1);
    }

    /** The user with the token invites the invitee to evaluate a study experience of theirs; returns the invitation id. */
    static int invitation(String token, String invitee, String school) {
        // The education entry is saved first, because the invitation needs its experience id.
        String exp = field(as(token, "SAVE_EDUCATION", "\"schoolName\":\"" + school + "\""), "id");
        // With a single invitee the ids field holds one number; more than one comma-separated id
        // would make parseInt throw.
        return Integer.parseInt(field(as(token, "INVITE_FRIENDS", "\"toUids\":\"" + invitee + "\",\"expId\":" + exp
                + ",\"expType\":0,\"platform\":\"cytavo\""), "invitationIds"));
    }

    /** Taps the contact row of an expandable list that holds the text, as a tap on it would. */
    static void tapContact(Activity a, String text) {
        // Waits for the text so the adapter holds the contact before the search.
        showing(a, text);
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.cardholder_listview);
        ExpandableListAdapter ad = list.getExpandableListAdapter();
        for (int g = 0; g < ad.getGroupCount(); g++) {
            for (int c = 0; c < ad.getChildrenCount(g); c++) {
                // Rows are rendered only to test their text; isLastChild is false for every child.
                View r = ad.getChildView(g, c, false, null, list);
                if (holds(r, text)) {
                    // The group is expanded first, because a child of a collapsed group has no
                    // flat position to click.
                    list.expandGroup(g);
                    int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    // The click goes through the list, so its child click handling runs with the
                    // child's flat position and id.
                    list.performItemClick(r, flat, ad.getChildId(g, c));
                    return;
                }
            }
        }
        // Fails naming the text when no child row holds it.
        throw new AssertionError(text);
    }

    @Test
    public void inviteFriendsToEvaluateMyStrengths() {
        String[] b = other("好友丑");
        befriend(b);
        // fromType 1 opens the invite screen for strengths appraisal.
        MyContactsInviteActivity invite = open(MyContactsInviteActivity.class, to(MyContactsInviteActivity.class).putExtra("fromType", 1));
        tapContact(invite, "好友丑");
        invite.findViewById(R.id.inviteBtn).performClick();
        // The server marks the friend as invited once the invite button has posted.
        assertTrue(Backend.waitFor(() -> me("ADVANTAGE_FRIENDS_LIST", "").contains("\"invited\":true")));
    }

    @Test
    @Config(qualifiers = Backend.PHONE)
    public void evaluateAContactsExperience() {
        String[] c = other("邀请人寅");
        // My name is set so that the evaluation line shown later names me.
        me("EDIT_RESUME_BASIC", "\"name\":\"评价者本人\"");
        MainActivity main = Backend.fromStart();
        // The invitation arrives as a socket message, so the test waits for an open client before
        // the invitation is sent.
        assertTrue(Backend.waitFor(() -> SocketManager.getInstance().client != null && SocketManager.getInstance().client.isOpen()));
        // The invitation reaches me as a message (type 35) from the inviter, whose 去评价 link opens 评价.
        invitation(c[1], Backend.uid, "南京大学");
        Activity chat = chatWithItsAppraisalLink(main, c[0]);
        TextView link = Backend.textView(chat.getWindow().getDecorView(), "去评价");
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        PersonEvaluateActivity write = (PersonEvaluateActivity) Backend.opened(chat);
        showing(write, "南京大学");
        ((EditText) write.findViewById(R.id.evaluateConvert)).setText("合作认真负责，沟通顺畅");
        // 完成 reads on its title row: its colour is not the colour behind it, and it lies in the window.
        TextView done = write.findViewById(R.id.evaluateComplete);
        View behind = done;
        while (!(behind.getBackground() instanceof ColorDrawable)) behind = (View) behind.getParent();
        assertTrue(Backend.inWindow(done));
        // Alpha is forced to opaque on both sides so that only RGB is compared; 0x00FFFFFF and
        // 0xFFFFFFFF would both read as 0xFFFFFFFF and count as equal.
        assertNotEquals(((ColorDrawable) behind.getBackground()).getColor() | 0xFF000000, done.getCurrentTextColor() | 0xFF000000);
        write.findViewById(R.id.evaluateComplete).performClick();
        // The evaluation must reach the inviter, then show on the inviter's received page and on
        // my given page, at index 1.
        assertTrue(Backend.waitFor(() -> as(c[1], "MY_RECEIVED_APPRAISE", "").contains("合作认真负责")));
        OthersAppraiseActivity others = open(OthersAppraiseActivity.class, to(OthersAppraiseActivity.class).putExtra("uid", Integer.parseInt(c[0])));
        showing(others, "合作认真负责");
        showing(others, "评价者本人 评价了 TA 在“南京大学”的经历");
        MyAppraiseActivity given = open(MyAppraiseActivity.class, to(MyAppraiseActivity.class).putExtra("index", 1));
        showing(given, "合作认真负责");
        showing(given, "在“南京大学”的经历");
    }

    /** 消息's chat with that user, once its 去评价 link shows; the operator's chat product (goodId 1000600) is free, so the privilege check lets the chat open. */
    private static Activity chatWithItsAppraisalLink(MainActivity main, String uid) {
        // Publishes the product before the chat opens, so the privilege check finds it.
        Backend.post("u/STANDIN_PUBLISH", "{\"family\":\"product\",\"goodId\":\"1000600\",\"goodTitle\":\"chat\",\"goodPrice\":\"0\"}");
        Backend.tab(main, "消息");
        // The conversation row is found by a text view showing the user's uid, and its parent is
        // clicked.
        assertTrue(Backend.waitFor(() -> Backend.textView(main.getWindow().getDecorView(), uid) != null));
        ((View) Backend.textView(main.getWindow().getDecorView(), uid).getParent()).performClick();
        // The chat screen is started asynchronously, so the test polls until an intent is pending.
        assertTrue(Backend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Activity chat = Backend.opened(main);
        // Returns only once the chat shows the appraisal link.
        assertTrue(Backend.waitFor(() -> Backend.shows(chat, "去评价")));
        return chat;
    }

    /** An invitation to appraise strengths reaches me in the chat; its 去评价 opens the appraisal, and once I appraised, says so instead (issue 112). */
    @Test
    public void appraiseStrengthsFromAChatOnce() {
        String[] c = other("邀请人卯");
        MainActivity main = Backend.fromStart();
        // Waits for the socket so the invitation message can be delivered to the chat.
        assertTrue(Backend.waitFor(() -> SocketManager.getInstance().client != null && SocketManager.getInstance().client.isOpen()));
        as(c[1], "INVITE_ADVANTAGE_FRIENDS", "\"toUids\":\"" + Backend.uid + "\"");
        Activity chat = chatWithItsAppraisalLink(main, c[0]);
        TextView link = Backend.textView(chat.getWindow().getDecorView(), "去评价");
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        assertTrue(Backend.waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null));
        AdvantageAppraiseActivity pick = (AdvantageAppraiseActivity) Backend.opened(chat);
        GridView grid = pick.findViewById(R.id.GridView);
        // Same layout as in the rating test, so that the grid has child views to click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        for (int i : new int[]{0, 2, 5}) grid.performItemClick(grid.getChildAt(i), i, i);
        RatingBarAppraiseActivity rate = open(RatingBarAppraiseActivity.class, shadowOf(pick).getNextStartedActivity());
        for (int id : new int[]{R.id.Ratingbar1, R.id.Ratingbar2, R.id.Ratingbar3}) ((RatingBar) rate.findViewById(id)).setRating(4);
        rate.findViewById(R.id.complete_layout).performClick();
        assertTrue(Backend.waitFor(() -> as(c[1], "ALL_EVALUATORS_URL", "").contains(Backend.uid)));
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        assertTrue(Backend.waitFor(() -> "你已经评价过TA了".equals(ShadowToast.getTextOfLatestToast())));
        // The second tap must show the toast and start no new screen.
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    @Test
    public void readAndHideAReceivedEvaluation() {
        String[] b = other("评价人卯");
        befriend(b);
        int inv = invitation(Backend.token, b[0], "厦门大学");
        // Commas are removed from the id, so "1,234" is posted as 1234.
        String exp = field(as(b[1], "APPRAISE_INVITE_DETAIL", "\"apprsInvitId\":" + inv), "expId").replace(",", ""); // as the form posts it
        // The other user submits the appraisal with the invitation's experience id and id.
        as(b[1], "APPRAISE_SUBMIT", "\"relation\":10,\"comment\":\"学习能力很强的同学\",\"expId\":" + exp + ",\"expType\":0,\"invitationId\":" + inv);
        MyAppraiseActivity mine = open(MyAppraiseActivity.class, to(MyAppraiseActivity.class).putExtra("index", 0));
        showing(mine, "学习能力很强的同学");
        showing(mine, "评价人卯 评价了 你 在“厦门大学”的经历");
        // Finds the ListView whose rendered rows hold the comment.
        ListView list = findList(mine.getWindow().getDecorView(), "学习能力很强的同学");
        Adapter ad = list.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            View r = ad.getView(i, null, list);
            // The list's long-click listener is invoked directly with each matching rendered row,
            // position and id.
            if (holds(r, "学习能力很强的同学")) list.getOnItemLongClickListener().onItemLongClick(list, r, i, ad.getItemId(i));
        }
        // Confirming the dialog hides the evaluation, which must then vanish from the received
        // list the other user sees for me.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(Backend.waitFor(() -> !as(b[1], "RECEIVED_APPRAISES_URL", "\"ownerId\":" + Backend.uid).contains("学习能力很强的同学")));
    }

    static ListView findList(View v, String text) {
        // The list itself is tested before its children; each row is rendered with a null
        // convertView.
        if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
            Adapter ad = ((ListView) v).getAdapter();
            for (int i = 0; i < ad.getCount(); i++) if (holds(ad.getView(i, null, (ViewGroup) v), text)) return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i), text);
                if (l != null) return l;
            }
        }
        // Null when no ListView under the root has a row holding the text.
        return null;
    }

    @Test
    public void pickAContact() {
        String[] b = other("名片人辰");
        befriend(b);
        MyContactsSelectActivity pick = open(MyContactsSelectActivity.class, null);
        tapContact(pick, "名片人辰");
        // Picking a contact must finish the screen with a result whose card_key Friend carries the
        // friend's uid.
        assertTrue(pick.isFinishing());
        assertEquals(Integer.parseInt(b[0]), ((Friend) shadowOf(pick).getResultIntent().getSerializableExtra("card_key")).uid);
    }

    @Test
    public void swipePeopleCardsOfAColleagueFilter() {
        // Five users in a company that all share the keyword; only the one whose company is
        // changed below falls outside the filter.
        String[] a = other("滑卡甲"), c = other("滑卡丙"), b = other("滑卡乙"), d = other("滑卡丁"), e = other("滑卡戊");
        // 丁 and 戊 liked me already.
        as(d[1], "ACCOST_INTEREST", "\"uid\":" + Backend.uid);
        as(e[1], "ACCOST_INTEREST", "\"uid\":" + Backend.uid);
        // Moves this user to another company so the corp filter leaves them out.
        as(b[1], "EDIT_RESUME_BASIC", "\"name\":\"滑卡乙\",\"corpName\":\"别家公司\"");
        java.util.HashMap<String, String> filter = new java.util.HashMap<>();
        filter.put("corp", "远景科技");
        filter.put("jobType", "0");
        filter.put("keywords", "滑卡");
        // The filter map travels in a list as the resultData extra, with filterType 2.
        java.util.ArrayList<java.util.Map<String, String>> list = new java.util.ArrayList<>();
        list.add(filter);
        DashanSwitchFilterUI cards = open(DashanSwitchFilterUI.class, to(DashanSwitchFilterUI.class).putExtra("resultData", list).putExtra("filterType", 2));
        showing(cards, "滑卡甲");
        // The front card must be as wide as the window.
        assertEquals(cards.getWindow().getDecorView().getWidth(), ((com.example.swipecardlib.SwipeFlingAdapterView) cards.findViewById(R.id.frame)).getSelectedView().getWidth());
        assertFalse(Backend.shows(cards, "滑卡乙") || row(cards.getWindow().getDecorView(), "滑卡乙") != null);
        // A right swipe on the first card must add that user to my feelings list.
        cards.swipeRight();
        assertTrue(Backend.waitFor(() -> me("MY_FEELINGS", "").contains("滑卡甲")));
        // 甲 has not liked me: the first right swipe shows its guide.
        assertTrue(Backend.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvGo) != null
                && Backend.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "向右滑动") != null));
        // Dismisses the guide before the next swipe.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvGo).performClick();
        assertTrue(me("ACCOST_MEMBERS", "\"corp\":\"远景科技\",\"keywords\":\"滑卡\"").contains("滑卡丙"));
        cards.swipeLeft();
        // A left swipe takes the user off the candidate list without adding them to my feelings
        // list.
        assertTrue(Backend.waitFor(() -> !me("ACCOST_MEMBERS", "\"corp\":\"远景科技\",\"keywords\":\"滑卡\"").contains("滑卡丙")));
        assertFalse(me("MY_FEELINGS", "").contains("滑卡丙"));
        // 丁 and 戊 liked me: a right swipe on each offers 立即聊天 and 继续; 继续 goes on, 立即聊天 opens our chat.
        assertEquals(Integer.parseInt(e[0]), FindJobsJobsTest.chatWithTheSecondMatch(cards));
        // The filter icon that shows opens the filter page.
        View icon = cards.findViewById(R.id.ivFilter);
        assertTrue(icon.isShown());
        icon.performClick();
        // The filter page is built from the started intent and must show its title.
        Intent page = FindJobsJobsTest.next(cards, com.cytavo.official.ui.DashanFilterUI.class);
        assertTrue(Backend.shows(Robolectric.buildActivity(com.cytavo.official.ui.DashanFilterUI.class, page).setup().get(), "人脉筛选"));
        // Every card of the filter swiped, the stack opened again ends at once with its empty view.
        DashanSwitchFilterUI again = open(DashanSwitchFilterUI.class, to(DashanSwitchFilterUI.class).putExtra("resultData", list).putExtra("filterType", 2));
        assertTrue(Backend.waitFor(() -> FindJobsJobsTest.inWindow(again, "推荐的人你都已处理过了")));
    }
}
