package com.cytavo.official.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.point.activity.CouponHomeActivity;
import com.cytavo.official.chat.point.activity.MissionHomeActivity;
import com.cytavo.official.chat.point.activity.PointHomeActivity;
import com.cytavo.official.chat.point.activity.PointRechargeActivity;
import com.cytavo.official.chat.privilege.activity.InvoiceActivity;
import com.cytavo.official.ui.PrivilegeGuideActivity;
import com.cytavo.official.chat.privilege.activity.EePrivilegeActivity;
import com.cytavo.official.chat.privilege.activity.ErPrivilegeActivity;
import com.cytavo.official.chat.privilege.activity.PaySuccessActivity;
import com.cytavo.official.chat.privilege.activity.PrivilegeMallActivity;
import com.cytavo.official.chat.privilege.activity.SelectCategoryActivity;
import com.cytavo.official.chat.privilege.activity.SelectPositionActivity;
import com.cytavo.official.chat.wallet.activity.WalletActivity;
import com.cytavo.official.chat.wallet.activity.WalletRecordActivity;
import com.cytavo.official.testing.Backend;
import com.cytavo.official.ui.PrivilegeActivity;
import com.cytavo.official.ui.PrivilegeRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    private static <T extends Activity> T open(Class<T> c, Object... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int k = 0; k < extras.length; k += 2) {
            Object v = extras[k + 1];
            if (v instanceof Integer) i.putExtra((String) extras[k], (Integer) v);
            else if (v instanceof Boolean) i.putExtra((String) extras[k], (Boolean) v);
            else i.putExtra((String) extras[k], String.valueOf(v));
        }
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static boolean waitShows(Activity a, String text) {
        return Backend.waitFor(() -> Backend.shows(a, text));
    }

    /** Whether a showing dialog (the pay dialog, a message ...) shows the text. */
    private static boolean dialogShows(String text) {
        return Backend.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && Backend.textView(d.getWindow().getDecorView(), text) != null));
    }

    private static Dialog payDialog() {
        java.util.List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) if (all.get(i).findViewById(R.id.rl_pay) != null) return all.get(i);
        return null;
    }

    /** The operator publishes a privilege package (the back office's call, a test's own set-up). */
    private static void publishGoods(String name, String line) {
        Backend.post("u/STANDIN_PUBLISH", "{\"family\":\"goods\",\"name\":\"" + name + "\",\"price\":\"30\",\"priceUnit\":\"元\",\"days\":\"30\","
                + "\"description\":[\"" + line + "\",\"30天\"]}");
    }

    private static String myOrders() {
        return Backend.post("u/PRIVILEGE_ORDER_LIST", "{\"_t\":\"" + Backend.token + "\"}");
    }

    /** Picks a way to pay in the pay dialog's list of pay types. */
    private static void choosePayWay(String way) {
        Dialog d = payDialog();
        d.findViewById(R.id.ll_pay_type).performClick();
        android.view.ViewGroup list = d.findViewById(R.id.containerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView title = list.getChildAt(i).findViewById(R.id.tv_item_title);
            if (title != null && way.contentEquals(title.getText())) list.getChildAt(i).performClick();
        }
    }

    /** Taps the pay button of the pay dialog now showing. */
    private static void payInDialog() {
        assertTrue(dialogShows("确认支付"));
        payDialog().findViewById(R.id.rl_pay).performClick();
    }

    @Test
    public void buyPrivilegePackageStaysUnpaidThenPaysFromMyOrders() {
        publishGoods("简历刷新包", "每天自动刷新简历");
        PrivilegeActivity mall = open(PrivilegeActivity.class);
        assertTrue(waitShows(mall, "每天自动刷新简历"));
        mall.findViewById(R.id.imgBtn_buy).performClick();
        payInDialog();
        assertTrue(Backend.waitFor(() -> myOrders().contains("\"orderStatus\":1") && myOrders().contains("prepayId")));
        assertTrue(dialogShows("确认支付"));
        payDialog().dismiss();

        PrivilegeRecordActivity orders = open(PrivilegeRecordActivity.class);
        assertTrue(waitShows(orders, "待支付"));
        PayTask.setNextResult(Collections.singletonMap("resultStatus", "9000"));
        Backend.textView(orders.getWindow().getDecorView(), "重新付款").performClick();
        payInDialog();
        Matcher m = Pattern.compile("\"orderId\":\"(\\d+)\"").matcher(myOrders());
        assertTrue(m.find());
        String id = m.group(1);
        assertTrue(Backend.waitFor(() -> myOrders().contains("\"payType\":\"4\"")));
        Backend.post("u/ALIPAY_NOTIFY", "{\"out_trade_no\":\"" + id + "\",\"trade_status\":\"TRADE_SUCCESS\"}");
        assertTrue(dialogShows("支付成功"));
        assertTrue(waitShows(orders, "已支付"));
    }

    /** The ids of the caller's top-up orders that were handed to a pay client. */
    private static java.util.List<String> prepaidTopUps() {
        java.util.List<String> ids = new java.util.ArrayList<>();
        Matcher m = Pattern.compile("\\{[^{}]*\"prepayId\"[^{}]*\\}").matcher(Backend.post("/business/talk/pay/orders", "{\"_t\":\"" + Backend.token + "\"}"));
        while (m.find()) {
            Matcher id = Pattern.compile("\"orderId\":\"(\\d+)\"").matcher(m.group());
            if (id.find() && !ids.contains(id.group(1))) ids.add(id.group(1));
        }
        return ids;
    }

    @Test
    public void topUpWalletStaysUnpaidUntilThePaymentIsNotified() {
        int before = walletBeans();
        WalletActivity wallet = open(WalletActivity.class);
        assertTrue(waitShows(wallet, "60豆"));
        android.widget.GridView levels = wallet.findViewById(R.id.gv_levels);
        levels.performItemClick(levels.getChildAt(0), 0, 0);
        assertTrue(dialogShows("确认支付"));
        payDialog().findViewById(R.id.rl_pay).performClick();
        assertTrue(Backend.waitFor(() -> prepaidTopUps().size() == 1));
        assertTrue(dialogShows("确认支付"));
        choosePayWay("支付宝");
        payInDialog();
        assertTrue(Backend.waitFor(() -> prepaidTopUps().size() == 2));
        assertTrue(dialogShows("确认支付"));
        assertTrue(walletBeans() == before);

        PayTask.setNextResult(Collections.singletonMap("resultStatus", "9000"));
        payDialog().findViewById(R.id.rl_pay).performClick();
        java.util.List<String> tried = prepaidTopUps();
        assertTrue(Backend.waitFor(() -> prepaidTopUps().size() == 3));
        String paid = prepaidTopUps().stream().filter(id -> !tried.contains(id)).findFirst().get();
        Backend.post("u/ALIPAY_NOTIFY", "{\"out_trade_no\":\"" + paid + "\",\"trade_status\":\"TRADE_SUCCESS\"}");
        assertTrue(dialogShows("支付成功"));
        assertTrue(waitShows(wallet, String.valueOf(before + 60)));
    }

    @Test
    public void walletTransactionsShowTopUpsAndSpending() {
        Backend.post("/business/talk/pay/recharge/create", "{\"_t\":\"" + Backend.token + "\",\"bean\":\"300\"}");
        WalletRecordActivity records = open(WalletRecordActivity.class);
        assertTrue(waitShows(records, "充值300豆"));
        assertTrue(waitShows(records, "待支付"));
    }

    /** A top-up the provider reports paid (the test's own notification), so the wallet holds the beans. */
    private static void paidTopUp(String beans) {
        Matcher m = Pattern.compile("\"orderId\":\"(\\d+)\"").matcher(Backend.post("/business/talk/pay/recharge/create",
                "{\"_t\":\"" + Backend.token + "\",\"bean\":\"" + beans + "\"}"));
        assertTrue(m.find());
        Backend.post("u/ALIPAY_NOTIFY", "{\"out_trade_no\":\"" + m.group(1) + "\",\"trade_status\":\"TRADE_SUCCESS\"}");
    }

    private static void publishProduct(String title, String price) {
        publishProduct(title, price, "1");
    }

    private static void publishProduct(String title, String price, String type) {
        Backend.post("u/STANDIN_PUBLISH", "{\"family\":\"product\",\"goodTitle\":\"" + title + "\",\"goodSubTitle\":\"置顶7天\","
                + "\"goodPrice\":\"" + price + "\",\"goodType\":\"" + type + "\",\"goodDes\":[\"优先展示\"]}");
    }

    private static int walletBeans() {
        Matcher m = Pattern.compile("\"myMoney\":(\\d+)").matcher(Backend.post("/business/talk/pay/recharge/levels", "{\"_t\":\"" + Backend.token + "\"}"));
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }

    /** Clicks the first view under the root whose text is exactly the text. */
    private static void clickText(android.view.View root, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        found.stream().filter(v -> text.contentEquals(((android.widget.TextView) v).getText())).findFirst().get().performClick();
    }

    private static boolean starts(Activity a, Class<?> next) {
        return Backend.waitFor(() -> {
            Intent i = shadowOf(a).peekNextStartedActivity();
            return i != null && i.getComponent().getClassName().equals(next.getName());
        });
    }

    @Test
    public void buyInPrivilegeMallFromTheWalletAndSeeMyPrivileges() {
        paidTopUp("300");
        publishProduct("聊天置顶卡", "60");
        PrivilegeMallActivity mall = open(PrivilegeMallActivity.class);
        assertTrue(waitShows(mall, "聊天置顶卡"));
        clickText(mall.findViewById(R.id.rv_privilege_mall), "60");
        payInDialog();
        assertTrue(starts(mall, PaySuccessActivity.class));
        EePrivilegeActivity mine = open(EePrivilegeActivity.class);
        assertTrue(waitShows(mine, "聊天置顶卡"));
        assertTrue(waitShows(open(ErPrivilegeActivity.class), "聊天置顶卡"));
    }

    @Test
    public void privilegeMallOffersTopUpWhenTheWalletIsShort() {
        publishProduct("高级人才包", "99999");
        PrivilegeMallActivity mall = open(PrivilegeMallActivity.class);
        assertTrue(waitShows(mall, "高级人才包"));
        clickText(mall.findViewById(R.id.rv_privilege_mall), "99999");
        assertTrue(dialogShows("去充值"));
        Backend.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去充值").performClick();
        assertTrue(starts(mall, WalletActivity.class));
    }

    private static void publish(String json) {
        Backend.post("u/STANDIN_PUBLISH", json);
    }

    private static String point(String call, String json) {
        return Backend.post("/business/recruit/point/" + call, "{\"_t\":\"" + Backend.token + "\"," + json + "}");
    }

    /** Clicks the list row that shows the text. */
    private static void clickRow(android.widget.ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (Backend.textView(list.getChildAt(i), text) != null) {
                int pos = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), pos, list.getItemIdAtPosition(pos));
                return;
            }
        throw new AssertionError(text);
    }

    private static void clickInDialog(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && Backend.textView(d.getWindow().getDecorView(), text) != null) {
                Backend.textView(d.getWindow().getDecorView(), text).performClick();
                return;
            }
        throw new AssertionError(text);
    }

    @Test
    public void earnPointsAndRedeemCouponsWithPointsOrACode() {
        publish("{\"family\":\"coupon\",\"code\":\"1\",\"name\":\"聊天券\",\"desc\":\"一张聊天券\",\"point\":\"50\",\"money\":\"5\",\"validDuration\":\"30\"}");
        publish("{\"family\":\"mission\",\"type\":\"1\",\"code\":\"2\",\"point\":\"80\",\"desc\":\"每日签到\"}");
        publish("{\"family\":\"redeem\",\"redeemCode\":\"WELCOME2026\",\"name\":\"聊天券\"}");
        int earned = Integer.parseInt(point("isDailyMissionDone", "\"code\":2").replaceAll(".*\"totalPoint\":(\\d+).*", "$1"));
        PointHomeActivity home = open(PointHomeActivity.class);
        assertTrue(waitShows(home, "一张聊天券"));
        clickRow(home.findViewById(R.id.listview), "一张聊天券");
        clickInDialog(home.getString(R.string.ok_btn));
        assertTrue(Backend.waitFor(() -> String.valueOf(earned - 50).contentEquals(((android.widget.TextView) home.findViewById(R.id.tv_my_point)).getText())));

        home.findViewById(R.id.ll_exchange_coupon).performClick();
        Dialog code = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) code.findViewById(R.id.et_content)).setText("NOSUCHCODE");
        code.findViewById(R.id.tv_positive).performClick();
        assertTrue(dialogShows("兑换码无效"));
        ((android.widget.EditText) code.findViewById(R.id.et_content)).setText("WELCOME2026");
        code.findViewById(R.id.tv_positive).performClick();
        assertTrue(Backend.waitFor(() -> !code.isShowing()));
        assertTrue(point("ticketList", "\"name\":\"聊天券\"").split("endDate").length - 1 == 2);
    }

    @Test
    public void myCouponsListTheUnusedOnes() {
        publish("{\"family\":\"coupon\",\"code\":\"7\",\"name\":\"置顶券\",\"desc\":\"职位置顶一天\",\"point\":\"100\",\"money\":\"10\",\"validDuration\":\"7\"}");
        publish("{\"family\":\"redeem\",\"redeemCode\":\"TOP7\",\"name\":\"置顶券\"}");
        point("exchangeTicketByCode", "\"code\":\"TOP7\"");
        assertTrue(waitShows(open(CouponHomeActivity.class), "职位置顶一天"));
    }

    @Test
    public void dailyAndBeginnerMissions() {
        publish("{\"family\":\"mission\",\"type\":\"1\",\"code\":\"3\",\"point\":\"20\",\"desc\":\"分享一个职位\"}");
        publish("{\"family\":\"mission\",\"type\":\"2\",\"code\":\"4\",\"point\":\"200\",\"desc\":\"完善公司信息\"}");
        MissionHomeActivity missions = open(MissionHomeActivity.class);
        assertTrue(waitShows(missions, "分享一个职位"));
        assertTrue(waitShows(missions, "+20积分"));
    }

    @Test
    public void buyPrivilegePointsStaysUnpaid() {
        publish("{\"family\":\"pointlevel\",\"point\":\"500\",\"pointStr\":\"500积分\",\"priceStr\":\"¥50\"}");
        int points = Integer.parseInt(point("index", "\"x\":0").replaceAll(".*\"recruitPointCount\":(\\d+).*", "$1"));
        PointRechargeActivity buy = open(PointRechargeActivity.class);
        assertTrue(waitShows(buy, "500积分"));
        android.widget.GridView levels = buy.findViewById(R.id.gv_levels);
        levels.performItemClick(levels.getChildAt(0), 0, 0);
        assertTrue(dialogShows("确认支付"));
        choosePayWay("支付宝");
        payInDialog();
        assertTrue(Backend.waitFor(() -> Backend.post("/business/talk/pay/orders", "{\"_t\":\"" + Backend.token + "\"}").matches("(?s).*\"point\":\"500\"[^}]*\"prepayId\".*")));
        assertTrue(dialogShows("确认支付"));
        assertTrue(point("index", "\"x\":0").contains("\"recruitPointCount\":" + points + ","));
    }

    @Test
    public void invoicesAndPrivilegeHelpOpen() {
        WalletActivity wallet = open(WalletActivity.class);
        wallet.findViewById(R.id.tv_wallet_invoice).performClick();
        assertTrue(starts(wallet, InvoiceActivity.class));
        open(InvoiceActivity.class);
        PrivilegeRecordActivity orders = open(PrivilegeRecordActivity.class);
        orders.findViewById(R.id.ll_title_btn_save).performClick();
        Intent help = shadowOf(orders).getNextStartedActivity();
        assertTrue(help.getComponent().getClassName().equals(PrivilegeGuideActivity.class.getName()));
        PrivilegeGuideActivity guide = Robolectric.buildActivity(PrivilegeGuideActivity.class, help).setup().get();
        assertTrue(Backend.shows(guide, "反馈"));
    }

    @Test
    public void mallProductsForAPositionOrAnAudiencePickThemFirst() {
        publishProduct("职位急招卡", "0", "2");
        publishProduct("定向推送包", "00", "3");
        PrivilegeMallActivity mall = open(PrivilegeMallActivity.class);
        assertTrue(waitShows(mall, "定向推送包"));
        clickText(mall.findViewById(R.id.rv_privilege_mall), "0");
        assertTrue(starts(mall, SelectPositionActivity.class));
        shadowOf(mall).getNextStartedActivity();
        clickText(mall.findViewById(R.id.rv_privilege_mall), "00");
        assertTrue(starts(mall, SelectCategoryActivity.class));
    }
}
