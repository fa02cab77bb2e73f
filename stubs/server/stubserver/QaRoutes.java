/*
 * Registers each handler under several request keys in the server's route table, and every handler
 * reads and writes the same record families kept by Routes. As a result, questions, answers,
 * comments and marks stored through one key show up in the lists and counts returned under the
 * others.
 */
package stubserver;

import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Part of the stand-in for the app's backend: questions and answers ("zhida"). A user asks chosen
 * people (uidList); they see the question among their unanswered ones and answer it in text or voice
 * (answerType 1 text, 0 voice with answerUrl and its length). Questions can be followed or hidden,
 * answers praised, commented and listened to, answerers followed. Every list is built from what was
 * stored, filtered by the request's ids and the caller.
 */
@SuppressWarnings("unchecked")
final class QaRoutes {

    private final StubServer s;
    private final Routes t;

    QaRoutes(StubServer s, Routes t) {
        this.s = s;
        this.t = t;
    }

    private void on(Function<StubServer.Req, Object> h, String... keys) {
        for (String k : keys) s.routes.put(k, h);
    }

    void install() {
        on(this::ask, "ZHIDA_ASK_QUESTION", "ASK_PEER", "ZD_ASK_QUESTION", "ZHIDA_ASK_CORP", "ASK_COMPANY");
        on(this::people, "ZHIDA_PEER_RECOMMEND", "ZHIDA_SEARCH_PERSON", "ZHIDA_PEER_SUGGEST", "RECOMMEND_PERSON", "SEARCH_PERSON");
        on(this::unanswered, "UNANSWERED_QUESTION_LIST");
        on(r -> answerList(r, a -> a.get("_owner").equals(whose(r))), "ANSWERED_QUESTION_LIST", "ZD_HIS_ANSWER_LIST");
        on(this::detail, "ANSWER_DETAIL", "ANSWER_DETAIL_URL", "QUESTION_DETAIL");
        on(this::answer, "zdAnswerQuestion", "ANSWER_QUESTION");
        on(r -> mark(r, "zdqfollow", "questionId", true), "QUESTION_FOLLOW", "FOLLOW_QUESTION");
        on(r -> mark(r, "zdqfollow", "questionId", false), "QUESTION_UNFOLLOW", "UNFOLLOW_QUESTION");
        on(r -> mark(r, "zdpraise", "qanswerId", true), "PRAISE_URL", "PRAISE_ANSWER", "ANSWER_PRAISE", "ZD_PRAISE");
        on(r -> mark(r, "zdpraise", "qanswerId", false), "CANCEL_PRAISE_URL", "CANCEL_PRAISE_ANSWER", "CANCEL_ANSWER_PRAISE", "ZD_CANCEL_PRAISE");
        on(r -> mark(r, "zdufollow", "uid", true), "ZD_FOLLOW", "FOLLOW_USER_URL", "FOLLOW_ANSWERER");
        on(r -> mark(r, "zdufollow", "uid", false), "ZD_UNFOLLOW", "UNFOLLOW_USER_URL", "UNFOLLOW_ANSWERER");
        on(r -> mark(r, "zdshield", "questionId", true), "SHIELD_QUESTION");
        on(this::listen, "answerDetailUrl");
        on(this::shareInfo, "/zd/share/info");
        on(this::comment, "/zd/comment/add");
        on(this::comments, "zdCommentList");
        on(this::praiseComment, "COMMENT_PRAISE");
        on(r -> questionList(r, q -> has("zdqfollow", "questionId", q.get("id"), whose(r))), "ZD_MY_CONCERN_URL",
                "ZD_MY_CONCERN_LIST", "ZD_LIST_PATH", "ZD_HIS_CONCERN_URL");
        on(r -> questionList(r, q -> q.get("_owner").equals(whose(r))), "ZD_MY_ASK_URL");
        on(this::listened, "ZD_MY_LISTENED_LIST", "ZD_HIS_LISTENER_URL");
        on(this::person, "ZD_PERSON_DETAIL");
        on(r -> answerers(r, u -> true), "zdHotAnswerers", "zdNewestAnswerers", "zdPopularAnswerers", "EA_GET_LISTENERS");
        on(r -> answerers(r, u -> has("zdufollow", "uid", u, r.uid)), "ZD_MY_FOLLOWED_ANSWERERS");
    }

    // ------------------------------------------------------------ store
    Map<String, Map<String, String>> fam(String f) { return t.fam(f); }

    /** The user a list is about: the request's uid / zduid / otherUid, else the caller. */
    String whose(StubServer.Req r) {
        String u = r.get("zduid", "uid", "userId", "otherUid");
        return u != null && s.users.containsKey(u) ? u : String.valueOf(r.uid);
    }

    boolean has(String family, String key, String value, String owner) {
        return fam(family).values().stream().anyMatch(x -> Objects.equals(x.get(key), value) && Objects.equals(x.get("_owner"), owner));
    }

    long count(String family, String key, String value) {
        return fam(family).values().stream().filter(x -> Objects.equals(x.get(key), value)).count();
    }

    Map<String, String> user(String uid) {
        return Routes.view(s.users.getOrDefault(uid, Collections.emptyMap()));
    }

    /** The page of the content that the request asks for (all when it names none), with isLastPage, and the fields given. */
    static Map<String, Object> page(StubServer.Req r, List<?> content, Object... more) {
        Map<String, Object> m = Routes.ok();
        Map<String, Object> data = Routes.map(more);
        data.put("content", CandidateRoutes.page(r, content));
        data.put("isLastPage", CandidateRoutes.more(r, content.size()) ? 0 : 1);
        m.put("data", data);
        return m;
    }

    /** The answer with its question and answerer, under every name the answer beans read. */
    Map<String, Object> answerView(Map<String, String> a, StubServer.Req r) {
        Map<String, String> q = fam("zdq").getOrDefault(a.get("questionId"), Collections.emptyMap());
        Map<String, Object> v = questionView(q, r);
        Map<String, String> u = user(a.get("_owner"));
        String id = a.get("id");
        v.put("qanswerId", Integer.parseInt(id));
        v.put("answerType", a.getOrDefault("answerUrl", "").isEmpty() ? 1 : 0);
        v.put("answerContent", a.getOrDefault("answerContent", ""));
        v.put("answerUrl", a.getOrDefault("answerUrl", ""));
        v.put("mediaLength", Integer.parseInt(a.getOrDefault("duration", "0")));
        v.put("answerCreateDate", Long.parseLong(a.get("createDate")));
        v.put("uid", Integer.parseInt(a.get("_owner")));
        v.put("answererUid", Integer.parseInt(a.get("_owner")));
        for (String n : new String[]{"name", "answererName"}) v.put(n, u.getOrDefault("name", ""));
        v.put("avatar", u.getOrDefault("avatar", ""));
        v.put("userTitle", title(u));
        v.put("praiseCount", count("zdpraise", "qanswerId", id));
        v.put("hasPraise", has("zdpraise", "qanswerId", id, r.uid) ? 1 : 0);
        v.put("commentCount", count("zdcomment", "quesAnswerId", id));
        v.put("hasFollowUser", has("zdufollow", "uid", a.get("_owner"), r.uid) ? 1 : 0);
        return v;
    }

    Map<String, Object> questionView(Map<String, String> q, StubServer.Req r) {
        Map<String, Object> v = new LinkedHashMap<>();
        if (q.isEmpty()) return v;
        String id = q.get("id");
        Map<String, String> asker = user(q.get("_owner"));
        v.put("questionId", Integer.parseInt(id));
        v.put("questionContent", q.get("questionContent"));
        v.put("questionCreateDate", Long.parseLong(q.get("createDate")));
        v.put("questionerUid", Integer.parseInt(q.get("_owner")));
        v.put("questionerName", asker.getOrDefault("name", ""));
        v.put("questionerAvatar", asker.getOrDefault("avatar", ""));
        v.put("answerCount", answersOf(id).size());
        v.put("readCount", Integer.parseInt(q.getOrDefault("readCount", "0")));
        v.put("followQuesCount", count("zdqfollow", "questionId", id));
        v.put("hasFollowQues", has("zdqfollow", "questionId", id, r.uid) ? 1 : 0);
        return v;
    }

    static String title(Map<String, String> u) {
        String v = u.get("title");
        return v != null ? v : u.getOrDefault("userTitle", "");
    }

    List<Map<String, String>> answersOf(String questionId) {
        return fam("zda").values().stream().filter(a -> questionId.equals(a.get("questionId")))
                .sorted(Comparator.comparingInt(a -> Integer.parseInt(a.get("id")))).collect(Collectors.toList());
    }

    boolean visible(Map<String, String> q, StubServer.Req r) {
        return !has("zdshield", "questionId", q.get("id"), r.uid);
    }

    static List<String> askedOf(Map<String, String> q) {
        return Arrays.asList(q.getOrDefault("uidList", "").split(","));
    }

    // ------------------------------------------------------------ handlers
    Object ask(StubServer.Req r) {
        if (r.uid == null) return Routes.fail(1, "");
        String text = r.get("questionContent", "content");
        if (text == null) return Routes.fail(1, "");
        Map<String, String> q = t.newRecord(r, "zdq");
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("questionId", Integer.parseInt(q.get("id"))));
        return m;
    }

    /** Everyone but the caller, matched on name or title by the keyword, as persons to ask. */
    Object people(StubServer.Req r) {
        String kw = r.get("keyword", "keyWord");
        List<Map<String, Object>> out = new ArrayList<>();
        s.users.values().stream().sorted(Comparator.comparingInt(u -> Integer.parseInt(u.get("userId")))).forEach(raw -> {
            Map<String, String> u = Routes.view(raw);
            if (u.get("userId").equals(r.uid)) return;
            if (kw != null && !(u.getOrDefault("name", "") + title(u)).contains(kw)) return;
            out.add(personView(u.get("userId"), r));
        });
        return page(r, out);
    }

    Map<String, Object> personView(String uid, StubServer.Req r) {
        Map<String, String> u = user(uid);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("uid", Integer.parseInt(uid));
        v.put("name", u.getOrDefault("name", ""));
        v.put("avatar", u.getOrDefault("avatar", ""));
        v.put("userTitle", title(u));
        v.put("answerCount", fam("zda").values().stream().filter(a -> uid.equals(a.get("_owner"))).count());
        v.put("beFollowUserCount", count("zdufollow", "uid", uid));
        v.put("praiseCount", fam("zdpraise").values().stream().filter(p -> uid.equals(
                fam("zda").getOrDefault(p.get("qanswerId"), Collections.emptyMap()).get("_owner"))).count());
        v.put("hasFollowed", has("zdufollow", "uid", uid, r.uid) ? 1 : 0);
        return v;
    }

    /** Questions put to the caller that the caller has not answered, newest first. */
    Object unanswered(StubServer.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        long answered = 0;
        for (Map<String, String> q : sorted(fam("zdq").values())) {
            if (!askedOf(q).contains(r.uid) || !visible(q, r)) continue;
            if (answersOf(q.get("id")).stream().anyMatch(a -> a.get("_owner").equals(r.uid))) answered++;
            else out.add(questionView(q, r));
        }
        return page(r, out, "unAnsweredCount", out.size(), "answeredCount", answered);
    }

    static List<Map<String, String>> sorted(Collection<Map<String, String>> c) {
        return c.stream().sorted(Comparator.comparingInt(x -> -Integer.parseInt(x.get("id")))).collect(Collectors.toList());
    }

    Object answerList(StubServer.Req r, Predicate<Map<String, String>> keep) {
        List<Map<String, Object>> out = sorted(fam("zda").values()).stream().filter(keep).map(a -> answerView(a, r))
                .collect(Collectors.toList());
        return page(r, out, "answeredCount", out.size());
    }

    /** A question with all its answers (by questionId, or the question of qanswerId); counts a read. */
    Object detail(StubServer.Req r) {
        String qid = r.get("questionId");
        if (qid == null || qid.equals("0")) {
            // The request beans carry the answer id under one of these names and send 0 under the others.
            Map<String, String> a = fam("zda").get(java.util.stream.Stream.of("qanswerId", "quesAnswerId", "qAnswerId")
                    .map(r::get).filter(v -> v != null && !v.equals("0")).findFirst().orElse(""));
            qid = a == null ? null : a.get("questionId");
        }
        Map<String, String> q = qid == null ? null : fam("zdq").get(qid);
        if (q == null) return Routes.fail(1, "");
        q.put("readCount", String.valueOf(Integer.parseInt(q.getOrDefault("readCount", "0")) + 1));
        Map<String, Object> qc = questionView(q, r);
        Map<String, String> asker = user(q.get("_owner"));
        qc.put("name", asker.getOrDefault("name", ""));
        qc.put("avatar", asker.getOrDefault("avatar", ""));
        qc.put("uid", Integer.parseInt(q.get("_owner")));
        List<Map<String, Object>> answers = answersOf(qid).stream().map(a -> answerView(a, r)).collect(Collectors.toList());
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("qcontent", qc, "content", qc, "acontent", answers, "isLastPage", 1,
                "hasAnswered", answersOf(qid).stream().anyMatch(a -> a.get("_owner").equals(r.uid)) ? 1 : 0));
        return m;
    }

    Object answer(StubServer.Req r) {
        Map<String, String> q = fam("zdq").get(String.valueOf(r.get("questionId")));
        if (r.uid == null || q == null) return Routes.fail(1, "");
        if (answersOf(q.get("id")).stream().anyMatch(a -> a.get("_owner").equals(r.uid))) {
            Map<String, Object> m = Routes.fail(100, "");
            m.put("data", Routes.map("msg", "已经回答过了"));
            return m;
        }
        Map<String, String> a = t.newRecord(r, "zda");
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("qanswerId", Integer.parseInt(a.get("id")), "msg", ""));
        return m;
    }

    /** Sets (on) or clears the caller's mark of a kind on the subject the request names. */
    Object mark(StubServer.Req r, String family, String key, boolean on) {
        String v = r.get(key);
        if (r.uid == null || v == null) return Routes.fail(1, "");
        fam(family).values().removeIf(x -> v.equals(x.get(key)) && r.uid.equals(x.get("_owner")));
        if (on) {
            Map<String, String> rec = t.newRecord(r, family);
            rec.put(key, v);
        }
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("msg", family.equals("zdshield") ? "已屏蔽" : ""));
        return m;
    }

    /** What a share of a question (shareType 2) or an answerer (3) shows, with a link to it on this server. */
    Object shareInfo(StubServer.Req r) {
        boolean person = "3".equals(r.get("shareType"));
        String id = person ? r.get("uid") : r.get("questionId");
        Map<String, String> q = person ? null : fam("zdq").get(String.valueOf(id));
        Map<String, String> u = person ? user(String.valueOf(id)) : null;
        if (person ? u.isEmpty() : q == null) return Routes.fail(1, "");
        String title = person ? u.getOrDefault("name", "") : q.get("questionContent");
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("shareTitle", title, "text", title, "shareImg", person ? u.get("avatar") : null,
                "url", s.baseUrl() + "zd/" + (person ? "person/" : "question/") + id));
        return m;
    }

    Object listen(StubServer.Req r) {
        String id = r.get("qanswerId");
        if (r.uid != null && id != null && fam("zda").containsKey(id) && !has("zdlisten", "qanswerId", id, r.uid)) {
            t.newRecord(r, "zdlisten");
        }
        return Routes.ok();
    }

    Object listened(StubServer.Req r) {
        String who = whose(r);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> l : sorted(fam("zdlisten").values())) {
            Map<String, String> a = fam("zda").get(l.get("qanswerId"));
            if (a == null || !who.equals(l.get("_owner"))) continue;
            Map<String, Object> v = answerView(a, r);
            Map<String, Object> item = questionView(fam("zdq").get(a.get("questionId")), r);
            item.put("userAnswerBase", v);
            out.add(item);
        }
        return page(r, out);
    }

    Object comment(StubServer.Req r) {
        String text = r.get("content");
        if (r.uid == null || text == null || !fam("zda").containsKey(String.valueOf(r.get("quesAnswerId")))) return Routes.fail(1, "");
        t.newRecord(r, "zdcomment");
        return Routes.ok();
    }

    Object comments(StubServer.Req r) {
        String id = String.valueOf(r.get("quesAnswerId", "qanswerId", "qAnswerId"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> c : sorted(fam("zdcomment").values())) {
            if (!id.equals(c.get("quesAnswerId"))) continue;
            Map<String, String> u = user(c.get("_owner"));
            Map<String, String> to = fam("zdcomment").get(c.getOrDefault("otherCommentId", "0"));
            out.add(Routes.map("commentId", Integer.parseInt(c.get("id")), "firstUid", Integer.parseInt(c.get("_owner")),
                    "firstUserName", u.getOrDefault("name", ""), "firstUserAvatar", u.getOrDefault("avatar", ""),
                    "secondUserName", to == null ? null : user(to.get("_owner")).getOrDefault("name", ""),
                    "commentComment", c.get("content"), "commentCreateDate", (int) (Long.parseLong(c.get("createDate")) / 1000),
                    "praiseCount", count("zdcpraise", "commentId", c.get("id")),
                    "hasPraise", has("zdcpraise", "commentId", c.get("id"), r.uid) ? 1 : 0));
        }
        return page(r, out);
    }

    Object praiseComment(StubServer.Req r) {
        String id = r.get("commentId");
        return mark(r, "zdcpraise", "commentId", id != null && !has("zdcpraise", "commentId", id, r.uid));
    }

    /** Questions with their first answer (when there is one), as the concern / ask lists read them. */
    Object questionList(StubServer.Req r, Predicate<Map<String, String>> keep) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> q : sorted(fam("zdq").values())) {
            if (!keep.test(q) || !visible(q, r)) continue;
            List<Map<String, String>> as = answersOf(q.get("id"));
            out.add(as.isEmpty() ? questionView(q, r) : answerView(as.get(0), r));
        }
        String who = whose(r);
        return page(r, out, "askCount", fam("zdq").values().stream().filter(q -> who.equals(q.get("_owner"))).count(),
                "followQuestionCount", fam("zdqfollow").values().stream().filter(f -> who.equals(f.get("_owner"))).count());
    }

    Object person(StubServer.Req r) {
        String uid = whose(r);
        Map<String, String> u = user(uid);
        if (u.isEmpty()) return Routes.fail(1, "");
        Map<String, Object> c = personView(uid, r);
        c.put("sex", Integer.parseInt(u.getOrDefault("sex", "0").matches("\\d+") ? u.getOrDefault("sex", "0") : "0"));
        c.put("description", u.getOrDefault("description", ""));
        c.put("bePraisedUserCount", c.get("praiseCount"));
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("content", c));
        return m;
    }

    /** Users who have answered (and pass the filter), most answers first. */
    Object answerers(StubServer.Req r, Predicate<String> keep) {
        List<String> uids = fam("zda").values().stream().map(a -> a.get("_owner")).distinct().filter(keep)
                .collect(Collectors.toList());
        List<Map<String, Object>> out = uids.stream().map(u -> personView(u, r))
                .sorted(Comparator.comparingLong(v -> -((Number) v.get("answerCount")).longValue())).collect(Collectors.toList());
        return page(r, out, "displayCount", out.size());
    }
}
