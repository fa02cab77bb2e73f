package stubserver;

import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Part of the stand-in for the app's backend: the route table (endpoint name or literal path ->
 * handler) and the handlers. Sign-in, profile, positions, applications and chat have their own
 * handlers; every other name is answered by {@link #generic}, which reads the verb and the family
 * from the name and saves, lists, reads or removes records of that family in the store.
 */
@SuppressWarnings("unchecked")
final class Routes {

    /** Calls whose reply is a bare JSON array (the callers parse a top-level array). */
    static final Set<String> ARRAYS = new HashSet<>(Arrays.asList("HR_JOBS", "SEARCH_COMPANY_PATH",
            "UNHANDLE_REQUEST_LIST", "SEARCH_COMPANY_LIST", "ONLINE_APPLY_JOBS_PATH", "APPLY_BACK_LIST_PATH",
            "VISITOR_LIST_URL", "APPLY_RECORD_LIST", "/job/JobApplyService/getApplyFeedBackByType",
            "/job/SubscribeService/customFirstScreen", "/corp/CorpInfoService/searchCompany",
            "/account/login/getwebcookies", "APPLY_FEEDBACK_LIST"));

    private final StubServer s;

    Routes(StubServer s) { this.s = s; }

    private void on(Function<StubServer.Req, Object> h, String... keys) {
        for (String k : keys) s.routes.put(k, h);
    }

    void install() {
        on(this::sendLoginCaptcha, "SEND_LOGIN_CAPTCHA", "/account/login/sendlogincaptcha");
        on(this::sendCode, "SEND_AUTH_CODE", "SEND_MOBILE_CAPTCHA", "SEND_RESET_PHONE_CAPTCHA",
                "/account/authcode/regSendAuthCode", "/account/authcode/sendauthenticode",
                "/account/user/addphonewithsendcode", "/account/user/activephoneaccount");
        on(this::verifyCode, "VERIFY_AUTHENTICODE", "VERIFY_AUTH_CODE", "VERIFY_MOBILE_CAPTCHA",
                "VERIFY_RESET_PHONE_CAPTCHA", "/account/authcode/verifyauthenticode");
        on(this::login, "CAPTCHA_LOGIN", "LOGIN_BY_CAPTCHA", "PASSWORD_LOGIN", "LOGIN",
                "/account/login/loginbycaptcha", "/account/login/userlogin", "/xiaoyuan/accountservice/userlogin");
        on(this::register, "/account/reg/fastregister", "REGISTER_CORP", "REGISTER_SCHOOL");
        on(this::checkAccount, "CHECK_ACCOUNT", "CHECK_PHONE", "/account/reg/checkaccount");
        on(this::resetPassword, "RESET_PASSWORD_BY_EMAIL", "RESET_PASSWORD_BY_PHONE",
                "/account/resetpwd/changepasswordbyphone", "/account/resetpwd/changepasswordbyemail");
        on(this::bindPhone, "BIND_PHONE", "VERIFY_MOBILE");
        on(this::changeIdentity, "/account/login/changeidentity");
        on(this::logout, "logoutUrl", "LOG_OFF");
        on(r -> list(r, Collections.emptyList()), "/account/login/getwebcookies");
        on(r -> ok(), "VERSION_UPDATE", "/business/app/latestVersion", "APP_LAUNCH", "FIRST_LAUNCH", "in",
                "EVENT_TRACK", "MONITOR_NET", "SEND_HTTP_ERROR", "SEND_HTTP_ERROR_FILE", "splashAdUrl", "guangGaoUrl",
                "/mess/shade/start/screen", "/business/ad/open", "/business/ad/invitenew", "LOGIN_CONFIG",
                "RESET_ANDROID_TOKEN", "SYNC_UNREAD_COUNT", "SYNC_UNREAD_COUNT_MESSAGES");

        on(this::saveProfile, "EDIT_RESUME_BASIC", "SAVE_PROFILE_URL", "UPDATE_BASE_INFO", "UPDATE_BASE_USER_INFO",
                "EDIT_CORP_INFO", "EDIT_SCHOOL_INFO", "ZD_EDIT_PERSONAL_INFO", "/user/profile/baseinfo/chgandresume",
                "/business/auth/improveCorpInfo", "/business/auth/improveHrInfo", "SET_PRIVACY_SETTINGS",
                "SAVE_PUSH_SETTING", "/user/push/settings/update");
        on(this::readProfile, "GET_ME_HEAD", "PROFILE_DETAIL", "RESUME_INFO", "SELF_CARD_URL", "HR_BASE_INFO",
                "IM_USER_PROFILE", "CORP_INFO", "SCHOOL_INFO", "USER_TYPE_URL", "GET_PRIVACY_SETTINGS",
                "GET_PUSH_SETTING", "/user/push/settings/list", "/user/profile/getmehead",
                "/user/profile/getuserbaseinfo", "/business/recruit/info/hr",
                "ZD_PERSON_DETAIL", "/corp/CorpInfoService/hrcorp");

        on(this::publishJob, "/business/job/publish/submit", "/business/job/publish/createtestjob",
                "/business/job/import/publishJob");
        on(this::updateJob, "/business/job/operate/update");
        on(r -> jobState(r, "3"), "/business/job/operate/stopJob");
        on(r -> jobState(r, "1"), "/business/job/operate/restart");
        on(this::deleteJob, "/business/job/operate/delete");
        on(r -> myJobs(r, "1"), "/business/job/recruit/releaseJobs");
        on(r -> myJobs(r, null), "/business/hichat/recruit/joblist", "/business/hichat/product/joblist", "HR_JOBS", "MY_SUB_JOBS");
        on(r -> myJobs(r, "3"), "/business/job/recruit/stoppedJobs");
        on(this::editJobInfo, "/business/job/operate/getJobInfo");
        on(this::jobDetail, "JOB_DETAIL", "JOB_DETAIL_PATH", "POSITION_DETAIL", "CHAT_JOB_INFO", "T",
                "/msg/chatzl/viewjob");
        on(this::jobFeed, "JOB_LIST_PATH", "GOUDA_JOB_LIST", "FILTER_CHANCE_LIST", "POSITION_LIST",
                "QUERY_POSITION_LIST", "SEARCH_POSITION_PATH", "SEARCH_JOBS_URL", "JOB_SEARCH_URL",
                "JOB_RECOMMEND_LIST", "NEAR_JOB_RECOMMEND", "HOT_RECRUIT_JOB", "CORP_POSITION_LIST",
                "FILTER_PART_TIME_JOBS", "CUSTOM_FILTER_FEED", "DISCOVER_FEED",
                "/job/JobCardService/joblist", "/job/SubscribeService/jobList4V468",
                "/business/job/search/suggestion");

        on(this::subscriptions, "/job/SubscribeService/customFirstScreen");
        on(this::apply, "APPLY_JOB", "APPLY_POSITION", "APPLY_POSITION_PATH", "MULTI_APPLY",
                "QUICK_APPLY_POSITION", "LBS_SEND_JOB", "fZ");   // fZ: the LBS job page's 投递 (/b/aQ/fZ)
        on(this::myApplies, "APPLY_BACK_LIST_PATH", "ONLINE_APPLY_JOBS_PATH",
                "APPLY_FEEDBACK_LIST", "/job/JobApplyService/getApplyFeedBackByType");
        on(this::candidates, "/business/recruit/apply/list", "/business/recruit/list");
        on(this::candidateInfo, "/business/recruit/apply/info");

        on(this::imSend, "IM_MESSAGE_SEND");
        on(this::imPoll, "IM_MESSAGE_POLLING");
        on(this::upload, "UPLOAD_IMAGE_URL", "UPLOAD_AUDIO_URL", "UPLOAD_IMAGE", "UPLOAD_FILE",
                "UPLOAD_FILE_URL", "UPLOAD_AVATAR", "UPLOAD_AVATAR_URL");

        on(this::order, "PRIVILEGE_CREATE_ORDER", "PRIVILEGE_ORDER_CREATE", "PAY_PREPAY",
                "/business/talk/pay/recharge/create", "/business/recruit/broadcast/order/recharge/create",
                "/business/talent/search/createOrder");
        on(this::payStatus, "PAY_STATUS", "/business/hichat/product/pay", "/business/hichat/product/trytopay",
                "/business/talk/pay/recharge/trytopay", "/business/recruit/broadcast/order/recharge/trytopay",
                "/business/talent/search/pay");
        on(this::orders, "PRIVILEGE_ORDER_LIST", "/business/talk/pay/orders");
        // family routes
        new CandidateRoutes(s, this).install();
        new MainScreensRoutes(s, this).install();
        new PeopleRoutes(s, this).install();
        new AccountRoutes(s, this).install();
        new AuthRoutes(s, this).install();
        new QaRoutes(s, this).install();
        new ChatRoutes(s, this).install();
        new CorpRoutes(s, this).install();
        new PayRoutes(s, this).install();
        new PointRoutes(s, this).install();
        new PositionRoutes(s, this).install();
        new ResumeRoutes(s, this).install();
        new SeekerJobsRoutes(s, this).install();
        new SettingsRoutes(s, this).install();
        new FlashRoutes(s, this).install();
        // Each reply is built on its request's thread: the envelope reads the caller from there.
        s.routes.replaceAll((k, h) -> r -> {
            caller.set(user(r));
            return h.apply(r);
        });
    }

    // ================================================================ replies
    /** The signed-in user of the request being answered on this thread, or null. */
    static final ThreadLocal<Map<String, String>> caller = new ThreadLocal<>();

    /**
     * The envelope. Its checkCode is the version of the caller's account state (blocks, checks to pass) that
     * the back office last changed, 0 while nothing was ever changed: the app checks the account on a new one.
     */
    static Map<String, Object> ok() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("msg", "");
        Map<String, String> u = caller.get();
        m.put("checkCode", u == null ? 0 : Integer.parseInt(u.getOrDefault("checkCode", "0")));
        return m;
    }

    static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> m = ok();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    /** A record as a reply: `data` holds it, and its fields also stand at the top for flat beans. */
    static Map<String, Object> one(Map<String, ?> rec) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (rec != null) rec.forEach((k, v) -> { if (!k.startsWith("_") && v != null && !"".equals(v)) m.put(k, v); });
        Map<String, Object> data = new LinkedHashMap<>(m);
        m.putAll(ok());
        m.put("data", data);
        return m;
    }

    static final String[] LIST_NAMES = {"list", "lists", "chanceList", "jobList", "jobs", "dataList", "responseList"};

    /**
     * Items as a reply: the page the request asks for (all when it names none), a bare array where the caller
     * reads one, else under the usual list names with whether later pages hold more and the total.
     */
    Object list(StubServer.Req r, List<? extends Map<String, ?>> items) {
        int total = items.size();
        boolean more = CandidateRoutes.more(r, total);
        List<Map<String, Object>> clean = new ArrayList<>();
        for (Map<String, ?> it : CandidateRoutes.page(r, items)) {
            Map<String, Object> m = strip(it);
            Map<String, String> j = it.get("jid") == null || it.containsKey("jobSeq") || it.containsKey("applyId") ? null : fam("job").get(String.valueOf(it.get("jid")));
            if (j != null) {
                Map<String, Object> v = jobView(j, r);
                v.putAll(m);
                m = v;
            }
            clean.add(m);
        }
        if (ARRAYS.contains(r.key)) return clean;
        Map<String, Object> m = ok();
        Map<String, Object> data = new LinkedHashMap<>();
        for (String n : LIST_NAMES) { m.put(n, clean); data.put(n, clean); }
        for (Map<String, Object> x : Arrays.asList(m, data)) {
            x.put("hasMore", more);
            x.put("hasNext", more);
            x.put("total", total);
        }
        m.put("isLastPage", more ? 0 : 1);
        m.put("totalJobCount", total);
        m.put("data", data);
        return m;
    }

    /**
     * The rows (newest first by the field) past the cursor the request sends (timestamp: the field of the last row the
     * caller holds; 0: from the newest), at most pageSize (30 unless sent), as ZAN_LIST pages.
     */
    static <T extends Map<String, ?>> List<T> after(StubServer.Req r, List<T> rows, String field) {
        long before = Long.parseLong(Optional.ofNullable(r.get("timestamp")).orElse("0"));
        return rows.stream().filter(x -> before <= 0 || ((Number) x.get(field)).longValue() < before)
                .limit(CandidateRoutes.number(r.get("pageSize"), 30)).collect(Collectors.toList());
    }

    static Map<String, Object> strip(Map<String, ?> rec) {
        Map<String, Object> m = new LinkedHashMap<>();
        rec.forEach((k, v) -> { if (!k.startsWith("_") && v != null && !"".equals(v)) m.put(k, v); });
        return m;
    }

    // ================================================================ store helpers
    Map<String, Map<String, String>> fam(String name) {
        return s.families.computeIfAbsent(name, k -> new java.util.concurrent.ConcurrentHashMap<>());
    }

    Map<String, String> user(StubServer.Req r) {
        return r.uid == null ? null : s.users.get(r.uid);
    }

    static boolean isIdName(String k) {
        return k.equals("id") || k.endsWith("Id") || k.endsWith("id") || k.endsWith("Uid") || k.equals("uid")
                || k.equals("jid") || k.equals("cid") || k.equals("eid");
    }

    /** Records of a family matched by the request's id fields (any one equal), else the caller's own. */
    List<Map<String, String>> select(StubServer.Req r, String family, boolean ownOnlyWithoutIds) {
        Map<String, String> ids = new LinkedHashMap<>();
        r.fields().forEach((k, v) -> { if (isIdName(k) && !v.isEmpty() && !v.equals("0")) ids.put(k, v); });
        if (r.arg != null) ids.put("id", r.arg);
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> rec : fam(family).values()) {
            boolean hit;
            if (ids.isEmpty()) hit = !ownOnlyWithoutIds || mine(rec, r.uid);
            else hit = ids.entrySet().stream().anyMatch(e -> e.getValue().equals(rec.get(e.getKey())) || e.getValue().equals(rec.get("id")));
            if (hit) out.add(rec);
        }
        out.sort(Comparator.comparingInt(m -> -Integer.parseInt(m.get("id"))));
        return out;
    }

    /** A record is the user's when the user stored it or it names the user in an id field (sent to them). */
    static boolean mine(Map<String, String> rec, String uid) {
        if (uid == null) return false;
        if (uid.equals(rec.get("_owner"))) return true;
        for (Map.Entry<String, String> e : rec.entrySet()) if (isIdName(e.getKey()) && !e.getKey().equals("id") && uid.equals(e.getValue())) return true;
        return false;
    }

    Map<String, String> newRecord(StubServer.Req r, String family) {
        Map<String, String> rec = new LinkedHashMap<>(r.fields());
        String id = String.valueOf(s.seq.incrementAndGet());
        rec.put("id", id);
        rec.put("_owner", r.uid == null ? "" : r.uid);
        rec.put("createDate", String.valueOf(System.currentTimeMillis()));
        fam(family).put(id, rec);
        return rec;
    }

    // ================================================================ generic
    static final Set<String> DELETE = set("delete", "del", "remove", "cancel", "unfollow", "uncollect", "unbind",
            "unshield", "unblock", "ignore", "refuse", "reject", "quit", "clear", "uninterest", "unfit");
    static final Set<String> SAVE = set("save", "add", "submit", "pub", "publish", "create", "update", "edit",
            "modify", "apply", "collect", "follow", "bind", "set", "send", "improve", "report", "shield", "fav",
            "favorite", "praise", "answer", "comment", "invite", "accept", "agree", "ask", "join", "block",
            "attention", "appraise", "zan", "remarks", "exchange", "interest", "hraction", "register", "post");
    static final Set<String> LIST = set("list", "lists", "search", "query", "history", "records", "record", "feed",
            "members", "friends", "suggest", "suggestion", "listeners", "evaluators", "answerers", "contents",
            "tabs", "conditions", "jobs", "orders", "levels", "comments", "listfav", "favlist", "elite", "ads", "category", "received");
    static final Set<String> READ = set("detail", "info", "get", "view", "check", "index", "mine", "status",
            "config", "count", "counts", "totals", "settings", "visible", "time");
    static final Set<String> NOISE = set("url", "path", "host", "api", "base", "ajax", "service", "path2", "my",
            "ee", "er", "zl", "chatzl", "business", "hichat", "account", "msg", "mess", "job", "user", "new", "to",
            "by", "is", "the", "of", "zd", "zhida", "x", "data", "corp", "company", "his", "mine");
    /** Words that name a family whatever else a name says, in order of precedence ("ANSWER_PRAISE" is a praise). */
    static final String[][] ALIAS = {
            {"praise", "praise", "zan", "appreciate"},
            {"comment", "comment", "comments", "discuss"},
            {"fav", "fav", "favorite", "collect", "collection", "listfav", "favlist"},
            {"follow", "follow", "followed", "attention", "unfollow", "concern"},
            {"shield", "shield", "unshield", "black", "block", "unblock", "isinblack"},
            {"appraise", "appraise", "appraises", "evaluators", "received"},
            {"subscribe", "subscribe", "subscribed", "condition", "conditions", "filter"},
            {"invite", "invite", "invitation"},
            {"review", "review", "dianping", "diss"},
            {"answer", "answer", "answered", "answerers"},
            {"question", "question", "ask"},
            {"work", "work", "practice", "experience"},
            {"education", "education", "edu"},
    };

    static Set<String> set(String... a) { return new HashSet<>(Arrays.asList(a)); }

    /** Lower-case words of a name ("ADD_FAV_PATH", "addFavorite", "/job/JobCollectionService/listFav"). */
    static List<String> words(String key) {
        String k = key.replaceAll("([a-z0-9])([A-Z])", "$1_$2");
        return Arrays.stream(k.split("[_/\\-]+")).filter(w -> !w.isEmpty())
                .map(w -> w.toLowerCase().replaceAll("(?<=[a-z])\\d+$", ""))
                .collect(Collectors.toList());
    }

    static boolean undo(String x) {
        return DELETE.contains(x) || (x.startsWith("un") && SAVE.contains(x.substring(2)));
    }

    static final Set<String> LIST_FIRST = set("list", "lists", "search", "query", "history", "received", "friends", "members");
    /** Families that hold at most one record per user and subject (a favourite, a follow, a block). */
    static final Set<String> SETS = set("fav", "follow", "shield", "friend", "appraise");
    static final Set<String> NOT_FAMILY = set("list", "lists", "search", "query", "history", "received", "suggest",
            "suggestion", "record", "records", "feed", "name");
    static final Set<String> SAVE_FIRST = set("send", "submit", "pub", "publish", "add", "save", "create", "update",
            "edit", "modify");
    static final Set<String> READ_LAST = set("detail", "info", "check", "status");

    /** save / delete / list / read / "" from a name's words (routing words like URL, PATH, HOST left out). */
    static String verb(List<String> all) {
        List<String> w = all.stream().filter(x -> !NOISE.contains(x)).collect(Collectors.toList());
        if (w.isEmpty()) return "";
        String first = w.get(0), last = w.get(w.size() - 1);
        if (LIST_FIRST.contains(first) || LIST_FIRST.contains(last)) return "list";
        for (String x : w) if (undo(x)) return "delete";
        if (SAVE_FIRST.contains(first)) return "save";
        if (READ_LAST.contains(last)) return "read";
        if (SAVE.contains(first)) return "save";
        if (READ.contains(first)) return "read";
        if (LIST.contains(last)) return "list";
        if (READ.contains(last)) return "read";
        if (SAVE.contains(last)) return "save";
        for (String x : w) if (LIST.contains(x)) return "list";
        for (String x : w) if (SAVE.contains(x)) return "save";
        for (String x : w) if (READ.contains(x)) return "read";
        return "";
    }

    static String family(List<String> w) {
        for (String[] g : ALIAS) for (int i = 1; i < g.length; i++) if (w.contains(g[i])) return g[0];
        List<String> rest = new ArrayList<>();
        for (String x : w) {
            if (DELETE.contains(x) || SAVE.contains(x) || READ.contains(x) || NOISE.contains(x) || NOT_FAMILY.contains(x)) continue;
            rest.add(x.endsWith("s") && x.length() > 3 ? x.substring(0, x.length() - 1) : x);
        }
        if (rest.isEmpty() && (w.contains("corp") || w.contains("company"))) return "corp";
        return rest.isEmpty() ? "misc" : String.join("_", rest);
    }

    Object generic(StubServer.Req r) {
        caller.set(user(r));
        List<String> w = words(r.key);
        String family = family(w);
        String verb = verb(words(r.key.substring(r.key.lastIndexOf('/') + 1)));
        if (verb.isEmpty()) verb = verb(w);
        if (ARRAYS.contains(r.key)) verb = "list";
        switch (verb) {
            case "save": {
                Map<String, String> f = r.fields();
                Map<String, String> ids = new LinkedHashMap<>();
                f.forEach((k, v) -> { if (isIdName(k) && !v.isEmpty()) ids.put(k, v); });
                boolean bySubject = SETS.contains(family) && !ids.isEmpty();
                Map<String, String> rec = fam(family).values().stream()
                        .filter(x -> Objects.equals(x.get("_owner"), r.uid))
                        .filter(x -> bySubject ? ids.entrySet().stream().allMatch(e -> e.getValue().equals(x.get(e.getKey())))
                                : ids.containsValue(x.get("id")))
                        .findFirst().orElse(null);
                if (rec != null) rec.putAll(f);
                else rec = newRecord(r, family);
                return one(rec);
            }
            case "delete": {
                String target = family;
                for (Map<String, String> rec : select(r, target, true)) {
                    if (Objects.equals(rec.get("_owner"), r.uid)) fam(target).remove(rec.get("id"));
                }
                return ok();
            }
            case "list":
                if (family.equals("corp")) {
                    Object l = list(r, companies(r));
                    if (l instanceof Map) ((Map<String, Map<String, Object>>) l).get("data").put("isLastPage", ((Map<?, ?>) l).get("isLastPage")); // the company search reads it in data
                    return l;
                }
                return list(r, select(r, family, true));
            case "read": {
                List<Map<String, String>> hit = select(r, family, true);
                return one(hit.isEmpty() ? Collections.emptyMap() : hit.get(0));
            }
            default:
                return ok();
        }
    }

    /** The id the company lists give the company of that name (its first recruiter's uid), or null for none. */
    Integer corpIdOf(String corpName) {
        if (corpName == null || corpName.isEmpty()) return null;
        return s.users.values().stream().filter(u -> corpName.equals(u.get("corpName")))
                .map(u -> Integer.parseInt(u.get("userId"))).min(Integer::compare).orElse(null);
    }

    /**
     * Companies are the ones recruiters named in their profiles, keyed by the first such recruiter's uid; those of the
     * city (its province or a district of it), industry (or its top level) and nature the request sends, with their names.
     */
    List<Map<String, Object>> companies(StubServer.Req r) {
        String kw = r.get("keyword", "keyWord", "key", "kw", "word", "query", "corpName", "name");
        Map<String, Map<String, Object>> byName = new LinkedHashMap<>();
        s.users.values().stream().sorted(Comparator.comparingInt(u -> Integer.parseInt(u.get("userId")))).forEach(u -> {
            String n = u.get("corpName");
            if (n == null || n.isEmpty() || byName.containsKey(n) || (kw != null && !n.contains(kw))) return;
            String city = CorpRoutes.city(u), industry = CorpRoutes.industryId(u);
            boolean fits = CorpRoutes.picked(r.get("city"), CorpRoutes.places(city)) && CorpRoutes.picked(r.get("quality"), Collections.singleton(u.get("corp_nature")))
                    && CorpRoutes.picked(r.get("industry"), Arrays.asList(industry, CorpRoutes.topIndustry(industry)));
            Map<String, Object> c = new LinkedHashMap<>();
            for (String k : new String[]{"cid", "corpId", "id"}) c.put(k, u.get("userId"));
            c.put("corpName", n);
            c.put("name", n);
            if (industry != null) c.put("positionIndustryNames", Collections.singletonList(PositionRoutes.nameOf("industry_new.txt", industry)));
            if (!city.isEmpty()) c.put("cityNames", Collections.singletonList(city));
            c.put("qualityName", PositionRoutes.nameOf("naturecompany.txt", u.get("corp_nature")));
            List<Map<String, String>> follows = fam("follow").values().stream().filter(x -> u.get("userId").equals(x.get("corpId"))).collect(Collectors.toList());
            c.put("isFollowed", follows.stream().anyMatch(x -> Objects.equals(x.get("_owner"), r.uid)));   // the rows' 关注 and their follower count
            c.put("followerCnt", follows.size());
            c.put("jobCnt", s.users.values().stream().filter(o -> n.equals(o.get("corpName"))).mapToLong(o -> hrJobCnt(o.get("userId"))).sum());   // its live jobs, of all its recruiters
            Map<String, Object> card = new SeekerJobsRoutes(s, this).corpCard(n);   // its reviews' mean score of 5, as a fraction
            boolean rated = (int) card.get("companyCommentCount") > 0;
            c.put("reviewScore", rated ? String.valueOf(card.get("scorePersent")) : "0"); // the subscription list reads the fraction
            if (rated) c.put("scorePersent", String.valueOf((double) card.get("scorePersent") * 100)); // the company rows read it of 100
            byName.put(n, fits ? c : null);   // a company the filters leave out stays out, though a later recruiter names it too
        });
        byName.values().removeIf(Objects::isNull);
        return new ArrayList<>(byName.values());
    }

    // ================================================================ sign-in
    static String account(StubServer.Req r) {
        return r.get("account", "phoneNumber", "mobile", "phone", "email");
    }

    static Map<String, String> newUser(StubServer s, String account, String password, int identity) {
        String uid = String.valueOf(s.seq.incrementAndGet());
        Map<String, String> u = new java.util.concurrent.ConcurrentHashMap<>();
        u.put("userId", uid);
        u.put("uid", uid);
        u.put("identity", String.valueOf(identity));
        if (account.contains("@")) u.put("email", account); else u.put("mobile", account);
        if (password != null) u.put("password", password);
        u.put("avatar", s.baseUrl() + "files/avatar-default.png"); // every account starts with the default head picture
        u.put("resumeDate", String.valueOf(System.currentTimeMillis())); // and with its résumé, first saved at sign-up
        s.users.put(uid, u);
        s.accounts.put(account, uid);
        return u;
    }

    Object sendLoginCaptcha(StubServer.Req r) {
        String acc = account(r);
        if (acc == null) return fail(2, "");
        boolean email = acc.contains("@");
        if (!s.accounts.containsKey(acc)) return fail(email ? 5 : 6, "");
        issue(acc);
        Map<String, Object> m = ok();
        m.put("isEmail", email ? 1 : 0);
        return m;
    }

    Object sendCode(StubServer.Req r) {
        String acc = account(r);
        if (acc == null) return fail(2, "");
        issue(acc);
        return ok();
    }

    private void issue(String acc) {
        s.captchas.put(acc, String.format("%06d", new Random().nextInt(1000000)));
    }

    /** 0 right, 10 none issued, 12 wrong. */
    int check(String acc, String code) {
        String issued = s.captchas.get(acc);
        if (issued == null) return 10;
        return issued.equals(code) ? 0 : 12;
    }

    Object verifyCode(StubServer.Req r) {
        int c = check(account(r), r.get("authenticode", "captcha", "code", "loginCaptcha"));
        return c == 0 ? ok() : fail(c == 10 ? 2 : 1, "");
    }

    Object login(StubServer.Req r) {
        String acc = account(r);
        if (acc == null) return fail(1, "");
        String uid = s.accounts.get(acc);
        if (uid == null) return fail(8, "");
        Map<String, String> u = s.users.get(uid);
        String captcha = r.get("loginCaptcha", "captcha", "authenticode");
        if (captcha != null) {
            int c = check(acc, captcha);
            if (c != 0) return fail(c, "");
            s.captchas.remove(acc);
        } else if (!Objects.equals(u.get("password"), r.get("password"))) {
            return fail(1, "");
        }
        return session(r, u);
    }

    /** Issues a token and answers with the flat user (LoginResponseBean / User). */
    Map<String, Object> session(StubServer.Req r, Map<String, String> u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        s.tokens.put(t, u.get("userId"));
        String rid = r.get("_identity");
        if ("2".equals(u.get("identity"))) u.put("hrSide", "1"); // the account has a recruiter side (the Me tab offers it back)
        if (rid != null && rid.matches("[12]")) u.put("identity", rid);
        Map<String, Object> m = one(view(u));
        int identity = Integer.parseInt(u.getOrDefault("identity", "1"));
        m.put("t", t);
        m.put("computType", identity);
        m.put("identity", identity);
        m.put("isHr", identity == 2 ? 1 : 0);
        m.putIfAbsent("userType", 0);
        ((Map<String, Object>) m.get("data")).put("t", t);
        // The user's card (company and position, or school and major), which the sign-in screens check for completeness.
        Map<String, Object> eid = map("corpName", u.get("corpName"), "position", u.get("position"),
                "schoolName", u.get("schoolName"), "majorName", u.get("majorName"));
        if (!eid.isEmpty()) m.put("eidObject", eid);
        return m;
    }

    /** The user's stored fields, with the names the reply classes use for the same things. */
    static Map<String, String> view(Map<String, String> u) {
        Map<String, String> v = new LinkedHashMap<>(u);
        v.remove("password");
        String[][] same = {{"name", "userName", "realName", "nickName"}, {"avatar", "avatarUrl", "headUrl", "head"},
                {"sex", "gender"}, {"corpName", "schoolOrCorp", "companyName"}, {"position", "majorOrPosition", "positionName"},
                {"mobile", "phone", "phoneNumber"}, {"cityName", "city_name"}};
        for (String[] g : same) {
            String val = null;
            for (String n : g) if (val == null && u.get(n) != null && !u.get(n).isEmpty()) val = u.get(n);
            if (val != null) for (String n : g) v.putIfAbsent(n, val);
        }
        return v;
    }

    Object register(StubServer.Req r) {
        String acc = account(r);
        if (acc == null) return fail(3, "");
        String code = r.get("authenticode", "captcha");
        if (code != null || r.key.startsWith("/")) {
            int c = check(acc, code);
            if (c != 0) return fail(c == 10 ? 2 : 1, "");
        }
        Map<String, String> u = s.accounts.containsKey(acc) ? s.users.get(s.accounts.get(acc))
                : newUser(s, acc, r.get("password"), r.identity);
        r.fields().forEach((k, v) -> { if (!isIdName(k) && !k.equals("authenticode") && !k.equals("point")) u.put(k, v); });
        if (r.key.startsWith("/")) {
            Map<String, Object> m = ok();
            m.put("account", acc);
            return m;
        }
        return session(r, u);
    }

    Object checkAccount(StubServer.Req r) {
        String acc = account(r);
        if (acc == null) return fail(2, "");
        return s.accounts.containsKey(acc) ? fail(1, "") : ok();
    }

    Object resetPassword(StubServer.Req r) {
        String acc = account(r);
        if (acc == null || !s.accounts.containsKey(acc)) return fail(8, "");
        String code = r.get("authenticode", "captcha", "code");
        if (code != null && check(acc, code) != 0) return fail(1, "");
        String pw = r.get("password", "newPassword", "pwd");
        if (pw != null) s.users.get(s.accounts.get(acc)).put("password", pw);
        return ok();
    }

    Object bindPhone(StubServer.Req r) {
        Map<String, String> u = user(r);
        String acc = account(r);
        if (u == null || acc == null) return fail(1, "");
        String code = r.get("authenticode", "captcha", "code");
        if (code != null && check(acc, code) != 0) return fail(1, "");
        u.put("mobile", acc);
        s.accounts.put(acc, u.get("userId"));
        return ok();
    }

    Object changeIdentity(StubServer.Req r) {
        Map<String, String> u = user(r);
        if (u == null) return fail(1, "");
        String to = r.get("identity", "toIdentity");
        if ("2".equals(u.get("identity"))) u.put("hrSide", "1"); // the account has a recruiter side (the Me tab offers it back)
        u.put("identity", to != null && to.matches("[12]") ? to : "1".equals(u.get("identity")) ? "2" : "1");
        return one(view(u));
    }

    Object logout(StubServer.Req r) {
        String t = r.get("_t");
        if (t != null) s.tokens.remove(t);
        return ok();
    }

    // ================================================================ profile
    Object saveProfile(StubServer.Req r) {
        Map<String, String> u = user(r);
        if (u == null) return fail(1, "");
        // The bean balance (jiedou, held as money) changes only through a paid top-up and spending, the points
        // (point) only through missions, redeeming and paid orders.
        // The card posts gender 0 while its user never picked one: no gender given. The card's gender and the
        // résumé's sex are one value.
        r.fields().forEach((k, v) -> { if (!k.equals("userId") && !k.equals("uid") && !k.equals("jiedou") && !k.equals("money") && !k.equals("point")
                && !(k.equals("gender") && v.equals("0"))) u.put(k, v); });
        if (r.get("gender") != null && !r.get("gender").equals("0")) u.put("sex", r.get("gender"));
        if (r.get("sex") != null) u.put("gender", r.get("sex"));
        return one(view(u));
    }

    Object readProfile(StubServer.Req r) {
        // A group chat's profile (uid 0, the group's sid) is the group's own: its sid, sidType 2.
        if (r.key.equals("IM_USER_PROFILE") && "0".equals(r.get("uid")) && r.get("sid") != null && !"0".equals(r.get("sid")))
            return one(map("sid", r.get("sid"), "sidType", 2));
        String other = r.get("uid", "userId", "toUid", "hrUid", "targetUid");
        Map<String, String> u = other != null && s.users.containsKey(other) ? s.users.get(other) : user(r);
        if (u == null) return fail(1, "");
        Map<String, Object> m = one(view(u));
        // Without a company or position, the school and major of the résumé, as the talent lists work them out.
        Map<String, Object> talent = new CandidateRoutes(s, this).talent(u);
        for (String k : new String[]{"schoolOrCorp", "majorOrPosition"})
            if (talent.get(k) != null) ((Map<String, Object>) m.get("data")).putIfAbsent(k, talent.get(k));
        if (Arrays.asList("RESUME_INFO", "PROFILE_DETAIL", "SELF_CARD_URL").contains(r.key)) resume(u, m);
        if (r.key.equals("SELF_CARD_URL")) ((Map<String, Object>) ((Map<String, Object>) m.get("data")).get("baseInfo")).put("userTitle", QaRoutes.title(u));   // the 职答 title
        if (r.key.equals("IM_USER_PROFILE")) ((Map<String, Object>) m.get("data")).put("sidType", 1);
        return m;
    }

    /** The résumé around the user's fields: education and work records the user saved (their ids named), by the names the beans read. */
    void resume(Map<String, String> u, Map<String, Object> m) {
        Map<String, Object> base = strip(view(u));
        base.put("completed", true);
        // A card type the user never gave reads 0, as a numeric column does.
        base.putIfAbsent("cardType", 0);
        base.putIfAbsent("age", age(u));
        List<Map<String, Object>> edus = section(u, "education", "eid");
        List<Map<String, Object>> works = section(u, "work", "pid");
        edus.forEach(e -> ResumeRoutes.named(e, ResumeRoutes.EDUCATION));
        works.forEach(e -> ResumeRoutes.named(e, ResumeRoutes.WORK));
        Map<String, Object> data = (Map<String, Object>) m.get("data");
        data.put("content", map("basicInfo", base, "intentionInfo", intention(u), "updateDate", Long.parseLong(u.getOrDefault("resumeDate", "0")),
                "educationInfo", map("list", edus, "completed", !edus.isEmpty()),
                "practiceInfo", map("list", works, "completed", !works.isEmpty())));
        data.put("baseInfo", base);
        data.put("educations", edus);
        data.put("practices", works);
        m.put("eduExperience", edus);
        m.put("workExperience", works);
    }

    /**
     * The résumé's job intention: the names of the seeker's newest subscription (its city, job type, industry unless 不限,
     * salary; 实习 where 包含实习 is set, else 全职); none without a subscription.
     */
    Map<String, Object> intention(Map<String, String> u) {
        Map<String, String> sub = fam("subscribe").values().stream().filter(x -> Objects.equals(x.get("_owner"), u.get("userId")))
                .max(Comparator.comparingInt(x -> Integer.parseInt(x.get("id")))).orElse(null);
        if (sub == null) return null;
        Map<String, Object> n = SeekerJobsRoutes.named(new HashMap<>(), sub);
        return map("completed", true, "huntJobType", "1".equals(sub.get("intern")) ? "实习" : "全职", "positionFunctionStr", n.get("jobTypeName"),
                "positionIndustryStr", "不限".equals(n.get("professionName")) ? null : n.get("professionName"), "cityStr", n.get("cityName"),
                "salaryArea", n.get("salaryName"));
    }

    /** The user's age in whole years from the birthday stored (epoch milliseconds), 0 for none. */
    static int age(Map<String, String> u) {
        String birth = u.get("birthday");
        return birth == null || !birth.matches("-?\\d+") ? 0
                : java.time.Period.between(java.time.Instant.ofEpochMilli(Long.parseLong(birth)).atZone(java.time.ZoneOffset.UTC).toLocalDate(), java.time.LocalDate.now()).getYears();
    }

    List<Map<String, Object>> section(Map<String, String> u, String family, String idName) {
        List<Map<String, Object>> out = new ArrayList<>();
        fam(family).values().stream().filter(x -> Objects.equals(x.get("_owner"), u.get("userId")))
                .sorted(Comparator.comparingInt(x -> Integer.parseInt(x.get("id")))).forEach(x -> {
                    Map<String, Object> v = strip(x);
                    v.put(idName, x.get("id"));
                    v.put("completed", true);
                    out.add(v);
                });
        return out;
    }

    // ================================================================ positions
    /** A job record as the position beans read it: ids under their names, owner's HR and company. */
    Map<String, Object> jobView(Map<String, String> j, StubServer.Req r) {
        Map<String, Object> v = strip(j);
        String id = j.get("id");
        v.put("jid", id);
        v.put("jobSeq", id);
        v.put("jobId", id);
        Map<String, String> hr = s.users.getOrDefault(j.get("_owner"), Collections.emptyMap());
        v.put("hrUid", j.get("_owner"));
        Map<String, String> hv = view(hr);
        if (hv.get("name") != null) v.putIfAbsent("hrName", hv.get("name"));
        if (hv.get("avatar") != null) v.putIfAbsent("hrAvatar", hv.get("avatar"));
        if (hv.get("corpName") != null) v.putIfAbsent("corpName", hv.get("corpName"));
        v.put("publishType", j.getOrDefault("publishType", "1"));
        v.put("status", "1");
        boolean applied = r.uid != null && fam("apply").values().stream()
                .anyMatch(a -> id.equals(a.get("jid")) && r.uid.equals(a.get("_owner")));
        boolean fav = r.uid != null && fam("fav").values().stream()
                .anyMatch(a -> id.equals(a.get("jid")) && r.uid.equals(a.get("_owner")));
        v.put("isApply", applied ? 1 : 0);
        v.put("isFav", fav ? 1 : 0);
        return v;
    }

    Map<String, String> job(StubServer.Req r) {
        String jid = r.get("jid", "jobId", "jobSeq", "positionId");
        if (jid == null) jid = r.arg;
        return jid == null ? null : fam("job").get(jid);
    }

    Object publishJob(StubServer.Req r) {
        Map<String, String> rec = newRecord(r, "job");
        rec.remove("jid");
        rec.putIfAbsent("publishType", "1");
        Map<String, Object> m = ok();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("jobSeq", Integer.parseInt(rec.get("id")));
        data.put("jid", rec.get("id"));
        data.put("code", 0);
        data.put("successTitle", "");
        data.put("successContent", "");
        m.put("data", data);
        return m;
    }

    Object updateJob(StubServer.Req r) {
        Map<String, String> j = job(r);
        if (j == null || !Objects.equals(j.get("_owner"), r.uid)) return fail(1, "");
        r.fields().forEach((k, v) -> { if (!k.equals("jid") && !k.equals("id")) j.put(k, v); });
        return one(jobView(j, r));
    }

    Object jobState(StubServer.Req r, String publishType) {
        Map<String, String> j = job(r);
        if (j == null || !Objects.equals(j.get("_owner"), r.uid)) return fail(1, "");
        j.put("publishType", publishType);
        return ok();
    }

    Object deleteJob(StubServer.Req r) {
        Map<String, String> j = job(r);
        if (j == null || !Objects.equals(j.get("_owner"), r.uid)) return fail(1, "");
        fam("job").remove(j.get("id"));
        return ok();
    }

    List<Map<String, Object>> jobs(StubServer.Req r, java.util.function.Predicate<Map<String, String>> keep) {
        return fam("job").values().stream().filter(keep)
                .sorted(Comparator.comparingInt(j -> -Integer.parseInt(j.get("id"))))
                .map(j -> jobView(j, r)).collect(Collectors.toList());
    }

    /** A recruiter's jobs of one publish type (1 released, 2 draft, 3 stopped, 4 rejected): the caller's, or the named HR's. */
    Object myJobs(StubServer.Req r, String fixedType) {
        String type = fixedType != null ? fixedType : Optional.ofNullable(r.get("publishType")).orElse("1");
        String hr = r.get("hrUid", "hrId", "uid");
        String owner = hr != null && s.users.containsKey(hr) ? hr : r.uid;
        List<Map<String, Object>> l = jobs(r, j -> Objects.equals(j.get("_owner"), owner)
                && type.equals(j.getOrDefault("publishType", "1")));
        Object reply = list(r, l);
        if (reply instanceof Map) {
            Map<String, Object> data = (Map<String, Object>) ((Map<String, Object>) reply).get("data");
            data.put("publishNumber", l.size());
        }
        return reply;
    }

    Object editJobInfo(StubServer.Req r) {
        Map<String, String> j = job(r);
        if (j == null) return fail(1, "");
        Map<String, Object> m = ok();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("hrId", Integer.parseInt(j.get("_owner").isEmpty() ? "0" : j.get("_owner")));
        data.put("templateInfo", jobView(j, r));
        data.put("departments", new ArrayList<>());
        data.put("canRefresh", PositionRoutes.canRefresh(j));
        m.put("data", data);
        return m;
    }

    /** The percentage of the applications to an HR that he handled (marked, or invited to an interview); 0 with none. */
    long handledRate(String hrUid) {
        List<Map<String, String>> got = fam("apply").values().stream().filter(a -> Objects.equals(a.get("hrUid"), hrUid)).collect(Collectors.toList());
        long handled = got.stream().filter(a -> !"0".equals(a.getOrDefault("favorite", "0")) || "1".equals(a.get("interviewStatus"))
                || "interview".equals(a.get("stage")) || "unfit".equals(a.get("stage"))).count();
        return got.isEmpty() ? 0 : handled * 100 / got.size();
    }

    /** The count of an HR's live jobs. */
    long hrJobCnt(String hrUid) {
        return fam("job").values().stream().filter(x -> Objects.equals(x.get("_owner"), hrUid) && fits(x, Map.of())).count();
    }

    Object jobDetail(StubServer.Req r) {
        Map<String, String> j = job(r);
        if (j == null) return fail(1, "");
        Map<String, Object> v = jobView(j, r);
        Map<String, String> hr = view(s.users.getOrDefault(j.get("_owner"), Collections.emptyMap()));
        Map<String, Object> m = one(v);
        Map<String, Object> data = (Map<String, Object>) m.get("data");
        data.put("jobDetailBase", v);
        data.put("jobDetailTop", map("title", v.get("name"), "subTitle", v.get("cityName")));
        data.put("jobDetailIntro", map("intro", v.get("intro")));
        // The HR's live jobs, and the share of the applications to them he handled.
        data.put("jobDetailHr", map("uid", j.get("_owner"), "name", hr.get("name"), "avatar", hr.get("avatar"),
                "position", hr.get("position"), "hrJobCnt", hrJobCnt(j.get("_owner")),
                "hrResumeHandle", handledRate(j.get("_owner"))));
        // The company's industry, city and nature, as its company page has them.
        Integer cid = corpIdOf(hr.get("corpName"));
        Map<String, Object> c = cid == null ? Collections.emptyMap() : new CorpRoutes(s, this).corp(String.valueOf(cid), r);
        data.put("jobDetailCorp", map("corpName", v.get("corpName"), "corpId", cid, "corpIndustry", CorpRoutes.industryName(c),
                "corpCity", c.get("cityName"), "corpQuality", c.get("qualityName")));
        data.put("jobDetailBottom", map("isApply", v.get("isApply")));
        return m;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static final String[] KEYWORD = {"keyword", "keyWord", "keywords", "key", "kw", "word", "query", "searchKey", "q"};
    static final String[] CRITERIA = {"cityName", "city", "kind", "positionFunction", "positionIndustry", "degree", "experience"};

    /** Live jobs that fit the request's keyword and criteria, or those of the subscription it names (filterId). */
    Object jobFeed(StubServer.Req r) {
        String fid = r.get("filterId");
        Map<String, String> c = fid != null && fam("subscribe").containsKey(fid) ? fam("subscribe").get(fid) : r.fields();
        String hr = r.get("hrUid");
        return list(r, jobs(r, j -> fits(j, c) && (hr == null || hr.equals(j.get("_owner")))));
    }

    static boolean fits(Map<String, String> job, Map<String, String> c) {
        if (!"1".equals(job.getOrDefault("publishType", "1"))) return false;
        for (String k : KEYWORD) {
            String kw = c.get(k);
            if (kw != null && !kw.isEmpty() && job.values().stream().noneMatch(v -> v != null && v.contains(kw))) return false;
        }
        for (String k : CRITERIA) {
            String want = c.get(k);
            if (want != null && !want.isEmpty() && !want.equals("0") && job.get(k) != null && !want.equals(job.get(k))) return false;
        }
        // An 实习 pick (salaryUnit 2 by the day, 4 by the month) is a band of practicesalary2.txt (100-200元/天, 2000元/月以下): an
        // internship fits where it pays in the band's unit (元/天, 元/月) within it; one with no pay stored it narrows not. The 实习
        // list's own 薪资 sends salaryUnit 4 with a band of practice_month_salary.txt (2000-4000元/月, 4000元/月以上), ids that
        // practicesalary2.txt holds as its headings (日薪, 月薪) or not at all.
        String per = "2".equals(c.get("salaryUnit")) || "4".equals(c.get("salaryUnit")) ? PositionRoutes.dictName("practicesalary2.txt", c.get("salary")) : null;
        if ("4".equals(c.get("salaryUnit")) && (per == null || !per.matches("\\d.*"))) per = PositionRoutes.dictName("practice_month_salary.txt", c.get("salary"));
        String pay = job.get("internshipSalary"), unit = PositionRoutes.dictName("practice_salary_unit_web.txt", job.get("internshipSalaryUnit"));
        if (per != null && per.matches("\\d.*") && pay != null) {
            String[] b = per.replaceAll("[^0-9-]", "").split("-");
            return unit != null && per.contains(unit) && pay.matches("\\d+") && (per.endsWith("以上") || Integer.parseInt(pay) <= Integer.parseInt(b[b.length - 1]))
                    && (per.endsWith("以下") || Integer.parseInt(pay) >= Integer.parseInt(b[0]));
        }
        // salary is a band of the list's salary dictionary; an id it doesn't hold (不限 sends 0 or -1) narrows nothing, nor
        // does it narrow a job with no monthly pay (none stored, or the 0 to 0 the part-time form posts).
        String band = PositionRoutes.dictName("salary.txt", c.get("salary"));
        return band == null || job.get("fullTimeSalaryStart") == null || job.get("fullTimeSalaryEnd") == null
                || "0".equals(job.get("fullTimeSalaryStart")) && "0".equals(job.get("fullTimeSalaryEnd")) || meets(job, band);
    }

    /** Whether a position's salary range (two amounts of the publish form's dictionary, 面议 none) overlaps a band: 3K以下, 12-20K, 20K以上. */
    static boolean meets(Map<String, String> job, String band) {
        String from = PositionRoutes.nameOf("fulltime_salary_web.txt", job.get("fullTimeSalaryStart")).replace("K", "");
        String to = PositionRoutes.nameOf("fulltime_salary_web.txt", job.get("fullTimeSalaryEnd")).replace("K", "");
        if (!from.matches("\\d+") || !to.matches("\\d+")) return false;
        String[] b = band.replaceAll("[^0-9-]", "").split("-");
        int lo = band.endsWith("以下") ? 0 : Integer.parseInt(b[0]);
        int hi = band.endsWith("以上") ? Integer.MAX_VALUE : Integer.parseInt(b[b.length - 1]);
        return Integer.parseInt(from) <= hi && Integer.parseInt(to) >= lo;
    }

    /** The user's subscriptions, each with its filter and the number of live jobs that fit it. */
    Object subscriptions(StubServer.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> sub : select(r, "subscribe", true)) {
            long n = fam("job").values().stream().filter(j -> SeekerJobsRoutes.fitsSubscription(j, sub, s.users)).count();
            Map<String, Object> f = SeekerJobsRoutes.named(strip(sub), sub);
            f.put("filterId", sub.get("id"));
            f.put("filterType", sub.getOrDefault("type", "1"));
            out.add(map("filterInfo", f, "todayCount", n, "totalCount", n));
        }
        return list(r, out);
    }

    // ================================================================ applications
    Object apply(StubServer.Req r) {
        if (r.uid == null) return fail(1, "");
        if (!user(r).containsKey("mobile")) return fail(-101, "");
        List<String> jids = new ArrayList<>();
        String one = r.get("jid", "jobId", "positionId");
        if (one != null) jids.addAll(Arrays.asList(one.split(",")));
        int made = 0, applied = 0, stopped = 0;
        for (String jid : jids) {
            Map<String, String> j = fam("job").get(jid.trim());
            if (j == null) continue;
            if ("3".equals(j.get("publishType"))) { stopped++; continue; }
            boolean dup = fam("apply").values().stream().anyMatch(a -> jid.trim().equals(a.get("jid")) && r.uid.equals(a.get("_owner")));
            if (dup) { applied++; continue; }
            Map<String, String> a = newRecord(r, "apply");
            a.put("jid", j.get("id"));
            a.put("hrUid", j.get("_owner"));
            a.put("applyUid", r.uid);
            a.put("status", "0");
            made++;
        }
        if (made == 0) return applied > 0 ? fail(1, "") : stopped > 0 ? fail(2, "职位已停止招聘") : fail(2, "职位不存在");   // 1: each was applied to already
        Map<String, Object> m = ok();
        m.put("popApply", 0);
        m.put("successCount", made);
        return m;
    }

    /** The feedback list's name (feedBackEnum) of each stage of an application (SeekerJobsRoutes.stage). */
    static final Map<String, String> FEEDBACK = Map.of("sent", "UNHANDLE", "viewed", "READED", "unfit", "UNPASSED",
            "interview", "INTERVIEW_INVITED", "expired", "JOB_STOP");

    /** Stamps an application's latest change (its stage, or its read or interested mark): the 反馈 list dates its row by it. */
    static void changed(Map<String, String> a) {
        a.put("changeDate", String.valueOf(System.currentTimeMillis()));
    }

    /** A job seeker's applications, each with its job's fields, its stage as the feedback list names it, its date, its job and company in one line and its HR's avatar. */
    Object myApplies(StubServer.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> a : select(r, "apply", true)) {
            if (!Objects.equals(a.get("_owner"), r.uid)) continue;
            Map<String, String> j = fam("job").get(a.get("jid"));
            Map<String, Object> v = j == null ? new LinkedHashMap<>() : jobView(j, r);
            v.putAll(strip(a));
            v.put("applyId", a.get("id"));
            v.put("jobName", v.get("name"));
            v.put("uid", a.get("hrUid"));
            v.put("feedBackEnum", FEEDBACK.get(SeekerJobsRoutes.stage(a, j)));
            v.put("updateDate", Long.parseLong(a.getOrDefault("changeDate", a.get("createDate"))));   // its latest change, in milliseconds
            v.put("tipContent", java.util.stream.Stream.of(v.get("name"), v.get("corpName")).filter(Objects::nonNull).map(String::valueOf).collect(Collectors.joining(" · ")));
            v.put("hrAvatar", view(s.users.getOrDefault(a.get("hrUid"), Collections.emptyMap())).get("avatar"));
            out.add(v);
        }
        if (r.get("timestamp") != null) {   // the 反馈 list pages by the last row's updateDate: its latest changes first
            out.sort(Comparator.comparingLong(x -> -(Long) x.get("updateDate")));
            return list(r, after(r, out, "updateDate"));
        }
        return list(r, out);
    }

    /** The candidates who applied to a recruiter's jobs, each with the applicant's profile. */
    Object candidates(StubServer.Req r) {
        String jid = r.get("jid", "jobId");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> a : fam("apply").values()) {
            if (!Objects.equals(a.get("hrUid"), r.uid) || (jid != null && !jid.equals("0") && !jid.equals(a.get("jid")))) continue;
            out.add(candidate(a));
        }
        out.sort(Comparator.comparing(m -> -Integer.parseInt(String.valueOf(m.get("applyId")))));
        Object reply = list(r, out);
        if (reply instanceof Map) ((Map<String, Object>) ((Map<String, Object>) reply).get("data")).put("candidateCnt", out.size());
        return reply;
    }

    Map<String, Object> candidate(Map<String, String> a) {
        Map<String, Object> v = new LinkedHashMap<>(view(s.users.getOrDefault(a.get("applyUid"), Collections.emptyMap())));
        Map<String, String> j = fam("job").getOrDefault(a.get("jid"), Collections.emptyMap());
        Map<String, String> u = s.users.getOrDefault(a.get("applyUid"), Collections.emptyMap());
        v.remove("password");
        v.put("jid", a.get("jid"));
        v.put("jobSeq", a.get("jid"));
        v.put("jobName", j.get("name"));
        v.put("applyId", a.get("id"));
        v.put("applyTime", a.get("createDate"));
        v.put("id", a.get("id"));
        v.put("uid", a.get("applyUid"));
        v.put("auid", a.get("applyUid"));
        v.put("status", a.get("status"));
        for (String[] n : new String[][]{{"userName", "name"}, {"userAvatar", "avatar"}, {"userSex", "sex"}}) {
            if (v.get(n[1]) != null) v.put(n[0], v.get(n[1]));
        }
        String city = liveCityName(u);   // the rows show liveCity as text: the city's name, not its id
        if (city != null) v.put("liveCity", city); else v.remove("liveCity");
        if (!u.isEmpty()) {
            v.put("educations", section(u, "education", "eid"));
            v.put("workExperiences", section(u, "work", "pid"));
        }
        return v;
    }

    /** The name of the city a job seeker lives in: the résumé's liveCity (a new_city.txt id) by its name, else the city the profile names. */
    static String liveCityName(Map<String, String> u) {
        String name = PositionRoutes.dictName("new_city.txt", u.get("liveCity"));
        return name != null ? name : view(u).get("cityName");
    }

    Object candidateInfo(StubServer.Req r) {
        String id = r.get("applyId", "id");
        Map<String, String> a = id == null ? null : fam("apply").get(id);
        if (a == null) {
            String uid = r.get("uid", "applyUid");
            a = fam("apply").values().stream().filter(x -> Objects.equals(x.get("applyUid"), uid)
                    && Objects.equals(x.get("hrUid"), r.uid)).findFirst().orElse(null);
        }
        return a == null ? fail(1, "") : one(candidate(a));
    }

    // ================================================================ chat
    Object imSend(StubServer.Req r) {
        if (r.uid == null) return fail(1, "");
        String shieldedBy = r.fields().getOrDefault("toUid", "0");   // a recipient who shields the sender refuses the message
        if (fam("shield").values().stream().anyMatch(x -> shieldedBy.equals(x.get("_owner")) && r.uid.equals(x.get("desUid")))) {
            Map<String, Object> refused = fail(2, "");
            refused.put("data", map("msg", ""));
            return refused;
        }
        Map<String, String> f = r.fields();
        Map<String, Object> content = new LinkedHashMap<>();
        f.forEach((k, v) -> { if (!Arrays.asList("toUid", "sid", "msgType", "clientMsgId").contains(k)) content.put(k, v); });
        int msgType = Integer.parseInt(f.getOrDefault("msgType", "1001"));
        // A sticker comes as its name in text; the receiving row reads the sticker's name.
        if (msgType == 1004) content.put("name", content.remove("text"));
        if (content.get("url") instanceof String && !((String) content.get("url")).startsWith("http")) {
            content.put("url", s.baseUrl() + "files/" + content.get("url"));
        }
        if (content.get("url") != null) content.putIfAbsent("tinyUrl", content.get("url"));   // the thumbnail the backend serves
        int id = deliver(r.uid, f.getOrDefault("toUid", "0"), f.getOrDefault("sid", "0"), msgType, f.get("clientMsgId"), content);
        Map<String, Object> m = ok();
        m.put("data", map("id", id, "msg", ""));
        return m;
    }

    /** Stores a message from one user to another (or to a group, sid) and pushes it and the unread bubble to the recipient; its id. */
    int deliver(String from, String to, String sid, int msgType, String clientMsgId, Map<String, Object> content) {
        Map<String, Object> msg = new LinkedHashMap<>();
        int id = s.seq.incrementAndGet();
        msg.put("id", id);
        msg.put("clientMsgId", clientMsgId);
        msg.put("fromUid", Integer.parseInt(from));
        msg.put("toUid", Integer.parseInt(to));
        msg.put("sid", Integer.parseInt(sid));
        msg.put("sidType", "0".equals(to) && !"0".equals(sid) ? 2 : 1);
        msg.put("showApps", 0x3F);
        // The identity bits the recipient's app files the message under: its own side's table.
        msg.put("showIdentity", Integer.parseInt(s.users.getOrDefault(to, Collections.emptyMap()).getOrDefault("identity", "1")));
        msg.put("msgType", msgType);
        msg.put("createDate", System.currentTimeMillis());
        msg.put("isRead", 0);
        msg.put("content", content);
        s.messages.add(msg);
        Map<String, Object> frame = messageFrame(id, to);
        s.push(to, frame);
        long unread = s.messages.stream().filter(m -> String.valueOf(m.get("toUid")).equals(to)).count();
        Map<String, Object> bubble = new LinkedHashMap<>(frame);
        bubble.put("apiName", "red_bubble");
        bubble.put("data", map("content", Collections.singletonList(map("type", 1, "newCount", unread, "totalCount", unread))));
        s.push(to, bubble);
        return id;
    }

    /** The push that tells a user's app a message (id) waits for it: the app polls on it. */
    static Map<String, Object> messageFrame(int id, String to) {
        Map<String, Object> frame = new LinkedHashMap<>();
        frame.put("apiName", "message");
        frame.put("dataId", String.valueOf(id));
        frame.put("timeStamp", System.currentTimeMillis());
        frame.put("sendOrReply", 1);
        frame.put("needReceipt", 0);
        frame.put("uid", Integer.parseInt(to));
        frame.put("data", map("id", id));
        return frame;
    }

    /** A user's IM socket connected: the latest message after the user's polling cursor is pushed as a new one is. */
    void connected(String uid) {
        int cursor = s.cursors.getOrDefault(uid, 0);
        Optional<Map<String, Object>> waiting;
        synchronized (s.messages) {
            waiting = s.messages.stream().filter(m -> (Integer) m.get("id") > cursor
                    && String.valueOf(m.get("toUid")).equals(uid)).reduce((a, b) -> b);
        }
        waiting.ifPresent(m -> s.push(uid, messageFrame((Integer) m.get("id"), uid)));
    }

    Object imPoll(StubServer.Req r) {
        if (r.uid == null) return fail(-1, "");
        int cursor = Integer.parseInt(r.fields().getOrDefault("id", "0"));
        List<Map<String, Object>> mine;
        synchronized (s.messages) {
            mine = s.messages.stream().filter(m -> (Integer) m.get("id") > cursor
                    && String.valueOf(m.get("toUid")).equals(r.uid)).collect(Collectors.toList());
        }
        List<Map<String, Object>> batch = mine.subList(0, Math.min(20, mine.size()));
        s.cursors.put(r.uid, cursor);
        Map<String, Object> m = ok();
        m.put("data", map("chatMsgList", new ArrayList<>(batch), "remaining", mine.size() - batch.size()));
        return m;
    }

    Object upload(StubServer.Req r) {
        if (r.files.isEmpty()) return fail(1, "");
        byte[] b = r.files.values().iterator().next();
        String name = r.get("fileName");
        String ext = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
        String uri = s.seq.incrementAndGet() + ext;
        s.fileData.put(uri, b);
        String url = s.baseUrl() + "files/" + uri;
        if (r.key.startsWith("UPLOAD_AVATAR") && user(r) != null) user(r).put("avatar", url);
        Map<String, Object> m = ok();
        m.put("data", map("url", url, "uri", uri, "key", uri));
        m.put("url", url);
        m.put("localUrl", url);
        return m;
    }

    // ================================================================ orders (always unpaid)
    Object order(StubServer.Req r) {
        Map<String, String> o = newRecord(r, "order");
        o.put("orderId", o.get("id"));
        o.put("payStatus", "0");
        o.put("status", "0");
        return one(o);
    }

    Object payStatus(StubServer.Req r) {
        List<Map<String, String>> hit = select(r, "order", true);
        Map<String, Object> m = hit.isEmpty() ? ok() : one(hit.get(0));
        m.put("payStatus", 0);
        m.put("isPaid", false);
        return m;
    }

    Object orders(StubServer.Req r) {
        return list(r, fam("order").values().stream().filter(o -> Objects.equals(o.get("_owner"), r.uid))
                .collect(Collectors.toList()));
    }
}
