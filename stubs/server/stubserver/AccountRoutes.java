package stubserver;

import java.util.*;

/**
 * Part of the stand-in for the app's backend: third-party accounts (WeChat, QQ, Weibo, Renren)
 * bound to the site's accounts. A binding is the platform type (0 Sina, 1 Renren, 2 QQ, 3 WeChat)
 * and the platform's uid (tokenId), stored on the user record; signing in with a bound one opens
 * a session, an unbound one is answered with code 5 (bind it to a phone or e-mail first). The
 * platform's token that the bind sends is kept beside the uid (weChatToken ...), as the bind screen reads it.
 */
@SuppressWarnings("unchecked")
final class AccountRoutes {
    private final StubServer s;
    private final Routes t;
    static final String[] FIELDS = {"weiboId", "renrenId", "qqId", "weChatId"};

    AccountRoutes(StubServer s, Routes t) {
        this.s = s;
        this.t = t;
    }

    void install() {
        s.routes.put("THIRD_PARTY_LOGIN", this::signIn);
        s.routes.put("BIND_THIRD_PARTY", this::bind);
        s.routes.put("ACCOUNT_BIND_INFO", this::bindInfo);
        s.routes.put("UNBIND_THIRD_PARTY", this::unbind);
        s.routes.put("LOG_OFF", this::logOff);
        s.routes.put("VERIFY_MOBILE_CAPTCHA", this::verifyPhone);
        s.routes.put("VERIFY_RESET_PHONE_CAPTCHA", this::verifyPhone);
        s.routes.put("VERIFY_MOBILE", this::verifyPhone);
        s.routes.put("CHECK_PROFILE_AND_RESUME", this::blocks);
        s.routes.put("/stub/block", this::block);
    }

    static final String[] BLOCKS = {"userComplaint", "hrComplaint", "isNoPass", "isPhoneIntercept"};

    /** The blocks on the user's account as the back office set them, with the user's card. */
    Object blocks(StubServer.Req r) {
        Map<String, String> u = t.user(r);
        if (u == null) return Routes.fail(1, "");
        Map<String, Object> info = Routes.map("id", Integer.parseInt(u.get("userId")), "name", u.get("name"), "avatar", u.get("avatar"),
                "hasCompleted", 1, "userComplaint", "1".equals(u.get("userComplaint")), "hrComplaint", "1".equals(u.get("hrComplaint")),
                "isNoPass", Integer.parseInt(u.getOrDefault("isNoPass", "0")),
                "isPhoneIntercept", Integer.parseInt(u.getOrDefault("isPhoneIntercept", "0")));
        Map<String, Object> m = Routes.ok();
        m.put("data", info);
        return m;
    }

    private static final java.util.concurrent.atomic.AtomicInteger VERSIONS = new java.util.concurrent.atomic.AtomicInteger();

    /** The user's account state changed: the envelope's checkCode takes a new version (unique across users). */
    static void changed(Map<String, String> u) {
        u.put("checkCode", String.valueOf(VERSIONS.incrementAndGet()));
    }

    /** The back office's desk (a test's own call): blocks or frees an account (1 or 0 for each block named). */
    Object block(StubServer.Req r) {
        Map<String, String> u = s.users.get(String.valueOf(r.get("uid")));
        if (u == null) return Routes.fail(1, "");
        for (String b : BLOCKS) if (r.get(b) != null) u.put(b, r.get(b));
        changed(u);
        return Routes.ok();
    }

    /** Deletes the account: the user, its sign-in names and its sessions. */
    Object logOff(StubServer.Req r) {
        Map<String, String> u = t.user(r);
        if (u == null) return Routes.fail(1, "");
        String uid = u.get("userId");
        s.users.remove(uid);
        s.accounts.values().removeIf(uid::equals);
        s.tokens.values().removeIf(uid::equals);
        return Routes.ok();
    }

    /** A code sent to a phone number proves it: the number becomes the user's. */
    Object verifyPhone(StubServer.Req r) {
        Map<String, Object> m = (Map<String, Object>) t.bindPhone(r);
        if (!Integer.valueOf(0).equals(m.get("code"))) m.put("data", Routes.map("code", m.get("code"), "msg", "验证码有误"));
        else if (t.user(r).remove("isPhoneIntercept") != null) changed(t.user(r));
        return m;
    }

    static String field(StubServer.Req r) {
        String type = r.get("type");
        return type != null && type.matches("[0-3]") ? FIELDS[Integer.parseInt(type)] : null;
    }

    Map<String, String> boundUser(String field, String tokenId) {
        for (Map<String, String> u : s.users.values()) if (tokenId.equals(u.get(field))) return u;
        return null;
    }

    Object signIn(StubServer.Req r) {
        String f = field(r), id = r.get("tokenId", "unionId");
        if (f == null || id == null) return Routes.fail(2, "");
        Map<String, String> u = boundUser(f, id);
        return u == null ? Routes.fail(5, "") : t.session(r, u);
    }

    Object bind(StubServer.Req r) {
        Map<String, String> u = t.user(r);
        String f = field(r), id = r.get("tokenId", "unionId");
        if (u == null || f == null || id == null) return Routes.fail(2, "");
        Map<String, String> other = boundUser(f, id);
        // The app binds one another account holds only once its user confirmed the replacement: it moves here.
        if (other != null && other != u) unbound(other, f);
        u.put(f, id);
        if (r.get("token") != null) u.put(f.replace("Id", "Token"), r.get("token"));
        return t.session(r, u);
    }

    Object unbind(StubServer.Req r) {
        Map<String, String> u = t.user(r);
        String f = field(r);
        if (u == null || f == null) return Routes.fail(2, "");
        unbound(u, f);
        return Routes.ok();
    }

    static void unbound(Map<String, String> u, String f) {
        u.remove(f);
        u.remove(f.replace("Id", "Token"));
    }

    Object bindInfo(StubServer.Req r) {
        Map<String, String> u = t.user(r);
        if (u == null) return Routes.fail(1, "");
        Map<String, Object> m = Routes.ok();
        for (String f : FIELDS) for (String k : new String[]{f, f.replace("Id", "Token")}) if (u.get(k) != null) m.put(k, u.get(k));
        m.put("phoneNumber", u.get("mobile"));
        m.put("data", new LinkedHashMap<>(m));
        return m;
    }
}
