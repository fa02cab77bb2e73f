package stubserver;

import java.util.*;
import java.util.stream.Collectors;

/**
 * Part of the stand-in for the app's backend: the job seeker's side of finding and applying for
 * jobs. Job lists and searches in the shapes the several list screens read, the card stacks' feeds
 * less the cards the caller swiped, hot words and suggestions from what users searched, related jobs,
 * saved jobs (favourites), saved addresses, an HR's card; the seeker's applications with the stage the recruiter's actions give them, interviews,
 * invitations, subscriptions and the companies to follow; the older Me tab's counts of the caller's own records.
 * Everything is stored as the app posts it.
 */
@SuppressWarnings("unchecked")
final class SeekerJobsRoutes {

    private final StubServer s;
    private final Routes t;

    SeekerJobsRoutes(StubServer s, Routes t) {
        this.s = s;
        this.t = t;
    }

    void install() {
        for (String k : new String[]{"FAVORITE_ADD", "COLLECT_PATH", "COLLECT_ADD", "ADD_FAV_PATH", "COLLECT_JOB",
                "COLLECT_CHANCE", "COLLECT_POSITION", "COLLECT_PROJECT", "gb"}) s.routes.put(k, this::favAdd);   // gb, gc: /b/aS/gb, /b/aS/gc
        for (String k : new String[]{"FAVORITE_CANCEL", "FAVORITE_REMOVE", "CANCEL_COLLECT_PATH", "CANCEL_FAV_PATH",
                "deleteCollectUrl", "CANCEL_COLLECT_PROJECT", "gc"}) s.routes.put(k, this::favCancel);
        s.routes.put("collectListUrl", this::favList);
        s.routes.put("GET_ME", this::meCounts);
        // Each list holds its own kind of job (1 full time, 3 internship, 4 part time): the screens send none. The 兼职 list's
        // 兼职类型 and 结算方式 narrow it too. The search screen's 实习 (POSITION_FILTER_URL) is the 实习 list's search.
        for (String[] k : new String[][]{{"SEARCH_POSITION_PATH", "1"}, {"PRACTICE_SEARCH_PATH", "3"}, {"FILTER_PART_TIME_JOBS", "4"}, {"POSITION_FILTER_URL", "3"}})
            s.routes.put(k[0], r -> CandidateRoutes.page(r, found(r).stream().filter(v -> k[1].equals(String.valueOf(v.getOrDefault("kind", "1")))
                    && partTimeFits(t.fam("job").get(String.valueOf(v.get("jid"))), r)).collect(Collectors.toList())));
        java.util.function.Function<StubServer.Req, Object> detail = s.routes.get("JOB_DETAIL");
        s.routes.put("JOB_DETAIL", r -> {
            Object reply = detail.apply(r);
            Object data = reply instanceof Map ? ((Map<String, Object>) reply).get("data") : null;
            Object base = data instanceof Map ? ((Map<String, Object>) data).get("jobDetailBase") : null;
            if (base instanceof Map) {
                Map<String, Object> b = (Map<String, Object>) base;
                b.putAll(PositionRoutes.card(t.fam("job").get(String.valueOf(b.get("jid")))));
                Object top = ((Map<String, Object>) data).get("jobDetailTop");
                if (top instanceof Map) ((Map<String, Object>) top).putAll(Routes.map("cardShareUrl", s.baseUrl() + "share/job/" + b.get("jid"),
                        "cardTitle", b.get("name"), "cardSubTitle", b.get("corpName")));
            }
            return reply;
        });
        // The position detail is the job detail above (its base with the names the official pages read), flat too, with its
        // kind, the HR's card and the company's card as the invitation page reads them.
        java.util.function.Function<StubServer.Req, Object> position = s.routes.get("JOB_DETAIL");
        s.routes.put("POSITION_DETAIL", r -> {
            Object reply = position.apply(r);
            if (reply instanceof Map && ((Map<String, Object>) reply).get("name") != null) {
                Map<String, Object> m = (Map<String, Object>) reply;
                Map<String, String> j = t.fam("job").get(String.valueOf(m.get("jid")));
                m.putAll(Routes.map("jobName", m.get("name"), "jobSalary", PositionRoutes.salary(j), "jobIntro", m.get("intro"),
                        "corpCityName", m.get("cityName"),
                        "corpAddress", s.users.getOrDefault(String.valueOf(t.corpIdOf((String) m.get("corpName"))), Collections.emptyMap()).get("corp_address")));
                Map<String, Object> card = PositionRoutes.card(j), hr = (Map<String, Object>) ((Map<String, Object>) m.get("data")).get("jobDetailHr");
                String days = PositionRoutes.nameOf("practice_days_web.txt", j.get("internshipDays")).replaceAll("\\D.*", "");
                m.putAll(Routes.map("isFullTime", card.get("fullTime"), "isIntern", card.get("intern"), "isPartTime", card.get("partTime"),
                        "workedYearMin", card.get("workedYearMin"), "internshipDays", days.isEmpty() ? 0 : Integer.parseInt(days),
                        "hrAvatar", hr.get("avatar"), "hrJobCnt", hr.get("hrJobCnt"), "hrResumeHandle", hr.get("hrResumeHandle"),
                        "hrCard", Routes.map("position", hr.get("position"), "corpName", m.get("corpName")), "corpCard", corpCard((String) m.get("corpName"))));
            }
            return reply;
        });
        // The LBS job page (LbsJobInfoActivity) reads the position detail too, its marks as true or false, and as simJobCount
        // the number of jobs its recommendations after 投递 (LbsPositionDeliverRecommendActivity: NEAR_SAME_JOBS_URL, type 1) list.
        s.routes.put("O", r -> {
            Object reply = s.routes.get("POSITION_DETAIL").apply(r);
            if (reply instanceof Map && ((Map<String, Object>) reply).get("jobName") != null) {
                for (String k : new String[]{"isFav", "isApply"}) ((Map<String, Object>) reply).put(k, Integer.valueOf(1).equals(((Map<String, Object>) reply).get(k)));
                StubServer.Req q = new StubServer.Req();
                q.uid = r.uid;
                q.p.putAll(r.p);
                q.p.put("recommendType", "1");
                ((Map<String, Object>) reply).put("simJobCount", related(q, "recommendType").size());
            }
            return reply;
        });
        s.routes.put("JOB_SEARCH_URL", r -> {
            String kw = r.get("keyword");
            if (kw != null) t.fam("search_word").merge(kw, new HashMap<>(Map.of("id", "0", "word", kw, "n", "1")),
                    (a, b) -> { a.put("n", String.valueOf(Integer.parseInt(a.get("n")) + 1)); return a; });
            String kind = r.get("jobType");   // here the job's kind (1 full time, 3 internship, 4 part time; 0 or -1 any)
            // Its part-time jobs are narrowed by 兼职类型 and 结算 as the 兼职 list's are.
            Map<String, Object> m = (Map<String, Object>) t.list(r, found(r).stream().filter(v -> (kind == null || kind.matches("0|-1|")
                    || kind.equals(String.valueOf(v.getOrDefault("kind", "1")))) && (!"4".equals(String.valueOf(v.getOrDefault("kind", "1")))
                    || partTimeFits(t.fam("job").get(String.valueOf(v.get("jid"))), r))).collect(Collectors.toList()));
            ((Map<String, Object>) m.get("data")).put("isLastPage", m.get("isLastPage"));   // the search reads it there
            return m;
        });
        s.routes.put("HOT_WORDS_URL", r -> {
            int n = Integer.parseInt(Optional.ofNullable(r.get("count")).orElse("10"));
            List<String> words = new ArrayList<>();
            t.fam("search_word").values().stream().sorted(Comparator.comparingInt(w -> -Integer.parseInt(w.get("n"))))
                    .limit(n).forEach(w -> words.add(w.get("word")));
            Map<String, Object> m = Routes.ok();
            m.put("data", Routes.map("hotSoWords", words));
            return m;
        });
        s.routes.put("POSITION_SUGGEST_URL", r -> suggest(r, found(new StubServer.Req()).stream().map(j -> String.valueOf(j.get("name")))));
        s.routes.put("COMPANY_SUGGEST_URL", r -> suggest(r, t.companies(new StubServer.Req()).stream().map(c -> (String) c.get("corpName"))));
        for (String k : new String[]{"HOT_RECRUIT_JOB", "HR_EMERG_RECRUIT"}) s.routes.put(k, r -> t.list(r, found(r)));
        for (String k : new String[]{"FILTER_CHANCE_LIST", "GOUDA_JOB_LIST", "JOB_LIST_PATH"}) s.routes.put(k, this::cardFeed);
        // A card swiped left (ignored): the card feeds leave it out from then on, as they do a saved one.
        for (String k : new String[]{"IGNORE_PATH", "IGNORE_JOB", "IGNORE_CHANCE"}) s.routes.put(k, r -> {
            String jid = r.get("id");
            if (r.uid == null || jid == null) return Routes.fail(1, "");
            t.newRecord(r, "job_ignore").put("jid", jid);
            return Routes.ok();
        });
        s.routes.put("POSITION_LIST", r -> rows(r, found(r)));
        s.routes.put("HR_JOBS", r -> found(r));
        s.routes.put("HR_BASE_INFO", this::hrBase);
        s.routes.put("NEAR_SAME_JOBS_URL", r -> t.list(r, related(r, "recommendType")));
        s.routes.put("R", r -> {   // the LBS job page's 附近其他职位: the other jobs of its job's city, each with its kind and its feature tags (none are stored)
            Map<String, String> job = t.fam("job").get(String.valueOf(r.get("jid", "jobId")));
            Map<String, Object> m = (Map<String, Object>) t.list(r, related(r, "recommendType").stream().filter(v -> job != null && Objects.equals(PositionRoutes.card(job).get("workCity"),
                    PositionRoutes.card(t.fam("job").get(String.valueOf(v.get("jid")))).get("workCity"))).collect(Collectors.toList()));
            for (Map<String, Object> v : (List<Map<String, Object>>) m.get("jobList")) v.putAll(Routes.map("jobkind", v.getOrDefault("kind", "1"), "feature", new ArrayList<>(),
                    "replyRate", t.handledRate((String) v.get("hrUid"))));   // its recruiter's handled rate, as a percentage
            return m;
        });
        for (String k : new String[]{"NEAR_JOB_RECOMMEND", "JOB_RECOMMEND_LIST"}) s.routes.put(k, r -> {
            List<Map<String, Object>> l = related(r, "type");
            for (Map<String, Object> v : l) {
                Map<String, Object> card = PositionRoutes.card(t.fam("job").get(String.valueOf(v.get("jid"))));
                v.put("city", card.get("workCity"));   // the city's name (the form stores its id under city)
                v.put("jobWorkTimeType", v.getOrDefault("kind", "1"));   // 1 full time, 3 internship, 4 part time, as the kind
                v.put("cityNames", v.get("cityName"));
                v.put("isFav", String.valueOf(v.get("isFav")));
                v.put("hasApply", String.valueOf(v.get("hasApply")));
            }
            return t.list(r, l);
        });
        s.routes.put("DELIVER_SUCCESS_TABS", this::deliverTabs);

        s.routes.put("/job/JobApplyService/getApplyFeedBackByType", this::appliedJobs);
        s.routes.put("APPLY_BACK_LIST_PATH", this::applyRecords);
        s.routes.put("APPLY_RECORD_LIST", this::applyRecords);
        s.routes.put("APPLY_BACK_DETAIL_PATH", this::applyDetail);
        s.routes.put("FEEDBACK_DETAIL", this::feedbackDetail);
        s.routes.put("REMIND_HR_URL", r -> done(stage(r, null, "remindHr", "1"), "data", Routes.map("operateSuccess", 1)));
        s.routes.put("ACCEPT_INVITE_PATH", r -> invitation(r) != null ? answerInvite(r, "1")
                : done(stage(r, "interview", "interviewStatus", "2"), "info", Routes.map("code", 0)));
        s.routes.put("REFUSE_INVITE_PATH", r -> invitation(r) != null ? answerInvite(r, "2")
                : done(stage(r, "interview", "interviewStatus", "3"), "info", Routes.map("code", 0)));
        // The 反馈 detail (ApplayBackFeedUI) answers by its job (jid), with no invitation: its interview as above.
        s.routes.put("INVITATION_ACCEPT", s.routes.get("ACCEPT_INVITE_PATH"));
        s.routes.put("INVITATION_REFUSE", s.routes.get("REFUSE_INVITE_PATH"));
        s.routes.put("INTERVIEW_LIST_URL", this::interviews);
        s.routes.put("INTERVIEW_DETAIL_PATH", this::interviewNotice);
        s.routes.put("SEND_INTERVIEW_INFO_URL", this::sendInterviewInfo);
        java.util.function.Function<StubServer.Req, Object> info = s.routes.get("/business/recruit/apply/info");
        s.routes.put("/business/recruit/apply/info", r -> {
            Object reply = info.apply(r);
            Map<String, String> a = t.fam("apply").get(String.valueOf(r.get("applyId", "id")));
            if (a != null && Objects.equals(a.get("hrUid"), r.uid) && a.putIfAbsent("stage", "viewed") == null) Routes.changed(a);
            return reply;
        });
        s.routes.putIfAbsent("/business/recruit/apply/ajax/unfit", r -> hrStage(r, "unfit"));
        s.routes.putIfAbsent("/business/job/interview/sendMsg", this::inviteInterview);

        s.routes.put("LBS_SAVE_COMMON_ADDRESS", r -> {
            if (r.uid == null) return Routes.fail(1, "");
            Map<String, Object> m = Routes.ok();
            m.put("data", Routes.map("id", Integer.parseInt(t.newRecord(r, "common_address").get("id"))));
            return m;
        });
        s.routes.put("LBS_SHOW_COMMON_ADDRESS", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            t.fam("common_address").values().stream().filter(x -> Objects.equals(x.get("_owner"), r.uid))
                    .sorted(Comparator.comparingInt(x -> -Integer.parseInt(x.get("id")))).forEach(x -> l.add(Routes.strip(x)));
            Map<String, Object> m = Routes.ok();
            m.put("data", Routes.map("addressList", l));
            return m;
        });
        s.routes.put("LBS_DELETE_COMMON_ADDRESS", r -> {
            Map<String, String> a = t.fam("common_address").get(String.valueOf(r.get("id")));
            if (a != null && Objects.equals(a.get("_owner"), r.uid)) t.fam("common_address").remove(a.get("id"));
            return Routes.ok();
        });
        s.routes.put("INVITE_LIST", r -> invitations(r));   // every list of them reads a bare array
        s.routes.put("ACCEPT_INVITE", this::acceptInvite);
        s.routes.put("TALENT_POOL_INVITE_DETAIL", this::poolInvite);
        s.routes.put("TALENT_POOL_INVITE_ACCEPT", r -> answerPool(r, "1"));
        s.routes.put("TALENT_POOL_INVITE_IGNORE", r -> answerPool(r, "2"));
        s.routes.put("MY_SUBSCRIBED_LIST", this::subscriptions);
        s.routes.put("SUBSCRIBE_LIST_PATH", this::subscriptions);   // the card stacks' title lists read the same bare array
        s.routes.put("SUBSCRIBE_FILTER_LIST", this::subscriptions);
        s.routes.put("SUBSCRIBED_CONDITIONS", this::subscriptions);
        s.routes.put("CUSTOM_FILTER_FEED", r -> rows(r, subscribed(r, r.get("customFilterId", "filterId"))));
        for (String k : new String[]{"/job/JobCardService/joblist", "/job/SubscribeService/jobList4V468"}) s.routes.put(k, r -> {
            String fid = r.get("filterId", "customFilterId");
            return t.list(r, pay(fid != null && t.fam("subscribe").containsKey(fid) ? flags(subscribed(r, fid)) : found(r)));
        });
        java.util.function.Function<StubServer.Req, Object> follow = s.routes.get("URL_FOLLOW_CORPS");
        if (follow != null) s.routes.put("/corp/FollowService/followCorp", follow);
        s.routes.put("/search/zl/corp", r -> corps(r, t.companies(r).stream().map(c -> (String) c.get("cid"))));
        s.routes.put("/job/JobCollectionService/listFav", r -> corps(r, t.fam("follow").values().stream()
                .filter(x -> Objects.equals(x.get("_owner"), r.uid)).map(x -> x.get("corpId"))));
        s.routes.put("SUBSCRIBE_COUNT_PATH", r -> {
            Map<String, Object> m = Routes.ok();
            m.putAll(Routes.map("jobCount", subscribed(r, null).size(), "campusCount", 0, "careerTalkCount", 0, "famousChanceCount", 0));
            return m;
        });
    }

    /**
     * A card stack's feed: the jobs of the caller's subscription the request names (customFilterId), else those of an ad-hoc
     * filter's kind (isFilter 1; type 0 全职, 5 兼职, 1 实习) that fit it as a subscription and the 兼职 list do, else those that fit the
     * request, less the cards the caller swiped (ignored or saved) and, on a later page, those up to the last card of the one
     * before (timeStamp: that card's updateTimeInMain, here its place in the store), with their pay. A filter sent with isSave 1 is
     * stored as the caller's subscription (its id answered as filterId), unless the caller has five already (isOver5 1). With the number of the caller's
     * subscriptions (filterCount, which opens the title's list); none left answers the empty state (resultStatus 2).
     */
    Object cardFeed(StubServer.Req r) {
        String fid = r.get("customFilterId"), kind = Map.of("0", "1", "5", "4", "1", "3").get(String.valueOf(r.get("type")));
        long before = Long.parseLong(Optional.ofNullable(r.get("timeStamp")).orElse("0"));
        Map<String, String> adHoc = new HashMap<>(r.fields());
        adHoc.put("intern", "1");   // the kind narrows internships
        List<Map<String, Object>> cards = fid != null && t.fam("subscribe").containsKey(fid) ? flags(subscribed(r, fid))
                : "1".equals(r.get("isFilter")) ? flags(t.jobs(r, j -> kind != null && kind.equals(j.getOrDefault("kind", "1"))
                && fitsSubscription(j, adHoc, s.users) && partTimeFits(j, r))) : found(r);
        cards.removeIf(v -> {
            String jid = String.valueOf(v.get("jid"));
            return before > 0 && Long.parseLong(jid) >= before || fav(r, jid, "0") != null
                    || t.fam("job_ignore").values().stream().anyMatch(x -> Objects.equals(x.get("_owner"), r.uid) && jid.equals(x.get("jid")));
        });
        for (Map<String, Object> v : cards) v.put("updateTimeInMain", Long.parseLong(String.valueOf(v.get("jid"))));
        Map<String, Object> m = (Map<String, Object>) t.list(r, pay(cards));
        if ("1".equals(r.get("isSave")) && r.uid != null && mySubs(r).size() >= 5) m.put("isOver5", 1);   // the app's limit: five, none stored
        else if ("1".equals(r.get("isSave")) && r.uid != null) {
            Map<String, String> sub = t.newRecord(r, "subscribe");
            sub.put("intern", "1".equals(r.get("type")) ? "1" : "0");   // an 实习 filter's subscription holds internships
            m.put("filterId", Integer.parseInt(sub.get("id")));
        }
        m.put("filterCount", mySubs(r).size());
        if (cards.isEmpty()) m.put("resultStatus", 2);
        return m;
    }

    /** The names that hold the request's keyword as typed (the suggestion list blanks a row that holds it in another case), each once, as the search's suggestions (data.keywords) read them. */
    static Object suggest(StubServer.Req r, java.util.stream.Stream<String> names) {
        String kw = Optional.ofNullable(r.get("keyword")).orElse("");
        return Routes.one(Routes.map("keywords", names.filter(n -> !kw.isEmpty() && n != null && n.contains(kw)).distinct().collect(Collectors.toList())));
    }

    // ---------------------------------------------------------------- companies
    /**
     * Companies (by their recruiter's uid) as the company rows read them: city, industry and nature, live jobs,
     * the latest one, the mean score of its reviews (of 5, as a fraction), followed or not.
     */
    Object corps(StubServer.Req r, java.util.stream.Stream<String> ids) {
        List<Map<String, Object>> out = new ArrayList<>();
        ids.distinct().forEach(id -> {
            Map<String, String> u = Routes.view(s.users.getOrDefault(id, Collections.emptyMap()));
            if (u.get("corpName") == null) return;
            List<Map<String, Object>> jobs = t.jobs(r, j -> id.equals(j.get("_owner")) && Routes.fits(j, Map.of()));
            boolean f = t.fam("follow").values().stream().anyMatch(x -> id.equals(x.get("corpId")) && Objects.equals(x.get("_owner"), r.uid));
            Object score = corpCard(u.get("corpName")).get("scorePersent");   // its reviews' mean score of 5, as a fraction
            out.add(Routes.map("corpId", Integer.parseInt(id), "corpName", u.get("corpName"), "cityName", CorpRoutes.city(u),
                    "industryName", PositionRoutes.nameOf("industry_new.txt", CorpRoutes.industryId(u)),
                    "qualityName", PositionRoutes.nameOf("naturecompany.txt", u.get("corp_nature")),
                    "jobCnt", jobs.size(), "jobName", jobs.isEmpty() ? null : jobs.get(0).get("name"),
                    "salary", jobs.isEmpty() ? null : jobs.get(0).get("salary"), "jid", jobs.isEmpty() ? null : jobs.get(0).get("jid"), "hasFollow", f, "reviewScore", score));
        });
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("list", out, "hasNext", false));
        return m;
    }

    /** The card of the company of that name (its first recruiter's record): scale, nature, and its reviews' count and mean score (of 5) as a fraction; null for none. */
    Map<String, Object> corpCard(String name) {
        Integer id = t.corpIdOf(name);
        if (id == null) return null;
        Map<String, String> c = s.users.get(String.valueOf(id));
        List<Map<String, String>> reviews = t.fam("corp_review").values().stream().filter(x -> String.valueOf(id).equals(x.get("corpId"))).collect(Collectors.toList());
        double score = reviews.stream().map(x -> x.get("rate")).filter(v -> v != null && v.matches("[0-9.]+")).mapToDouble(Double::parseDouble).average().orElse(0);
        return Routes.map("corpName", name, "corpScaleName", c.getOrDefault("scaleName", PositionRoutes.nameOf("company_scale.txt", c.get("corp_scale"))),
                "corpQuality", PositionRoutes.nameOf("naturecompany.txt", c.get("corp_nature")), "scorePersent", score / 5, "companyCommentCount", reviews.size());
    }

    // ---------------------------------------------------------------- invitations
    /**
     * Invitations to the caller (records of the "invite" family naming the caller in toUid or uid). An
     * invitation names a job (jid), a campus project (projectId), a career talk (campusTalkId) or, with
     * none of these, a company's talent pool (corpId). The job boxes (at /u/) list job invitations by
     * box: 1 new (unread), 2 not answered, 3 answered; the project and career-talk tabs (at /api/) ask
     * with type 0 and 1. Each comes with its job, project or talk (the row's title, campusName) and HR.
     */
    List<Map<String, Object>> invitations(StubServer.Req r) {
        String box = Optional.ofNullable(r.get("type")).orElse("1");
        String kind = !r.path.startsWith("/api/") ? "jid" : box.equals("0") ? "projectId" : "campusTalkId";
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> i : t.fam("invite").values()) {
            if (mine(i, r) == null || i.get(kind) == null) continue;
            boolean answered = i.get("isAccept") != null, read = i.get("read") != null;
            if (kind.equals("jid") && !(box.equals("3") ? answered : box.equals("2") ? !answered && read : !answered && !read)) continue;
            Map<String, String> j = t.fam(kind.equals("jid") ? "job" : kind.equals("projectId") ? "project" : "talk")
                    .getOrDefault(i.get(kind), Collections.emptyMap());
            String title = kind.equals("jid") ? j.get("name") : j.get("title");
            Map<String, String> hr = Routes.view(s.users.getOrDefault(i.get("_owner"), Collections.emptyMap()));
            out.add(Routes.map("invitationId", i.get("id"), "jobId", i.get("jid"), "positionName", j.get("name"), "campusName", title,
                    "projectId", i.get("projectId"), "projectName", kind.equals("projectId") ? title : null, "campusTalkId", i.get("campusTalkId"),
                    "hrUid", i.get("_owner"), "hrName", hr.get("name"), "hrTitle", hr.get("position"), "hrAvatar", hr.get("avatar"),
                    "corpName", hr.get("corpName"), "type", box,
                    "isAccept", i.getOrDefault("isAccept", "0"), "hrInviteDate", Long.parseLong(i.get("createDate"))));
        }
        return out;
    }

    /** The invitation when it was sent to the caller, else null. */
    Map<String, String> mine(Map<String, String> i, StubServer.Req r) {
        return i != null && r.uid != null && (r.uid.equals(i.get("toUid")) || r.uid.equals(i.get("uid"))) ? i : null;
    }

    /** The caller's invitation the request names (invitationId), or null. */
    Map<String, String> invitation(StubServer.Req r) {
        return mine(t.fam("invite").get(String.valueOf(r.get("invitationId"))), r);
    }

    /** Accepting a job invitation once its job was applied to (result false while it was not). */
    Object acceptInvite(StubServer.Req r) {
        Map<String, String> i = invitation(r);
        if (i == null) return Routes.fail(1, "");
        boolean applied = t.fam("apply").values().stream().anyMatch(a -> Objects.equals(a.get("jid"), i.get("jid")) && r.uid.equals(a.get("_owner")));
        if (applied) i.put("isAccept", "1");
        Map<String, Object> m = Routes.ok();
        m.put("result", applied);
        return m;
    }

    /** Answers the caller's project or career-talk invitation the request names: 1 accepted, 2 ignored. */
    Object answerInvite(StubServer.Req r, String answer) {
        Map<String, String> i = invitation(r);
        if (i == null) return t.generic(r);
        i.put("isAccept", answer);
        Map<String, Object> m = Routes.ok();
        m.put("result", true);
        return m;
    }

    /** A talent-pool invitation: the inviting HR, the letter, the company and how many joined its pool, answered or not. */
    Object poolInvite(StubServer.Req r) {
        Map<String, String> i = invitation(r);
        if (i == null) return Routes.fail(1, "");
        String corp = i.getOrDefault("corpId", i.get("_owner"));
        Map<String, String> hr = Routes.view(s.users.getOrDefault(i.get("_owner"), Collections.emptyMap()));
        Map<String, String> c = Routes.view(s.users.getOrDefault(corp, Collections.emptyMap()));
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("talentLibInvitationDetail", Routes.map("corpId", Long.parseLong(corp), "hrUid", Integer.parseInt(i.get("_owner")),
                "hrAvatar", hr.get("avatar"), "hrName", hr.get("name"), "hrTitle", hr.get("position"),
                "inviteLetter", i.get("inviteLetter"), "corpName", c.get("corpName"),
                "corpJoinNumber", t.fam("talent").values().stream().filter(x -> corp.equals(x.get("corpId"))).count(),
                "isAccept", Integer.parseInt(i.getOrDefault("isAccept", "0")))));
        return m;
    }

    /** Accepting (1) a talent-pool invitation joins the company's pool; ignoring (2) only answers it. */
    Object answerPool(StubServer.Req r, String answer) {
        Map<String, String> i = invitation(r);
        if (i == null) return Routes.fail(1, "");
        i.put("isAccept", answer);
        String corp = i.getOrDefault("corpId", i.get("_owner"));
        if (answer.equals("1") && t.fam("talent").values().stream().noneMatch(x -> corp.equals(x.get("corpId")) && r.uid.equals(x.get("_owner")))) {
            String id = String.valueOf(s.seq.incrementAndGet());
            t.fam("talent").put(id, new LinkedHashMap<>(Map.of("id", id, "corpId", corp, "_owner", r.uid)));
        }
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map());
        return m;
    }

    // ---------------------------------------------------------------- subscriptions
    List<Map<String, String>> mySubs(StubServer.Req r) {
        List<Map<String, String>> out = new ArrayList<>();
        t.fam("subscribe").values().stream().filter(x -> Objects.equals(x.get("_owner"), r.uid))
                .sorted(Comparator.comparingInt(x -> -Integer.parseInt(x.get("id")))).forEach(out::add);
        return out;
    }

    /** Live jobs that fit one of the caller's subscriptions (or any of them, with no id). */
    List<Map<String, Object>> subscribed(StubServer.Req r, String filterId) {
        List<Map<String, String>> subs = mySubs(r);
        subs.removeIf(x -> filterId != null && !x.get("id").equals(filterId));
        return t.jobs(r, j -> subs.stream().anyMatch(x -> fitsSubscription(j, x, s.users)));
    }

    /**
     * Whether a job fits a subscription: its experience is a work_years.txt id, a job's an experience_web.txt id, so the two match by name;
     * its function is one of the jobType ids, its company's industry (or that one's top level) one of the profession ids, and an
     * internship fits only where intern is 1. A 兼职 one (type 5) holds part-time jobs alone, by its 兼职类别 and 结算 as the 兼职 list picks them; the others none.
     */
    static boolean fitsSubscription(Map<String, String> j, Map<String, String> sub, Map<String, Map<String, String>> users) {
        Map<String, String> c = new HashMap<>(sub);
        StubServer.Req picks = new StubServer.Req();
        picks.p.putAll(sub);
        String years = c.remove("experience");
        String industry = CorpRoutes.industryId(users.getOrDefault(j.get("_owner"), Collections.emptyMap()));
        return Routes.fits(j, c) && (years == null || years.isEmpty() || years.equals("0") || j.get("experience") == null
                || PositionRoutes.nameOf("work_years.txt", years).equals(PositionRoutes.nameOf("experience_web.txt", j.get("experience"))))
                && (j.get("positionFunction") == null || CorpRoutes.picked(sub.get("jobType"), Collections.singleton(j.get("positionFunction"))))
                && (industry == null || CorpRoutes.picked(sub.get("profession"), Arrays.asList(industry, CorpRoutes.topIndustry(industry))))
                && ("1".equals(sub.get("intern")) || !"3".equals(j.get("kind")))
                && ("5".equals(sub.get("type")) ? "4".equals(j.get("kind")) && partTimeFits(j, picks) : !"4".equals(j.get("kind")));
    }

    /** A subscription's condition with the names of the ids the subscription screen stored, from the app's dict files. */
    static Map<String, Object> named(Map<String, Object> f, Map<String, String> sub) {
        return PositionRoutes.names(f, sub, "city", "city1.txt", "cityName", "jobType", "position_function.txt", "jobTypeName",
                "salary", "salary.txt", "salaryName", "experience", "work_years.txt", "experienceName",
                "profession", "industry_new.txt", "professionName", "companyQuality", "naturecompany.txt", "companyQualityName",
                "partTimeProfession", "parttimejob.txt", "partTimeProfessionName", "salarySettling", "partjiesuan.txt", "salarySettlingName",
                "educationLevel", "degree.txt", "educationLevelName");
    }

    /** The caller's subscriptions, each with its condition and the number of live jobs that fit it, as a bare array. */
    Object subscriptions(StubServer.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> sub : mySubs(r)) {
            int n = subscribed(r, sub.get("id")).size();
            Map<String, Object> f = named(Routes.strip(sub), sub);
            f.put("filterId", sub.get("id"));
            f.put("filterType", sub.getOrDefault("type", "1"));
            out.add(Routes.map("filterInfo", f, "todayCount", n, "totalCount", n));
        }
        return out;
    }

    // ---------------------------------------------------------------- applications
    /**
     * Stages of an application: sent (no stage yet), viewed (the HR opened or marked it), unfit (also
     * when the HR marked it uninteresting), interview (the HR invited the applicant); a stopped job
     * makes it expired.
     */
    static String stage(Map<String, String> a, Map<String, String> job) {
        if (job == null || !"1".equals(job.getOrDefault("publishType", "1"))) return "expired";
        if (a.get("stage") == null && "2".equals(a.get("favorite"))) return "unfit";
        if (a.get("stage") == null && "1".equals(a.get("isRead"))) return "viewed";
        return a.getOrDefault("stage", "sent");
    }

    List<Map<String, String>> myApplies(StubServer.Req r) {
        List<Map<String, String>> out = new ArrayList<>();
        t.fam("apply").values().stream().filter(a -> Objects.equals(a.get("_owner"), r.uid))
                .sorted(Comparator.comparingInt(a -> -Integer.parseInt(a.get("id")))).forEach(out::add);
        return out;
    }

    Map<String, Object> jobInfo(Map<String, String> j, StubServer.Req r) {
        Map<String, Object> v = t.jobView(j, r);
        v.putAll(PositionRoutes.card(j));
        return v;
    }

    Map<String, Object> hrInfo(String uid) {
        Map<String, String> v = Routes.view(s.users.getOrDefault(uid, Collections.emptyMap()));
        return Routes.map("uid", uid, "name", v.getOrDefault("name", ""), "avatar", v.get("avatar"), "position", v.getOrDefault("position", ""),
                "hrJobCnt", t.hrJobCnt(uid), "hrResumeHandle", t.handledRate(uid));
    }

    /** The caller's applications as the applied-jobs tabs read them (type 0 all, 1 sent, 2 viewed, 3 unfit; the page asked for); an invited one reads as viewed. */
    Object appliedJobs(StubServer.Req r) {
        List<String> codes = Arrays.asList("", "sent", "viewed", "unfit", "expired");
        String type = Optional.ofNullable(r.get("type")).orElse("0");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> a : myApplies(r)) {
            Map<String, String> j = t.fam("job").get(a.get("jid"));
            int code = "interview".equals(stage(a, j)) ? 2 : Math.max(1, codes.indexOf(stage(a, j)));
            if (!type.equals("0") && !type.equals(String.valueOf(code))) continue;
            out.add(Routes.map("applyId", a.get("id"), "applyStatus", code, "updateDate", Long.parseLong(a.get("createDate")),
                    "hrStatus", 0, "jobDetailInfo", j == null ? null : jobInfo(j, r), "hrInfo", hrInfo(a.get("hrUid"))));
        }
        return CandidateRoutes.page(r, out);
    }

    /** The caller's applications as the official record list reads them (the detail screen's progress codes). */
    Object applyRecords(StubServer.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> a : myApplies(r)) {
            Map<String, String> j = t.fam("job").get(a.get("jid"));
            Map<String, Object> v = j == null ? new LinkedHashMap<>() : jobInfo(j, r);
            out.add(Routes.map("id", a.get("id"), "applyId", a.get("id"), "hrUid", a.get("hrUid"), "applyStatus", progress(a, j, interview(a)),
                    "updateDate", Long.parseLong(a.get("createDate")), "isRead", a.containsKey("stage") ? 1 : 0,
                    "jobBase", Routes.map("jobName", v.get("name"), "companyName", v.get("corpName"), "logoUrl", v.get("corpLogo"))));
        }
        return out;
    }

    /** One application: its job, its HR, its stage and the interview the HR set up, if any. */
    Object applyDetail(StubServer.Req r) {
        Map<String, String> a = t.fam("apply").get(String.valueOf(r.get("applyId", "id")));
        if (a == null || !Objects.equals(a.get("_owner"), r.uid)) return Routes.fail(1, "");
        Map<String, String> j = t.fam("job").get(a.get("jid"));
        Map<String, String> i = interview(a);
        Map<String, Object> m = Routes.ok();
        m.putAll(Routes.map("jid", a.get("jid"), "jobName", j == null ? null : j.get("name"), "updateDate", Long.parseLong(a.get("createDate")),
                "status", progress(a, j, i), "needRemindHr", a.containsKey("remindHr") ? 0 : 1,
                "sendNoticeStatus", i == null ? 0 : Integer.parseInt(i.getOrDefault("interviewStatus", "0")),
                "jobDetailInfo", j == null ? null : jobInfo(j, r), "hrInfo", hrInfo(a.get("hrUid")),
                "interviewInfo", i == null ? null : Routes.map("time", millis(i), "place", i.get("address"), "contacts", i.get("contact"), "tel", i.get("tel"))));
        return m;
    }

    /** A 反馈 row's detail (ApplayBackFeedUI, by the caller's application id): the interview its HR set up, as ApplyFeedDetailBean reads it. */
    Object feedbackDetail(StubServer.Req r) {
        Map<String, String> a = t.fam("apply").get(String.valueOf(r.get("id")));
        Map<String, String> i = a == null || !Objects.equals(a.get("_owner"), r.uid) ? null : interview(a);
        if (i == null) return Routes.fail(1, "");
        Map<String, String> hr = Routes.view(s.users.getOrDefault(i.get("hrUid"), Collections.emptyMap()));
        Map<String, Object> m = Routes.ok();
        m.putAll(Routes.map("jid", a.get("jid"), "content", i.get("content"), "createDate", Long.parseLong(i.get("createDate")),
                "updateDate", Long.parseLong(a.getOrDefault("changeDate", a.get("createDate"))), "interTime", millis(i),
                "address", i.get("address"), "contact", i.get("contact"), "tel", i.get("tel"), "hrName", hr.get("name"),
                "status", "2".equals(i.get("interviewStatus")) ? 1 : "3".equals(i.get("interviewStatus")) ? -1 : 0,
                "hrAvatar", hr.get("avatar"), "savatar", hr.get("avatar")));
        return m;
    }

    /** The interview's day and time (as the invitation form posts them) in epoch milliseconds, or null. */
    static Long millis(Map<String, String> i) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(i.get("day") + " " + i.get("time")).getTime();
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    /**
     * The detail screen's progress code of an application: 9 sent (10 once the HR was reminded), 6
     * viewed, 8 unfit, 1 invited to an interview (12 once accepted, with
     * sendNoticeStatus 2; 13 once ignored), 3 job offline.
     */
    static int progress(Map<String, String> a, Map<String, String> j, Map<String, String> i) {
        switch (stage(a, j)) {
            case "viewed": return 6;
            case "unfit": return 8;
            case "expired": return 3;
            case "interview": return i == null || !i.containsKey("interviewStatus") ? 1 : "3".equals(i.get("interviewStatus")) ? 13 : 12;
            default: return a.containsKey("remindHr") ? 10 : 9;
        }
    }

    /** The interview an HR set up for an application (same job and applicant), or null. */
    Map<String, String> interview(Map<String, String> a) {
        return t.fam("interview").values().stream().filter(i -> Objects.equals(i.get("jid"), a.get("jid"))
                && Objects.equals(i.get("auid"), a.get("_owner"))).findFirst().orElse(null);
    }

    /** Sends the interview the HR set up for the caller's application to the caller's phone (kept as the "sms" it receives). */
    Object sendInterviewInfo(StubServer.Req r) {
        Map<String, String> a = t.fam("apply").get(String.valueOf(r.get("applyId")));
        Map<String, String> i = a == null || !Objects.equals(a.get("_owner"), r.uid) ? null : interview(a);
        if (i == null) return Routes.fail(1, "");
        Map<String, String> sms = t.newRecord(r, "sms");
        sms.put("mobile", t.user(r).get("mobile"));
        sms.put("text", String.join(" ", t.fam("job").getOrDefault(a.get("jid"), Collections.emptyMap()).getOrDefault("name", ""),
                i.getOrDefault("day", ""), i.getOrDefault("time", ""), i.getOrDefault("address", "")));
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("content", Routes.map("isConfig", "0"), "isShowTips", false));
        return m;
    }

    /** Sets a field on the caller's application of the request's job or id (on its interview with "interview"). */
    Object stage(StubServer.Req r, String of, String field, String value) {
        String jid = r.get("jid", "jobId"), id = r.get("applyId", "id");
        for (Map<String, String> a : myApplies(r)) {
            if (!a.get("jid").equals(jid) && !a.get("id").equals(id)) continue;
            Map<String, String> target = of == null ? a : interview(a);
            if (target == null) return Routes.fail(1, "");
            target.put(field, value);
            return Routes.ok();
        }
        return t.generic(r);
    }

    /** A successful reply with the result under the name its caller reads (the time too). */
    static Object done(Object reply, String name, Object result) {
        Map<String, Object> m = (Map<String, Object>) reply;
        if (Integer.valueOf(0).equals(m.get("code"))) {
            m.put(name, result);
            m.put("time", System.currentTimeMillis());
        }
        return m;
    }

    /** The recruiter's verdict on an application of one of his jobs (by encryptedId or applyId, or applicant and job); unfit is also 不合适 (favorite 2) on his candidate lists. */
    Object hrStage(StubServer.Req r, String stage) {
        String id = r.get("encryptedId", "applyId", "id"), auid = r.get("auid", "uid", "applyUid"), jid = r.get("jid", "jobSeq");
        for (Map<String, String> a : t.fam("apply").values()) {
            if (Objects.equals(a.get("hrUid"), r.uid) && (a.get("id").equals(id) || (a.get("_owner").equals(auid)
                    && (jid == null || a.get("jid").equals(jid))))) {
                a.put("stage", stage);
                if (stage.equals("unfit")) a.put("favorite", "2");
                Routes.changed(a);
            }
        }
        return Routes.ok();
    }

    /** The recruiter invites an applicant (auid) of a job to an interview: day, time, place, contact. */
    Object inviteInterview(StubServer.Req r) {
        if (r.uid == null) return Routes.fail(1, "");
        Map<String, String> i = t.newRecord(r, "interview");
        i.put("hrUid", r.uid);
        if (i.get("jid") == null && r.get("jobSeq") != null) i.put("jid", r.get("jobSeq"));
        hrStage(r, "interview");
        return Routes.ok();
    }

    /** The caller's interviews on the requested day (all when none is named). */
    Object interviews(StubServer.Req r) {
        String day = r.get("date");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> i : t.fam("interview").values()) {
            if (!Objects.equals(i.get("auid"), r.uid) || (day != null && i.get("day") != null && !day.equals(i.get("day")))) continue;
            Map<String, String> j = t.fam("job").getOrDefault(i.get("jid"), Collections.emptyMap());
            Map<String, String> hr = Routes.view(s.users.getOrDefault(i.get("hrUid"), Collections.emptyMap()));
            out.add(Routes.map("jid", i.get("jid"), "jobName", j.get("name"), "corpName", hr.get("corpName"),
                    "interviewTime", (i.getOrDefault("day", "") + " " + i.getOrDefault("time", "")).trim(), "address", i.get("address")));
        }
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("content", out, "isLastPage", 1, "todayCnt", out.size(), "nearCnt", out.size()));
        return m;
    }

    /** The caller's interview for a job (jid): its day and time, place, contact, phone and the inviting HR. */
    Object interviewNotice(StubServer.Req r) {
        Map<String, String> i = t.fam("interview").values().stream().filter(x -> Objects.equals(x.get("auid"), r.uid)
                && Objects.equals(x.get("jid"), r.get("jid"))).findFirst().orElse(null);
        if (i == null) return Routes.fail(1, "");
        Map<String, String> hr = Routes.view(s.users.getOrDefault(i.get("hrUid"), Collections.emptyMap()));
        Map<String, Object> m = Routes.ok();
        m.putAll(Routes.map("jid", i.get("jid"), "interDate", millis(i), "address", i.get("address"), "contact", i.get("contact"),
                "tel", i.get("tel"), "hrName", hr.get("name"), "hrAvatar", hr.get("avatar")));
        return m;
    }

    /**
     * Live jobs related to the request's job (jid), by kind: 0 similar (same city or function), 1 any
     * other, 2 the same recruiter's; the job itself and jobs the caller applied to are left out.
     */
    List<Map<String, Object>> related(StubServer.Req r, String kindName) {
        Map<String, String> job = t.fam("job").get(String.valueOf(r.get("jid", "jobId")));
        String kind = Optional.ofNullable(r.get(kindName)).orElse("0");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : found(new StubServer.Req())) {
            Map<String, String> j = t.fam("job").get(String.valueOf(v.get("jid")));
            if (job != null && (j == job || ("0".equals(kind) && !Objects.equals(j.get("cityName"), job.get("cityName"))
                    && !Objects.equals(j.get("positionFunction"), job.get("positionFunction")))
                    || ("2".equals(kind) && !Objects.equals(j.get("_owner"), job.get("_owner"))))) continue;
            Map<String, Object> w = t.jobView(j, r);
            if (Integer.valueOf(1).equals(w.get("isApply"))) continue;
            v.put("apply", false);
            v.put("hasApply", false);
            v.put("isApply", false);
            v.put("fav", Integer.valueOf(1).equals(w.get("isFav")));
            v.put("isFav", v.get("fav"));
            v.put("cityOrAddress", v.get("cityName"));
            v.put("workExp", v.get("experience"));
            out.add(v);
        }
        return out;
    }

    /** Which tabs the apply-success page shows: those with at least one job. */
    Object deliverTabs(StubServer.Req r) {
        Map<String, Object> show = new LinkedHashMap<>();
        String[] tabs = {"SIMILARITY", "RECOMMEND", "CORP_RECRUITING"};
        for (int i = 0; i < tabs.length; i++) {
            StubServer.Req q = new StubServer.Req();
            q.uid = r.uid;
            q.p.putAll(r.p);
            q.p.put("type", String.valueOf(i));
            show.put(tabs[i], !related(q, "type").isEmpty());
        }
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("isShowMap", show));
        return m;
    }

    /**
     * Live jobs that fit the request (keyword, criteria; -1 or 0 means any; hrUid names one HR), in the
     * shape the official list beans read: flags as booleans, jobName and city lists beside name and cityName.
     */
    List<Map<String, Object>> found(StubServer.Req r) {
        Map<String, String> c = new LinkedHashMap<>(r.fields());
        c.values().removeIf(v -> v.equals("-1"));
        // The 实习 list's pay pick with no unit (高级筛选's 月薪, whose result the list sends on without one) is a practice_month_salary.txt band.
        if ("PRACTICE_SEARCH_PATH".equals(r.key) && "0".equals(c.getOrDefault("salaryUnit", "0"))) c.put("salaryUnit", "4");
        Map<String, String> picked = new HashMap<>();
        ADVANCED.forEach((k, names) -> { if (names.containsKey(c.getOrDefault(k, ""))) picked.put(k, names.get(c.remove(k))); });
        String hr = r.get("hrUid");
        return flags(t.jobs(r, j -> Routes.fits(j, c) && picks(j, picked) && (hr == null || hr.equals(j.get("_owner")))));
    }

    /** 高级筛选 (PositionMostSearchActivity.initData) sends ids of its own, not the dictionaries' the lists send: the name it gives each. */
    static final Map<String, Map<String, String>> ADVANCED = Map.of(
            "degree", Map.of("10", "博士", "12", "硕士", "13", "本科", "14", "专科"),
            "city", Map.of("110000", "北京", "310000", "上海", "440100", "广州", "440300", "深圳"),
            "salary", Map.of("125", "1-3k", "128", "3-5k", "130", "5-8k", "132", "8-20k", "1001", "1000及以上", "1002", "2000及以上"),
            "industry", Map.of("3101", "互联网", "3801", "广告/公关/会展", "3103", "互联网金融", "3304", "会计/审计", "3104", "计算机软件"),
            "positionFunction", Map.of("160105", "会计", "170103", "文案策划", "130102", "产品经理", "150101", "人力资源", "170110", "会展策划/设计"),
            "quality", Map.of("10", "外资/合资", "11", "私营/股份制", "12", "国企"));

    /** A dictionary's name and the name 高级筛选 gives the same thing (degree.txt's 大专 is its 专科, naturecompany.txt's 民营 its 私营). */
    static final Map<String, String> KNOWN_AS = Map.of("大专", "专科", "民营", "私营");

    /**
     * Whether a job fits 高级筛选's picks by name (or the name it knows them by): the names of its dictionary ids, of its company's
     * industry and the industry's top level, and nature (a name such as 外资/合资 holds each part); its monthly pay overlaps the band.
     * What the job or company doesn't hold narrows nothing.
     */
    boolean picks(Map<String, String> j, Map<String, String> picked) {
        Map<String, String> hr = s.users.getOrDefault(j.get("_owner"), Collections.emptyMap());
        Map<String, String> have = new HashMap<>();
        have.put("degree", PositionRoutes.dictName("degree.txt", j.get("degree")));
        have.put("city", j.get("city") != null ? PositionRoutes.dictName("city1.txt", j.get("city")) : j.get("cityName"));
        have.put("positionFunction", PositionRoutes.dictName("position_function.txt", j.get("positionFunction")));
        String industry = PositionRoutes.dictName("industry_new.txt", CorpRoutes.industryId(hr));
        have.put("industry", industry == null ? null : industry + "/" + PositionRoutes.dictName("industry_new.txt", CorpRoutes.topIndustry(CorpRoutes.industryId(hr))));
        have.put("quality", PositionRoutes.dictName("naturecompany.txt", hr.get("corp_nature")));
        for (Map.Entry<String, String> p : picked.entrySet()) {
            String name = have.get(p.getKey());
            if (p.getKey().equals("salary") ? !pays(j, p.getValue())
                    : name != null && Collections.disjoint(Arrays.asList((name + "/" + KNOWN_AS.getOrDefault(name, "")).split("/")), Arrays.asList(p.getValue().split("/")))) return false;
        }
        return true;
    }

    /** Whether a job's monthly pay in yuan (a full-time range, an internship's 元/月) overlaps a band (1-3k, 1000及以上); none stored narrows nothing. */
    static boolean pays(Map<String, String> j, String band) {
        String[] b = band.replaceAll("[^0-9-]", "").split("-");
        long k = band.endsWith("k") ? 1000 : 1, lo = Long.parseLong(b[0]) * k, hi = band.endsWith("以上") ? Long.MAX_VALUE : Long.parseLong(b[b.length - 1]) * k;
        String from = j.get("internshipSalary"), to = from;
        if (from != null && !"3".equals(j.get("internshipSalaryUnit"))) return false;   // paid by the day
        if (from == null && j.get("fullTimeSalaryStart") != null && j.get("fullTimeSalaryEnd") != null) {
            from = PositionRoutes.nameOf("fulltime_salary_web.txt", j.get("fullTimeSalaryStart")).replace("K", "000");
            to = PositionRoutes.nameOf("fulltime_salary_web.txt", j.get("fullTimeSalaryEnd")).replace("K", "000");
        }
        return from == null || from.matches("\\d+") && to.matches("\\d+") && Long.parseLong(from) <= hi && Long.parseLong(to) >= lo;
    }

    /**
     * Whether a part-time job has the 兼职类型 and the 结算方式 the 兼职 list picked (0 or -1, 不限, narrows nothing). The publish
     * form stores its type first in partTimeProfession (then the sub-types it picked); a job fits where any of its ids is the pick or lies under it.
     */
    static boolean partTimeFits(Map<String, String> j, StubServer.Req r) {
        String type = r.get("partTimeProfession"), settling = r.get("salarySettling");
        List<String> mine = Arrays.asList(j.getOrDefault("partTimeProfession", "").split(","));
        return (type == null || type.matches("0|-1") || mine.contains(type) || PositionRoutes.entries("parttimejob.txt").stream()
                .anyMatch(f -> mine.contains(f[0].trim()) && f.length > 2 && f[2].trim().equals(type)))
                && (settling == null || settling.matches("0|-1") || settling.equals(j.get("partTimeSalarySettling")));
    }

    /**
     * Job views with their flags as booleans and the names the list beans read (publishTime: when it was posted, in milliseconds;
     * salary as the publishing screen shows it; experience and degree as their names).
     */
    List<Map<String, Object>> flags(List<Map<String, Object>> out) {
        for (Map<String, Object> v : out) {
            Map<String, String> j = t.fam("job").get(String.valueOf(v.get("jid")));
            Map<String, Object> n = PositionRoutes.names(new HashMap<>(), j, "experience", "experience_web.txt", "experienceName", "degree", "degree.txt", "degreeName");
            v.putAll(Routes.map("salary", PositionRoutes.salary(j), "experience", n.get("experienceName"), "degree", n.get("degreeName")));
            for (String k : new String[]{"isFav", "isApply"}) v.put(k, Integer.valueOf(1).equals(v.get(k)));
            v.put("hasApply", v.get("isApply"));
            v.put("jobName", v.get("name"));
            v.put("companyName", v.get("corpName"));
            v.put("publishTime", Long.parseLong(String.valueOf(v.get("createDate"))));
            List<Object> cities = v.get("cityName") == null ? new ArrayList<>() : Collections.singletonList(v.get("cityName"));
            v.put("cityNames", cities);
            v.put("jobCities", cities);
        }
        return out;
    }

    /**
     * Feed rows with their pay as the subscription rows read it (PositionRoutes.salary's text): a full-time range as
     * salaryMin and salaryMax in yuan; an internship's or part-time job's pay as realSalary with its unit's name; 面议 none.
     * Their line reads the kind as infoType (1 full time, 2 internship, 10 part time), the least years of experience and the degree's name.
     */
    List<Map<String, Object>> pay(List<Map<String, Object>> rows) {
        for (Map<String, Object> v : rows) {
            Map<String, Object> card = PositionRoutes.card(t.fam("job").get(String.valueOf(v.get("jid"))));
            v.putAll(Routes.map("infoType", Boolean.TRUE.equals(card.get("intern")) ? 2 : Boolean.TRUE.equals(card.get("partTime")) ? 10 : 1,
                    "workedYearMin", card.get("workedYearMin"), "educationDegreeName", card.get("education")));
            String pay = String.valueOf(card.get("jobSalary"));
            if (pay.matches("\\d+K-\\d+K")) v.putAll(Routes.map("salaryMin", Integer.parseInt(pay.replaceAll("K-.*", "")) * 1000,
                    "salaryMax", Integer.parseInt(pay.replaceAll(".*-|K", "")) * 1000));
            else if (pay.matches("\\d+元/.+")) v.putAll(Routes.map("realSalary", Integer.parseInt(pay.replaceAll("元.*", "")), "salaryUnitName", pay.replaceAll("^\\d+", "")));
        }
        return rows;
    }

    /** Jobs as position rows (jobId, jobName, companyName ...; infoType 1 a job), a bare array. */
    static List<Map<String, Object>> rows(StubServer.Req r, List<Map<String, Object>> jobs) {
        for (Map<String, Object> v : jobs) {
            v.put("jobId", v.get("jid"));
            v.put("jobName", v.get("name"));
            v.put("companyName", v.get("corpName"));
            v.put("infoType", 1);
        }
        return jobs;
    }

    /** An HR's card: name, position, live job count, whether the caller shields the HR, and the company. */
    Object hrBase(StubServer.Req r) {
        String hr = r.get("hrUid", "uid");
        Map<String, String> u = hr == null ? null : s.users.get(hr);
        if (u == null) return Routes.fail(1, "");
        Map<String, String> v = Routes.view(u);
        boolean shield = t.fam("shield").values().stream().anyMatch(x -> Objects.equals(x.get("_owner"), r.uid) && hr.equals(x.get("desUid")));
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("baseInfo", Routes.map("name", v.get("name"), "picUrl", v.get("avatar"), "shield", shield,
                "sex", v.get("sex"), "jobName", v.get("position"), "hrJobCnt", t.hrJobCnt(hr), "hrResumeHandle", t.handledRate(hr) + "%"),
                "corpVo", Routes.map("corpId", hr, "corpName", v.get("corpName"), "companyStr", companyStr(new CorpRoutes(s, t).corp(hr, r)))));
        return m;
    }

    /** A company's line as its page shows it: its industries, city and scale, those it has, joined by " | ". */
    static String companyStr(Map<String, Object> c) {
        if (c == null) return "";
        return java.util.stream.Stream.of(String.join(",", (List<String>) c.getOrDefault("positionIndustryNames", new ArrayList<>())), c.get("cityName"), c.get("scaleName"))
                .map(x -> Objects.toString(x, "")).filter(x -> !x.isEmpty()).collect(Collectors.joining(" | "));
    }

    static String subject(StubServer.Req r) {
        String id = r.get("jid", "jobId", "positionId", "id");
        return id == null ? r.arg : id;
    }

    /** The caller's favourite of one subject and kind (0 a position, 1 a campus item, 2 a strategy article), or null. */
    Map<String, String> fav(StubServer.Req r, String id, String type) {
        return t.fam("fav").values().stream().filter(f -> Objects.equals(f.get("_owner"), r.uid)
                && id.equals(f.get("jid")) && type.equals(f.get("favType"))).findFirst().orElse(null);
    }

    /**
     * The older Me tab's counts (GetMeResponseBean), each a count of the caller's own records: its saved projects (also as
     * feelingProjectCnt), the people it marked interesting, the people who visited it, the applications to its
     * jobs it has not read, the interviews it sent and the friend requests it has not answered.
     */
    Object meCounts(StubServer.Req r) {
        if (r.uid == null) return Routes.fail(1, "");
        Map<String, Object> m = Routes.ok();
        m.putAll(Routes.map("followJobCnt", mine(r, "fav", f -> "0".equals(f.get("favType"))),
                "followProjectCnt", mine(r, "fav", f -> "1".equals(f.get("favType"))),
                "feelingProjectCnt", mine(r, "fav", f -> "1".equals(f.get("favType"))), "myFeelingCnt", mine(r, "accost", x -> true),
                "recentVisitorCnt", t.fam("visit").values().stream().filter(v -> r.uid.equals(v.get("hostUid")))
                        .map(v -> v.get("_owner")).distinct().count(),
                "unReadResumeCnt", t.fam("apply").values().stream().filter(a -> r.uid.equals(a.get("hrUid")) && !"1".equals(a.get("isRead"))).count(),
                "interviewCnt", t.fam("interview").values().stream().filter(i -> r.uid.equals(i.get("hrUid"))).count(),
                "unHandleFriendsCnt", new PeopleRoutes(s, t).pending(r.uid).size(),
                "subscribeCnt", mine(r, "subscribe", x -> true), "followCorpCnt", mine(r, "follow", x -> true),
                "signScheduleCnt", mine(r, "signup", x -> true), "postJobCnt", mine(r, "job", j -> "1".equals(j.getOrDefault("publishType", "1"))),
                "friendsCnt", t.fam("friend").values().stream().filter(x -> r.uid.equals(x.get("a")) || r.uid.equals(x.get("b"))).count(),
                "totalVisitorCnt", t.fam("visit").values().stream().filter(v -> r.uid.equals(v.get("hostUid"))).map(v -> v.get("_owner")).distinct().count(),
                "cInterviewCnt", t.fam("interview").values().stream().filter(i -> r.uid.equals(i.get("auid"))).count()));
        return m;
    }

    /** How many of the caller's records of the family pass the filter. */
    long mine(StubServer.Req r, String family, java.util.function.Predicate<Map<String, String>> keep) {
        return t.fam(family).values().stream().filter(x -> r.uid.equals(x.get("_owner")) && keep.test(x)).count();
    }

    Object favAdd(StubServer.Req r) {
        String id = subject(r);
        String type = Optional.ofNullable(r.get("favType")).orElse("0");
        if (r.uid == null || id == null) return Routes.fail(1, "");
        if (fav(r, id, type) != null) return Routes.fail(-100, "");
        Map<String, String> f = t.newRecord(r, "fav");
        f.put("jid", id);
        f.put("favType", type);
        // Saved after the job's recruiter marked the caller's application 感兴趣: interest on both sides (100).
        boolean mutual = "0".equals(type) && t.fam("apply").values().stream().anyMatch(a -> id.equals(a.get("jid"))
                && Objects.equals(a.get("_owner"), r.uid) && "1".equals(a.get("favorite")));
        return mutual ? Routes.fail(100, "") : Routes.ok();
    }

    Object favCancel(StubServer.Req r) {
        String id = subject(r);
        String type = Optional.ofNullable(r.get("favType")).orElse("0");
        Map<String, String> f = id == null ? null : fav(r, id, type);
        if (f != null) t.fam("fav").remove(f.get("id"));
        return Routes.ok();
    }

    /** The caller's saved positions (favType 0; rows of infoType 1) or campus items (1), newest first, as a bare array: the page asked for. */
    Object favList(StubServer.Req r) {
        String type = Optional.ofNullable(r.get("favType")).orElse("0");
        if (type.equals("1")) return CandidateRoutes.page(r, new CorpRoutes(s, t).schoolBeans(r, "project", x -> fav(r, x.get("id"), "1") != null));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> f : t.fam("fav").values()) {
            if (!Objects.equals(f.get("_owner"), r.uid) || !type.equals(f.get("favType"))) continue;
            Map<String, String> j = t.fam("job").get(f.get("jid"));
            Map<String, Object> v = j == null ? new LinkedHashMap<>() : t.jobView(j, r);
            v.put("jobId", f.get("jid"));
            v.put("id", f.get("jid"));
            v.put("jobName", v.get("name"));
            v.put("companyName", v.get("corpName"));
            if (j != null) v.put("salary", PositionRoutes.salary(j));
            v.put("favId", f.get("id"));
            v.put("infoType", 1);
            out.add(v);
        }
        out.sort(Comparator.comparing(m -> -Integer.parseInt(String.valueOf(m.get("favId")))));
        return CandidateRoutes.page(r, out);
    }
}
