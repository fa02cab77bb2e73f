package stubserver;

import java.util.*;
import java.util.stream.Collectors;

/**
 * Part of the stand-in for the app's backend: flash (video) interviews. Topics are the records of the
 * "flash_topic" family (an operator stores them through the generic "/flash/topic/add"); a user signs
 * up for a topic ("flash_apply": tid, uid, identity, jid for a recruiter); a queued recruiter asks for the
 * next job seeker of the same topic, which makes a "flash_interview" record (tid, hrUid, eeUid, jid).
 */
@SuppressWarnings("unchecked")
final class FlashRoutes {

    private final StubServer s;
    private final Routes t;

    FlashRoutes(StubServer s, Routes t) { this.s = s; this.t = t; }

    void install() {
        s.routes.put("/flash/home", this::home);
        // the home tab's button: the last config the operator published (family "custombtn"), none before that
        s.routes.put("/flash/custombtn", r -> t.fam("custombtn").values().stream().max(Comparator.comparingInt(x -> Integer.parseInt(x.get("id"))))
                .<Object>map(b -> data(Routes.map("btn", Routes.strip(b)))).orElse(Routes.ok()));
        s.routes.put("/flash/topic/feeds", r -> data(Routes.map("feedList", new ArrayList<>())));
        s.routes.put("/flash/reserve/ongoing", r -> data(Routes.map("cnt", opposite(r, myTids(r)).size())));
        s.routes.put("/flash/topic/list", this::topicList);
        s.routes.put("/flash/topic/apply", this::apply);
        s.routes.put("/flash/topic/detail", this::detail);
        s.routes.put("/flash/hr/list", r -> page(r, people(r, 2)));
        s.routes.put("/flash/apply/userlist", r -> page(r, people(r, 1)));
        s.routes.put("/flash/applied/corps", this::corps);
        s.routes.put("/flash/expect", r -> r.uid == null || r.get("content") == null ? Routes.fail(1, "")
                : data(Routes.map("code", 0, "id", t.newRecord(r, "flash_expect").get("id"))));
        s.routes.put("/flash/job/list", r -> data(Routes.map("jobList", myJobs(r), "page", 1, "pageCount", 1, "hasMore", false)));
        s.routes.put("/mess/shanmian/queueInfo", this::queue);
        s.routes.put("/mess/shanmian/cancelApply", this::cancel);
        s.routes.put("/mess/shanmian/nextCandidate", this::next);
        s.routes.put("/mess/shanmian/history", this::history);
        s.routes.put("/mess/shanmian/historyCondition", this::condition);
        s.routes.put("/mess/shanmian/flashEe", this::flashEe);
        s.routes.put("/mess/shanmian/flashErDetail", this::flashEr);
    }

    static Map<String, Object> data(Object d) {
        Map<String, Object> m = Routes.ok();
        m.put("data", d);
        return m;
    }

    /** The page the request names (from 1, as the other lists page them); the topic detail carries the first. */
    static Map<String, Object> page(StubServer.Req r, List<?> l) {
        boolean more = CandidateRoutes.more(r, l.size());
        return data(Routes.map("list", CandidateRoutes.page(r, l), "hasMore", more, "hasNext", more));
    }

    Map<String, Map<String, String>> topics() { return t.fam("flash_topic"); }

    List<Map<String, String>> applies() { return new ArrayList<>(t.fam("flash_apply").values()); }

    static long num(Map<String, String> m, String k) {
        try { return Long.parseLong(m.getOrDefault(k, "0")); } catch (NumberFormatException e) { return 0; }
    }

    /** The end of the day that the time falls in: a topic stored without an end runs through its day. */
    static long endOfDay(long time) {
        return java.time.Instant.ofEpochMilli(time).atZone(java.time.ZoneId.systemDefault()).toLocalDate().plusDays(1)
                .atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** 0 signed up, 1 ongoing (started, not ended), 2 upcoming. */
    boolean inState(Map<String, String> topic, int type, StubServer.Req r) {
        long now = System.currentTimeMillis(), start = num(topic, "startDate"), end = num(topic, "endTime");
        if (type == 0) return applied(r, topic.get("id")) != null;
        boolean started = start <= now && (end == 0 || end > now);
        return type == 1 ? started : start > now;
    }

    Map<String, String> applied(StubServer.Req r, String tid) {
        return applies().stream().filter(a -> Objects.equals(a.get("uid"), r.uid) && Objects.equals(a.get("tid"), tid))
                .findFirst().orElse(null);
    }

    Set<String> myTids(StubServer.Req r) {
        return applies().stream().filter(a -> Objects.equals(a.get("uid"), r.uid)).map(a -> a.get("tid")).collect(Collectors.toSet());
    }

    /** Sign-ups of the other side on the given topics. */
    List<Map<String, String>> opposite(StubServer.Req r, Set<String> tids) {
        return applies().stream().filter(a -> tids.contains(a.get("tid")) && !Objects.equals(a.get("identity"), String.valueOf(r.identity)))
                .collect(Collectors.toList());
    }

    Map<String, Object> topicView(Map<String, String> topic, StubServer.Req r) {
        Map<String, Object> v = Routes.strip(topic);
        String id = topic.get("id");
        v.put("tid", Integer.parseInt(id));
        v.put("id", Integer.parseInt(id));
        v.put("startTime", num(topic, "startDate"));
        v.put("roundInfos", Collections.singletonList(Routes.map("id", Integer.parseInt(id), "startTime", num(topic, "startDate"),
                "endTime", num(topic, "endTime") > 0 ? num(topic, "endTime") : endOfDay(num(topic, "startDate")))));
        Map<String, String> a = applied(r, id);
        v.put("hasApply", a != null);
        if (a != null) v.put("applyId", Integer.parseInt(a.get("id")));
        v.put("applyUserCnt", applies().stream().filter(x -> id.equals(x.get("tid"))).count());
        v.put("salaryName", topic.getOrDefault("salaryMax", ""));
        return v;
    }

    List<Map<String, Object>> topicsIn(int type, StubServer.Req r) {
        return topics().values().stream().filter(x -> inState(x, type, r))
                .sorted(Comparator.comparingInt(x -> -Integer.parseInt(x.get("id"))))
                .map(x -> topicView(x, r)).collect(Collectors.toList());
    }

    Object home(StubServer.Req r) {
        return data(Routes.map("ongoingTopics", topicsIn(1, r), "upcomingTopics", topicsIn(2, r)));
    }

    Object topicList(StubServer.Req r) {
        int type = Integer.parseInt(Optional.ofNullable(r.get("type")).orElse("0"));
        return page(r, topicsIn(type, r));
    }

    /** A sign-up for the topic; topic 0 (a recruiter's job chosen on the home page) signs up for the topics running now. */
    Object apply(StubServer.Req r) {
        String tid = r.get("tid");
        List<String> tids = "0".equals(tid) ? topicsIn(1, r).stream().map(x -> String.valueOf(x.get("tid"))).collect(Collectors.toList())
                : Collections.singletonList(tid);
        if (r.uid == null || tid == null || tids.isEmpty() || !topics().keySet().containsAll(tids)) return Routes.fail(1, "");
        for (String id : tids) {
            Map<String, String> a = applied(r, id);
            if (a == null) a = t.newRecord(r, "flash_apply");
            a.put("tid", id);
            a.put("uid", r.uid);
            a.put("identity", String.valueOf(r.identity));
        }
        return data(Routes.map("code", 0, "applyTopicCnt", myTids(r).size(), "msg", ""));
    }

    /** A signed-up user of the given side as the topic lists read it. */
    Map<String, Object> person(Map<String, String> a) {
        Map<String, Object> v = new LinkedHashMap<>(Routes.strip(Routes.view(s.users.getOrDefault(a.get("uid"), Collections.emptyMap()))));
        v.putIfAbsent("corpName", "");
        v.putIfAbsent("position", "");
        v.put("uid", Integer.parseInt(a.get("uid")));
        v.put("tid", Integer.parseInt(a.get("tid")));
        v.put("hasReserve", true);
        Map<String, String> job = a.get("jid") == null ? null : t.fam("job").get(a.get("jid"));
        if (job != null) {
            v.put("jid", a.get("jid"));
            v.put("jobName", job.get("name"));
            v.put("jobTitle", v.get("position"));
            v.put("salaryName", PositionRoutes.salary(job));
        }
        return v;
    }

    /** Sign-ups of one side (1 job seekers, 2 recruiters) on the topic named, or on the caller's topics. */
    List<Map<String, Object>> people(StubServer.Req r, int identity) {
        String tid = r.get("tid");
        Set<String> tids = tid == null || tid.equals("0") ? myTids(r) : Collections.singleton(tid);
        return applies().stream().filter(a -> tids.contains(a.get("tid")) && String.valueOf(identity).equals(a.get("identity")))
                .map(this::person).collect(Collectors.toList());
    }

    /** The first page of a topic's list, as the detail carries it (the pages after it come from the list routes). */
    static List<Map<String, Object>> first(List<Map<String, Object>> l) {
        return l.subList(0, Math.min(l.size(), CandidateRoutes.TALENT_PAGE));
    }

    Object detail(StubServer.Req r) {
        Map<String, String> topic = topics().get(String.valueOf(r.get("tid")));
        if (topic == null) return Routes.fail(1, "");
        List<Map<String, Object>> hrs = people(r, 2), ees = people(r, 1), corps = new ArrayList<>();
        // the companies of the recruiters signed up, each once, keyed as the company lists key it (its first recruiter's uid)
        Set<Object> seen = new HashSet<>();
        for (Map<String, Object> hr : hrs) if (!"".equals(hr.get("corpName")) && seen.add(hr.get("corpName")))
            corps.add(Routes.map("corpId", s.users.values().stream().filter(o -> hr.get("corpName").equals(o.get("corpName")))
                    .mapToInt(o -> Integer.parseInt(o.get("userId"))).min().getAsInt(), "name", hr.get("corpName")));
        return data(Routes.map("topicInfo", topicView(topic, r), "applyHrList", Routes.map("hrCnt", hrs.size(), "hrList", first(hrs)),
                "applyUserList", Routes.map("userCnt", ees.size(), "userList", first(ees)),
                "applyCorpList", Routes.map("corpCnt", corps.size(), "corpList", corps)));
    }

    /**
     * Companies of the recruiters signed up on the caller's topics (keyed as the company lists key them), each with its city,
     * industry, nature, live jobs (its recruiters'), its reviews' mean score (of 5, as a fraction) and the caller's follow, and the
     * job signed up with its pay.
     */
    Object corps(StubServer.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Map<String, String> a : opposite(r, myTids(r))) {
            Map<String, String> hr = Routes.view(s.users.getOrDefault(a.get("uid"), Collections.emptyMap()));
            if (hr.get("corpName") == null || !seen.add(hr.get("corpName"))) continue;
            Map<String, String> job = a.get("jid") == null ? Collections.emptyMap() : t.fam("job").getOrDefault(a.get("jid"), Collections.emptyMap());
            Map<String, Object> c = new CorpRoutes(s, t).corp(String.valueOf(t.corpIdOf(hr.get("corpName"))), r);
            out.add(Routes.map("corpId", c.get("corpId"), "corpName", hr.get("corpName"), "jid", a.get("jid"),
                    "jobName", job.get("name"), "salary", job.isEmpty() ? null : PositionRoutes.salary(job),
                    "cityName", c.get("cityName"), "industryName", CorpRoutes.industryName(c), "qualityName", c.get("qualityName"),
                    "jobCnt", s.users.values().stream().filter(o -> hr.get("corpName").equals(o.get("corpName"))).mapToLong(o -> t.hrJobCnt(o.get("userId"))).sum(),
                    "reviewScore", new SeekerJobsRoutes(s, t).corpCard(hr.get("corpName")).get("scorePersent"), "hasFollow", c.get("isfollowed")));
        }
        return data(Routes.map("list", out, "hasNext", false));
    }

    List<Map<String, Object>> myJobs(StubServer.Req r) {
        return t.fam("job").values().stream().filter(j -> Objects.equals(j.get("_owner"), r.uid))
                .sorted(Comparator.comparingInt(j -> Integer.parseInt(j.get("id"))))
                .map(j -> PositionRoutes.names(Routes.map("jid", j.get("id"), "jobName", j.get("name"), "jobTitle", j.get("name"),
                        "cityName", j.get("cityName"), "salaryName", PositionRoutes.salary(j)), j,
                        "experience", "experience_web.txt", "experienceName", "degree", "degree.txt", "degreeName"))
                .collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- queue and interviews
    Object queue(StubServer.Req r) {
        List<Map<String, Object>> mine = applies().stream().filter(a -> Objects.equals(a.get("uid"), r.uid))
                .filter(a -> topics().containsKey(a.get("tid"))).map(a -> {
                    Map<String, Object> v = topicView(topics().get(a.get("tid")), r);
                    v.put("applyId", Integer.parseInt(a.get("id")));
                    return v;
                }).collect(Collectors.toList());
        int opp = (int) opposite(r, myTids(r)).stream().map(a -> a.get("uid")).distinct().count();
        return data(Routes.map("applyTopicList", mine, "applyTopicCnt", mine.size(), "oppositeCnt", opp,
                "summary", "", "hasMore", false));
    }

    Object cancel(StubServer.Req r) {
        String id = r.get("applyId");
        Map<String, String> a = id == null ? null : t.fam("flash_apply").get(id);
        if (a == null || !Objects.equals(a.get("uid"), r.uid)) return Routes.fail(1, "");
        t.fam("flash_apply").remove(id);
        return Routes.ok();
    }

    Map<String, Map<String, String>> interviews() { return t.fam("flash_interview"); }

    /**
     * A queued recruiter gets the next job seeker of the topic (or of any of the recruiter's topics) not met
     * yet, paid from the wallet's beans ("money", filled by a paid top-up), one a call: none left is data code 8. A
     * queued job seeker gets the recruiter of the latest interview that names him.
     */
    Object next(StubServer.Req r) {
        if (r.uid == null) return Routes.fail(1, "");
        if (r.identity == 1) {
            Map<String, String> i = myInterviews(r).stream().filter(x -> r.uid.equals(x.get("eeUid")))
                    .reduce((a, b) -> b).orElse(null);
            return i == null ? data(Routes.map("code", 1, "msg", "")) : call(i, i.get("hrUid"));
        }
        if (num(s.users.get(r.uid), "money") < 1) {
            Map<String, Object> m = Routes.fail(1, "");
            m.put("data", Routes.map("code", 8, "msg", ""));
            return m;
        }
        String tid = r.get("tid");
        Set<String> tids = tid == null || Integer.parseInt(tid) <= 0 ? myTids(r) : Collections.singleton(tid);
        Map<String, String> mineApply = applies().stream().filter(a -> Objects.equals(a.get("uid"), r.uid) && tids.contains(a.get("tid")))
                .findFirst().orElse(null);
        Map<String, String> ee = mineApply == null ? null : opposite(r, tids).stream()
                .filter(a -> interviews().values().stream().noneMatch(i -> a.get("uid").equals(i.get("eeUid")) && r.uid.equals(i.get("hrUid"))))
                .findFirst().orElse(null);
        if (ee == null) return data(Routes.map("code", 1, "msg", ""));
        Map<String, String> i = t.newRecord(r, "flash_interview");
        i.put("tid", ee.get("tid"));
        i.put("hrUid", r.uid);
        i.put("eeUid", ee.get("uid"));
        if (mineApply.get("jid") != null) i.put("jid", mineApply.get("jid"));
        i.put("status", "1");
        s.users.get(r.uid).put("money", String.valueOf(num(s.users.get(r.uid), "money") - 1));
        return call(i, ee.get("uid"));
    }

    Map<String, Object> call(Map<String, String> i, String other) {
        Map<String, String> u = Routes.view(s.users.get(other));
        return data(Routes.map("code", 0, "uid", Integer.parseInt(other), "accid", "accid" + other,
                "name", u.get("name"), "avatar", u.get("avatar"), "tid", Integer.parseInt(i.get("tid")),
                "interviewId", Integer.parseInt(i.get("id")), "maxTime", 600, "payTime", 0));
    }

    List<Map<String, String>> myInterviews(StubServer.Req r) {
        return interviews().values().stream().filter(i -> Objects.equals(i.get("hrUid"), r.uid) || Objects.equals(i.get("eeUid"), r.uid))
                .sorted(Comparator.comparingInt(i -> Integer.parseInt(i.get("id")))).collect(Collectors.toList());
    }

    Object history(StubServer.Req r) {
        String jid = r.get("jobId");
        int status = Integer.parseInt(Optional.ofNullable(r.get("status")).orElse("0"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> i : myInterviews(r)) {
            if ((jid != null && !jid.equals(i.get("jid"))) || (status != 0 && status != num(i, "status"))) continue;
            String other = r.uid.equals(i.get("hrUid")) ? i.get("eeUid") : i.get("hrUid");
            Map<String, String> u = Routes.view(s.users.getOrDefault(other, Collections.emptyMap()));
            Map<String, String> job = t.fam("job").getOrDefault(String.valueOf(i.get("jid")), Collections.emptyMap());
            out.add(Routes.map("uid", Integer.parseInt(other), "accid", "accid" + other, "userName", u.get("name"),
                    "avatar", u.get("avatar"), "position", u.getOrDefault("position", ""), "corpName", u.getOrDefault("corpName", ""),
                    "jobName", job.get("name"), "salaryName", PositionRoutes.salary(job),
                    "interviewDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(i.get("createDate"))))));
        }
        return data(Routes.map("interviewList", out, "hasNext", false, "page", 1));
    }

    Object condition(StubServer.Req r) {
        Set<String> jids = myInterviews(r).stream().map(i -> i.get("jid")).filter(Objects::nonNull).collect(Collectors.toSet());
        List<Map<String, Object>> jobs = myJobs(r).stream().filter(j -> jids.contains(j.get("jid"))).collect(Collectors.toList());
        Set<String> states = myInterviews(r).stream().map(i -> i.get("status")).collect(Collectors.toCollection(TreeSet::new));
        List<Map<String, Object>> statuses = states.stream().map(x -> Routes.map("status", Integer.parseInt(x), "title", x))
                .collect(Collectors.toList());
        return data(Routes.map("jobList", jobs, "statusList", statuses, "hasMore", false));
    }

    /** The job seeker of the caller's index-th interview (from 0), with the résumé the seeker saved. */
    Object flashEe(StubServer.Req r) {
        List<Map<String, String>> l = myInterviews(r);
        int index = Integer.parseInt(Optional.ofNullable(r.get("index")).orElse("0"));
        if (index < 0 || index >= l.size()) return Routes.fail(1, "");
        Map<String, String> u = s.users.get(l.get(index).get("eeUid"));
        Map<String, Object> m = Routes.one(u);
        t.resume(u, m);
        Map<String, Object> content = (Map<String, Object>) ((Map<String, Object>) m.get("data")).get("content");
        // The card's degree is the highest of the seeker's education entries; the expected salary, that of the newest subscription.
        String degree = t.fam("education").values().stream().filter(e -> u.get("userId").equals(e.get("_owner")) && String.valueOf(e.get("degree")).matches("\\d+"))
                .map(e -> e.get("degree")).max(Comparator.comparingInt(Integer::parseInt)).orElse(null);
        Map<String, String> sub = t.fam("subscribe").values().stream().filter(x -> u.get("userId").equals(x.get("_owner")))
                .max(Comparator.comparingInt(x -> Integer.parseInt(x.get("id")))).orElse(Collections.emptyMap());
        ((Map<String, Object>) content.get("basicInfo")).putAll(Routes.map("degreeName", PositionRoutes.nameOf("degree.txt", degree),
                "salaryName", PositionRoutes.nameOf("salary.txt", sub.get("salary"))));
        return data(Routes.map("resume", content));
    }

    /** The job of an interview (by interview id or job id), with its recruiter and company. */
    Object flashEr(StubServer.Req r) {
        String id = r.get("id");
        Map<String, String> i = id == null ? null : interviews().get(id);
        Map<String, String> job = t.fam("job").get(i != null ? String.valueOf(i.get("jid")) : String.valueOf(id));
        if (job == null) return Routes.fail(1, "");
        Map<String, String> hr = Routes.view(s.users.getOrDefault(job.get("_owner"), Collections.emptyMap()));
        Map<String, Object> jobInfo = t.jobView(job, r);
        jobInfo.putAll(PositionRoutes.card(job));
        return data(Routes.map("jobInfo", jobInfo, "hrInfo", Routes.map("uid", Integer.parseInt(job.get("_owner")),
                "name", hr.get("name"), "position", hr.get("position"), "corpName", hr.get("corpName")),
                "corpInfo", Routes.map("corpName", hr.get("corpName"))));
    }
}
