package stubserver;

import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Part of the stand-in for the app's backend: people and networking. Friend requests (with their
 * postscript) wait for the other user to accept or ignore them; an accepted one makes both users
 * friends until either deletes the other. Blocking a user is kept per caller and reported on that
 * user's card; opening someone else's card leaves a visit in their visitor list.
 */
@SuppressWarnings("unchecked")
final class PeopleRoutes {

    private final StubServer s;
    private final Routes t;

    PeopleRoutes(StubServer s, Routes t) {
        this.s = s;
        this.t = t;
    }

    private void on(Function<StubServer.Req, Object> h, String... keys) {
        for (String k : keys) s.routes.put(k, h);
    }

    void install() {
        on(this::requestFriend, "ADD_FRIEND_URL");
        on(this::requests, "UNHANDLE_REQUEST_LIST");
        on(r -> handle(r, "1"), "ACCEPT_FRIEND_REQUEST", "ACCEPT_FRIEND_URL", "AGREE_FRIEND_REQUEST");
        on(r -> handle(r, "2"), "IGNORE_FRIEND_REQUEST", "REJECT_FRIEND_URL");
        on(this::friends, "GET_FRIENDS");
        on(this::unfriend, "DELETE_FRIEND", "DELETE_FRIEND_URL", "REMOVE_FRIEND_URL");
        on(r -> block(r, true), "SHIELD_URL", "SHIELD_ADD", "SHIELD");
        on(r -> block(r, false), "UNSHIELD_URL", "SHIELD_CANCEL", "UNSHIELD", "UNBLOCK_FRIEND");
        on(this::blockInfo, "SHIELD_INFO");
        on(this::visitors, "VISITOR_LIST_URL");
        Function<StubServer.Req, Object> card = s.routes.get("SELF_CARD_URL");
        on(r -> {
            Map<String, Object> m = (Map<String, Object>) card.apply(r);
            String target = r.get("uid", "userId");
            if (r.uid != null && target != null && s.users.containsKey(target) && !target.equals(r.uid)) {
                Map<String, String> v = t.newRecord(r, "visit");
                v.put("hostUid", target);
                Object base = ((Map<String, Object>) m.getOrDefault("data", Collections.emptyMap())).get("baseInfo");
                if (base instanceof Map) ((Map<String, Object>) base).put("shield", blocked(r.uid, target));
            }
            return m;
        }, "SELF_CARD_URL");
    }

    boolean blocked(String by, String whom) {
        return t.fam("ushield").values().stream().anyMatch(x -> whom.equals(x.get("desUid")) && by.equals(x.get("_owner")));
    }

    /** A user as the Friend / UnHandleFriend beans read one. */
    Map<String, Object> friend(String uid) {
        Map<String, String> u = Routes.view(s.users.getOrDefault(uid, Collections.emptyMap()));
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("uid", Integer.parseInt(uid));
        for (String k : new String[]{"name", "avatar", "corpName", "schoolName", "positionName", "majorName", "department"}) {
            if (u.get(k) != null) f.put(k, u.get(k));
        }
        f.put("identity", Integer.parseInt(u.getOrDefault("identity", "1")));
        return f;
    }

    boolean friends(String a, String b) {
        return t.fam("friend").values().stream().anyMatch(x -> (a.equals(x.get("a")) && b.equals(x.get("b")))
                || (b.equals(x.get("a")) && a.equals(x.get("b"))));
    }

    Object requestFriend(StubServer.Req r) {
        String to = r.get("desUid");
        if (r.uid == null || to == null || !s.users.containsKey(to) || to.equals(r.uid)) return Routes.fail(1, "");
        if (friends(r.uid, to)) return Routes.fail(2, "");
        Map<String, String> q = t.newRecord(r, "friendreq");
        q.put("handleStatus", "0");
        return Routes.ok();
    }

    List<Map<String, String>> pending(String uid) {
        return QaRoutes.sorted(t.fam("friendreq").values()).stream()
                .filter(q -> uid.equals(q.get("desUid")) && "0".equals(q.get("handleStatus"))).collect(Collectors.toList());
    }

    Object requests(StubServer.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> q : pending(String.valueOf(r.uid))) {
            Map<String, Object> f = friend(q.get("_owner"));
            f.put("noticeId", Integer.parseInt(q.get("id")));
            f.put("handleStatus", 0);
            f.put("postScript", q.get("postScript"));
            out.add(f);
        }
        return t.list(r, (List) out);
    }

    Object handle(StubServer.Req r, String status) {
        Map<String, String> q = t.fam("friendreq").get(String.valueOf(r.get("noticeId")));
        if (q == null) {
            String from = r.get("desUid");
            q = pending(String.valueOf(r.uid)).stream().filter(x -> x.get("_owner").equals(from)).findFirst().orElse(null);
        }
        if (q == null || !Objects.equals(q.get("desUid"), r.uid)) return Routes.fail(1, "");
        q.put("handleStatus", status);
        if (status.equals("1") && !friends(r.uid, q.get("_owner"))) {
            Map<String, String> f = t.newRecord(r, "friend");
            f.put("a", r.uid);
            f.put("b", q.get("_owner"));
        }
        return Routes.ok();
    }

    Object friends(StubServer.Req r) {
        if (r.uid == null) return Routes.fail(1, "");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> f : QaRoutes.sorted(t.fam("friend").values())) {
            String other = r.uid.equals(f.get("a")) ? f.get("b") : r.uid.equals(f.get("b")) ? f.get("a") : null;
            if (other != null) out.add(friend(other));
        }
        Map<String, Object> m = Routes.ok();
        m.put("friendsList", out);
        m.put("unHandleCnt", pending(r.uid).size());
        return m;
    }

    Object unfriend(StubServer.Req r) {
        String other = r.get("desUid", "uid");
        if (r.uid == null || other == null) return Routes.fail(1, "");
        t.fam("friend").values().removeIf(x -> (r.uid.equals(x.get("a")) && other.equals(x.get("b")))
                || (other.equals(x.get("a")) && r.uid.equals(x.get("b"))));
        return Routes.ok();
    }

    Object block(StubServer.Req r, boolean on) {
        String whom = r.get("desUid", "hostId", "uid");
        if (r.uid == null || whom == null) return Routes.fail(1, "");
        t.fam("ushield").values().removeIf(x -> whom.equals(x.get("desUid")) && r.uid.equals(x.get("_owner")));
        if (on) t.newRecord(r, "ushield").put("desUid", whom);
        return Routes.ok();
    }

    /** isInBlack 1 when the caller blocks the host, with the host's name and place. */
    Object blockInfo(StubServer.Req r) {
        String host = r.get("hostId", "desUid");
        if (r.uid == null || host == null || !s.users.containsKey(host)) return Routes.fail(1, "");
        Map<String, String> u = Routes.view(s.users.get(host));
        Map<String, Object> m = Routes.ok();
        m.put("isInBlack", blocked(r.uid, host) ? 1 : 0);
        m.put("name", u.get("name"));
        m.put("avatarUrl", u.get("avatar"));
        m.put("schoolOrCorp", u.get("corpName"));
        m.put("majorOrPosition", u.get("position"));
        m.put("identity", Integer.parseInt(u.getOrDefault("identity", "1")));
        return m;
    }

    /** Who opened the caller's card, latest visit first, each once. */
    Object visitors(StubServer.Req r) {
        LinkedHashMap<String, Map<String, Object>> out = new LinkedHashMap<>();
        for (Map<String, String> v : QaRoutes.sorted(t.fam("visit").values())) {
            if (Objects.equals(v.get("hostUid"), r.uid)) out.putIfAbsent(v.get("_owner"), friend(v.get("_owner")));
        }
        return t.list(r, (List) new ArrayList<>(out.values()));
    }
}
