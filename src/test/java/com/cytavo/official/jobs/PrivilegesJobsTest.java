/*
 * Drives the app's privilege, payment, wallet and points screens under Robolectric. The same tests
 * also post JSON to the backend directly, to publish goods, create and notify orders, and read
 * back balances. The helpers come in three kinds. Openers reach a screen: open, me, row and
 * Backend.tap. Pollers wait on the UI or the backend: waitShows, dialogShows, starts and
 * prepaidTopUps. Clickers find a view by exact text inside a screen, list or dialog. Most tests
 * seed data through the backend, walk the UI to a pay dialog, then confirm the outcome on both the
 * screen and the backend response.
 */
package com.cytavo.official.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.chat.main.conversation.ChatActivity;
import com.cytavo.official.chat.point.activity.PointHomeActivity;
import com.cytavo.official.chat.point.activity.PointRechargeActivity;
import com.cytavo.official.chat.privilege.activity.PaySuccessActivity;
import com.cytavo.official.chat.privilege.activity.PrivilegeMallActivity;
import com.cytavo.official.chat.privilege.activity.SelectCategoryActivity;
import com.cytavo.official.chat.privilege.activity.SelectPositionActivity;
import com.cytavo.official.chat.wallet.activity.WalletActivity;
import com.cytavo.official.chat.wallet.activity.WalletRecordActivity;
import com.cytavo.official.testing.Backend;
import com.cytavo.official.ui.PrivilegeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Privileges, payment, wallet and points, as their users run them against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Backend.Seeker.class, qualifiers = "w480dp-h4000dp")
public class PrivilegesJobsTest {

    /** A screen that nothing reachable in the app starts (its routes are in another version's screens). */
    private static <T extends Activity> T open(Class<T> c) {
        // setup() drives the activity through create, start and resume, so its views exist and its
        // loading has begun before the test reads them.
        return Robolectric.buildActivity(c).setup().get();
    }

    /** The app from its start on its Me tab. */
    private static MainActivity me() {
        // The 我的 tab must be selected before row() can find rv_me's rows.
        MainActivity main = Backend.fromStart();
        Backend.tab(main, "我的");
        return main;
    }

    /** Taps the Me tab's row and opens the screen it starts. */
    private static Activity row(MainActivity main, String text) {
        // Backend.row finds the rv_me item showing the text, and Backend.tap returns the screen
        // its click starts. Callers cast the result to the class they expect, so the wrong row
        // fails with a ClassCastException.
        return Backend.tap(main, Backend.row(main.findViewById(R.id.rv_me), text));
    }

    private static boolean waitShows(Activity a, String text) {
        // Polls through Backend.waitFor instead of checking once, because screen data comes from
        // backend calls made after the activity is up.
        return Backend.waitFor(() -> Backend.shows(a, text));
    }

    /** Whether a showing dialog (the pay dialog, a message ...) shows the text. */
    private static boolean dialogShows(String text) {
        // Dismissed dialogs stay in ShadowDialog's shown list, so isShowing filters them out. The
        // text is looked up in each dialog's whole decor view.
        return Backend.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && Backend.textView(d.getWindow().getDecorView(), text) != null));
    }

    private static Dialog payDialog() {
        java.util.List<Dialog> all = ShadowDialog.getShownDialogs();
        // Walks the shown dialogs from newest to oldest and returns the first one holding rl_pay,
        // so a later pay dialog wins over an older one. Returns null when none has been shown,
        // which is why callers wait with dialogShows before using the result.
        for (int i = all.size() - 1; i >= 0; i--) if (all.get(i).findViewById(R.id.rl_pay) != null) return all.get(i);
        return null;
    }

    /** The operator publishes a privilege package (the back office's call, a test's own set-up). */
    private static void publishGoods(String name, String line) {
        // The body is built by concatenation with no escaping, so name and line must hold no quote
        // or backslash. Price and days are fixed at 30, which is why the first test waits for
        // 支付30元.
        Backend.post("u/STANDIN_PUBLISH", "{\"family\":\"goods\",\"name\":\"" + name + "\",\"price\":\"30\",\"priceUnit\":\"元\",\"days\":\"30\","
                + "\"description\":[\"" + line + "\",\"30天\"]}");
    }

    private static String myOrders() {
        // Returns the raw response for the current token, which callers search with contains or a
        // regex instead of parsing it.
        return Backend.post("u/PRIVILEGE_ORDER_LIST", "{\"_t\":\"" + Backend.token + "\"}");
    }

    /** Picks a way to pay in the pay dialog's list of pay types. */
    private static void choosePayWay(String way) {
        Dialog d = payDialog();
        // The pay type list appears only after ll_pay_type is clicked, so that click must come
        // before containerview's children are read.
        d.findViewById(R.id.ll_pay_type).performClick();
        android.view.ViewGroup list = d.findViewById(R.id.containerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView title = list.getChildAt(i).findViewById(R.id.tv_item_title);
            // Titles are matched exactly with contentEquals, and every child whose title matches
            // is clicked. Children without tv_item_title are skipped.
            if (title != null && way.contentEquals(title.getText())) list.getChildAt(i).performClick();
        }
    }

    /** Taps the pay button of the pay dialog now showing. */
    private static void payInDialog() {
        // Waits for a dialog showing 确认支付 first, because payDialog may still return null right
        // after the tap that opens it.
        assertTrue(dialogShows("确认支付"));
        payDialog().findViewById(R.id.rl_pay).performClick();
    }

    /**
     * The first pay leaves an order at orderStatus 1 with a prepayId and keeps the dialog open.
     * The retry from the orders screen must then record payType 4, and 已支付 is awaited only after
     * the notify post.
     */
    @Test
    public void buyPrivilegePackageStaysUnpaidThenPaysFromMyOrders() {
        publishGoods("简历刷新包", "每天自动刷新简历");
        PrivilegeActivity mall = open(PrivilegeActivity.class);
        assertTrue(waitShows(mall, "每天自动刷新简历"));
        mall.findViewById(R.id.imgBtn_buy).performClick();
        assertTrue(dialogShows("支付30元"));
        payInDialog();
        assertTrue(Backend.waitFor(() -> myOrders().contains("\"orderStatus\":1") && myOrders().contains("prepayId")));
        assertTrue(dialogShows("确认支付"));
        // Dismissing this dialog means the next dialogShows check can only be met by the dialog
        // that 重新付款 opens.
        payDialog().dismiss();

        Activity orders = Backend.tap(mall, mall.findViewById(R.id.tv_record));
        assertTrue(waitShows(orders, "待支付"));
        // Set before the 重新付款 tap, so the pay client returns resultStatus 9000 for that pay call.
        PayTask.setNextResult(Collections.singletonMap("resultStatus", "9000"));
        Backend.textView(orders.getWindow().getDecorView(), "重新付款").performClick();
        payInDialog();
        // The first orderId found in the order list is the one notified below.
        Matcher m = Pattern.compile("\"orderId\":\"(\\d+)\"").matcher(myOrders());
        assertTrue(m.find());
        String id = m.group(1);
        assertTrue(Backend.waitFor(() -> myOrders().contains("\"payType\":\"4\"")));
        // The test posts the provider's notification itself with the captured id, and only then
        // waits for 支付成功 and 已支付.
        Backend.post("u/ALIPAY_NOTIFY", "{\"out_trade_no\":\"" + id + "\",\"trade_status\":\"TRADE_SUCCESS\"}");
        assertTrue(dialogShows("支付成功"));
        assertTrue(waitShows(orders, "已支付"));
    }

    /** The ids of the caller's top-up orders that were handed to a pay client. */
    private static java.util.List<String> prepaidTopUps() {
        // Each match is one JSON object with no nested braces that contains prepayId. Its orderId
        // is added once, so a repeated order counts once and an empty response gives an empty
        // list.
        java.util.List<String> ids = new java.util.ArrayList<>();
        Matcher m = Pattern.compile("\\{[^{}]*\"prepayId\"[^{}]*\\}").matcher(Backend.post("/business/talk/pay/orders", "{\"_t\":\"" + Backend.token + "\"}"));
        while (m.find()) {
            Matcher id = Pattern.compile("\"orderId\":\"(\\d+)\"").matcher(m.group());
            if (id.find() && !ids.contains(id.group(1))) ids.add(id.group(1));
        }
        return ids;
    }

    /**
     * Three pay taps each leave one more prepaid order, counts 1, 2 and 3, while walletBeans stays
     * 0. Only the notify for the third order moves the shown balance from 0 to 60, the 60豆 of the
     * first level, priced ¥6.
     */
    @Test
    public void topUpWalletStaysUnpaidUntilThePaymentIsNotified() {
        // The client's own profile post sets no balance: only a paid top-up and spending change it.
        Backend.post("u/UPDATE_BASE_INFO", "{\"_t\":\"" + Backend.token + "\",\"money\":\"1000\",\"jiedou\":\"1000\"}");
        WalletActivity wallet = (WalletActivity) row(me(), "钱包");
        assertTrue(waitShows(wallet, "60豆"));
        android.widget.TextView balance = wallet.findViewById(R.id.tv_amount);
        assertTrue("0".contentEquals(balance.getText()));
        android.widget.GridView levels = wallet.findViewById(R.id.gv_levels);
        // performItemClick on the first GridView child selects level 0 directly, with no touch
        // event.
        levels.performItemClick(levels.getChildAt(0), 0, 0);
        assertTrue(dialogShows("确认支付") && dialogShows("支付¥6"));
        // This first tap uses whatever pay type the dialog preselects. choosePayWay switches to
        // 支付宝 for the second tap.
        payDialog().findViewById(R.id.rl_pay).performClick();
        assertTrue(Backend.waitFor(() -> prepaidTopUps().size() == 1));
        assertTrue(dialogShows("确认支付"));
        choosePayWay("支付宝");
        payInDialog();
        assertTrue(Backend.waitFor(() -> prepaidTopUps().size() == 2));
        assertTrue(dialogShows("确认支付"));
        assertTrue(walletBeans() == 0);

        PayTask.setNextResult(Collections.singletonMap("resultStatus", "9000"));
        payDialog().findViewById(R.id.rl_pay).performClick();
        // tried holds the ids known just after the tap, so the id missing from it in the later
        // list is the order to notify.
        java.util.List<String> tried = prepaidTopUps();
        assertTrue(Backend.waitFor(() -> prepaidTopUps().size() == 3));
        String paid = prepaidTopUps().stream().filter(id -> !tried.contains(id)).findFirst().get();
        Backend.post("u/ALIPAY_NOTIFY", "{\"out_trade_no\":\"" + paid + "\",\"trade_status\":\"TRADE_SUCCESS\"}");
        assertTrue(dialogShows("支付成功"));
        assertTrue(Backend.waitFor(() -> "60".contentEquals(balance.getText())));
    }

    /** A top-up the provider reports paid (the test's own notification), so the wallet holds the beans. */
    private static void paidTopUp(String beans) {
        // Creates the recharge order through the backend, not the UI, then posts its success
        // notification. The wallet therefore holds the beans before the test opens any screen.
        Matcher m = Pattern.compile("\"orderId\":\"(\\d+)\"").matcher(Backend.post("/business/talk/pay/recharge/create",
                "{\"_t\":\"" + Backend.token + "\",\"bean\":\"" + beans + "\"}"));
        assertTrue(m.find());
        Backend.post("u/ALIPAY_NOTIFY", "{\"out_trade_no\":\"" + m.group(1) + "\",\"trade_status\":\"TRADE_SUCCESS\"}");
    }

    private static void publishProduct(String title, String price) {
        // Defaults goodType to 1. The three-argument form returns the response so a caller can
        // read the new product's id.
        publishProduct(title, price, "1");
    }

    private static String publishProduct(String title, String price, String type) {
        return Backend.post("u/STANDIN_PUBLISH", "{\"family\":\"product\",\"goodTitle\":\"" + title + "\",\"goodSubTitle\":\"置顶7天\","
                + "\"goodPrice\":\"" + price + "\",\"goodType\":\"" + type + "\",\"goodDes\":[\"优先展示\"]}");
    }

    private static int walletBeans() {
        // Reads myMoney from the recharge levels response and fails the test if it is missing.
        Matcher m = Pattern.compile("\"myMoney\":(\\d+)").matcher(Backend.post("/business/talk/pay/recharge/levels", "{\"_t\":\"" + Backend.token + "\"}"));
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }

    /** Clicks the first view under the root whose text is exactly the text. */
    private static void clickText(android.view.View root, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        // findViewsWithText matches any text containing the string, ignoring case, so the filter
        // keeps only exact matches. Thus 签到 does not click 已签到, and 0 does not click 00. get()
        // throws when nothing matches.
        root.findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        found.stream().filter(v -> text.contentEquals(((android.widget.TextView) v).getText())).findFirst().get().performClick();
    }

    private static boolean starts(Activity a, Class<?> next) {
        return Backend.waitFor(() -> {
            // peekNextStartedActivity reads the next started intent without consuming it, so
            // repeated polls see the same intent. Moving past it needs getNextStartedActivity.
            Intent i = shadowOf(a).peekNextStartedActivity();
            return i != null && i.getComponent().getClassName().equals(next.getName());
        });
    }

    /**
     * A top-up of 300 and a product at 60 leave 240 beans, which the wallet must show. The
     * purchase must also appear under 专享特权 and on the third page of the records pager.
     */
    @Test
    public void buyInPrivilegeMallFromTheWalletAndSeeMyPrivilegesAndSpending() {
        paidTopUp("300");
        publishProduct("聊天置顶卡", "60");
        MainActivity main = me();
        PrivilegeMallActivity mall = (PrivilegeMallActivity) row(main, "求职特权");
        assertTrue(waitShows(mall, "聊天置顶卡"));
        // The product's price text acts as its buy button. PaySuccessActivity is expected with no
        // notify post, since the balance covers the price.
        clickText(mall.findViewById(R.id.rv_privilege_mall), "60");
        payInDialog();
        assertTrue(starts(mall, PaySuccessActivity.class));
        assertTrue(waitShows(row(main, "专享特权"), "聊天置顶卡"));
        Activity wallet = row(main, "钱包");
        assertTrue(waitShows(wallet, "240"));
        WalletRecordActivity records = (WalletRecordActivity) Backend.tap(wallet, wallet.findViewById(R.id.ll_title_right));
        ((View) Backend.textView(records.findViewById(R.id.tl_wallet), "消费").getParent()).performClick();
        android.support.v4.view.ViewPager pages = records.findViewById(R.id.vp_wallet_record);
        // Page 2 is the page the 消费 tab must select. The page's view is read from the adapter's
        // item for that index.
        assertTrue(Backend.waitFor(() -> pages.getCurrentItem() == 2 && Backend.textView(((android.support.v4.app.FragmentStatePagerAdapter)
                pages.getAdapter()).getItem(2).getView(), "聊天置顶卡") != null));
    }

    /** The banner of a recruiter's 专享特权 counts the live privileges of each kind its product names: two of positions, one of chats. */
    @Test
    @Config(application = Backend.Recruiter.class)
    public void privilegeBannerOfARecruiterCountsEachKind() {
        // Three products are bought through the backend pay call, with privilegeType 1 twice and 2
        // once. The assertions below map those to counts 2 and 1, with 0 for the third kind.
        paidTopUp("300");
        for (String[] p : new String[][]{{"职位刷新卡", "1"}, {"职位置顶卡", "1"}, {"聊天加油包", "2"}}) {
            Matcher id = Pattern.compile("\"id\":\"(\\d+)\"").matcher(Backend.post("u/STANDIN_PUBLISH", "{\"family\":\"product\",\"goodTitle\":\""
                    + p[0] + "\",\"goodPrice\":\"60\",\"goodType\":\"1\",\"privilegeType\":\"" + p[1] + "\"}"));
            assertTrue(id.find());
            // goodId is the id from the publish response. The pay call spends from the topped-up
            // wallet with no screen involved.
            Backend.post("/business/hichat/product/pay", "{\"_t\":\"" + Backend.token + "\",\"goodId\":\"" + id.group(1) + "\"}");
        }
        Activity mine = row(me(), "专享特权");
        assertTrue(waitShows(mine, "聊天加油包") && waitShows(mine, "120"));
        for (Object[] c : new Object[][]{{R.id.tv_er_privilege_count_position, "2"}, {R.id.tv_er_privilege_count_chat, "1"}, {R.id.tv_er_privilege_count_look, "0"}})
            assertEquals(c[1], ((android.widget.TextView) mine.findViewById((int) c[0])).getText().toString());
    }

    @Test
    @Config(application = Backend.Recruiter.class)
    public void chatOpensOnlyOnceItsPrivilegeIsBought() {
        // A seeker applies to the recruiter's new job. While no chat product exists, the chat
        // button answers 该特权暂未开放. Once one exists it answers 开通聊天特权后即可沟通, and after a purchase
        // through 去购买 it opens ChatActivity.
        Matcher jid = Pattern.compile("\"jid\":\"(\\d+)\"").matcher(Backend.post("/api/business/job/publish/submit",
                "{\"_t\":\"" + Backend.token + "\",\"name\":\"测试工程师\",\"kind\":1,\"publishType\":1,\"cityName\":\"北京\"}"));
        assertTrue(jid.find());
        Backend.newUser("13900000061", 1);
        // The second user's token lets the test edit that user's resume and apply as that user,
        // making them a candidate of the current recruiter.
        String seeker = Backend.tokenOf("13900000061");
        Backend.post("/u/EDIT_RESUME_BASIC", "{\"_t\":\"" + seeker + "\",\"name\":\"周敏\"}");
        Backend.post("/b/APPLY_HOST/APPLY_JOB", "{\"_t\":\"" + seeker + "\",\"jid\":\"" + jid.group(1) + "\"}");
        MainActivity main = me();
        Activity candidates = row(main, "候选人管理");
        chatWith(candidates, "周敏");
        assertTrue(dialogShows("该特权暂未开放"));
        // The operator's chat product, sold under the HiChat privilege (goodId 1000060) that the pay path offers.
        Backend.post("u/STANDIN_PUBLISH", "{\"family\":\"product\",\"goodId\":\"1000600\",\"parent\":\"1000060\",\"goodTitle\":\"聊天特权\",\"goodPrice\":\"60\"}");
        paidTopUp("300");
        chatWith(candidates, "周敏");
        assertTrue(dialogShows("开通聊天特权后即可沟通"));
        clickInDialog("去购买");
        Activity pick = Backend.opened(candidates);
        // The picker must show the 300 beans from paidTopUp before the purchase is made.
        assertTrue(waitShows(pick, "当前余额 300街豆"));
        Backend.row(pick.findViewById(R.id.rv_select_category), "聊天特权").performClick();
        pick.findViewById(R.id.btn_select_category_pay).performClick();
        payInDialog();
        assertTrue(starts(pick, PaySuccessActivity.class));
        chatWith(candidates, "周敏");
        assertTrue(starts(candidates, ChatActivity.class));
    }

    /** Taps 聊一聊 on the candidate's row. */
    private static void chatWith(Activity candidates, String name) {
        assertTrue(waitShows(candidates, name));
        // Climbs from the name's TextView to the nearest ancestor holding tv_chat, which is that
        // candidate's row. This makes sure the chat button belongs to this candidate and not to
        // another one.
        View row = Backend.textView(candidates.getWindow().getDecorView(), name);
        while (row.findViewById(R.id.tv_chat) == null) row = (View) row.getParent();
        row.findViewById(R.id.tv_chat).performClick();
    }

    /**
     * No top-up is made, so a price of 99999 exceeds the wallet and the mall must offer 去充值, which
     * starts WalletActivity.
     */
    @Test
    public void privilegeMallOffersTopUpWhenTheWalletIsShort() {
        publishProduct("高级人才包", "99999");
        PrivilegeMallActivity mall = (PrivilegeMallActivity) row(me(), "求职特权");
        assertTrue(waitShows(mall, "高级人才包"));
        clickText(mall.findViewById(R.id.rv_privilege_mall), "99999");
        assertTrue(dialogShows("去充值"));
        Backend.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去充值").performClick();
        assertTrue(starts(mall, WalletActivity.class));
    }

    private static void publish(String json) {
        // The caller writes the whole body, including the family field that picks what is
        // published.
        Backend.post("u/STANDIN_PUBLISH", json);
    }

    private static String point(String call, String json) {
        // json is spliced in after the token, so it must hold at least one member; an empty string
        // would leave a trailing comma.
        return Backend.post("/business/recruit/point/" + call, "{\"_t\":\"" + Backend.token + "\"," + json + "}");
    }

    /** Clicks the list row that shows the text. */
    private static void clickRow(android.widget.ListView list, String text) {
        // Only laid-out rows are children, so the adapter position is the first visible position
        // plus the child index; for example, child 2 under first visible position 5 is position 7.
        // When no row matches, the test fails with the text as the message.
        for (int i = 0; i < list.getChildCount(); i++)
            if (Backend.textView(list.getChildAt(i), text) != null) {
                int pos = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), pos, list.getItemIdAtPosition(pos));
                return;
            }
        throw new AssertionError(text);
    }

    private static void clickInDialog(String text) {
        // Clicks in the first showing dialog that holds the text, skipping hidden dialogs still in
        // the shown list. When no dialog matches, the test fails.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && Backend.textView(d.getWindow().getDecorView(), text) != null) {
                Backend.textView(d.getWindow().getDecorView(), text).performClick();
                return;
            }
        throw new AssertionError(text);
    }

    /**
     * Covers a mission's points, a wrong and a right redeem code, and a coupon bought with points.
     * The shown balance must drop by the coupon's 50 points from the total the mission call
     * reported.
     */
    @Test
    public void earnPointsAndRedeemCouponsWithPointsOrACode() {
        publish("{\"family\":\"coupon\",\"code\":\"2\",\"name\":\"聊天券\",\"desc\":\"一张聊天券\",\"point\":\"50\",\"money\":\"5\",\"validDuration\":\"30\"}");
        publish("{\"family\":\"mission\",\"type\":\"1\",\"code\":\"2\",\"point\":\"80\",\"desc\":\"每日签到\"}");
        publish("{\"family\":\"redeem\",\"redeemCode\":\"WELCOME2026\",\"name\":\"聊天券\"}");
        // earned comes from the mission call's totalPoint. If the field is absent, replaceAll
        // returns the whole body and parseInt throws.
        int earned = Integer.parseInt(point("isDailyMissionDone", "\"code\":2").replaceAll(".*\"totalPoint\":(\\d+).*", "$1"));
        // The client's own profile post sets no points: only missions, redeeming and paid orders change them.
        Backend.post("u/UPDATE_BASE_INFO", "{\"_t\":\"" + Backend.token + "\",\"point\":\"1000\"}");
        PointHomeActivity home = open(PointHomeActivity.class);
        assertTrue(waitShows(home, "一张聊天券"));
        // No earlier price was published: the struck-through one is its price.
        assertEquals("50", ((android.widget.TextView) Backend.row(home.findViewById(R.id.listview), "一张聊天券").findViewById(R.id.tv_point_before)).getText().toString());
        home.findViewById(R.id.ll_exchange_coupon).performClick();
        Dialog code = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) code.findViewById(R.id.et_content)).setText("NOSUCHCODE");
        // A wrong code must keep the code dialog open and show 兑换码无效, so the same dialog is reused
        // for the right code, which must close it.
        code.findViewById(R.id.tv_positive).performClick();
        assertTrue(dialogShows("兑换码无效"));
        ((android.widget.EditText) code.findViewById(R.id.et_content)).setText("WELCOME2026");
        code.findViewById(R.id.tv_positive).performClick();
        assertTrue(Backend.waitFor(() -> !code.isShowing()));

        clickRow(home.findViewById(R.id.listview), "一张聊天券");
        clickInDialog(home.getString(R.string.ok_btn));
        // For example, with earned at 80 the label must read 30. The check compares text, so
        // earned - 50 is turned into a String first.
        assertTrue(Backend.waitFor(() -> String.valueOf(earned - 50).contentEquals(((android.widget.TextView) home.findViewById(R.id.tv_my_point)).getText())));
        // The success dialog's btn_check_now opens a screen that must list the bought coupon.
        assertTrue(Backend.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_check_now) != null));
        assertTrue(waitShows(Backend.tap(home, ShadowDialog.getLatestDialog().findViewById(R.id.btn_check_now)), "一张聊天券"));
    }

    @Test
    public void dailyAndBeginnerMissions() {
        // The code is redeemed through the backend before the screen opens. After that, 签到 must
        // turn into 已签到 and 领取 into 已领取.
        publish("{\"family\":\"mission\",\"type\":\"1\",\"code\":\"2\",\"point\":\"20\",\"desc\":\"每日签到\"}");
        publish("{\"family\":\"mission\",\"type\":\"2\",\"code\":\"11\",\"point\":\"200\",\"desc\":\"兑换一张券\",\"by\":\"ticket\"}");
        publish("{\"family\":\"coupon\",\"code\":\"7\",\"name\":\"置顶券\",\"desc\":\"职位置顶一天\",\"point\":\"100\",\"validDuration\":\"7\"}");
        publish("{\"family\":\"redeem\",\"redeemCode\":\"TOP7\",\"name\":\"置顶券\"}");
        point("exchangeTicketByCode", "\"code\":\"TOP7\"");
        PointHomeActivity home = open(PointHomeActivity.class);
        Activity missions = Backend.tap(home, home.findViewById(R.id.ll_get_point));
        assertTrue(waitShows(missions, "+20积分") && waitShows(missions, "兑换一张券"));
        clickText(missions.getWindow().getDecorView(), "签到");
        assertTrue(waitShows(missions, "已签到"));
        clickText(missions.getWindow().getDecorView(), "领取");
        assertTrue(waitShows(missions, "已领取"));
    }

    @Test
    public void buyPrivilegePointsStaysUnpaid() {
        // Buying 500 points for ¥50 through 支付宝 must create a prepaid order while
        // recruitPointCount stays as it was. The wallet's top-up page must list the order as
        // 充值500积分 for 50.0.
        publish("{\"family\":\"pointlevel\",\"point\":\"500\",\"pointStr\":\"500积分\",\"priceStr\":\"¥50\"}");
        int points = Integer.parseInt(point("index", "\"x\":0").replaceAll(".*\"recruitPointCount\":(\\d+).*", "$1"));
        PointRechargeActivity buy = open(PointRechargeActivity.class);
        assertTrue(waitShows(buy, "500积分"));
        android.widget.GridView levels = buy.findViewById(R.id.gv_levels);
        levels.performItemClick(levels.getChildAt(0), 0, 0);
        assertTrue(dialogShows("确认支付") && dialogShows("支付¥50"));
        choosePayWay("支付宝");
        payInDialog();
        assertTrue(Backend.waitFor(() -> Backend.post("/business/talk/pay/orders", "{\"_t\":\"" + Backend.token + "\"}").matches("(?s).*\"point\":\"500\"[^}]*\"prepayId\".*")));
        assertTrue(dialogShows("确认支付"));
        // The trailing comma keeps the match exact, so an expected 50 cannot pass against a stored
        // 500.
        assertTrue(point("index", "\"x\":0").contains("\"recruitPointCount\":" + points + ","));
        Activity wallet = row(me(), "钱包");
        WalletRecordActivity records = (WalletRecordActivity) Backend.tap(wallet, wallet.findViewById(R.id.ll_title_right));
        android.support.v4.view.ViewPager pages = records.findViewById(R.id.vp_wallet_record);
        // setCurrentItem(1) selects the top-up page. Its fragment is then taken from the adapter
        // and polled until its view exists.
        pages.setCurrentItem(1);
        android.support.v4.app.Fragment topUps = ((android.support.v4.app.FragmentStatePagerAdapter) pages.getAdapter()).getItem(1);
        assertTrue(Backend.waitFor(() -> topUps.getView() != null && Backend.textView(topUps.getView(), "充值500积分") != null
                && Backend.textView(topUps.getView(), "50.0") != null));
    }

    @Test
    public void privilegeHelpOpensFromMyOrders() {
        // Backend.shows checks only once here. ll_title_btn_save on the orders screen must open a
        // screen showing 反馈.
        PrivilegeActivity mall = open(PrivilegeActivity.class);
        Activity orders = Backend.tap(mall, mall.findViewById(R.id.tv_record));
        assertTrue(Backend.shows(Backend.tap(orders, orders.findViewById(R.id.ll_title_btn_save)), "反馈"));
    }

    /** A position product of the recruiter's 特权商城 lists his positions: days left, city, his company's industry, salary. */
    @Test
    @Config(application = Backend.Recruiter.class)
    public void aPositionProductListsTheRecruitersPositions() {
        // The company is created first so the position row can show its industry. Validity 60 must
        // appear as 剩余60天, and goodType 2 with price 0 must send the mall to
        // SelectPositionActivity.
        Backend.post("api/auth/createcorp", "{\"_t\":\"" + Backend.token + "\",\"fullName\":\"Harbor Works\",\"industry\":101,\"scale\":2,\"nature\":2}");
        Backend.post("/api/business/job/publish/submit", "{\"_t\":\"" + Backend.token + "\",\"name\":\"船体设计\",\"city\":401,"
                + "\"cityName\":\"杭州\",\"validity\":60,\"fullTimeSalaryStart\":2,\"fullTimeSalaryEnd\":3}");
        publishProduct("职位急聘标", "0", "2");
        PrivilegeMallActivity mall = (PrivilegeMallActivity) row(me(), "特权商城");
        assertTrue(waitShows(mall, "职位急聘标"));
        clickText(mall.findViewById(R.id.rv_privilege_mall), "0");
        assertTrue(starts(mall, SelectPositionActivity.class));
        Activity pick = Backend.opened(mall);
        assertTrue(waitShows(pick, "船体设计 （剩余60天）") && Backend.shows(pick, "杭州  软件开发") && Backend.shows(pick, "1K-2K"));
    }

    @Test
    public void mallProductsForAPositionOrAnAudiencePickThemFirst() {
        paidTopUp("300");
        publishProduct("职位急招卡", "0", "2");
        // The regex keeps the new product's id from the publish response. The child published
        // below names that id as its parent, and 应届生 is expected as a choice in the category
        // picker.
        String audience = publishProduct("定向推送包", "00", "3").replaceAll("(?s).*\"id\":\"(\\d+)\".*", "$1");
        publish("{\"family\":\"product\",\"parent\":\"" + audience + "\",\"goodTitle\":\"应届生\",\"goodPrice\":\"30\"}");
        PrivilegeMallActivity mall = (PrivilegeMallActivity) row(me(), "求职特权");
        assertTrue(waitShows(mall, "定向推送包"));
        // The prices 0 and 00 are distinct exact texts, which clickText tells apart.
        clickText(mall.findViewById(R.id.rv_privilege_mall), "0");
        assertTrue(starts(mall, SelectPositionActivity.class));
        // Consumes the SelectPositionActivity intent so the next starts check sees the intent for
        // the 00 product.
        shadowOf(mall).getNextStartedActivity();
        clickText(mall.findViewById(R.id.rv_privilege_mall), "00");
        assertTrue(starts(mall, SelectCategoryActivity.class));
        Activity pick = Backend.opened(mall);
        assertTrue(waitShows(pick, "当前余额 300街豆"));
        Backend.row(pick.findViewById(R.id.rv_select_category), "应届生").performClick();
        pick.findViewById(R.id.btn_select_category_pay).performClick();
        payInDialog();
        assertTrue(starts(pick, PaySuccessActivity.class));
        // The screen opened from the picker must name the category that was bought.
        assertTrue(waitShows(Backend.opened(pick), "应届生已开通"));
    }
}
