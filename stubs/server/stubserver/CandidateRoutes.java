package stubserver;

import java.util.*;
import java.util.stream.Collectors;

/**
 * Part of the stand-in for the app's backend: a recruiter's candidates, the job seekers who applied
 * to the recruiter's positions. An application (family "apply") carries favorite (0 not handled, 1
 * interested, 2 not suitable), interviewStatus (1 once invited) and isRead; its id is the
 * encryptedId the app sends back. Unlocking contact details is free for a candidate who applied.
 */
@SuppressWarnings("unchecked")
final class CandidateRoutes {
    private final StubServer s;
    private final Routes t;

    CandidateRoutes(StubServer s, Routes t) {
        this.s = s;
        this.t = t;
    }

    void install() {
        s.routes.put("/business/recruit/apply/list", this::list);
        s.routes.put("/business/recruit/apply/ajax/interest", r -> mark(r, "1"));
        s.routes.put("/business/recruit/apply/ajax/uninterest", r -> mark(r, "2"));
        s.routes.put("/business/recruit/apply/ajax/totals", this::totals);
        s.routes.put("/job/JobApplyService/zlread", this::read);
        s.routes.put("/business/recruit/apply/ajax/shouldpay", this::shouldPay);
        s.routes.put("/business/job/interview/sendMsg", this::invite);
        s.routes.put("/business/talent/search/list", this::talents);
        s.routes.put("/business/hichat/talent/list", this::talentList);
        s.routes.put("/business/hichat/talent/elite", this::elite);
        s.routes.put("/business/hichat/talent/condition", this::talentConditions);
        s.routes.put("/business/recruit/apply/filterCondition", this::talentConditions);
        s.routes.put("/business/recruit/candidate/favCandidateListCondition", this::talentConditions);
        s.routes.put("/talent/resume", this::resumePage);
        s.routes.put("profile", this::resumePage);
        s.routes.put("/business/hichat/talent/hraction", r -> {
            t.newRecord(r, "talent_hraction");
            return Routes.ok();
        });
        s.routes.put("/business/job/interview/getNoticeInfo", this::noticeInfo);
        s.routes.put("/business/talent/search/getPayCount", this::payCount);
        s.routes.put("/msg/attention/list", this::interested);
        s.routes.put("/business/talent/search/history", this::searchHistory);
        s.routes.put("/business/talent/search/suggestion", this::suggestions);
        s.routes.put("/business/talent/search/hotKeyWord", this::hotKeywords);
        s.routes.put("/business/talent/search/history/delete", r -> {
            t.fam("talent_search_history").values().removeIf(h -> Objects.equals(h.get("_owner"), r.uid)
                    && (r.get("id", "historyId") == null || h.get("id").equals(r.get("id", "historyId"))));
            return Routes.ok();
        });
        s.routes.put("/business/recruit/autofilter/list", this::filterJobs);
        s.routes.put("/business/recruit/autofilter/ajax/jobinfo", this::filterJobInfo);
        s.routes.put("/business/recruit/autofilter/ajax/save/setting", this::saveFilter);
    }

    /** The recruiter's talent searches, newest first, one per keyword. */
    Object searchHistory(StubServer.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        t.fam("talent_search_history").values().stream().filter(h -> Objects.equals(h.get("_owner"), r.uid))
                .sorted(Comparator.comparingInt(h -> -Integer.parseInt(h.get("id")))).forEach(h -> {
            if (seen.add(h.get("keyword"))) out.add(Routes.map("id", Integer.parseInt(h.get("id")), "name", h.get("keyword"),
                    "condition", Routes.map("keyword", h.get("keyword"))));
        });
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("history", out));
        return m;
    }

    /** The words recruiters have searched talents by most, from all their stored searches; of as many, the newest first. */
    Object hotKeywords(StubServer.Req r) {
        Map<String, Long> times = t.fam("talent_search_history").values().stream()
                .sorted(Comparator.comparingInt(h -> -Integer.parseInt(h.get("id")))).map(h -> h.get("keyword"))
                .filter(k -> k != null && !k.trim().isEmpty()).collect(Collectors.groupingBy(k -> k, LinkedHashMap::new, Collectors.counting()));
        List<String> out = times.entrySet().stream().sorted(Map.Entry.<String, Long>comparingByValue().reversed())
                .map(Map.Entry::getKey).collect(Collectors.toList());
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("keywords", out));
        return m;
    }

    /** The words of job seekers' résumés (resumeWords) that hold the keyword typed, each once. */
    Object suggestions(StubServer.Req r) {
        if (r.uid == null) return Routes.fail(1, "");
        String kw = r.get("keyword");
        Set<String> out = new LinkedHashSet<>();
        s.users.values().stream().filter(u -> "1".equals(u.get("identity")) && kw != null && !kw.isEmpty())
                .forEach(u -> resumeWords(u).stream().filter(w -> w.contains(kw)).forEach(out::add));
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("suggest", new ArrayList<>(out)));
        return m;
    }

    /**
     * The words of a job seeker's résumé that a talent search finds her by: the card's position, company, school and
     * major, each education entry's school and major, each work entry's company and position.
     */
    List<String> resumeWords(Map<String, String> u) {
        Map<String, String> v = Routes.view(u);
        List<Object> words = new ArrayList<>(Arrays.asList(v.get("position"), v.get("corpName"), v.get("schoolName"), v.get("majorName")));
        for (Map<String, Object> e : t.section(u, "education", "eid")) {
            ResumeRoutes.named(e, ResumeRoutes.EDUCATION);
            words.addAll(Arrays.asList(e.get("schoolName"), e.getOrDefault("majorStr", e.get("majorName"))));
        }
        for (Map<String, Object> w : t.section(u, "work", "pid")) words.addAll(Arrays.asList(w.get("corpName"), w.get("position")));
        return words.stream().filter(w -> w != null && !"".equals(w)).map(String::valueOf).collect(Collectors.toList());
    }

    /** The job seekers the recruiter marked interested, newest first, each once. */
    Object interested(StubServer.Req r) {
        if (r.uid == null) return Routes.fail(1, "");
        List<Map<String, Object>> out = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Map<String, String> a : applications(r)) {
            if (!"1".equals(a.get("favorite")) || !seen.add(a.get("applyUid"))) continue;
            Map<String, String> u = Routes.view(s.users.getOrDefault(a.get("applyUid"), Collections.emptyMap()));
            out.add(Routes.map("uid", Integer.parseInt(a.get("applyUid")), "name", u.get("name"), "avatar", u.get("avatar"),
                    "schoolOrCorp", u.get("corpName"), "majorOrPosition", u.get("position"), "feelingStatus", 1,
                    "interestedDate", a.get("createDate"), "url", s.baseUrl() + "talent/resume/" + a.get("applyUid")));
        }
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("myFeelings", out, "isLastPage", true));
        return m;
    }

    Map<String, String> myJob(StubServer.Req r) {
        Map<String, String> j = t.fam("job").get(String.valueOf(r.get("jobSeq", "jid")));
        return j != null && Objects.equals(j.get("_owner"), r.uid) ? j : null;
    }

    static boolean on(Map<String, String> j, String k) {
        return "1".equals(j.get(k));
    }

    /** The recruiter's released positions with whether an automatic filter is set on them. */
    Object filterJobs(StubServer.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : t.jobs(r, j -> Objects.equals(j.get("_owner"), r.uid) && "1".equals(j.getOrDefault("publishType", "1")))) {
            Map<String, String> j = t.fam("job").get(String.valueOf(v.get("jid")));
            out.add(Routes.map("jid", v.get("jid"), "jobSeq", Integer.parseInt(j.get("id")), "jobName", j.get("name"),
                    "jobType", Integer.parseInt(j.getOrDefault("kind", "1")), "city", j.get("cityName"),
                    "experience", j.get("experienceName"), "salary", PositionRoutes.salary(j),
                    "setting", on(j, "autoFilterCity") || on(j, "autoFilterDegree") || on(j, "autoFilterExperience") ? 1 : 0));
        }
        return PositionRoutes.texts(t.list(r, out), "city", "experience", "salary");
    }

    Object filterJobInfo(StubServer.Req r) {
        Map<String, String> j = myJob(r);
        if (j == null) return Routes.fail(1, "");
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("jobSeq", Integer.parseInt(j.get("id")), "jobName", j.get("name"), "hrUid", r.uid,
                "jobType", Integer.parseInt(j.getOrDefault("kind", "1")), "setting", 0, "salary", PositionRoutes.salary(j),
                "city", j.getOrDefault("cityName", ""), "cityId", Integer.parseInt(j.getOrDefault("city", "0")), "cityIsCheck", on(j, "autoFilterCity"),
                "degree", j.getOrDefault("degreeName", ""), "degreeId", j.get("degree"), "degreeIsCheck", on(j, "autoFilterDegree"),
                "workExperience", j.getOrDefault("experienceName", ""), "workExperienceIsCheck", on(j, "autoFilterExperience"),
                "cityIsHidden", false, "degreeIsHidden", false, "workExperienceIsHidden", false));
        return m;
    }

    Object saveFilter(StubServer.Req r) {
        Map<String, String> j = myJob(r);
        if (j == null) return Routes.fail(1, "");
        j.put("autoFilterCity", String.valueOf(r.get("cityIsCheck")));
        j.put("autoFilterDegree", String.valueOf(r.get("degreeIsCheck")));
        j.put("autoFilterExperience", String.valueOf(r.get("workExperienceIsCheck")));
        return Routes.ok();
    }

    static final int CONTACT_GOODS = 301;
    /** What unlocking a talent's contact costs, in yuan (the stand-in's price list). */
    static final int CONTACT_FEE = 5;

    /** What unlocking a talent's contact costs: paid through WeChat Pay or Alipay (orders stay unpaid here). */
    Object payCount(StubServer.Req r) {
        if (r.uid == null) return Routes.fail(1, "");
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("code", 0, "goodsId", CONTACT_GOODS, "goodsName", "查看联系方式", "payTitle", "支付",
                "payTypeList", Arrays.asList(Routes.map("payCode", 3, "payWay", "微信支付", "payStatus", 0, "payConfirm", "支付¥" + CONTACT_FEE, "payButtonName", "确认支付"),
                        Routes.map("payCode", 4, "payWay", "支付宝", "payStatus", 0, "payConfirm", "支付¥" + CONTACT_FEE, "payButtonName", "确认支付"))));
        return m;
    }

    /** The default text of a video interview invitation, from the position and the recruiter's company. */
    Object noticeInfo(StubServer.Req r) {
        Map<String, String> job = t.fam("job").get(String.valueOf(r.get("jobSeq", "jid")));
        Map<String, String> hr = Routes.view(s.users.getOrDefault(r.uid, Collections.emptyMap()));
        if (job == null || r.uid == null) return Routes.fail(1, "");
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("template", "您好，" + (hr.get("corpName") == null ? "" : hr.get("corpName"))
                + "邀请您参加「" + job.get("name") + "」职位的视频面试，请准时上线。"));
        return m;
    }

    /**
     * Talents: job seekers whose profile or résumé words (resumeWords) hold the keyword, or the history's search's
     * (all without one), and who meet
     * the search's conditions as the 精英 tab reads them, but with the degree one of those sent (the search's 学历
     * picker offers degree.txt's degrees themselves, several at once); each new search is kept in the recruiter's history.
     */
    Object talents(StubServer.Req r) {
        return talents(r, u -> conditions(r, u) && oneOf(r.get("degree"), degree(u)));
    }

    /**
     * The talents as above, of the job seekers the check keeps, newest first: one page of them (page from 1,
     * TALENT_PAGE a page, as Routes.list pages every list), with hasMore while later pages hold more, and total.
     * A job seeker whose privacy settings hide her from the caller's company (hides) is left out.
     */
    Object talents(StubServer.Req r, java.util.function.Predicate<Map<String, String>> fits) {
        if (r.uid == null) return Routes.fail(1, "");
        String hid = r.get("historyId");   // a search again from the history names the stored search alone
        String kw = hid == null ? r.get("keyword", "keyWord", "key")
                : t.fam("talent_search_history").getOrDefault(hid, Collections.emptyMap()).get("keyword");
        if (kw != null && hid == null) {
            Map<String, String> h = t.newRecord(r, "talent_search_history");
            h.put("keyword", kw);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        s.users.values().stream().filter(u -> "1".equals(u.get("identity")))
                .sorted(Comparator.comparingInt(u -> -Integer.parseInt(u.get("userId")))).forEach(u -> {
            Map<String, String> v = Routes.view(u);
            v.remove("password");
            if (kw != null && v.values().stream().noneMatch(x -> x != null && x.contains(kw))
                    && resumeWords(u).stream().noneMatch(x -> x.contains(kw))) return;
            if (!fits.test(u) || hides(u, s.users.getOrDefault(r.uid, Collections.emptyMap()).get("corpName"))) return;
            out.add(talent(u));
        });
        Object reply = PositionRoutes.texts(t.list(r, out), "schoolOrCorp", "majorOrPosition");
        ((Map<String, Object>) ((Map<String, Object>) reply).get("data")).put("keywords", kw);
        return reply;
    }

    /**
     * Whether the job seeker's privacy settings keep her résumé from the company: hidden (resumeValue 1), or hidden from it
     * (shieldingCompany 2: among the companies she named; 1: among her work entries' companies).
     */
    boolean hides(Map<String, String> u, String corp) {
        Map<String, String> p = t.fam("privacy").values().stream().filter(x -> Objects.equals(x.get("_owner"), u.get("userId")))
                .findFirst().orElse(Collections.emptyMap());
        String mode = p.getOrDefault("shieldingCompany", "0");
        return "1".equals(p.get("resumeValue")) || corp != null && (mode.equals("2") && t.fam("shield_corp").values().stream()
                .anyMatch(c -> Objects.equals(c.get("_owner"), u.get("userId")) && corp.equals(c.get("corpName")))
                || mode.equals("1") && t.section(u, "work", "pid").stream().anyMatch(w -> corp.equals(w.get("corpName"))));
    }

    /** How many items a page holds when the request names no pageSize (the talent and position lists send none). */
    static final int TALENT_PAGE = 10;

    /**
     * One page of the items, by the request's page (from 1) and pageSize; past the last, an empty page; all of
     * them when the request names no page.
     */
    static <T> List<T> page(StubServer.Req r, List<T> all) {
        int page = number(r.get("page"), 0), size = number(r.get("pageSize"), TALENT_PAGE), from = (page - 1) * size;
        if (page == 0) return all;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Whether pages after the one the request names hold more of the total items (never when it names none). */
    static boolean more(StubServer.Req r, int total) {
        int page = number(r.get("page"), 0);
        return page > 0 && (long) page * number(r.get("pageSize"), TALENT_PAGE) < total;
    }

    /** The value sent as a positive number, else the default. */
    static int number(String sent, int otherwise) {
        return sent != null && sent.trim().matches("0*[1-9]\\d{0,8}") ? Integer.parseInt(sent.trim()) : otherwise;
    }

    /**
     * A job seeker as the talent lists show one, from the stored résumé: the card's company and position, or
     * without either the school and major (the card's, else the latest education entry's); the work years,
     * the latest education entry's degree and the latest work entry's salary; the url of the résumé page.
     */
    Map<String, Object> talent(Map<String, String> u) {
        Map<String, String> v = Routes.view(u);
        Map<String, Object> edu = last(t.section(u, "education", "eid")), work = last(t.section(u, "work", "pid"));
        ResumeRoutes.named(edu, ResumeRoutes.EDUCATION);
        boolean corp = !v.getOrDefault("corpName", "").isEmpty() || !v.getOrDefault("position", "").isEmpty();
        return Routes.map("uid", Integer.parseInt(u.get("userId")), "chatUid", Integer.parseInt(u.get("userId")),
                "name", v.get("name"), "headerSrc", v.get("avatar"),
                "schoolOrCorp", corp ? v.get("corpName") : v.getOrDefault("schoolName", (String) edu.get("schoolName")),
                "majorOrPosition", corp ? v.get("position") : v.getOrDefault("majorName", (String) edu.getOrDefault("majorStr", edu.get("majorName"))),
                "experience", PositionRoutes.dictName("work_exp.txt", u.get("workYears")), "degreeOrIndustry", edu.get("degreeName"),
                "salary", work.get("salary"), "url", s.baseUrl() + "talent/resume/" + u.get("userId"),
                "liveCity", Routes.liveCityName(u), "hasResume", true, "isCanViewResume", true, "isCanViewProfile", true);
    }

    static Map<String, Object> last(List<Map<String, Object>> entries) {
        return entries.isEmpty() ? new HashMap<>() : entries.get(entries.size() - 1);
    }

    /** A job seeker's résumé page (a talent's url), from the stored résumé: name, title, education and work entries. */
    Object resumePage(StubServer.Req r) {
        Map<String, String> u = r.arg == null ? null : s.users.get(r.arg);
        if (u == null || !"1".equals(u.get("identity"))) return Routes.fail(1, "");
        Map<String, Object> p = talent(u);
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(line(p.get("name")))
                .append("的简历</title></head><body><h1>").append(line(p.get("name"))).append("</h1><p>")
                .append(line(p.get("schoolOrCorp"), p.get("majorOrPosition"))).append("</p><h2>教育经历</h2><ul>");
        for (Map<String, Object> e : t.section(u, "education", "eid")) {
            ResumeRoutes.named(e, ResumeRoutes.EDUCATION);
            b.append("<li>").append(line(e.get("schoolName"), e.getOrDefault("majorStr", e.get("majorName")), e.get("degreeName"), dates(e))).append("</li>");
        }
        b.append("</ul><h2>工作经历</h2><ul>");
        for (Map<String, Object> w : t.section(u, "work", "pid"))
            b.append("<li>").append(line(w.get("corpName"), w.get("position"), dates(w))).append("<br>").append(line(w.get("descr"))).append("</li>");
        return b.append("</ul></body></html>").toString();
    }

    /** The texts given, HTML-escaped and joined by " · ". */
    static String line(Object... texts) {
        return Arrays.stream(texts).filter(x -> x != null && !"".equals(x)).map(x -> String.valueOf(x).replace("&", "&amp;")
                .replace("<", "&lt;").replace(">", "&gt;")).collect(Collectors.joining(" · "));
    }

    /** An entry's months, "2014.09-2018.06", or null without dates. */
    static String dates(Map<String, Object> e) {
        String[] m = new String[2];
        for (int i = 0; i < 2; i++) {
            Object at = e.get(i == 0 ? "startDate" : "endDate");
            m[i] = at != null && String.valueOf(at).matches("\\d+") ? new java.text.SimpleDateFormat("yyyy.MM").format(new Date(Long.parseLong(String.valueOf(at)))) : "";
        }
        return m[0].isEmpty() && m[1].isEmpty() ? null : m[0] + "-" + m[1];
    }

    /** The recruiter's released positions, newest first. */
    List<Map<String, Object>> released(StubServer.Req r) {
        return t.jobs(r, j -> Objects.equals(j.get("_owner"), r.uid) && "1".equals(j.getOrDefault("publishType", "1")));
    }

    /**
     * The talent tab's talents (as the search finds them) of the degree (degree.txt id, the latest education entry's)
     * and work years (work_exp.txt id) sent, whose résumé intention, where it holds one, has the position function of
     * the released position sent (jobSeq; the recruiter's newest without one), which the reply names; or hasNoJob 1 without one.
     */
    Object talentList(StubServer.Req r) {
        if (r.uid == null) return Routes.fail(1, "");
        List<Map<String, Object>> jobs = released(r);
        Map<String, Object> job = jobs.stream().filter(j -> String.valueOf(j.get("jid")).equals(r.get("jobSeq"))).findFirst()
                .orElse(jobs.isEmpty() ? new HashMap<>() : jobs.get(0));
        Map<String, Object> reply = (Map<String, Object>) talents(r, u -> open(r.get("degree"), degree(u)) && open(r.get("experience"), u.get("workYears"))
                && (u.get("positionFunction") == null || open(Objects.toString(job.get("positionFunction"), null), u.get("positionFunction"))));
        Map<String, Object> data = (Map<String, Object>) reply.get("data");
        data.put("hasNoJob", jobs.isEmpty() ? 1 : 0);
        if (!jobs.isEmpty()) data.putAll(Routes.map("jobSeq", Integer.parseInt(String.valueOf(job.get("jid"))), "jobName", job.get("name")));
        return reply;
    }

    /**
     * The talent tab's filters, and the candidate lists': the recruiter's released positions, and the degrees and working
     * years of the dict files the résumé stores them with, each led by 不限 but the talent tab's positions (the tab
     * always shows the talents of one position).
     */
    Object talentConditions(StubServer.Req r) {
        if (r.uid == null) return Routes.fail(1, "");
        List<Map<String, Object>> jobs = new ArrayList<>();
        for (Map<String, Object> j : released(r)) jobs.add(Routes.map("name", j.get("name"), "value", String.valueOf(j.get("jid"))));
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("hasMore", false, "job", "/business/hichat/talent/condition".equals(r.key) ? jobs : unlimited(jobs), "degree", unlimited(dict("degree.txt")), "workYear", unlimited(dict("work_exp.txt"))));
        return m;
    }

    /**
     * The 精英 tab's talents: those living in the city sent (liveCity), holding at least one of the degrees sent
     * (degree2.txt ids, comma-joined, each "… 及以上"), and whose résumé intention, where it holds them, has the
     * position function and industry sent.
     */
    Object elite(StubServer.Req r) {
        return talents(r, u -> conditions(r, u) && atLeast(r.get("degree"), degree(u)));
    }

    /** Whether the job seeker lives in the city sent and, where the résumé intention holds them, has the position function and industry sent. */
    static boolean conditions(StubServer.Req r, Map<String, String> u) {
        return open(r.get("city"), u.get("liveCity"))
                && (u.get("positionFunction") == null || open(r.get("positionFunction"), u.get("positionFunction")))
                && (u.get("positionIndustry") == null || open(r.get("industry"), u.get("positionIndustry")));
    }

    /** The job seeker's degree: the latest education entry's (a degree.txt id), or null. */
    Object degree(Map<String, String> u) {
        return last(t.section(u, "education", "eid")).get("degree");
    }

    /** Whether the value sent leaves the field open (none, empty, or 0) or is the one held. */
    static boolean open(String sent, Object held) {
        return sent == null || sent.trim().isEmpty() || "0".equals(sent.trim()) || sent.trim().equals(held == null ? null : String.valueOf(held));
    }

    /** Whether no degree is sent (none, empty, or 0 among them) or the degree held is one of those sent (comma-joined). */
    static boolean oneOf(String sent, Object held) {
        if (sent == null || sent.trim().isEmpty()) return true;
        for (String d : sent.split(",")) {
            if ("0".equals(d.trim()) || held != null && d.trim().equals(String.valueOf(held))) return true;
        }
        return false;
    }

    /** Whether no degree is sent, 0 (不限) is, or the degree held is at least one of those sent. */
    static boolean atLeast(String sent, Object held) {
        if (sent == null || sent.trim().isEmpty()) return true;
        for (String d : sent.split(",")) {
            if ("0".equals(d.trim()) || held != null && String.valueOf(held).matches("\\d+") && d.trim().matches("\\d+")
                    && Integer.parseInt(String.valueOf(held)) >= Integer.parseInt(d.trim())) return true;
        }
        return false;
    }

    /** A dictionary of the app's dict files as filter conditions: each entry's name, and its id as the value. */
    static List<Map<String, Object>> dict(String file) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int id = 1; PositionRoutes.dictName(file, id) != null; id++) out.add(Routes.map("name", PositionRoutes.dictName(file, id), "value", String.valueOf(id)));
        return out;
    }

    /** The filter conditions led by 不限 with an empty value, which the pickers take as no filter. */
    static List<Map<String, Object>> unlimited(List<Map<String, Object>> conditions) {
        conditions.add(0, Routes.map("name", "不限", "value", ""));
        return conditions;
    }

    /** The recruiter's applications, newest first. */
    List<Map<String, String>> applications(StubServer.Req r) {
        return t.fam("apply").values().stream().filter(a -> Objects.equals(a.get("hrUid"), r.uid))
                .sorted(Comparator.comparingInt(a -> -Integer.parseInt(a.get("id")))).collect(Collectors.toList());
    }

    boolean inPage(Map<String, String> a, String page) {
        String fav = a.getOrDefault("favorite", "0");
        boolean invited = "1".equals(a.get("interviewStatus"));
        switch (page == null ? "all" : page) {
            case "interest": return "1".equals(fav);
            case "uninterest": return "2".equals(fav);
            case "interview": return invited;
            case "filter": return "0".equals(fav) && !invited && filtered(a);
            default: return "0".equals(fav) && !invited && !filtered(a);
        }
    }

    /**
     * Whether the position's automatic filter puts the application aside: with the city check on, an
     * applicant whose city is known and differs from the position's, name against name (the résumé's liveCity
     * is a new_city.txt id, read by its name, as the profile's city name is); with the degree check on, one
     * whose résumé's degree (a degree.txt id, as the position's) is below the position's; with the experience check on,
     * one whose years (the first number of the résumé's work_exp.txt name, 0 for 应届生) are fewer than the position's least.
     */
    boolean filtered(Map<String, String> a) {
        Map<String, String> job = t.fam("job").getOrDefault(a.get("jid"), Collections.emptyMap());
        Map<String, String> u = Routes.view(s.users.getOrDefault(a.get("applyUid"), Collections.emptyMap()));
        String city = Routes.liveCityName(s.users.getOrDefault(a.get("applyUid"), Collections.emptyMap()));   // a name, as the position's
        if ("1".equals(job.get("autoFilterCity")) && city != null && job.get("cityName") != null
                && !city.equals(job.get("cityName"))) return true;
        String degree = Objects.toString(degree(u), ""), years = PositionRoutes.nameOf("work_exp.txt", u.get("workYears"));
        if ("1".equals(job.get("autoFilterExperience")) && years.matches("\\d+.*|应届生")
                && (years.matches("\\d+.*") ? Integer.parseInt(years.replaceAll("\\D.*", "")) : 0) < (int) PositionRoutes.card(job).get("workedYearMin")) return true;
        return "1".equals(job.get("autoFilterDegree")) && job.get("degree") != null
                && degree.matches("\\d+") && job.get("degree").matches("\\d+")
                && Integer.parseInt(degree) < Integer.parseInt(job.get("degree"));
    }

    Map<String, Object> item(Map<String, String> a) {
        Map<String, Object> v = t.candidate(a);
        Map<String, String> u = s.users.getOrDefault(a.get("applyUid"), Collections.emptyMap());
        v.put("startOrExperience", PositionRoutes.dictName("work_exp.txt", u.get("workYears")));
        // The applicant's sex, age, degree, and school and major (or company and position), as the talent rows work them out.
        Map<String, Object> p = u.isEmpty() ? new HashMap<>() : talent(u);
        p.put("userSexName", PositionRoutes.dictName("sexual.txt", u.get("sex")));
        for (String k : new String[]{"userSexName", "degreeOrIndustry", "schoolOrCorp", "majorOrPosition"}) if (p.get(k) != null) v.put(k, p.get(k));
        v.put("age", Routes.age(u));
        v.put("encryptedId", a.get("id"));
        v.put("applier", true);
        v.put("favorite", Integer.parseInt(a.getOrDefault("favorite", "0")));
        v.put("interviewStatus", Integer.parseInt(a.getOrDefault("interviewStatus", "0")));
        v.put("isRead", "1".equals(a.get("isRead")));
        // The candidate's channel (not the position's kind): 0, an application, whose row offers chat, 感兴趣 and 邀请面试.
        v.put("kind", 0);
        v.put("hasPhone", v.get("mobile") != null);
        v.put("applyTime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(a.get("createDate")))));
        return v;
    }

    /**
     * One page of candidates (pageType: all, interest, uninterest, interview), for one position when jobSeq names it, and
     * of the degree (degree.txt id), work years (work_exp.txt id) and city (a city1.txt id, read by its name) sent, from
     * each applicant's résumé.
     */
    Object list(StubServer.Req r) {
        if (r.uid == null) return Routes.fail(1, "");
        String jobSeq = r.get("jobSeq", "jid");
        String kw = r.get("keyword", "keyWord", "key");
        String city = PositionRoutes.dictName("city1.txt", r.get("livecity"));   // none for 0 (不限)
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> a : applications(r)) {
            if (jobSeq != null && !jobSeq.equals("0") && !jobSeq.equals(a.get("jid"))) continue;
            Map<String, String> u = s.users.getOrDefault(a.get("applyUid"), Collections.emptyMap());
            if (!open(r.get("degree"), degree(u)) || !open(r.get("experience"), u.get("workYears"))
                    || city != null && !city.equals(Routes.liveCityName(u))) continue;
            if (kw == null && !inPage(a, r.get("pageType"))) continue;
            Map<String, Object> v = item(a);
            if ("interview".equals(r.get("pageType"))) {   // a 面试 row reads the seeker's answer: 0 unanswered, 1 accepted, -1 refused
                Map<String, String> i = new SeekerJobsRoutes(s, t).interview(a);
                v.put("candidateType", "interview");
                v.put("interviewStatus", i == null ? 0 : "2".equals(i.get("interviewStatus")) ? 1 : "3".equals(i.get("interviewStatus")) ? -1 : 0);
            }
            if (kw != null && !String.valueOf(v.get("userName")).contains(kw) && !String.valueOf(v.get("jobName")).contains(kw)) continue;
            out.add(v);
        }
        Object reply = t.list(r, out);
        ((Map<String, Object>) ((Map<String, Object>) reply).get("data")).put("candidateCnt", out.size());
        return reply;
    }

    Map<String, String> application(StubServer.Req r) {
        String id = r.get("encryptedId", "applyId");
        Map<String, String> a = id == null ? null : t.fam("apply").get(id);
        return a != null && Objects.equals(a.get("hrUid"), r.uid) ? a : null;
    }

    /** Marks an application interested (1) or not suitable (2); the reply carries the unlocked contact details. */
    Object mark(StubServer.Req r, String favorite) {
        Map<String, String> a = application(r);
        if (a == null) return Routes.fail(1, "");
        a.put("favorite", favorite);
        a.put("isRead", "1");
        Routes.changed(a);
        Map<String, String> u = Routes.view(s.users.getOrDefault(a.get("applyUid"), Collections.emptyMap()));
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("mobile", u.get("mobile"), "email", u.get("email")));
        return m;
    }

    /** The HR opened a candidate's row: the caller's applications from that seeker (auid; to that job, when jid names one) are read. */
    Object read(StubServer.Req r) {
        String auid = r.get("auid"), jid = r.get("jid");
        if (r.uid == null || auid == null) return Routes.fail(1, "");
        for (Map<String, String> a : applications(r))
            if (auid.equals(a.get("applyUid")) && (jid == null || jid.equals("0") || jid.equals(a.get("jid"))) && !"1".equals(a.put("isRead", "1"))) Routes.changed(a);
        return Routes.ok();
    }

    Object totals(StubServer.Req r) {
        List<Map<String, String>> all = applications(r);
        Map<String, Object> data = new LinkedHashMap<>();
        for (String[] page : new String[][]{{"all", "unoperationcount"}, {"interest", "interestcount"},
                {"uninterest", "uninterestcount"}, {"interview", "interviewcount"}, {"filter", "autofilter"}}) {
            data.put(page[1], all.stream().filter(a -> inPage(a, page[0])).count());
        }
        data.put("allcandidatecount", all.size());
        data.put("normalApplyCnt", data.get("unoperationcount"));
        Map<String, Object> m = Routes.ok();
        m.put("data", data);
        return m;
    }

    /** Contact details of a job seeker who applied to the recruiter are free; anyone else's must be paid. */
    Object shouldPay(StubServer.Req r) {
        String uid = r.get("uid", "auid");
        boolean applied = t.fam("apply").values().stream()
                .anyMatch(a -> Objects.equals(a.get("hrUid"), r.uid) && Objects.equals(a.get("applyUid"), uid));
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("shouldPay", !applied));
        return m;
    }

    /**
     * An interview invitation (on site or video) to an applicant (auid): stored as the job seeker's
     * interview (family "interview", as the seeker's interview list reads it), and the application
     * moves to the recruiter's interview list.
     */
    Object invite(StubServer.Req r) {
        if (r.uid == null) return Routes.fail(1, "");
        Map<String, String> inv = t.newRecord(r, "interview");
        inv.put("hrUid", r.uid);
        if (inv.get("jid") == null && r.get("jobSeq") != null) inv.put("jid", r.get("jobSeq"));
        String to = r.get("auid", "uid");
        for (Map<String, String> a : applications(r)) {
            if (Objects.equals(a.get("applyUid"), to) && (inv.get("jid") == null || inv.get("jid").equals(a.get("jid")))) {
                a.put("interviewStatus", "1");
                a.put("stage", "interview");
                Routes.changed(a);
            }
        }
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("code", 0, "msg", "", "smsNumber", 0, "usableSmsNumber", 0));
        return m;
    }
}
