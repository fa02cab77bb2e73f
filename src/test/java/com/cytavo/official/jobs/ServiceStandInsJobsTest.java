package com.cytavo.official.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.chat.pay.DjPayWidgetDialog;
import com.cytavo.official.chat.wallet.activity.WalletActivity;
import com.cytavo.official.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Issue 5: a payment through the app's pay dialog goes to the stand-in's order and prepay and to the
 * Alipay stand-in, which answers unpaid. (Location and push are covered by BaiduLocationManagerTest,
 * GetuiPushTest and HuaweiPushClientTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Backend.Recruiter.class)
public class ServiceStandInsJobsTest {

    /** The shown dialog of the type, or null. */
    static Dialog shown(Class<? extends Dialog> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) return d;
        }
        return null;
    }

    /** The signed-in user's orders as the stand-in holds them. */
    static String orders() {
        return Backend.post("/business/talk/pay/orders", "{\"_t\":\"" + Backend.token + "\"}");
    }

    /** The wallet, from the Me tab's row of the app from its start. */
    static WalletActivity wallet() {
        MainActivity main = Backend.fromStart();
        Backend.tab(main, "我的");
        return (WalletActivity) Backend.tap(main, Backend.row(main.findViewById(R.id.rv_me), "钱包"));
    }

    /** The wallet screen with its pay dialog open on the 300-bean level. */
    static Dialog openPayDialog(WalletActivity wallet) {
        assertTrue(Backend.waitFor(() -> Backend.shows(wallet, "300豆")));
        GridView levels = wallet.findViewById(R.id.gv_levels);
        levels.performItemClick(levels.getChildAt(1), 1, 1);
        assertTrue(Backend.waitFor(() -> shown(DjPayWidgetDialog.class) != null));
        Dialog pay = shown(DjPayWidgetDialog.class);
        assertEquals("充值300豆", ((TextView) pay.findViewById(R.id.tv_order_name)).getText().toString());
        return pay;
    }

    @Test
    public void walletRechargeByWeChatNeedsTheWeChatApp() {
        WalletActivity wallet = wallet();
        Dialog pay = openPayDialog(wallet);
        assertEquals("微信支付", ((TextView) pay.findViewById(R.id.tv_pay_type_name)).getText().toString());
        pay.findViewById(R.id.rl_pay).performClick();
        // the WeChat app is not on the device: the button is ready again at once, the order stays unpaid
        assertEquals("确认支付", ((TextView) pay.findViewById(R.id.tv_pay)).getText().toString());
        assertTrue(Backend.waitFor(() -> orders().contains("\"payType\":\"3\",\"prepayId\"")));
        assertFalse(orders().contains("\"payStatus\":\"1\""));
    }

    @Test
    public void walletRechargeByAlipayStaysUnpaid() {
        WalletActivity wallet = wallet();
        Dialog pay = openPayDialog(wallet);
        TextView button = pay.findViewById(R.id.tv_pay);
        pay.findViewById(R.id.ll_pay_type).performClick();
        ViewGroup ways = pay.findViewById(R.id.containerview);
        for (int i = 0; i < ways.getChildCount(); i++) {
            TextView title = ways.getChildAt(i).findViewById(R.id.tv_item_title);
            if (title != null && "支付宝".equals(title.getText().toString())) ways.getChildAt(i).performClick();
        }
        pay.findViewById(R.id.rl_pay).performClick();
        assertTrue(Backend.waitFor(() -> orders().contains("\"payType\":\"4\",\"prepayId\"")));
        // order, prepay, then Alipay's answer (unpaid) puts the button back
        assertTrue(Backend.waitFor(() -> !"正在支付...".equals(button.getText().toString())));
        assertTrue(pay.findViewById(R.id.rl_pay).isClickable());
        assertFalse(Backend.shows(wallet, "支付成功"));
    }
}
