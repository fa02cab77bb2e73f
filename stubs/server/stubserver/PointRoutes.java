package stubserver;

import java.text.SimpleDateFormat;
import java.util.*;
import java.util.stream.Collectors;

/**
 * Part of the stand-in for the app's backend: recruiting points, coupons and missions. The coupon
 * kinds, redeem codes and missions are what the operator published (STANDIN_PUBLISH, families
 * "coupon", "redeem", "mission"); points come from missions done; coupons are the user's tickets.
 */
final class PointRoutes {
    private static final String BASE = "/business/recruit/point/";
    private final StubServer s;
    private final Routes t;

    PointRoutes(StubServer s, Routes t) { this.s = s; this.t = t; }

    void install() {
        s.routes.put(BASE + "index", this::index);
        s.routes.put(BASE + "exchangeTicketByPoint", this::byPoint);
        s.routes.put(BASE + "exchangeTicketByCode", this::byCode);
        s.routes.put(BASE + "ticketIndex", this::ticketIndex);
        s.routes.put(BASE + "ticketList", this::ticketList);
        s.routes.put(BASE + "missionList", this::missions);
        s.routes.put(BASE + "isDailyMissionDone", this::missionDone);
        s.routes.put(BASE + "isBeginnerMissionDone", this::missionDone);
        s.routes.put("/business/recruit/broadcast/order/recharge/levels", r -> data(Routes.map("levels", published("pointlevel"))));
        s.routes.put("/business/recruit/broadcast/order/recharge/trytopay", this::tryRecharge);
    }

    static Map<String, Object> data(Object d) {
        Map<String, Object> m = Routes.ok();
        m.put("data", d);
        return m;
    }

    static Map<String, Object> refuse(String msg) {
        Map<String, Object> m = Routes.fail(1, msg);
        m.put("data", Routes.map("msg", msg));
        return m;
    }

    static int points(Map<String, String> u) {
        return u == null ? 0 : Integer.parseInt(u.getOrDefault("point", "0"));
    }

    List<Map<String, Object>> published(String family) {
        return t.fam(family).values().stream().sorted(Comparator.comparingInt(x -> Integer.parseInt(x.get("id"))))
                .map(PayRoutes::revive).collect(Collectors.toList());
    }

    Object index(StubServer.Req r) {
        Map<String, String> u = t.user(r);
        if (u == null) return Routes.fail(1, "");
        // A coupon's price before (struck through on its row) is the one the operator published, else its price.
        List<Map<String, Object>> coupons = published("coupon");
        coupons.forEach(c -> c.putIfAbsent("pointBefore", c.getOrDefault("point", "0")));
        return data(Routes.map("userName", u.getOrDefault("name", ""), "recruitPointCount", points(u),
                "isBusinessUser", r.identity == 2, "dataList", coupons));
    }

    /** A coupon for the user: its kind's name, text and value, valid for the kind's days. */
    void grant(StubServer.Req r, Map<String, String> kind) {
        Map<String, String> c = t.newRecord(r, "ticket");
        for (String k : new String[]{"name", "desc", "money", "code"}) c.put(k, kind.getOrDefault(k, ""));
        long days = Long.parseLong(kind.getOrDefault("validDuration", "0"));
        c.put("endDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86_400_000L)));
        c.put("end", String.valueOf(System.currentTimeMillis() + days * 86_400_000L));
    }

    Object byPoint(StubServer.Req r) {
        Map<String, String> u = t.user(r);
        Map<String, String> kind = t.fam("coupon").values().stream().filter(k -> Objects.equals(k.get("name"), r.get("name"))).findFirst().orElse(null);
        if (u == null || kind == null) return refuse("没有这种券");
        int cost = Integer.parseInt(kind.getOrDefault("point", "0"));
        if (points(u) < cost) return refuse("积分不足");
        u.put("point", String.valueOf(points(u) - cost));
        grant(r, kind);
        return data(Routes.map("point", cost, "totalPoint", points(u), "name", kind.get("name"), "desc", kind.get("desc"),
                "code", Integer.parseInt(kind.getOrDefault("code", "0"))));
    }

    /** A published redeem code gives its coupon once. */
    Object byCode(StubServer.Req r) {
        Map<String, String> code = t.fam("redeem").values().stream()
                .filter(c -> Objects.equals(c.get("redeemCode"), r.get("code")) && c.get("usedBy") == null).findFirst().orElse(null);
        Map<String, String> kind = code == null ? null : t.fam("coupon").values().stream()
                .filter(k -> Objects.equals(k.get("name"), code.get("name"))).findFirst().orElse(null);
        if (kind == null || r.uid == null) return refuse("兑换码无效");
        code.put("usedBy", r.uid);
        grant(r, kind);
        return data(Routes.map("msg", "兑换成功"));
    }

    /** The user's coupons: unused, used, overdue. */
    List<Map<String, String>> tickets(StubServer.Req r, String state) {
        long now = System.currentTimeMillis();
        return t.fam("ticket").values().stream().filter(c -> Objects.equals(c.get("_owner"), r.uid))
                .filter(c -> state.equals(c.get("used") != null ? "used" : Long.parseLong(c.get("end")) < now ? "overdue" : "unused"))
                .collect(Collectors.toList());
    }

    /** Coupons of one state grouped by kind, with their number. */
    static List<Map<String, Object>> grouped(List<Map<String, String>> l) {
        Map<String, Map<String, Object>> byName = new LinkedHashMap<>();
        for (Map<String, String> c : l) {
            Map<String, Object> g = byName.computeIfAbsent(c.get("name"), n -> new LinkedHashMap<>(Routes.strip(c)));
            g.put("num", (Integer) g.getOrDefault("num", 0) + 1);
            g.put("validity", new ArrayList<>(Collections.singletonList(c.get("endDate"))));
        }
        return new ArrayList<>(byName.values());
    }

    Object ticketIndex(StubServer.Req r) {
        List<Map<String, String>> unused = tickets(r, "unused"), used = tickets(r, "used"), overdue = tickets(r, "overdue");
        return data(Routes.map("unuseCount", unused.size(), "usedCount", used.size(), "overdueCount", overdue.size(),
                "unuseDataList", grouped(unused), "usedDataList", grouped(used), "overdueDataList", grouped(overdue)));
    }

    Object ticketList(StubServer.Req r) {
        return data(Routes.map("dataList", tickets(r, "unused").stream().filter(c -> Objects.equals(c.get("name"), r.get("name")))
                .map(Routes::strip).collect(Collectors.toList())));
    }

    boolean done(StubServer.Req r, Map<String, String> mission) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return t.fam("missiondone").values().stream().anyMatch(d -> Objects.equals(d.get("_owner"), r.uid)
                && Objects.equals(d.get("mission"), mission.get("id")) && ("2".equals(mission.get("type")) || today.equals(d.get("day"))));
    }

    /**
     * As the mission lists read it: 1 claimed (signed in today), 2 done but not claimed (the user holds a record of
     * the family the mission names, "by", made today for a daily one), 3 to do (sign in, or go and do it).
     */
    int status(StubServer.Req r, Map<String, String> mission) {
        if (done(r, mission)) return 1;
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String by = mission.get("by");
        return by != null && t.fam(by).values().stream().anyMatch(x -> Objects.equals(x.get("_owner"), r.uid) && ("2".equals(mission.get("type"))
                || today.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(x.get("createDate"))))))) ? 2 : 3;
    }

    Object missions(StubServer.Req r) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, String> m : t.fam("mission").values()) {
            if (!Objects.equals(m.get("type"), r.get("type"))) continue;
            Map<String, Object> v = PayRoutes.revive(m);
            v.put("status", status(r, m));
            l.add(v);
        }
        return data(Routes.map("dataList", l));
    }

    /** A points top-up: its level and the ways to pay it. */
    Object tryRecharge(StubServer.Req r) {
        Map<String, String> level = t.fam("pointlevel").values().stream().filter(l -> Objects.equals(l.get("point"), r.get("point"))).findFirst().orElse(null);
        if (level == null) return Routes.fail(1, "");
        return data(Routes.map("goodsName", level.get("pointStr"), "payTitle", level.get("priceStr"), "payTypeList", Arrays.asList(
                Routes.map("payCode", 4, "payWay", "支付宝", "payStatus", 0, "payConfirm", "支付" + level.get("priceStr"), "payButtonName", "立即支付"),
                Routes.map("payCode", 3, "payWay", "微信支付", "payStatus", 0, "payConfirm", "支付" + level.get("priceStr"), "payButtonName", "立即支付"))));
    }

    /** A mission the user completed (daily ones once a day, beginner ones once) earns its points; one not done yet, none. */
    Object missionDone(StubServer.Req r) {
        Map<String, String> u = t.user(r);
        String type = r.key.endsWith("isDailyMissionDone") ? "1" : "2";
        Map<String, String> m = t.fam("mission").values().stream()
                .filter(x -> type.equals(x.get("type")) && Objects.equals(x.get("code"), r.get("code"))).findFirst().orElse(null);
        if (u == null || m == null || m.get("by") != null && status(r, m) == 3) return Routes.fail(1, "");
        int earned = 0;
        if (!done(r, m)) {
            earned = Integer.parseInt(m.getOrDefault("point", "0"));
            Map<String, String> d = t.newRecord(r, "missiondone");
            d.put("mission", m.get("id"));
            d.put("day", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            u.put("point", String.valueOf(points(u) + earned));
        }
        return data(Routes.map("point", earned, "totalPoint", points(u)));
    }
}
