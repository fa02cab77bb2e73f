package stubserver;

import java.util.*;

/**
 * Part of the stand-in for the app's backend: a job seeker's saved jobs (favourites) and the
 * other per-seeker records of finding and applying for jobs, stored as the app posts them.
 */
final class SeekerJobsRoutes {

    private final StubServer s;
    private final Routes t;

    SeekerJobsRoutes(StubServer s, Routes t) {
        this.s = s;
        this.t = t;
    }

    void install() {
        for (String k : new String[]{"FAVORITE_ADD", "COLLECT_PATH", "COLLECT_ADD", "ADD_FAV_PATH", "COLLECT_JOB",
                "COLLECT_CHANCE", "COLLECT_POSITION"}) s.routes.put(k, this::favAdd);
        for (String k : new String[]{"FAVORITE_CANCEL", "FAVORITE_REMOVE", "CANCEL_COLLECT_PATH", "CANCEL_FAV_PATH",
                "deleteCollectUrl"}) s.routes.put(k, this::favCancel);
        s.routes.put("collectListUrl", this::favList);
        for (String k : new String[]{"SEARCH_POSITION_PATH", "PRACTICE_SEARCH_PATH", "FILTER_PART_TIME_JOBS"}) s.routes.put(k, r -> found(r));
        for (String k : new String[]{"JOB_SEARCH_URL", "HOT_RECRUIT_JOB", "HR_EMERG_RECRUIT"})
            s.routes.put(k, r -> t.list(r, found(r)));
        s.routes.put("POSITION_LIST", r -> rows(r, found(r)));
        s.routes.put("HR_JOBS", r -> found(r));
        s.routes.put("HR_BASE_INFO", this::hrBase);
        s.routes.put("NEAR_SAME_JOBS_URL", r -> t.list(r, related(r, "recommendType")));
        for (String k : new String[]{"NEAR_JOB_RECOMMEND", "JOB_RECOMMEND_LIST"}) s.routes.put(k, r -> {
            List<Map<String, Object>> l = related(r, "type");
            for (Map<String, Object> v : l) {
                v.put("cityNames", v.get("cityName"));
                v.put("isFav", String.valueOf(v.get("isFav")));
                v.put("hasApply", String.valueOf(v.get("hasApply")));
            }
            return t.list(r, l);
        });
        s.routes.put("DELIVER_SUCCESS_TABS", this::deliverTabs);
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
        String hr = r.get("hrUid");
        List<Map<String, Object>> out = t.jobs(r, j -> Routes.fits(j, c) && (hr == null || hr.equals(j.get("_owner"))));
        for (Map<String, Object> v : out) {
            for (String k : new String[]{"isFav", "isApply"}) v.put(k, Integer.valueOf(1).equals(v.get(k)));
            v.put("hasApply", v.get("isApply"));
            v.put("jobName", v.get("name"));
            List<Object> cities = v.get("cityName") == null ? new ArrayList<>() : Collections.singletonList(v.get("cityName"));
            v.put("cityNames", cities);
            v.put("jobCities", cities);
        }
        return out;
    }

    /** Jobs as position rows (jobId, jobName, companyName ...), a bare array. */
    static List<Map<String, Object>> rows(StubServer.Req r, List<Map<String, Object>> jobs) {
        for (Map<String, Object> v : jobs) {
            v.put("jobId", v.get("jid"));
            v.put("jobName", v.get("name"));
            v.put("companyName", v.get("corpName"));
        }
        return jobs;
    }

    /** An HR's card: name, position, live job count, whether the caller shields the HR, and the company. */
    Object hrBase(StubServer.Req r) {
        String hr = r.get("hrUid", "uid");
        Map<String, String> u = hr == null ? null : s.users.get(hr);
        if (u == null) return Routes.fail(1, "");
        Map<String, String> v = Routes.view(u);
        long jobs = t.fam("job").values().stream().filter(j -> hr.equals(j.get("_owner")) && Routes.fits(j, Map.of())).count();
        boolean shield = t.fam("shield").values().stream().anyMatch(x -> Objects.equals(x.get("_owner"), r.uid) && hr.equals(x.get("desUid")));
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("baseInfo", Routes.map("name", v.get("name"), "picUrl", v.get("avatar"), "shield", shield,
                "sex", v.get("sex"), "jobName", v.get("position"), "hrJobCnt", jobs, "hrResumeHandle", "0%"),
                "corpVo", Routes.map("corpId", hr, "corpName", v.get("corpName"))));
        return m;
    }

    static String subject(StubServer.Req r) {
        String id = r.get("jid", "jobId", "positionId", "id");
        return id == null ? r.arg : id;
    }

    /** The caller's favourite of one subject and kind (0 a position, 1 a campus item), or null. */
    Map<String, String> fav(StubServer.Req r, String id, String type) {
        return t.fam("fav").values().stream().filter(f -> Objects.equals(f.get("_owner"), r.uid)
                && id.equals(f.get("jid")) && type.equals(f.get("favType"))).findFirst().orElse(null);
    }

    Object favAdd(StubServer.Req r) {
        String id = subject(r);
        String type = Optional.ofNullable(r.get("favType")).orElse("0");
        if (r.uid == null || id == null) return Routes.fail(1, "");
        if (fav(r, id, type) != null) return Routes.fail(-100, "");
        Map<String, String> f = t.newRecord(r, "fav");
        f.put("jid", id);
        f.put("favType", type);
        return Routes.ok();
    }

    Object favCancel(StubServer.Req r) {
        String id = subject(r);
        String type = Optional.ofNullable(r.get("favType")).orElse("0");
        Map<String, String> f = id == null ? null : fav(r, id, type);
        if (f != null) t.fam("fav").remove(f.get("id"));
        return Routes.ok();
    }

    /** The caller's saved positions (favType 0) or campus items (1), newest first, as a bare array. */
    Object favList(StubServer.Req r) {
        String type = Optional.ofNullable(r.get("favType")).orElse("0");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> f : t.fam("fav").values()) {
            if (!Objects.equals(f.get("_owner"), r.uid) || !type.equals(f.get("favType"))) continue;
            Map<String, String> j = t.fam("job").get(f.get("jid"));
            Map<String, Object> v = j == null ? new LinkedHashMap<>() : t.jobView(j, r);
            v.put("jobId", f.get("jid"));
            v.put("id", f.get("jid"));
            v.put("jobName", v.get("name"));
            v.put("companyName", v.get("corpName"));
            v.put("favId", f.get("id"));
            out.add(v);
        }
        out.sort(Comparator.comparing(m -> -Integer.parseInt(String.valueOf(m.get("favId")))));
        return out;
    }
}
