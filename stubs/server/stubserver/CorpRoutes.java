package stubserver;

import java.util.*;
import java.util.stream.Collectors;

/**
 * Part of the stand-in for the app's backend: companies and campus recruiting. A company is a
 * recruiter who named a company in the profile (its id is that recruiter's uid); follows and the
 * talent pool are records of the signed-in user naming the company.
 */
@SuppressWarnings("unchecked")
final class CorpRoutes {
    private final StubServer s;
    private final Routes t;

    CorpRoutes(StubServer s, Routes t) { this.s = s; this.t = t; }

    void install() {
        s.routes.put("URL_CORP_INDEX", r -> one(r, corpId(r)));
        s.routes.put("CORP_INTRODUCE", r -> one(r, corpId(r)));
        s.routes.put("URL_FOLLOW_CORPS", this::follow);
        s.routes.put("FOLLOW_CORP_PATH", this::follow);   // the 收藏的公司 rows' follow, with the same corpIds and type
        s.routes.put("ATTENTION_CORP", this::follow);   // the company rows' 关注 (the search's, 热门公司's, 职位动态's), the same
        s.routes.put("FOLLOWED_CORP_LIST_PATH", r -> followed(r));
        s.routes.put("FOLLOWED_CORP_LIST", r -> followed(r));
        // The tabs are the top-level industries of the app's industry dictionary; a tab lists the companies of its industries.
        s.routes.put("INDUSTRY_TAB_LIST", r -> PositionRoutes.entries("industry_new.txt").stream().filter(f -> f.length > 2 && "0".equals(f[2].trim()))
                .map(f -> Routes.map("tagId", Integer.parseInt(f[0].trim()), "tagName", f[1])).collect(Collectors.toList()));
        s.routes.put("INDUSTRY_CORP_LIST", r -> s.users.values().stream()
                .filter(u -> u.get("corpName") != null && industryId(u) != null && Objects.equals(topIndustry(industryId(u)), r.get("industryId")))
                .map(u -> row(corp(u.get("userId"), r))).collect(Collectors.toList()));
        s.routes.put("/user/profile/getmehead", this::meHead);
        s.routes.put("SEARCH_CORP_NAME_PATH", r -> {   // the company picker reads the companies as a list under data
            Map<String, Object> m = Routes.ok();
            m.put("data", t.companies(r));
            return m;
        });
        s.routes.put("CORP_SEARCH_PATH", s.routes.get("SEARCH_CORP_NAME_PATH"));   // the work entry's company field reads the same list
        s.routes.put("SEARCH_COMPANY_PATH", r -> {   // 热门招聘企业 names its page pageNum; the company list pages by page
            r.p.put("page", r.get("pageNum"));
            return t.generic(r);
        });
        s.routes.put("SEARCH_COMPANY_LIST", s.routes.get("SEARCH_COMPANY_PATH"));   // 公司列表 names its page pageNum too
        s.routes.put("CORP_POSITION_LIST", this::positions);
        s.routes.put("TALENT_LIB_JOIN", r -> talent(r, true));
        s.routes.put("TALENT_LIB_QUIT", r -> talent(r, false));
        s.routes.put("PUB_CORP_REVIEW", r -> post(r, "corp_review", "commentId"));
        s.routes.put("CORP_DIANPING_LIST", r -> CandidateRoutes.page(r, posts(r, "corp_review")));
        s.routes.put("PUB_INTERVIEW_EXP", r -> post(r, "interview_exp", "interviewExpId"));
        s.routes.put("GET_CORP_QUIZS", r -> CandidateRoutes.page(r, posts(r, "interview_exp")));
        s.routes.put("SUBMIT_DISCUSS", r -> post(r, "topic", "topicId"));
        s.routes.put("CORP_DISS_LIST", r -> CandidateRoutes.page(r, posts(r, "topic")));
        s.routes.put("CUR_EMPLOYEE_LIST", r -> employees(r, true));
        s.routes.put("CORP_INTERVIEW_EXP_LIST", r -> baseInfo(r, posts(r, "interview_exp")));
        s.routes.put("CORP_TOPIC_LIST", r -> baseInfo(r, posts(r, "topic")));
        s.routes.put("COMPANY_CAREER_TALKS", r -> {
            List<Map<String, Object>> l = schoolBeans(r, "talk", x -> Objects.equals(corpId(r), x.get("corpId")));
            Map<String, Object> m = Routes.ok();
            m.put("scheduleList", CandidateRoutes.page(r, l));
            m.put("scheduleCnt", l.size());
            m.put("isLastPage", CandidateRoutes.more(r, l.size()) ? 0 : 1);   // 1 on the last page: the company page's 宣讲会 tab drops its footer then
            return m;
        });
        s.routes.put("PROJECT_SEARCH_PATH", r -> CandidateRoutes.page(r, campus(r, "project", "projectId")));
        s.routes.put("PROJECT_DETAIL", r -> campusOne(r, "project", r.get("projectId")));
        s.routes.put("CAMPUS_SEARCH_URL", r -> Routes.one(Routes.map("list", campus(r, "project", "projectId").stream()   // the rows' 收藏 reads isFav 1
                .peek(v -> v.put("isFav", saved(r, v.get("projectId")) ? 1 : 0)).collect(Collectors.toList()), "isLastPage", 1)));
        s.routes.put("CAMPUS_SUGGEST_URL", r -> SeekerJobsRoutes.suggest(r, t.fam("project").values().stream().map(x -> x.get("title"))));
        s.routes.put("ONLINE_APPLY_JOBS_PATH", this::corpJobs);
        s.routes.put("CAREER_TALK_LIST", r -> CandidateRoutes.page(r, campus(r, "talk", "scheduleId")));
        s.routes.put("CAMPUS_DETAIL_PATH", r -> campusOne(r, "talk", r.get("scheduleId")));
        s.routes.put("CAREER_TALK_REGISTRATION", this::signUp);
        s.routes.put("CAMPUS_APPLY_PATH", this::signUp);
        s.routes.put("SIGNED_CAREER_TALKS", r -> schoolBeans(r, "talk", x -> t.fam("signup").values().stream()
                .anyMatch(y -> x.get("id").equals(y.get("scheduleId")) && Objects.equals(r.uid, y.get("_owner")))));
        s.routes.put("CUSTOM_SUBSCRIBED_CAMPUS", r -> subscribed(r, "project", "3"));
        s.routes.put("CUSTOM_SUBSCRIBED_CAREER_TALKS", r -> subscribed(r, "talk", "2"));
        s.routes.put("QUERY_POSITION_LIST", this::schoolOpenings);
        s.routes.put("STRATEGY_LIST", this::strategies);
        s.routes.put("SCHOOL_LIST_PATH", r -> Routes.after(r, "1".equals(r.get("type")) ? schoolBeans(r, "project", x -> true)
                : "4".equals(r.get("type")) ? schoolBeans(r, "talk", x -> true) : new ArrayList<>(), "createTimeInMain"));
        s.routes.put("CORP_STRATEGY_LIST", this::strategies);
        s.routes.put("fP", r -> comments(r, "strategy", r.get("topicId"), "commentInfos"));
        s.routes.put("fO", r -> comment(r, "strategy", r.get("topicId")));
        s.routes.put("SAME_SCHOOL_LIST", r -> Routes.after(r, schoolBeans(r, "talk", x -> Objects.equals(x.get("schoolName"), r.get("schoolName"))), "createTimeInMain"));
        s.routes.put("REVIEW_DETAIL", r -> detail(r, "corp_review"));
        s.routes.put("REVIEW_PRAISE", this::praise);
        s.routes.put("praiseQuiz", this::praise);   // an interview experience's 赞, by its quizId
        s.routes.put("JOB_FIELD_SECRET_NEWS_TAB_0", r -> news(r, true, true));
        s.routes.put("JOB_FIELD_SECRET_NEWS_TAB_1", r -> news(r, true, false));
        s.routes.put("JOB_FIELD_SECRET_NEWS_TAB_2", r -> news(r, false, true));
        s.routes.put("listpraiser", r -> Routes.one(Routes.map("users", praisers(String.valueOf(r.get("id"))).stream().map(uid -> {
            Map<String, String> u = s.users.getOrDefault(uid, Collections.emptyMap());
            return Routes.map("userName", u.getOrDefault("name", ""), "userAvatar", u.getOrDefault("avatar", ""),
                    "corpOrSchoolName", u.getOrDefault("corpName", u.getOrDefault("schoolName", "")), "positionOrMajor", u.getOrDefault("position", ""));
        }).collect(Collectors.toList()))));
        s.routes.put("INTERVIEW_EXP_DETAIL", r -> detail(r, "interview_exp"));
        s.routes.put("INTERVIEW_EXP_COMMENT_ADD", r -> comment(r, "interview_exp", r.get("quizId")));
        s.routes.put("INTERVIEW_EXP_COMMENT_LIST", r -> comments(r, "interview_exp", r.get("quizId"), "commentInfos"));
        s.routes.put("discussCommentUrl", r -> comment(r, "topic", r.get("topicId")));
        s.routes.put("discussListUrl", r -> comments(r, "topic", r.get("topicId"), "commentInfos"));
        // A topic's page reached from 通知 (NoticeCommentsUI): the topic by its id, its comments and a new one, as the two above.
        s.routes.put("DISCUSS_DETAIL", r -> detail(r, "topic"));
        s.routes.put("DISCUSS_COMMENTS", r -> comments(r, "topic", r.get("topicId"), "commentInfos"));
        s.routes.put("DISCUSS_ADD_COMMENT", r -> comment(r, "topic", r.get("topicId")));
        s.routes.put("COMMENT_SUBMIT", r -> comment(r, "corp_review", r.get("reviewId")));
        s.routes.put("COMMENT_LIST", r -> comments(r, "corp_review", r.get("reviewId"), "commentInfos"));
        s.routes.put("PRE_EMPLOYEE_LIST", r -> employees(r, false));
        s.routes.put("CORP_EMPLOYEE", r -> {
            Map<String, Object> cur = (Map<String, Object>) employees(r, true), ex = (Map<String, Object>) employees(r, false);
            if (cur.get("curEmployeeList") == null) return cur;
            Map<String, Object> m = Routes.ok();
            m.put("curEmployee", Routes.map("employeeList", ((List<Map<String, Object>>) cur.get("curEmployeeList")).stream()
                    .map(e -> Routes.map("name", e.get("name"), "avatarUrl", e.get("img"))).collect(Collectors.toList())));
            m.put("exEmployee", Routes.map("employeeList", ((List<Map<String, Object>>) ex.get("preEmployeeList")).stream()
                    .map(e -> Routes.map("name", e.get("name"), "avatarUrl", e.get("img"))).collect(Collectors.toList())));
            // The analyses of the employees listed: each one's position here, latest degree and other companies worked at.
            String name = s.users.get(corpId(r)).get("corpName");
            List<Map<String, Object>> curList = (List<Map<String, Object>>) cur.get("curEmployeeList"), exList = (List<Map<String, Object>>) ex.get("preEmployeeList");
            List<Object> pos = new ArrayList<>(), deg = new ArrayList<>(), prev = new ArrayList<>();
            for (Map<String, Object> e : curList) pos.add(e.get("currJob"));
            List<Map<String, Object>> all = new ArrayList<>(curList);
            all.addAll(exList);
            for (Map<String, Object> e : all) {
                Map<String, String> u = s.users.get(e.get("uid"));
                deg.add(PositionRoutes.dictName("degree.txt", CandidateRoutes.last(t.section(u, "education", "eid")).get("degree")));
                for (Map<String, Object> w : t.section(u, "work", "pid")) {
                    Object at = w.getOrDefault("corpName", w.getOrDefault("companyName", w.get("schoolOrCorp")));
                    if (!name.equals(at)) prev.add(at);
                    else if (exList.contains(e)) pos.add(w.getOrDefault("position", w.get("majorOrPosition")));
                }
            }
            m.put("positionAnalysis", shares(pos));
            m.put("degreeAnalysis", shares(deg));
            m.put("prevCorpAnalysis", shares(prev));
            return m;
        });
    }

    /** The industry id of a recruiter's company: as the profile names it, or as its creator picked it (createcorp). */
    static String industryId(Map<String, String> u) {
        return u.getOrDefault("industryId", u.get("corp_industry"));
    }

    /** The top-level industry an industry id falls under in the app's industry dictionary (the id itself for a top-level one). */
    static String topIndustry(String id) {
        for (String[] f : PositionRoutes.entries("industry_new.txt"))
            if (f[0].trim().equals(id) && f.length > 2 && !"0".equals(f[2].trim())) return f[2].trim();
        return id;
    }

    static String corpId(StubServer.Req r) {
        return r.get("corpId", "corp_id", "corpid", "cid", "corpIds");
    }

    /**
     * The city a company's address begins with, as the company form sends it (the picked city's name, of the app's
     * city dictionary, then the street); an empty text for none.
     */
    static String city(String address) {
        if (address == null) return "";
        for (String[] f : PositionRoutes.entries("city1.txt"))
            if (!f[1].isEmpty() && address.startsWith(f[1])) return f[1];
        return "";
    }

    /** A recruiter's company city: the profile's city, else the one its address begins with. */
    static String city(Map<String, String> u) {
        return u.getOrDefault("cityName", city(u.get("corp_address")));
    }

    /** The ids the app's city dictionaries give a city of that name, with its province's and its districts' (a pick of any takes it in). */
    static Set<String> places(String city) {
        Set<String> own = new HashSet<>(), ids = new HashSet<>();
        for (String file : new String[]{"city1.txt", "city2.txt"})
            for (String[] f : PositionRoutes.entries(file)) if (f[1].equals(city)) { own.add(f[0].trim()); if (f.length > 2) ids.add(f[2].trim()); }
        for (String[] f : PositionRoutes.entries("city2.txt")) if (f.length > 2 && own.contains(f[2].trim())) ids.add(f[0].trim());
        ids.addAll(own);
        ids.remove("0");
        return ids;
    }

    /** Whether one of the ids a list's filter sends (several joined by commas) is one the company has; none, 0 or -1 narrows nothing. */
    static boolean picked(String sent, Collection<String> has) {
        return sent == null || sent.isEmpty() || sent.equals("0") || sent.equals("-1") || !Collections.disjoint(Arrays.asList(sent.split(",")), has);
    }

    /** The company a recruiter's profile names, under the names the several company beans read. */
    Map<String, Object> corp(String id, StubServer.Req r) {
        Map<String, String> u = id == null ? null : s.users.get(id);
        if (u == null || u.get("corpName") == null) return null;
        Map<String, Object> c = new LinkedHashMap<>();
        int n = Integer.parseInt(id);
        for (String k : new String[]{"corpId", "corp_id", "cid", "id"}) c.put(k, n);
        for (String k : new String[]{"name", "corpName", "corp_name", "companyName"}) c.put(k, u.get("corpName"));
        c.put("cityName", city(u));
        c.put("scaleName", u.getOrDefault("scaleName", PositionRoutes.nameOf("company_scale.txt", u.get("corp_scale"))));
        c.put("qualityName", PositionRoutes.nameOf("naturecompany.txt", u.get("corp_nature")));   // as the company form stored them (createcorp)
        c.put("introduction", u.getOrDefault("corp_intro", ""));
        if (industryId(u) != null) c.put("positionIndustryNames", Collections.singletonList(PositionRoutes.nameOf("industry_new.txt", industryId(u))));
        Map<String, Object> card = new SeekerJobsRoutes(s, t).corpCard(u.get("corpName"));   // its reviews' mean score of 5, as a fraction; -1 for no review
        c.put("scorePersent", (int) card.get("companyCommentCount") > 0 ? card.get("scorePersent") : -1);
        c.put("cardShareInfo", Routes.map("title", u.get("corpName"), "subTitle", u.getOrDefault("cityName", ""), "url", s.baseUrl() + "corp/" + id));
        boolean f = t.fam("follow").values().stream().anyMatch(x -> id.equals(x.get("corpId")) && Objects.equals(x.get("_owner"), r.uid));
        c.put("isfollowed", f);
        c.put("isFollowed", f ? 1 : 0);
        c.put("isCorpOpenTalentLib", Integer.parseInt(u.getOrDefault("isCorpOpenTalentLib", "0")));
        c.put("isUserInTalentLib", t.fam("talent").values().stream()
                .anyMatch(x -> id.equals(x.get("corpId")) && Objects.equals(x.get("_owner"), r.uid)) ? 1 : 0);
        return c;
    }

    /**
     * The Me tab's card, with the id of the company the user names (its first recruiter's uid, as the company lists key it)
     * and the user's status: 2 for an account with a recruiter side, else 1.
     */
    Object meHead(StubServer.Req r) {
        Map<String, Object> m = (Map<String, Object>) t.readProfile(r);
        Map<String, String> u = t.user(r);
        if (u != null && m.get("data") != null)
            ((Map<String, Object>) m.get("data")).put("userStatus", "2".equals(u.get("identity")) || u.get("hrSide") != null ? 2 : 1);
        String name = u == null ? null : u.get("corpName");
        if (name != null && m.get("data") != null) s.users.values().stream().filter(o -> name.equals(o.get("corpName")))
                .mapToInt(o -> Integer.parseInt(o.get("userId"))).min().ifPresent(id -> ((Map<String, Object>) m.get("data")).put("corpId", id));
        return m;
    }

    /** The company's live jobs, those of the recruiters who name it, with their pay and count, as its jobs tab reads them. */
    Object positions(StubServer.Req r) {
        Map<String, String> c = s.users.get(corpId(r));
        String name = c == null ? null : c.get("corpName");
        List<Map<String, Object>> l = t.jobs(r, j -> name != null && "1".equals(j.getOrDefault("publishType", "1"))
                && name.equals(s.users.getOrDefault(j.get("_owner"), Collections.emptyMap()).get("corpName")));
        l.forEach(j -> { j.put("jobName", j.get("name")); j.put("companyName", name);
            j.put("salary", PositionRoutes.salary(t.fam("job").get(String.valueOf(j.get("jid"))))); });
        Map<String, Object> m = (Map<String, Object>) t.list(r, l);
        m.put("baseInfoList", m.get("list"));
        m.put("count", l.size());
        return m;
    }

    Object one(StubServer.Req r, String id) {
        Map<String, Object> c = corp(id, r);
        if (c == null) c = Routes.map("name", "", "cityName", "", "scaleName", "");   // an id that names no company: one with no details
        Map<String, Object> m = Routes.one(c);
        m.putAll(c);   // with the values never given, as empty texts
        return m;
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
                .map(x -> corp(x.get("corpId"), r)).filter(Objects::nonNull).map(CorpRoutes::row).collect(Collectors.toList());
    }

    /** A company as the 收藏的公司 rows read it: its city, industries and nature under the names of their bean. */
    static Map<String, Object> row(Map<String, Object> c) {
        String city = (String) c.get("cityName");
        c.put("cityNames", city == null || city.isEmpty() ? new ArrayList<>() : Collections.singletonList(city));
        c.put("corpIndtyNames", c.getOrDefault("positionIndustryNames", new ArrayList<>()));
        c.put("corpQualityName", c.get("qualityName"));
        return c;
    }

    /** A company's industry name (the first of corp's positionIndustryNames), null without one. */
    static Object industryName(Map<String, Object> c) {
        List<?> l = (List<?>) c.getOrDefault("positionIndustryNames", Collections.emptyList());
        return l.isEmpty() ? null : l.get(0);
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
        rec.put("cityName", PositionRoutes.nameOf("city1.txt", r.get("cityId")));
        if (family.equals("interview_exp")) rec.putIfAbsent("positionName", "");
        // The interview experience's rounds and result, under the names its readers read.
        if (r.get("days") != null) rec.put("interviewCount", r.get("days"));
        if (r.get("chanceType") != null) rec.put("interviewResult", r.get("chanceType"));
        // Discussions and interview experiences say "anonymous" (1 shows the author, as isAnonymous does for reviews).
        if (r.get("isAnonymous") == null && r.get("anonymous") != null) rec.put("isAnonymous", r.get("anonymous"));
        return Routes.one(rec);
    }

    /** A post as its readers get it: its fields, values never given as empty texts. */
    static Map<String, Object> postView(Map<String, String> p) {
        Map<String, Object> v = new LinkedHashMap<>(p);
        v.keySet().removeIf(k -> k.startsWith("_"));
        return v;
    }

    /** A company's posts of one family, newest first (all companies' when no company is named). */
    List<Map<String, Object>> posts(StubServer.Req r, String family) {
        String id = corpId(r);
        return t.fam(family).values().stream().filter(x -> id == null || id.equals("0") || id.equals(x.get("corpId")))
                .sorted(Comparator.comparingInt(x -> -Integer.parseInt(x.get("id"))))
                .map(CorpRoutes::postView).collect(Collectors.toList());
    }

    /** Each value's count and share (a fraction) among the values given (blanks left out), the most frequent first. */
    static List<Map<String, Object>> shares(List<Object> values) {
        List<String> l = values.stream().filter(v -> v != null && !v.toString().isEmpty()).map(String::valueOf).collect(Collectors.toList());
        return l.stream().collect(Collectors.groupingBy(v -> v, LinkedHashMap::new, Collectors.counting())).entrySet().stream()
                .sorted((x, y) -> Long.compare(y.getValue(), x.getValue()))
                .map(x -> Routes.map("description", x.getKey(), "percent", (double) x.getValue() / l.size(), "count", x.getValue())).collect(Collectors.toList());
    }

    /** Current employees name the company in their profile; former ones in a work record while naming another now. */
    Object employees(StubServer.Req r, boolean current) {
        Map<String, String> c = corpId(r) == null ? null : s.users.get(corpId(r));
        if (c == null || c.get("corpName") == null) return Routes.fail(1, "");
        String name = c.get("corpName");
        Set<String> former = t.fam("work").values().stream().filter(w -> name.equals(w.get("corpName")) || name.equals(w.get("companyName")) || name.equals(w.get("schoolOrCorp")))
                .map(w -> w.get("_owner")).collect(Collectors.toSet());
        List<Map<String, Object>> l = new ArrayList<>();
        s.users.values().stream().sorted(Comparator.comparingInt(u -> Integer.parseInt(u.get("userId")))).forEach(u -> {
            boolean now = name.equals(u.get("corpName"));
            if (current ? !now : now || !former.contains(u.get("userId"))) return;
            l.add(Routes.map("uid", u.get("userId"), "img", u.getOrDefault("avatar", ""), "name", u.getOrDefault("name", ""),
                    "currJob", u.getOrDefault("position", ""), "city", u.getOrDefault("cityName", "")));
        });
        Map<String, Object> m = Routes.ok();
        m.put(current ? "curEmployeeList" : "preEmployeeList", l);
        m.put("hasMore", false);
        return m;
    }

    /** One post by its id, flat (the detail beans read the top level), with its praises as the caller sees them. */
    Object detail(StubServer.Req r, String family) {
        Map<String, String> p = t.fam(family).get(String.valueOf(r.get("id", "reviewId", "quizId", "topicId")));
        if (p == null) return Routes.fail(1, "");
        Map<String, Object> m = Routes.one(p);
        m.putAll(postView(p));
        List<String> by = praisers(p.get("id"));
        m.put("praise", by.contains(r.uid));
        m.put("appreciationCount", by.size());
        m.put("avatarList", by.stream().map(uid -> s.users.getOrDefault(uid, Collections.emptyMap()).getOrDefault("avatar", "")).collect(Collectors.toList()));
        return m;
    }

    /** The users who praised a review, in order. */
    List<String> praisers(String reviewId) {
        return t.fam("review_praise").values().stream().filter(x -> reviewId.equals(x.get("reviewId")))
                .sorted(Comparator.comparingInt(x -> Integer.parseInt(x.get("id")))).map(x -> x.get("_owner")).collect(Collectors.toList());
    }

    /** type true praises a review (reviewId) or an interview experience (quizId), false takes the praise back. */
    Object praise(StubServer.Req r) {
        String id = r.get("reviewId", "quizId");
        if (id == null || !t.fam(r.get("reviewId") != null ? "corp_review" : "interview_exp").containsKey(id) || r.uid == null) return Routes.fail(1, "");
        t.fam("review_praise").values().removeIf(x -> id.equals(x.get("reviewId")) && r.uid.equals(x.get("_owner")));
        if ("true".equals(r.get("type"))) t.newRecord(r, "review_praise").put("reviewId", id);
        return Routes.ok();
    }

    /** A comment of the signed-in user on a post; the post counts it. */
    Object comment(StubServer.Req r, String family, String postId) {
        Map<String, String> p = postId == null ? null : t.fam(family).get(postId);
        Map<String, String> u = t.user(r);
        String text = r.get("comment", "content", "contents");
        if (p == null || u == null || text == null) return Routes.fail(1, "");
        Map<String, String> c = t.newRecord(r, "post_comment");
        c.put("post", family + ":" + postId);
        c.put("commentId", c.get("id"));
        c.put("content", text);
        c.put("uid", r.uid);
        c.put("userName", u.getOrDefault("name", ""));
        c.put("avatar", u.getOrDefault("avatar", ""));
        c.put("anonymous", r.get("anonymous") == null ? "0" : r.get("anonymous"));
        p.put("commentCount", String.valueOf(Integer.parseInt(p.getOrDefault("commentCount", "0")) + 1));
        return Routes.one(c);
    }

    /** A post's comments, oldest first, under the list name the caller reads (also at the top level). */
    Object comments(StubServer.Req r, String family, String postId, String listName) {
        List<Map<String, Object>> l = t.fam("post_comment").values().stream().filter(c -> (family + ":" + postId).equals(c.get("post")))
                .sorted(Comparator.comparingInt(c -> Integer.parseInt(c.get("id")))).map(Routes::strip).collect(Collectors.toList());
        Map<String, Object> m = Routes.ok();
        m.put(listName, l);
        m.put("count", l.size());
        m.put("data", Routes.map(listName, l, "count", l.size()));
        return m;
    }

    // ---------------------------------------------------------------- campus recruiting
    /** A campus project or career talk a company published, with the company's name and the caller's sign-up. */
    Map<String, Object> campusView(Map<String, String> rec, String idName, StubServer.Req r) {
        Map<String, Object> v = PayRoutes.revive(rec);
        v.put(idName, Integer.parseInt(rec.get("id")));
        Map<String, String> c = s.users.getOrDefault(rec.get("corpId"), Collections.emptyMap());
        v.put("corpId", Long.parseLong(rec.getOrDefault("corpId", "0")));
        v.put("corpName", c.get("corpName"));
        v.put("companyName", c.get("corpName"));
        v.put("createDate", Long.parseLong(rec.get("createDate")));
        v.put("isOnlineApply", "1".equals(rec.get("isOnlineApply")));
        v.put("signUp", t.fam("signup").values().stream().anyMatch(x -> rec.get("id").equals(x.get("scheduleId")) && Objects.equals(x.get("_owner"), r.uid)));
        if (!"projectId".equals(idName)) {   // a talk's rows read its place and its time as the talk's page shows them
            v.put("address", rec.get("place"));
            v.put("time", talkTime(rec.get("beginTime"), rec.get("endTime")));
        } else {   // a project's (the 校招 search's) read its two ends and its cities (the names it was published with) as a list
            v.putAll(Routes.map("startDate", rec.get("beginTime"), "endDate", rec.get("endTime"),
                    "cityNameList", rec.get("cities") == null ? null : Arrays.asList(rec.get("cities").split("[,，、]"))));
        }
        return v;
    }

    /** "12-26 19:38至12-26 21:38", with the years unless both ends fall in this year; "时间待定" without both ends. */
    static String talkTime(String begin, String end) {
        long b = begin == null || !begin.matches("\\d+") ? 0 : Long.parseLong(begin), e = end == null || !end.matches("\\d+") ? 0 : Long.parseLong(end);
        if (b <= 0 || e <= 0) return "时间待定";
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        java.text.SimpleDateFormat y = new java.text.SimpleDateFormat("yyyy");
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat(year.equals(y.format(new Date(b))) && year.equals(y.format(new Date(e))) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm");
        return f.format(new Date(b)) + "至" + f.format(new Date(e));
    }

    /**
     * Projects or talks, newest first, matching the keyword and the city when the caller names them; of the industry sent (the
     * company's, or its top level), the time of day (timeMode 2 上午, 3 下午, 4 晚上: the start hour before 12, 12 to 18, from 18),
     * and the tag and recruitType sent where the record holds one.
     */
    List<Map<String, Object>> campus(StubServer.Req r, String family, String idName) {
        String kw = r.get("keyword", "keyWord", "key");
        String city = r.get("city", "cityId"), mode = r.get("timeMode");
        return t.fam(family).values().stream()
                .filter(x -> kw == null || String.valueOf(x.get("title")).contains(kw) || String.valueOf(s.users.getOrDefault(x.get("corpId"), Collections.emptyMap()).get("corpName")).contains(kw))
                .filter(x -> city == null || city.equals("0") || city.equals("-1") || x.get("cityId") == null || city.equals(x.get("cityId")))
                .filter(x -> {
                    String industry = industryId(s.users.getOrDefault(x.get("corpId"), Collections.emptyMap())), begin = x.get("beginTime");
                    int hour = begin == null || !begin.matches("\\d+") ? -1 : java.time.Instant.ofEpochMilli(Long.parseLong(begin)).atZone(java.time.ZoneId.systemDefault()).getHour();
                    return picked(r.get("industry"), Arrays.asList(industry, topIndustry(industry)))
                            && (x.get("tag") == null || picked(r.get("tag"), Arrays.asList(x.get("tag").split(","))))
                            && (x.get("recruitType") == null || picked(r.get("recruitType"), Collections.singleton(x.get("recruitType"))))
                            && (hour < 0 || mode == null || !mode.matches("[234]") || mode.equals(hour < 12 ? "2" : hour < 18 ? "3" : "4"));
                })
                .sorted(Comparator.comparingInt(x -> -Integer.parseInt(x.get("id"))))
                .map(x -> campusView(x, idName, r)).collect(Collectors.toList());
    }

    Object campusOne(StubServer.Req r, String family, String id) {
        Map<String, String> rec = id == null ? null : t.fam(family).get(id);
        if (rec == null) return Routes.fail(1, "");
        Map<String, Object> v = campusView(rec, "project".equals(family) ? "projectId" : "scheduleId", r);
        if ("project".equals(family)) {   // a project's page: whether the caller saved it, and its company's 讨论, 面经 and 求职攻略
            v.put("fav", saved(r, id));
            for (String[] k : new String[][]{{"corpDiscussCount", "topic"}, {"interviewExpCount", "interview_exp"}, {"strategyCount", "strategy"}})
                v.put(k[0], t.fam(k[1]).values().stream().filter(x -> Objects.equals(rec.get("corpId"), x.get("corpId"))).count());
        }
        return Routes.one(v);
    }

    /** Whether the caller saved the campus project (its favType 1 record). */
    boolean saved(StubServer.Req r, Object projectId) {
        return r.uid != null && new SeekerJobsRoutes(s, t).fav(r, String.valueOf(projectId), "1") != null;
    }

    /** The positions the company's recruiters published, open to online application, with the pay, cities and experience their rows read. */
    List<Map<String, Object>> corpJobs(StubServer.Req r) {
        String id = corpId(r);
        return new SeekerJobsRoutes(s, t).flags(t.fam("job").values().stream().filter(j -> id != null && id.equals(j.get("_owner")))
                .map(j -> t.jobView(j, r)).collect(Collectors.toList()));
    }

    /** Signs the caller up for a career talk with a phone number (the talk page's own sign-up sends 0). */
    Object signUp(StubServer.Req r) {
        String id = r.get("scheduleId");
        if (id == null || !t.fam("talk").containsKey(id) || r.uid == null || r.get("mobileNumber") == null) return Routes.fail(1, "");
        t.fam("signup").values().removeIf(x -> id.equals(x.get("scheduleId")) && r.uid.equals(x.get("_owner")));
        return Routes.one(t.newRecord(r, "signup"));
    }

    /** Projects or talks as SchoolBean rows (projectId / careerTalkId, the company's name), newest first. */
    List<Map<String, Object>> schoolBeans(StubServer.Req r, String family, java.util.function.Predicate<Map<String, String>> keep) {
        boolean talk = family.equals("talk");
        return t.fam(family).values().stream().filter(keep)
                .sorted(Comparator.comparingInt(x -> -Integer.parseInt(x.get("id")))).map(x -> {
                    Map<String, Object> v = campusView(x, talk ? "careerTalkId" : "projectId", r);
                    v.put("id", Integer.parseInt(x.get("id")));
                    v.put("infoType", talk ? 4 : 1);
                    v.put("createTimeInMain", v.get("createDate"));
                    return v;
                }).collect(Collectors.toList());
    }

    /**
     * 已订阅校招项目 / 已订阅宣讲会: the campus projects (family project, subscriptions of type 3) or talks (talk, type 2) that fit
     * one of the caller's subscriptions of that type by their cities, their company's industry and its nature, in data.list.
     */
    Object subscribed(StubServer.Req r, String family, String type) {
        List<Map<String, String>> subs = t.fam("subscribe").values().stream().filter(x -> Objects.equals(x.get("_owner"), r.uid) && type.equals(x.get("type"))).collect(Collectors.toList());
        Map<String, Object> m = (Map<String, Object>) t.list(r, schoolBeans(r, family, x -> subs.stream().anyMatch(sub -> {
            Map<String, String> c = s.users.getOrDefault(x.get("corpId"), Collections.emptyMap());
            Set<String> cities = new HashSet<>();
            for (String n : x.getOrDefault("cities", "").split("[,，、]")) if (!n.isEmpty()) cities.addAll(places(n));
            String industry = industryId(c);
            return (cities.isEmpty() || picked(sub.get("city"), cities)) && (industry == null || picked(sub.get("profession"), Arrays.asList(industry, topIndustry(industry))))
                    && (c.get("corp_nature") == null || picked(sub.get("companyQuality"), Collections.singleton(c.get("corp_nature"))));
        })));
        ((Map<String, Object>) m.get("data")).put("isLastPage", (boolean) m.get("hasMore") ? 0 : 1);   // the list reads it in data, 1 on the last page
        return m;
    }

    /** A company's openings for graduates: its campus projects (type 3) or career talks (type 4), at the caller's school when they name schools. */
    List<Map<String, Object>> schoolOpenings(StubServer.Req r) {
        String id = corpId(r);
        Map<String, String> u = t.user(r);
        String school = u == null ? null : u.get("schoolName");
        return schoolBeans(r, "4".equals(r.get("type")) ? "talk" : "project", x -> Objects.equals(id, x.get("corpId"))
                && (school == null || x.get("schoolName") == null || school.equals(x.get("schoolName"))));
    }

    /** Job-hunting strategy articles the operator published, all or one company's, newest first; each reads whether the caller saved it. */
    List<Map<String, Object>> strategies(StubServer.Req r) {
        String id = r.key.equals("CORP_STRATEGY_LIST") ? corpId(r) : null;
        return t.fam("strategy").values().stream().filter(x -> id == null || id.equals(x.get("corpId")))
                .sorted(Comparator.comparingInt(x -> -Integer.parseInt(x.get("id")))).map(x -> {
                    Map<String, Object> v = PayRoutes.revive(x);
                    v.put("topicId", x.get("id"));
                    v.put("corpId", Integer.parseInt(x.getOrDefault("corpId", "0")));
                    v.put("companyName", s.users.getOrDefault(x.getOrDefault("corpId", ""), Collections.emptyMap()).get("corpName"));
                    v.put("createTimeInMain", Long.parseLong(x.get("createDate")));
                    v.put("fav", r.uid != null && new SeekerJobsRoutes(s, t).fav(r, x.get("id"), "2") != null);
                    return v;
                }).collect(Collectors.toList());
    }

    /** A company tab's posts as the tab beans read them: the page asked for in baseInfoList and the count of all at the top. */
    static Map<String, Object> baseInfo(StubServer.Req r, List<Map<String, Object>> l) {
        Map<String, Object> m = Routes.ok();
        m.put("baseInfoList", CandidateRoutes.page(r, l));
        m.put("count", l.size());
        return m;
    }

    /** The feed of company reviews (type 5) and interview experiences (type 8), newest first. */
    Object news(StubServer.Req r, boolean reviews, boolean exps) {
        List<Map<String, String>> all = new ArrayList<>();
        if (reviews) all.addAll(t.fam("corp_review").values());
        if (exps) all.addAll(t.fam("interview_exp").values());
        all.sort(Comparator.comparingInt(x -> -Integer.parseInt(x.get("id"))));
        List<Map<String, Object>> items = all.stream().map(x -> {
            Map<String, Object> v = postView(x);
            List<String> by = praisers(x.get("id"));
            v.put("praise", by.contains(r.uid));
            v.put("appreciationCount", by.size());
            return Routes.map("type", x.containsKey("commentId") ? 5 : 8, "t", v);
        }).collect(Collectors.toList());
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("infoList", items, "curPage", r.get("page") == null ? 1 : Integer.parseInt(r.get("page")),
                "isLastPage", 1, "broadcast", new ArrayList<>()));
        return m;
    }
}
