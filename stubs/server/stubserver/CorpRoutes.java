package stubserver;

import java.util.*;
import java.util.stream.Collectors;

/**
 * Part of the stand-in for the app's backend: companies and campus recruiting. A company is a
 * recruiter who named a company in the profile (its id is that recruiter's uid); follows and the
 * talent pool are records of the signed-in user naming the company.
 */
final class CorpRoutes {
    private final StubServer s;
    private final Routes t;

    CorpRoutes(StubServer s, Routes t) { this.s = s; this.t = t; }

    void install() {
        s.routes.put("URL_CORP_INDEX", r -> one(r, corpId(r)));
        s.routes.put("CORP_INTRODUCE", r -> one(r, corpId(r)));
        s.routes.put("URL_FOLLOW_CORPS", this::follow);
        s.routes.put("FOLLOWED_CORP_LIST_PATH", r -> followed(r));
        s.routes.put("TALENT_LIB_JOIN", r -> talent(r, true));
        s.routes.put("TALENT_LIB_QUIT", r -> talent(r, false));
        s.routes.put("PUB_CORP_REVIEW", r -> post(r, "corp_review", "commentId"));
        s.routes.put("CORP_DIANPING_LIST", r -> posts(r, "corp_review"));
        s.routes.put("PUB_INTERVIEW_EXP", r -> post(r, "interview_exp", "interviewExpId"));
        s.routes.put("GET_CORP_QUIZS", r -> posts(r, "interview_exp"));
        s.routes.put("SUBMIT_DISCUSS", r -> post(r, "topic", "topicId"));
        s.routes.put("CORP_DISS_LIST", r -> posts(r, "topic"));
    }

    static String corpId(StubServer.Req r) {
        return r.get("corpId", "corp_id", "corpid", "cid", "corpIds");
    }

    /** The company a recruiter's profile names, under the names the several company beans read. */
    Map<String, Object> corp(String id, StubServer.Req r) {
        Map<String, String> u = id == null ? null : s.users.get(id);
        if (u == null || u.get("corpName") == null) return null;
        Map<String, Object> c = new LinkedHashMap<>();
        int n = Integer.parseInt(id);
        for (String k : new String[]{"corpId", "corp_id", "cid", "id"}) c.put(k, n);
        for (String k : new String[]{"name", "corpName", "corp_name", "companyName"}) c.put(k, u.get("corpName"));
        c.put("cityName", u.getOrDefault("cityName", ""));
        c.put("scaleName", u.getOrDefault("scaleName", ""));
        c.put("scorePersent", -1);
        boolean f = t.fam("follow").values().stream().anyMatch(x -> id.equals(x.get("corpId")) && Objects.equals(x.get("_owner"), r.uid));
        c.put("isfollowed", f);
        c.put("isFollowed", f ? 1 : 0);
        c.put("isCorpOpenTalentLib", Integer.parseInt(u.getOrDefault("isCorpOpenTalentLib", "0")));
        c.put("isUserInTalentLib", t.fam("talent").values().stream()
                .anyMatch(x -> id.equals(x.get("corpId")) && Objects.equals(x.get("_owner"), r.uid)) ? 1 : 0);
        return c;
    }

    Object one(StubServer.Req r, String id) {
        Map<String, Object> c = corp(id, r);
        return c == null ? Routes.fail(1, "") : Routes.one(c);
    }

    /** type 0 follows, 1 unfollows; corpIds may hold several ids separated by commas. */
    Object follow(StubServer.Req r) {
        String ids = corpId(r);
        if (ids == null || r.uid == null) return Routes.fail(1, "");
        boolean undo = "1".equals(r.get("type"));
        for (String id : ids.split(",")) {
            t.fam("follow").values().removeIf(x -> id.equals(x.get("corpId")) && r.uid.equals(x.get("_owner")));
            if (!undo) put("follow", r, id);
        }
        return Routes.ok();
    }

    void put(String family, StubServer.Req r, String corpId) {
        Map<String, String> rec = new LinkedHashMap<>();
        String id = String.valueOf(s.seq.incrementAndGet());
        rec.put("id", id);
        rec.put("_owner", r.uid);
        rec.put("corpId", corpId);
        t.fam(family).put(id, rec);
    }

    List<Map<String, Object>> followed(StubServer.Req r) {
        return t.fam("follow").values().stream().filter(x -> Objects.equals(x.get("_owner"), r.uid))
                .map(x -> corp(x.get("corpId"), r)).filter(Objects::nonNull).collect(Collectors.toList());
    }

    Object talent(StubServer.Req r, boolean join) {
        String id = corpId(r);
        if (id == null || r.uid == null) return Routes.fail(1, "");
        t.fam("talent").values().removeIf(x -> id.equals(x.get("corpId")) && r.uid.equals(x.get("_owner")));
        if (join) put("talent", r, id);
        return join ? Routes.one(corp(id, r)) : Routes.ok();
    }

    /** A post about a company (review, interview experience, topic) by the signed-in user. */
    Object post(StubServer.Req r, String family, String idName) {
        if (r.uid == null || corp(corpId(r), r) == null) return Routes.fail(1, "");
        Map<String, String> rec = t.newRecord(r, family);
        Map<String, String> u = s.users.get(r.uid);
        rec.put(idName, rec.get("id"));
        rec.put("corpId", corpId(r));
        rec.put("companyName", s.users.get(corpId(r)).get("corpName"));
        rec.put("contents", r.get("reviewContent", "progress", "content", "contents"));
        rec.put("authorId", r.uid);
        rec.put("authorName", u.getOrDefault("name", u.getOrDefault("nickName", "")));
        rec.put("createTime", rec.get("createDate"));
        rec.put("createTimeInMain", rec.get("createDate"));
        String score = r.get("impressionCorpScore");
        if (score != null) rec.put("rate", score);
        return Routes.one(rec);
    }

    /** A company's posts of one family, newest first (all companies' when no company is named). */
    List<Map<String, Object>> posts(StubServer.Req r, String family) {
        String id = corpId(r);
        return t.fam(family).values().stream().filter(x -> id == null || id.equals("0") || id.equals(x.get("corpId")))
                .sorted(Comparator.comparingInt(x -> -Integer.parseInt(x.get("id"))))
                .map(Routes::strip).collect(Collectors.toList());
    }
}
