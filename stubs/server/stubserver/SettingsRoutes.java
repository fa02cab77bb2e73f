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
        s.routes.put("BLACK_LIST", this::blackList);
        s.routes.put("UNBLOCK_FRIEND", this::unblock);
        s.routes.put("/admin/release/publish", r -> Routes.one(t.newRecord(r, "release")));
        s.routes.put("VERSION_UPDATE", this::latestVersion);
        s.routes.put("CHECK_THIRD_PARTY_BIND", this::checkBind);
        java.util.function.Function<StubServer.Req, Object> feed = s.routes.get("JOB_LIST_PATH");
        s.routes.put("JOB_LIST_PATH", r -> cards(feed.apply(r)));
        s.routes.put("GET_PRIVACY_SETTINGS", this::privacy);
        s.routes.put("SET_PRIVACY_SETTINGS", this::setPrivacy);
        s.routes.put("SHIELD_CORP", this::shieldCorp);
        s.routes.put("/account/user/activephoneaccount", this::activatePhone);
        for (String k : new String[]{"GET_PUSH_SETTING", "/user/push/settings/list"}) s.routes.put(k, this::pushSettings);
        for (String k : new String[]{"SAVE_PUSH_SETTING", "/user/push/settings/update"}) s.routes.put(k, this::savePush);
    }

    /** The privacy options a save may set; each save sends -1 for the ones it leaves alone. */
    static final String[] PRIVACY = {"profile", "privacyMsg", "cardRequest", "postScript", "autoApply",
            "shieldingCompany", "resumeValue", "resumeDesc"};

    /** The user's own record of a per-user family (made on first use with the given defaults). */
    Map<String, String> own(StubServer.Req r, String family, String... defaults) {
        for (Map<String, String> p : t.fam(family).values()) if (Objects.equals(p.get("_owner"), r.uid)) return p;
        StubServer.Req mine = new StubServer.Req();
        mine.uid = r.uid;
        Map<String, String> p = t.newRecord(mine, family);
        for (int i = 0; i + 1 < defaults.length; i += 2) p.put(defaults[i], defaults[i + 1]);
        return p;
    }

    Object privacy(StubServer.Req r) {
        if (r.uid == null) return Routes.fail(-1, "");
        Map<String, String> p = own(r, "privacy", "resumeValue", "0", "shieldingCompany", "0");
        List<String> corps = new ArrayList<>();
        for (Map<String, String> c : t.fam("shield_corp").values()) if (Objects.equals(c.get("_owner"), r.uid)) corps.add(c.get("corpName"));
        Map<String, Object> m = Routes.ok();
        m.putAll(Routes.map("resumeBottom", true, "shieldingCorpNameBottom", true, "resumeValue", Integer.parseInt(p.get("resumeValue")),
                "shieldingCompany", Integer.parseInt(p.get("shieldingCompany")), "shieldingCorpNames", corps));
        return m;
    }

    Object setPrivacy(StubServer.Req r) {
        if (r.uid == null) return Routes.fail(-1, "");
        Map<String, String> p = own(r, "privacy", "resumeValue", "0", "shieldingCompany", "0");
        for (String k : PRIVACY) if (r.get(k) != null && !"-1".equals(r.get(k))) p.put(k, r.get(k));
        return Routes.ok();
    }

    /** type 1 hides the résumé from the named company, type 0 shows it again. */
    Object shieldCorp(StubServer.Req r) {
        String name = r.get("corpName");
        if (r.uid == null || name == null) return data(Routes.map("msg", ""));
        t.fam("shield_corp").values().removeIf(c -> Objects.equals(c.get("_owner"), r.uid) && name.equals(c.get("corpName")));
        if ("1".equals(r.get("type"))) t.newRecord(r, "shield_corp");
        return data(Routes.map("msg", ""));
    }

    /** Binds the phone to the signed-in user once its code checks: 1 wrong code, 2 no code sent, 3 phone taken. */
    Object activatePhone(StubServer.Req r) {
        Map<String, String> u = t.user(r);
        String phone = Routes.account(r);
        if (u == null || phone == null) return Routes.fail(2, "");
        String owner = s.accounts.get(phone);
        if (owner != null && !owner.equals(u.get("userId"))) return Routes.fail(3, "");
        int c = t.check(phone, r.get("authenticode", "captcha", "code"));
        if (c != 0) return Routes.fail(c == 10 ? 2 : 1, "");
        if (u.get("mobile") != null) s.accounts.remove(u.get("mobile"), u.get("userId"));
        u.put("mobile", phone);
        s.accounts.put(phone, u.get("userId"));
        return Routes.ok();
    }

    /** Whether the third-party account (type, tokenId or unionId) is bound to someone else already: data.status 1, else 0. */
    Object checkBind(StubServer.Req r) {
        String f = AccountRoutes.field(r), id = r.get("tokenId", "unionId");
        if (r.uid == null || f == null || id == null) return Routes.fail(2, "");
        boolean taken = s.users.values().stream().anyMatch(u -> id.equals(u.get(f)) && !r.uid.equals(u.get("userId")));
        return data(Routes.map("status", taken ? 1 : 0));
    }

    /** The switch names the app saves (0/1) and the names it reads back (true/false). */
    static final String[][] PUSH = {{"invite", "inviteSet"}, {"apply", "applySet"}, {"privateMessage", "privateSet"},
            {"newChance", "newChance"}, {"nightNotDisturb", "nightNotDisturb"}, {"zdPush", "zdPush"}};

    /** The user's own push record; a user who never saved has every switch on but the night quiet. */
    Map<String, String> push(StubServer.Req r) {
        return own(r, "push_setting", "invite", "1", "apply", "1", "privateMessage", "1", "newChance", "1",
                "nightNotDisturb", "0", "zdPush", "1");
    }

    Object pushSettings(StubServer.Req r) {
        if (r.uid == null) return Routes.fail(-1, "");
        Map<String, String> p = push(r);
        Map<String, Object> m = Routes.ok();
        for (String[] k : PUSH) m.put(k[1], "1".equals(p.get(k[0])));
        m.put("data", new LinkedHashMap<>(m));
        return m;
    }

    Object savePush(StubServer.Req r) {
        if (r.uid == null) return Routes.fail(-1, "");
        Map<String, String> p = push(r);
        for (String[] k : PUSH) if (r.get(k[0]) != null) p.put(k[0], r.get(k[0]));
        return Routes.ok();
    }

    /** The people the user blocked (the "shield" records BLOCK_URL stores), as a bare array of Friend items. */
    Object blackList(StubServer.Req r) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, String> b : t.fam("shield").values()) {
            Map<String, String> u = s.users.get(String.valueOf(b.get("desUid")));
            if (!Objects.equals(b.get("_owner"), r.uid) || u == null) continue;
            l.add(new PeopleRoutes(s, t).friend(u.get("userId")));
        }
        return l;
    }

    /** Unblocking someone not (or no longer) blocked is no error: the screen sends the call twice. */
    Object unblock(StubServer.Req r) {
        if (r.uid == null) return Routes.fail(1, "");
        t.fam("shield").values().removeIf(b -> Objects.equals(b.get("_owner"), r.uid)
                && Objects.equals(b.get("desUid"), r.get("desUid")));
        return Routes.ok();
    }

    /** The newest release published on the stand-in when it is newer than the asking app's version (_v). */
    Object latestVersion(StubServer.Req r) {
        Map<String, String> newest = null;
        for (Map<String, String> v : t.fam("release").values()) {
            if (newest == null || newer(v.get("versionName"), newest.get("versionName"))) newest = v;
        }
        if (newest == null || !newer(newest.get("versionName"), r.get("_v"))) {
            return data(Routes.map("downloadUrl", "", "descp", "", "forceUpgrade", 0));
        }
        return data(Routes.map("downloadUrl", newest.get("downloadUrl"), "descp", newest.get("descp"),
                "forceUpgrade", Integer.parseInt(newest.getOrDefault("forceUpgrade", "0"))));
    }

    static int num(String part) {
        String d = part.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    /** Whether version a (like "5.2.1") is after b; a missing b counts as oldest. */
    static boolean newer(String a, String b) {
        if (b == null || b.isEmpty()) return a != null;
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return p > q;
        }
        return false;
    }

    /** The job cards' flags as the card screen's bean reads them (true/false, not 1/0). */
    static Object cards(Object reply) {
        if (reply instanceof Map) {
            Object l = ((Map<String, Object>) reply).get("chanceList");
            if (l instanceof List) for (Object o : (List<Object>) l) {
                Map<String, Object> card = (Map<String, Object>) o;
                for (String k : new String[]{"isApply", "isFav"}) if (card.get(k) != null) card.put(k, "1".equals(String.valueOf(card.get(k))));
            }
        }
        return reply;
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
        String confirm = Arrays.stream(LEVELS).filter(l -> String.valueOf(l[0]).equals(bean)).map(l -> "支付¥" + l[1]).findFirst().orElse(null);
        return data(Routes.map("goodsName", "充值" + bean + "豆", "goodsId", 0, "payTypeList", Arrays.asList(
                Routes.map("payCode", 4, "payWay", "支付宝", "payStatus", 0, "payConfirm", confirm, "payButtonName", "立即支付"),
                Routes.map("payCode", 3, "payWay", "微信支付", "payStatus", 0, "payConfirm", confirm, "payButtonName", "立即支付"))));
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

    /**
     * The recruiter's positions a product may be bought for (CheckAndPositionsResp: data.jobDetails), with what their
     * rows show: name, city, the company's industry, salary and the days left of the position's validity.
     */
    Object productJobs(StubServer.Req r) {
        Map<String, Object> m = (Map<String, Object>) t.myJobs(r, null);
        Map<String, Object> data = (Map<String, Object>) m.get("data");
        Map<String, String> hr = s.users.getOrDefault(String.valueOf(r.uid), Collections.emptyMap());
        for (Map<String, Object> v : (List<Map<String, Object>>) data.get("list")) {
            Map<String, String> j = t.fam("job").get(String.valueOf(v.get("jid")));
            long days = (System.currentTimeMillis() - Long.parseLong(j.get("createDate"))) / 86400000L;
            v.putAll(Routes.map("jobName", j.getOrDefault("name", ""), "city", j.getOrDefault("cityName", PositionRoutes.nameOf("city1.txt", j.get("city"))),
                    "industry", PositionRoutes.nameOf("industry_new.txt", CorpRoutes.industryId(hr)), "salary", PositionRoutes.salary(j),
                    "restValidDays", Math.max(0, Integer.parseInt(j.getOrDefault("validity", "0")) - days)));
        }
        data.put("jobDetails", data.get("list"));
        data.put("hasMore", 0);
        return m;
    }
}
