package stubserver;

import java.util.*;

/**
 * Part of the stand-in for the app's backend: settings, privileges' position picker and the other calls
 * of helper h1's jobs, in the reply shapes their screens read.
 */
@SuppressWarnings("unchecked")
final class SettingsRoutes {

    private final StubServer s;
    private final Routes t;

    SettingsRoutes(StubServer s, Routes t) { this.s = s; this.t = t; }

    void install() {
        s.routes.put("/business/hichat/product/joblist", this::productJobs);
        s.routes.put("/business/talk/pay/recharge/levels", this::levels);
        s.routes.put("/business/talk/pay/recharge/trytopay", this::tryRecharge);
        s.routes.put("PAY_PREPAY", this::prepay);
    }

    /** The beans sold, as "beans:price" (the stand-in's price list). */
    static final int[][] LEVELS = {{60, 6}, {300, 30}, {1280, 128}};

    Object levels(StubServer.Req r) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (int[] v : LEVELS) l.add(Routes.map("bean", v[0], "beanStr", v[0] + "豆", "priceStr", "¥" + v[1]));
        Map<String, String> u = t.user(r);
        return data(Routes.map("levels", l, "myMoney", Integer.parseInt(u == null ? "0" : u.getOrDefault("money", "0"))));
    }

    /** The order summary and the ways to pay it: Alipay (chosen) and WeChat Pay. */
    Object tryRecharge(StubServer.Req r) {
        String bean = String.valueOf(r.get("bean"));
        return data(Routes.map("goodsName", "充值" + bean + "豆", "goodsId", 0, "payTypeList", Arrays.asList(
                Routes.map("payCode", 4, "payWay", "支付宝", "payButtonName", "立即支付"),
                Routes.map("payCode", 3, "payWay", "微信支付", "payButtonName", "立即支付"))));
    }

    /** The prepay of a stored order: the id the pay client is handed; the order stays unpaid. */
    Object prepay(StubServer.Req r) {
        Map<String, String> o = t.fam("order").get(String.valueOf(r.get("orderId")));
        if (o == null) return Routes.fail(1, "订单不存在");
        o.put("payType", String.valueOf(r.get("payType")));
        o.put("prepayId", "prepay-" + o.get("id"));
        return data(Routes.map("orderId", o.get("id"), "content", Routes.map("prepayId", o.get("prepayId"),
                "nonceStr", o.get("id"), "timeStamp", o.get("createDate"), "packageValue", "Sign=WXPay")));
    }

    static Map<String, Object> data(Object d) {
        Map<String, Object> m = Routes.ok();
        m.put("data", d);
        return m;
    }

    /** The recruiter's positions a product may be bought for (CheckAndPositionsResp: data.jobDetails). */
    Object productJobs(StubServer.Req r) {
        Map<String, Object> m = (Map<String, Object>) t.myJobs(r, null);
        Map<String, Object> data = (Map<String, Object>) m.get("data");
        data.put("jobDetails", data.get("list"));
        data.put("hasMore", 0);
        return m;
    }
}
