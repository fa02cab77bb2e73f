package stubserver;

import com.google.gson.JsonParser;

import java.util.*;
import java.util.stream.Collectors;

/**
 * Part of the stand-in for the app's backend: privilege goods, orders and their payment. The goods
 * are what the operator published (a test's own set-up posts them to STANDIN_PUBLISH, as the back
 * office would). Every order is created unpaid (orderStatus 1); only the payment provider's
 * notification to the backend (ALIPAY_NOTIFY / WXPAY_NOTIFY, a test's own call) marks one paid.
 */
final class PayRoutes {
    static final int UNPAID = 1, PAID = 2;
    private final StubServer s;
    private final Routes t;

    PayRoutes(StubServer s, Routes t) { this.s = s; this.t = t; }

    void install() {
        s.routes.put("STANDIN_PUBLISH", this::publish);
        s.routes.put("PRIVILEGE_GOODS", r -> content(r, goods(r)));
        s.routes.put("PRIVILEGE_CREATE_ORDER", this::order);
        s.routes.put("PRIVILEGE_ORDER_CREATE", this::order);
        s.routes.put("PRIVILEGE_ORDER_LIST", r -> content(r, t.fam("order").values().stream()
                .filter(o -> Objects.equals(o.get("_owner"), r.uid) && o.get("goodsId") != null)
                .sorted(Comparator.comparingInt(o -> -Integer.parseInt(o.get("id"))))
                .map(this::orderView).collect(Collectors.toList())));
        s.routes.put("PAY_STATUS", this::status);
        s.routes.put("/business/talk/pay/orders", this::walletRecords);
        s.routes.put("/business/hichat/product/list", this::products);
        s.routes.put("/business/hichat/product/check", this::check);
        s.routes.put("/business/hichat/product/category", this::category);
        s.routes.put("/business/hichat/product/trytopay", this::tryProduct);
        s.routes.put("/business/hichat/product/pay", this::payProduct);
        s.routes.put("/business/talk/pay/privilege/mine", this::mine);
        s.routes.put("ALIPAY_NOTIFY", this::notify);
        s.routes.put("WXPAY_NOTIFY", this::notify);
    }

    /** Stores a record of the named family as the operator's back office publishes it. */
    Object publish(StubServer.Req r) {
        String family = r.get("family");
        if (family == null) return Routes.fail(1, "");
        r.p.remove("family");
        return Routes.one(t.newRecord(r, family));
    }

    /** Values posted as JSON arrays or objects are served back as such. */
    static Map<String, Object> revive(Map<String, String> rec) {
        Map<String, Object> m = new LinkedHashMap<>(Routes.strip(rec));
        m.replaceAll((k, v) -> v instanceof String && ((String) v).matches("(?s)\\s*[\\[{].*")
                ? new JsonParser().parse((String) v) : v);
        return m;
    }

    static Map<String, Object> content(StubServer.Req r, List<Map<String, Object>> items) {
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("content", items, "list", items));
        return m;
    }

    /** The pay types this backend takes, each with the amount the pay sheet shows (payConfirm). */
    static List<Map<String, Object>> payTypes(String confirm) {
        return Collections.singletonList(Routes.map("payCode", 4, "payWay", "支付宝", "payStatus", 0, "payConfirm", confirm, "payButtonName", "立即支付"));
    }

    /** What paying for the goods reads on the pay sheet: "支付" with its price and unit (30 元: "支付30元"). */
    static String confirm(Map<String, String> g) {
        return g.get("price") == null ? null : "支付" + g.get("price") + g.getOrDefault("priceUnit", "元");
    }

    Map<String, String> latestOrder(String uid, String goodsId) {
        return t.fam("order").values().stream().filter(o -> Objects.equals(o.get("_owner"), uid) && goodsId.equals(o.get("goodsId")))
                .max(Comparator.comparingInt(o -> Integer.parseInt(o.get("id")))).orElse(null);
    }

    /** The goods, each with the caller's state: 0 to buy, 1 bought (a paid order), 2 an order awaiting payment. */
    List<Map<String, Object>> goods(StubServer.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> g : t.fam("goods").values()) {
            Map<String, Object> v = revive(g);
            v.put("goodsId", Integer.parseInt(g.get("id")));
            Map<String, String> o = latestOrder(r.uid, g.get("id"));
            v.put("bought", o == null ? 0 : String.valueOf(PAID).equals(o.get("orderStatus")) ? 1 : 2);
            v.put("payTypeList", payTypes(confirm(g)));
            out.add(v);
        }
        out.sort(Comparator.comparingInt(v -> (Integer) v.get("goodsId")));
        return out;
    }

    Object order(StubServer.Req r) {
        String gid = r.get("goodsId");
        Map<String, String> g = gid == null ? null : t.fam("goods").get(gid);
        if (g == null || r.uid == null) return Routes.fail(1, "");
        Map<String, String> o = t.newRecord(r, "order");
        o.put("orderId", o.get("id"));
        o.put("goodsId", gid);
        o.put("orderStatus", String.valueOf(UNPAID));
        return Routes.one(o);
    }

    Map<String, Object> orderView(Map<String, String> o) {
        Map<String, Object> v = revive(o);
        Map<String, String> g = t.fam("goods").getOrDefault(o.get("goodsId"), Collections.emptyMap());
        v.put("goodsId", Integer.parseInt(o.get("goodsId")));
        v.put("goodsName", g.get("name"));
        v.put("money", g.get("price"));
        v.put("priceUnit", g.get("priceUnit"));
        v.put("orderStatus", Integer.parseInt(o.get("orderStatus")));
        long from = Long.parseLong(o.getOrDefault("payDate", o.get("createDate")));
        v.put("payDate", from);
        v.put("endDate", from + Long.parseLong(g.getOrDefault("days", "0")) * 86_400_000L);
        v.put("payTypeList", payTypes(confirm(g)));
        return v;
    }

    Map<String, String> ownOrder(StubServer.Req r) {
        Map<String, String> o = r.get("orderId") == null ? null : t.fam("order").get(r.get("orderId"));
        if (o == null && r.get("orderId") != null) o = t.fam("order").values().stream().filter(x -> r.get("orderId").equals(x.get("orderId"))).findFirst().orElse(null);
        return o != null && Objects.equals(o.get("_owner"), r.uid) ? o : null;
    }

    Object status(StubServer.Req r) {
        Map<String, String> o = ownOrder(r);
        if (o == null) return Routes.fail(1, "");
        String st = o.getOrDefault("orderStatus", String.valueOf(UNPAID));
        boolean paid = String.valueOf(PAID).equals(st);
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("orderId", o.get("id"), "orderStatus", Integer.parseInt(st),
                "sn", o.get("sn"), "msg", paid ? "" : "订单未支付"));
        return m;
    }

    /** The payment provider's notification: a successful trade marks the order paid; a paid top-up credits the wallet or the points. */
    Object notify(StubServer.Req r) {
        Map<String, String> o = t.fam("order").get(String.valueOf(r.get("out_trade_no")));
        if (o == null) return Routes.fail(1, "");
        boolean success = "TRADE_SUCCESS".equals(r.get("trade_status")) || "SUCCESS".equals(r.get("result_code"));
        if (success && !String.valueOf(PAID).equals(o.get("orderStatus"))) {
            Map<String, String> u = s.users.get(o.get("_owner"));
            if (o.get("bean") != null && u != null)
                u.put("money", String.valueOf(Integer.parseInt(u.getOrDefault("money", "0")) + Integer.parseInt(o.get("bean"))));
            if (o.get("point") != null && u != null)
                u.put("point", String.valueOf(PointRoutes.points(u) + Integer.parseInt(o.get("point"))));
            o.put("orderStatus", String.valueOf(PAID));
            o.put("payDate", String.valueOf(System.currentTimeMillis()));
            o.put("sn", "SN" + o.get("orderId"));
        }
        return Routes.ok();
    }

    /** The wallet's records (type 1 all, 2 top-ups of beans or points, 3 spending), newest first, as WalletRecordResp reads them. */
    Object walletRecords(StubServer.Req r) {
        String type = r.get("type");
        List<Map<String, Object>> out = new ArrayList<>();
        t.fam("order").values().stream().filter(o -> Objects.equals(o.get("_owner"), r.uid))
                .sorted(Comparator.comparingInt(o -> -Integer.parseInt(o.get("id")))).forEach(o -> {
            boolean topUp = o.get("bean") != null || o.get("point") != null;
            if ("2".equals(type) && !topUp || "3".equals(type) && topUp) return;
            Map<String, Object> v = revive(o);
            Map<String, String> g = t.fam("goods").getOrDefault(String.valueOf(o.get("goodsId")), Collections.emptyMap());
            Map<String, String> p = t.fam("product").get(String.valueOf(o.get("product")));
            int[] level = Arrays.stream(SettingsRoutes.LEVELS).filter(l -> String.valueOf(l[0]).equals(o.get("bean"))).findFirst().orElse(null);
            Map<String, String> points = t.fam("pointlevel").values().stream().filter(l -> o.get("point") != null && o.get("point").equals(l.get("point"))).findFirst().orElse(null);
            boolean paid = String.valueOf(PAID).equals(o.get("orderStatus"));
            v.put("oid", o.get("id"));
            v.put("orderType", o.get("point") != null ? "充值" + o.get("point") + "积分" : topUp ? "充值" + o.get("bean") + "豆" : p != null ? p.get("goodTitle") : g.getOrDefault("name", "消费"));
            v.put("payDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(o.getOrDefault("payDate", o.get("createDate"))))));
            v.put("orderStatus", paid ? "已支付" : "待支付");
            v.put("money", o.get("point") != null ? Double.parseDouble("0" + (points == null ? "" : points.getOrDefault("priceStr", "").replaceAll("[^0-9.]", "")))
                    : topUp ? (level == null ? 0 : level[1]) : p != null ? price(p) : Double.parseDouble(g.getOrDefault("price", "0")));
            out.add(v);
        });
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("orders", out, "hasMore", false));
        return m;
    }

    // ---------------------------------------------------------------- privilege mall (paid from the wallet)
    static int money(Map<String, String> u) {
        return u == null ? 0 : Integer.parseInt(u.getOrDefault("money", "0"));
    }

    Object products(StubServer.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        t.fam("product").values().stream().filter(p -> p.get("parent") == null)
                .sorted(Comparator.comparingInt(p -> Integer.parseInt(p.get("id")))).forEach(p -> {
            Map<String, Object> v = revive(p);
            v.put("goodId", Integer.parseInt(p.get("id")));
            out.add(v);
        });
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("products", out));
        return m;
    }

    Map<String, String> product(StubServer.Req r) {
        String id = String.valueOf(r.get("goodId")); // by record id, or the fixed goodId the app names (chat 1000600)
        return t.fam("product").values().stream().filter(p -> id.equals(p.get("id")) || id.equals(p.get("goodId"))).findFirst().orElse(null);
    }

    static int price(Map<String, String> p) {
        return Integer.parseInt(p.getOrDefault("goodPrice", "0").replaceAll("\\D", "").isEmpty() ? "0" : p.get("goodPrice").replaceAll("\\D", ""));
    }

    /** Whether the caller holds the product: it is free, or the caller paid for it. */
    boolean holds(StubServer.Req r, Map<String, String> p) {
        return price(p) == 0 || t.fam("privilege").values().stream().anyMatch(g -> Objects.equals(g.get("_owner"), r.uid) && p.get("id").equals(g.get("product")));
    }

    /**
     * statusCode 0: the caller holds the product, or may go on to buy it (a mall product the wallet covers); 1: the
     * wallet is short; 5: a chat (chatUid) the caller holds no privilege for, to buy; 3: no such product published.
     */
    Object check(StubServer.Req r) {
        Map<String, String> p = product(r);
        int status = p == null ? 3 : holds(r, p) ? 0 : money(t.user(r)) < price(p) ? 1 : r.get("chatUid") != null ? 5 : 0;
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("statusCode", status, "title", status == 0 ? "" : status == 3 ? "暂未开放" : status == 1 ? "街豆不足" : "开通特权",
                "msg", status == 0 ? "" : status == 3 ? "该特权暂未开放" : status == 1 ? "您的街豆余额不足，请先充值" : "开通" + p.get("goodTitle") + "后即可沟通",
                "jobDetails", new ArrayList<>(), "hasMore", 0));
        return m;
    }

    /** A product's categories (the products published under it, "parent"), with the caller's balance. */
    Object category(StubServer.Req r) {
        Map<String, String> p = product(r);
        List<Map<String, Object>> l = t.fam("product").values().stream()
                .filter(c -> c.get("parent") != null && (c.get("parent").equals(String.valueOf(r.get("goodId"))) || p != null && c.get("parent").equals(p.get("id"))))
                .sorted(Comparator.comparingInt(c -> Integer.parseInt(c.get("id"))))
                .map(c -> Routes.map("goodId", Integer.parseInt(c.get("id")), "name", c.get("goodTitle"), "price", c.get("goodPrice")))
                .collect(Collectors.toList());
        if (p == null && l.isEmpty()) return Routes.fail(1, "");
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("beanCnt", String.valueOf(money(t.user(r))), "navTitle", p == null ? "" : p.get("goodTitle"),
                "titleStr", p == null ? "" : p.get("goodSubTitle"), "arrayDes", p == null ? null : revive(p).get("goodDes"), "categories", l));
        return m;
    }

    Object tryProduct(StubServer.Req r) {
        Map<String, String> p = product(r);
        if (p == null) return Routes.fail(1, "");
        boolean enough = money(t.user(r)) >= price(p);
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("goodsId", Integer.parseInt(p.get("id")), "goodsName", p.get("goodTitle"), "payTitle", p.get("goodTitle"),
                "payTypeList", Collections.singletonList(Routes.map("payCode", 6, "payWay", "街豆支付", "payStatus", enough ? 0 : 1,
                        "payConfirm", "支付" + price(p) + "豆", "payButtonName", enough ? "确认支付" : "余额不足", "bSelected", true))));
        return m;
    }

    /** Pays a product from the wallet: the price is taken from the balance and the privilege granted. */
    Object payProduct(StubServer.Req r) {
        Map<String, String> p = product(r);
        Map<String, String> u = t.user(r);
        if (p == null || u == null) return Routes.fail(1, "");
        if (money(u) < price(p)) {
            Map<String, Object> m = Routes.fail(1, "");
            m.put("data", Routes.map("msg", "街豆余额不足"));
            return m;
        }
        u.put("money", String.valueOf(money(u) - price(p)));
        Map<String, String> o = t.newRecord(r, "order");
        o.put("product", p.get("id"));
        o.put("orderStatus", String.valueOf(PAID));
        o.put("payDate", o.get("createDate"));
        Map<String, String> g = t.newRecord(r, "privilege");
        g.put("product", p.get("id"));
        g.put("privilegeTitle", p.get("goodTitle"));
        g.put("privilegeContent", p.get("goodSubTitle"));
        g.put("privilegeDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        g.put("privilegeStatus", "1");
        g.put("privilegeStatusString", "生效中");
        if (p.get("privilegeType") != null) g.put("privilegeType", p.get("privilegeType"));   // its kind, as the operator's product names it
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("successTitle", "购买成功", "successContent", p.get("goodTitle") + "已开通"));
        return m;
    }

    Object mine(StubServer.Req r) {
        List<Map<String, Object>> l = t.fam("privilege").values().stream().filter(g -> Objects.equals(g.get("_owner"), r.uid))
                .map(PayRoutes::revive).collect(Collectors.toList());
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("privilegeDetails", l, "myMoney", money(t.user(r)), "myTicket", 0, "hasMore", false,
                "postionInfo", live(r, "1"), "chatInfo", live(r, "2"), "resumeInfo", live(r, "3")));
        return m;
    }

    /** How many of the caller's privileges of a kind (privilegeType 1 a position's, 2 a chat's, 3 a résumé's) are live, as a text. */
    String live(StubServer.Req r, String kind) {
        return String.valueOf(t.fam("privilege").values().stream().filter(g -> Objects.equals(g.get("_owner"), r.uid)
                && "1".equals(g.get("privilegeStatus")) && kind.equals(g.get("privilegeType"))).count());
    }
}
