package stubserver;

import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Part of the stand-in for the app's backend: people and networking. Friend requests (with their
 * postscript) wait for the other user to accept or ignore them; an accepted one makes both users
 * friends until either deletes the other. Blocking a user is kept per caller and reported on that
 * user's card; opening someone else's card leaves a visit in their visitor list. A card is open to
 * others unless its owner stored isOpen false.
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
        on(r -> block(r, false), "UNSHIELD_URL", "SHIELD_CANCEL", "UNSHIELD");
        on(this::blockInfo, "SHIELD_INFO");
        on(this::visitors, "VISITOR_LIST_URL");
        on(this::search, "PERSON_SEARCH_URL", "PERSON_SUGGEST_URL");
        on(this::interest, "ACCOST_INTEREST");
        on(this::cards, "ACCOST_MEMBERS");
        on(r -> uninterest(r), "REMOVE_MEMBER", "REMOVE_MUTUAL_MEMBER");
        on(r -> { if (r.uid != null && r.get("uid") != null) t.newRecord(r, "accostignore"); return uninterest(r); }, "ACCOST_IGNORE");
        on(r -> members(r, "myFeelings", (me, o) -> likes(me, o)), "MY_FEELINGS");
        on(r -> members(r, "myFeelings", (me, o) -> likes(o, me)), "/u/INTERESTED_IN_ME", "INTERESTED_IN_ME");
        on(r -> members(r, "members", (me, o) -> likes(me, o) && likes(o, me)), "MUTUAL_MEMBERS", "DASHAN_LIST");
        on(this::appraisedStrengths, "SUBMIT_ADVANTAGE_SCORES");
        on(this::appraisedBefore, "APPRAISE_CHECK");
        on(this::evaluators, "ALL_EVALUATORS_URL");
        on(this::evaluatorsPage, "PAGEABLE_EVALUATORS_URL");
        on(this::inviteList, "INVITE_FRIENDS_LIST", "ADVANTAGE_FRIENDS_LIST");
        on(this::invite, "INVITE_FRIENDS", "INVITE_ADVANTAGE_FRIENDS");
        on(this::inviteDetail, "APPRAISE_INVITE_DETAIL");
        on(this::appraise, "APPRAISE_SUBMIT");
        on(r -> appraisals(r, true, String.valueOf(r.uid)), "MY_RECEIVED_APPRAISE", "RECEIVED_APPRAISE_PATH");
        on(r -> appraisals(r, true, r.get("ownerId", "uid", "hostId")), "RECEIVED_APPRAISES_URL", "APPRAISE_LIST_PATH");
        on(r -> appraisals(r, false, String.valueOf(r.uid)), "MY_APPRAISE_LIST", "APPRAISE_PATH");
        on(this::appraisalVisible, "APPRAISE_VISIBLE");
        Function<StubServer.Req, Object> card = s.routes.get("SELF_CARD_URL");
        on(r -> {
            Map<String, Object> m = (Map<String, Object>) card.apply(r);
            String target = r.get("uid", "userId");
            if (r.uid != null && target != null && s.users.containsKey(target) && !target.equals(r.uid)) {
                Map<String, String> v = t.newRecord(r, "visit");
                v.put("hostUid", target);
            }
            Object base = ((Map<String, Object>) m.getOrDefault("data", Collections.emptyMap())).get("baseInfo");
            if (base instanceof Map) {
                ((Map<String, Object>) base).put("shield", r.uid != null && target != null && blocked(r.uid, target));
                ((Map<String, Object>) base).putIfAbsent("isOpen", true);
                Map<String, Object> b = (Map<String, Object>) base;
                ((Map<String, Object>) m.get("data")).put("shareInfo", Routes.map("shareTitle", b.get("name"),
                        "text", b.get("corpName"), "shareImg", b.get("avatar"), "url", s.baseUrl() + "card/" + b.get("userId")));
            }
            return m;
        }, "SELF_CARD_URL");
    }

    boolean blocked(String by, String whom) {
        return t.fam("shield").values().stream().anyMatch(x -> whom.equals(x.get("desUid")) && by.equals(x.get("_owner")));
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
        t.fam("shield").values().removeIf(x -> whom.equals(x.get("desUid")) && r.uid.equals(x.get("_owner")));
        if (on) t.newRecord(r, "shield").put("desUid", whom);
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

    /** Other users whose name, company or position holds the keyword, of the city, industry, major, degree and work years sent. */
    Object search(StubServer.Req r) {
        String kw = r.get("keyword", "keyWord", "key");
        List<Map<String, Object>> out = new ArrayList<>();
        s.users.values().stream().sorted(Comparator.comparingInt(u -> Integer.parseInt(u.get("userId")))).forEach(raw -> {
            Map<String, String> u = Routes.view(raw);
            String uid = u.get("userId");
            if (uid.equals(r.uid) || (kw != null && !(u.getOrDefault("name", "") + u.getOrDefault("corpName", "")
                    + u.getOrDefault("position", "")).contains(kw)) || !fits(r, raw)) return;
            Map<String, Object> p = member(uid);
            p.put("uid", uid);
            p.put("isFriend", r.uid != null && friends(r.uid, uid) ? 1 : 0);
            p.put("isFollowed", r.uid != null && likes(r.uid, uid) ? 1 : 0);
            out.add(p);
        });
        Map<String, Object> m = (Map<String, Object>) t.list(r, (List) out);
        ((Map<String, Object>) m.get("data")).put("isLastPage", m.get("isLastPage"));   // the search screen reads it there
        return m;
    }

    /**
     * Whether a user is of the city sent (the live city, else the company's; its province or a district of it taken in; 高级筛选
     * sends ids of its own, SeekerJobsRoutes.ADVANCED's), the industry (the company's, or its top level), and the résumé's major,
     * degree (the latest education entry's, by the name 高级筛选 gives it) and work years (by the name of the work_years.txt id
     * sent); none, 0 or -1 narrows nothing.
     */
    boolean fits(StubServer.Req r, Map<String, String> u) {
        String city = Optional.ofNullable(Routes.liveCityName(u)).orElse(CorpRoutes.city(u)), industry = CorpRoutes.industryId(u);
        Set<String> at = CorpRoutes.places(city);
        SeekerJobsRoutes.ADVANCED.get("city").forEach((id, name) -> { if (name.equals(city)) at.add(id); });
        Map<String, Object> edu = CandidateRoutes.last(t.section(u, "education", "eid"));
        String degree = PositionRoutes.dictName("degree.txt", edu.get("degree"));
        return CorpRoutes.picked(r.get("city"), at) && CorpRoutes.picked(r.get("industry"), Arrays.asList(industry, CorpRoutes.topIndustry(industry)))
                && CorpRoutes.picked(r.get("major"), Collections.singleton(String.valueOf(edu.get("major"))))
                && (CorpRoutes.picked(r.get("degree"), Collections.emptySet()) || Objects.equals(SeekerJobsRoutes.ADVANCED.get("degree").get(r.get("degree")),
                        degree == null ? "" : SeekerJobsRoutes.KNOWN_AS.getOrDefault(degree, degree)))
                && (CorpRoutes.picked(r.get("experience"), Collections.emptySet())
                        || PositionRoutes.nameOf("work_years.txt", r.get("experience")).equals(PositionRoutes.dictName("work_exp.txt", u.get("workYears"))));
    }

    boolean likes(String who, String whom) {
        return t.fam("accost").values().stream().anyMatch(x -> whom.equals(x.get("uid")) && who.equals(x.get("_owner")));
    }

    Object interest(StubServer.Req r) {
        String whom = r.get("uid");
        if (r.uid == null || whom == null || !s.users.containsKey(whom)) return Routes.fail(1, "");
        if (!likes(r.uid, whom)) t.newRecord(r, "accost");
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("code", likes(whom, r.uid) ? 2 : 1));   // 2: the other one is interested too (the match dialog), 1: not yet
        return m;
    }

    Object uninterest(StubServer.Req r) {
        String whom = r.get("uid");
        if (r.uid == null || whom == null) return Routes.fail(1, "");
        t.fam("accost").values().removeIf(x -> whom.equals(x.get("uid")) && r.uid.equals(x.get("_owner")));
        return Routes.ok();
    }

    /** A user as the accost lists read one: the company and position, or without either the school and major (as a talent's). */
    Map<String, Object> member(String uid) {
        Map<String, String> u = Routes.view(s.users.getOrDefault(uid, Collections.emptyMap()));
        Map<String, Object> talent = new CandidateRoutes(s, t).talent(s.users.getOrDefault(uid, Map.of("userId", uid)));
        return Routes.map("uid", Integer.parseInt(uid), "name", u.get("name"), "avatar", u.get("avatar"),
                "schoolOrCorp", talent.get("schoolOrCorp"), "majorOrPosition", talent.get("majorOrPosition"));
    }

    /**
     * Swipe cards: other users not yet liked or passed whose company, school and text hold the filter's corp, school and keywords.
     * None left answers the empty state: 7 when the caller handled every one that fits, else 5 (none fits the filter).
     */
    Object cards(StubServer.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        boolean handled = false;
        if (r.uid != null) for (String uid : new TreeSet<>(s.users.keySet())) {
            Map<String, String> u = Routes.view(s.users.get(uid));
            String text = u.getOrDefault("name", "") + u.getOrDefault("corpName", "") + u.getOrDefault("schoolName", "") + u.getOrDefault("position", "");
            boolean passed = t.fam("accostignore").values().stream().anyMatch(x -> uid.equals(x.get("uid")) && r.uid.equals(x.get("_owner")));
            if (uid.equals(r.uid) || !holds(u.get("corpName"), r.get("corp")) || !holds(u.get("schoolName"), r.get("school"))
                    || !holds(text, r.get("keywords"))) continue;
            if (likes(r.uid, uid) || passed) {
                handled = true;
                continue;
            }
            Map<String, Object> m = member(uid);
            m.put("identity", Integer.parseInt(u.getOrDefault("identity", "1")));
            out.add(m);
        }
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("members", out, "resultStatus", !out.isEmpty() ? 0 : handled ? 7 : 5));
        return m;
    }

    static boolean holds(String value, String part) {
        return part == null || part.trim().isEmpty() || (value != null && value.contains(part.trim()));
    }

    /** The people the predicate keeps, under the list name the reply bean reads (the mutual list is read under both names). */
    Object members(StubServer.Req r, String name, java.util.function.BiPredicate<String, String> keep) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (r.uid != null) for (String uid : new TreeSet<>(s.users.keySet())) if (!uid.equals(r.uid) && keep.test(r.uid, uid)) out.add(member(uid));
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map(name, out, "lastPage", true));
        if (name.equals("members")) ((Map<String, Object>) m.get("data")).put("myFeelings", out);
        return m;
    }

    /** Scores of three strengths (position 1..8 -> 1..5) one user gives another. */
    Object appraisedStrengths(StubServer.Req r) {
        String host = r.get("hostId");
        if (r.uid == null || host == null || !s.users.containsKey(host) || r.get("scores") == null) return Routes.fail(1, "");
        t.fam("advscore").values().removeIf(x -> host.equals(x.get("hostId")) && r.uid.equals(x.get("_owner")));
        t.newRecord(r, "advscore");
        return Routes.ok();
    }

    /** Whether the caller may appraise the strengths of the user (fromUid): resultCode 1 and why not once the caller has, else 0. */
    Object appraisedBefore(StubServer.Req r) {
        String host = r.get("fromUid");
        Map<String, Object> m = Routes.ok();
        boolean done = r.uid != null && t.fam("advscore").values().stream().anyMatch(x -> Objects.equals(host, x.get("hostId")) && r.uid.equals(x.get("_owner")));
        m.put("resultCode", done ? 1 : 0);
        if (done) m.put("data", Routes.map("msg", "你已经评价过TA了"));
        return m;
    }

    static final int EVALUATORS_PAGE = 20;

    /** One further page of the users who chose one strength (vantageType 1 to 8), as many a page as the first. */
    Object evaluatorsPage(StubServer.Req r) {
        List<Map<String, Object>> users = choosers(r).get(Integer.parseInt(r.get("vantageType")) - 1);
        int from = Math.min(users.size(), (Integer.parseInt(r.get("pageNo")) - 1) * EVALUATORS_PAGE);
        int to = Math.min(users.size(), from + EVALUATORS_PAGE);
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("peopleCount", users.size(), "isLastPage", to == users.size(),
                "evaluators", new ArrayList<>(users.subList(from, to))));
        return m;
    }

    /** For each of the eight strengths of the user (hostId, or the caller): the users who chose it. */
    List<List<Map<String, Object>>> choosers(StubServer.Req r) {
        String host = r.get("hostId", "uid");
        if (host == null || host.equals("0")) host = r.uid;
        List<Map<String, String>> given = new ArrayList<>();
        for (Map<String, String> x : t.fam("advscore").values()) if (Objects.equals(host, x.get("hostId"))) given.add(x);
        List<List<Map<String, Object>>> all = new ArrayList<>();
        for (int pos = 1; pos <= 8; pos++) {
            List<Map<String, Object>> users = new ArrayList<>();
            for (Map<String, String> x : given) {
                if (x.get("scores").matches(".*\\\"" + pos + "\\\"\\s*:.*")) {
                    Map<String, Object> u = member(x.get("_owner"));
                    u.put("username", u.get("name"));
                    users.add(u);
                }
            }
            all.add(users);
        }
        return all;
    }

    /** For each of the eight strengths of a user: who chose it, and its share of all choices in percent. */
    Object evaluators(StubServer.Req r) {
        List<Map<String, Object>> all = new ArrayList<>();
        List<Integer> percents = new ArrayList<>();
        int total = 0;
        int[] counts = new int[8];
        List<List<Map<String, Object>>> chosen = choosers(r);
        for (int pos = 1; pos <= 8; pos++) {
            List<Map<String, Object>> users = chosen.get(pos - 1);
            counts[pos - 1] = users.size();
            total += users.size();
            all.add(Routes.map("peopleCount", users.size(), "isLastPage", users.size() <= EVALUATORS_PAGE,
                    "userInfoList", new ArrayList<>(users.subList(0, Math.min(users.size(), EVALUATORS_PAGE)))));
        }
        for (int c : counts) percents.add(total == 0 ? 0 : c * 100 / total);
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("allUserInfoList", all, "percents", percents));
        return m;
    }

    /** The caller's friends, each marked when already invited (to evaluate the experience named, or the strengths). */
    Object inviteList(StubServer.Req r) {
        Map<String, Object> m = (Map<String, Object>) friends(r);
        String exp = r.key.startsWith("ADVANTAGE") ? "advantage" : String.valueOf(r.get("expId"));
        for (Map<String, Object> f : (List<Map<String, Object>>) m.getOrDefault("friendsList", Collections.emptyList())) {
            String uid = String.valueOf(f.get("uid"));
            f.put("invited", t.fam("apprinvite").values().stream().anyMatch(x -> r.uid.equals(x.get("_owner"))
                    && uid.equals(x.get("toUid")) && exp.equals(x.get("exp"))));
        }
        return m;
    }

    /** Invites each of the listed friends to evaluate the caller: an experience (expId, expType 0 study, 1 work), or the strengths. */
    Object invite(StubServer.Req r) {
        String uids = r.get("toUids", "invitedUids");
        if (r.uid == null || uids == null) return Routes.fail(1, "");
        String exp = r.key.startsWith("INVITE_ADVANTAGE") ? "advantage" : String.valueOf(r.get("expId"));
        List<String> ids = new ArrayList<>();
        for (String to : uids.split(",")) {
            if (!s.users.containsKey(to.trim())) continue;
            Map<String, String> inv = t.newRecord(r, "apprinvite");
            inv.put("toUid", to.trim());
            inv.put("exp", exp);
            ids.add(inv.get("id"));
            // An experience's invitation reaches its invitee as a chat message (type 35) whose link opens 评价.
            if (!"advantage".equals(exp)) t.deliver(r.uid, to.trim(), "0", 35, null, Routes.map("desc", "邀请你评价TA的经历，<a href='appraise'>去评价</a>",
                    "apprsInvitId", Integer.parseInt(inv.get("id")), "type", Integer.parseInt(inv.getOrDefault("expType", "0"))));
            // The strengths' one (type 36) too, its link checked first (APPRAISE_CHECK).
            else t.deliver(r.uid, to.trim(), "0", 36, null, Routes.map("desc", "邀请你评价TA的优势，", "url", "<a href='appraise'>去评价</a>",
                    "inviteId", Integer.parseInt(inv.get("id")), "uid", Integer.parseInt(r.uid)));
        }
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("msg", "", "invitationIds", String.join(",", ids)));
        return m;
    }

    /** An invitation as its invitee reads it: whom to evaluate and on what. */
    Object inviteDetail(StubServer.Req r) {
        Map<String, String> inv = t.fam("apprinvite").get(String.valueOf(r.get("apprsInvitId", "id")));
        if (inv == null || !Objects.equals(inv.get("toUid"), r.uid)) {
            Map<String, Object> m = Routes.fail(1, "");
            m.put("data", Routes.map("msg", "邀请不存在"));
            return m;
        }
        Map<String, String> host = Routes.view(s.users.get(inv.get("_owner")));
        Map<String, String> exp = t.fam("0".equals(inv.get("expType")) ? "education" : "work").getOrDefault(inv.get("exp"), Collections.emptyMap());
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("content", exp.getOrDefault("corpName", exp.getOrDefault("schoolName", host.get("name"))),
                "expId", Integer.parseInt(inv.get("exp").matches("\\d+") ? inv.get("exp") : "0"),
                "expType", Integer.parseInt(inv.getOrDefault("expType", "0")), "toUid", Integer.parseInt(inv.get("_owner")),
                "gender", Integer.parseInt(host.getOrDefault("sex", "1").matches("\\d+") ? host.getOrDefault("sex", "1") : "1")));
        return m;
    }

    /** An evaluation of the invitation's owner by the invitee, once per invitation. */
    Object appraise(StubServer.Req r) {
        Map<String, String> inv = t.fam("apprinvite").get(String.valueOf(r.get("invitationId")));
        String comment = r.get("comment");
        if (r.uid == null || inv == null || comment == null || !r.uid.equals(inv.get("toUid"))) {
            Map<String, Object> m = Routes.fail(1, "");
            m.put("data", Routes.map("msg", "评价失败"));
            return m;
        }
        t.fam("appraise").values().removeIf(x -> inv.get("id").equals(x.get("invitationId")));
        Map<String, String> a = t.newRecord(r, "appraise");
        a.put("toUid", inv.get("_owner"));
        a.put("visible", "1");
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("msg", ""));
        m.put("result", a.get("id"));
        return m;
    }

    /** Evaluations received by a user (those not hidden) or given by the caller. */
    Object appraisals(StubServer.Req r, boolean received, String who) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> a : QaRoutes.sorted(t.fam("appraise").values())) {
            if (!who.equals(received ? a.get("toUid") : a.get("_owner"))) continue;
            if (received && !"1".equals(a.get("visible"))) continue;
            Map<String, String> other = Routes.view(s.users.getOrDefault(received ? a.get("_owner") : a.get("toUid"), Collections.emptyMap()));
            Map<String, String> exp = t.fam("0".equals(a.get("expType")) ? "education" : "work").getOrDefault(String.valueOf(a.get("expId")), Collections.emptyMap());
            out.add(Routes.map("appraiseId", Integer.parseInt(a.get("id")), "toUid", Integer.parseInt(a.get("toUid")),
                    "name", other.get("name"), "appraiseInfo", a.get("comment"), "targetExp", exp.getOrDefault("corpName", exp.get("schoolName")),
                    "appraiseDateStr", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(a.get("createDate")))),
                    "viewed", "1".equals(a.get("visible"))));
        }
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("appraiseData", out, "isLastPage", true));
        return m;
    }

    /** The evaluated user shows (handleType 1) or hides (any other type) an evaluation received. */
    Object appraisalVisible(StubServer.Req r) {
        Map<String, String> a = t.fam("appraise").get(String.valueOf(r.get("appraiseId")));
        if (a == null || !Objects.equals(a.get("toUid"), r.uid)) return Routes.fail(1, "");
        a.put("visible", "1".equals(r.get("handleType")) ? "1" : "0");
        return Routes.ok();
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
