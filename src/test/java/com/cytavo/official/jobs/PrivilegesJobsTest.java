package com.cytavo.official.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.wallet.activity.WalletActivity;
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
            if (id.find()) ids.add(id.group(1));
        }
        return ids;
    }

    @Test
    public void topUpWalletStaysUnpaidUntilThePaymentIsNotified() {
        WalletActivity wallet = open(WalletActivity.class);
        assertTrue(waitShows(wallet, "60豆"));
        android.widget.GridView levels = wallet.findViewById(R.id.gv_levels);
        levels.performItemClick(levels.getChildAt(0), 0, 0);
        payInDialog();
        assertTrue(Backend.waitFor(() -> prepaidTopUps().size() == 1));
        assertTrue(dialogShows("确认支付"));
        assertTrue(Backend.post("/business/talk/pay/recharge/levels", "{\"_t\":\"" + Backend.token + "\"}").contains("\"myMoney\":0"));

        PayTask.setNextResult(Collections.singletonMap("resultStatus", "9000"));
        payDialog().findViewById(R.id.rl_pay).performClick();
        String first = prepaidTopUps().get(0);
        assertTrue(Backend.waitFor(() -> prepaidTopUps().size() == 2));
        String paid = prepaidTopUps().stream().filter(id -> !id.equals(first)).findFirst().get();
        Backend.post("u/ALIPAY_NOTIFY", "{\"out_trade_no\":\"" + paid + "\",\"trade_status\":\"TRADE_SUCCESS\"}");
        assertTrue(dialogShows("支付成功"));
        assertTrue(waitShows(wallet, "60"));
    }
}
