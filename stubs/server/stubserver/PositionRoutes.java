package stubserver;

import java.util.*;
import java.util.stream.Collectors;

/**
 * Part of the stand-in for the app's backend: a recruiter's positions beyond publishing (the
 * publishing quota, saving an edit as a release, templates, imports from other job sites, and the
 * paid refresh, which stays unpaid). A recruiter may have {@link #QUOTA} positions released at once.
 */
@SuppressWarnings("unchecked")
final class PositionRoutes {

    static final int QUOTA = 10;

    private final StubServer s;
    private final Routes t;

    PositionRoutes(StubServer s, Routes t) {
        this.s = s;
        this.t = t;
    }

    void install() {
        s.routes.put("/business/job/recruit/judgepublish", this::judgePublish);
        s.routes.put("/business/job/recruit/judgerefresh", this::judgeRefresh);
        s.routes.put("/business/job/operate/update", this::update);
        s.routes.put("/business/job/operate/getJobInfo", this::jobInfo);
        s.routes.put("/business/job/publish/loadJobTemplate", r -> t.list(r, t.jobs(r, j -> Objects.equals(j.get("_owner"), r.uid))));
        s.routes.put("/business/job/publish/templateInfo", this::templateInfo);
        s.routes.put("/business/job/import/saveConfig", this::saveConfig);
        s.routes.put("/business/job/import/getConfig", r -> Routes.one(config(r)));
        s.routes.put("/business/job/import/getJobList", r -> t.list(r, imports(r)));
        s.routes.put("/business/job/import/getJobInfo", this::importInfo);
        s.routes.put("/business/job/import/publishJobs", this::importPublish);
    }

    long released(StubServer.Req r) {
        return t.fam("job").values().stream().filter(j -> Objects.equals(j.get("_owner"), r.uid)
                && "1".equals(j.getOrDefault("publishType", "1"))).count();
    }

    /** How many more positions the recruiter may release now. */
    Object judgePublish(StubServer.Req r) {
        if (r.uid == null) return Routes.fail(1, "");
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("restCount", Math.max(0, QUOTA - released(r)), "totalCout", QUOTA,
                "publishData", Routes.map("code", released(r) < QUOTA ? 0 : 1, "message", "", "point", 0)));
        return m;
    }

    /** A refresh is a paid service: the stand-in has no free refreshes, so it always asks for an order. */
    Object judgeRefresh(StubServer.Req r) {
        Map<String, String> j = t.job(r);
        if (j == null || !Objects.equals(j.get("_owner"), r.uid)) return Routes.fail(1, "");
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("canRefresh", 0, "restCount", 0, "needPay", 1, "jid", j.get("id")));
        return m;
    }

    /** Saves the edit; postType 4 releases a draft or a stopped position (when the quota allows). */
    Object update(StubServer.Req r) {
        Map<String, String> j = t.job(r);
        boolean release = "4".equals(r.get("postType")) && j != null && !"1".equals(j.get("publishType"));
        if (release && released(r) >= QUOTA) return Routes.fail(1, "");
        Object reply = t.updateJob(r);
        if (release && Integer.valueOf(0).equals(((Map<String, Object>) reply).get("code"))) j.put("publishType", "1");
        return reply;
    }

    /** The position to edit, with its function's name as the server's dictionary (the app's dict file) gives it. */
    Object jobInfo(StubServer.Req r) {
        Object reply = t.editJobInfo(r);
        Object data = ((Map<String, Object>) reply).get("data");
        if (data != null) {
            Map<String, Object> job = (Map<String, Object>) ((Map<String, Object>) data).get("templateInfo");
            named(job);
        }
        return reply;
    }

    /** Adds the names the server keeps for a position's dictionary ids (its dictionaries are the app's dict files). */
    static Map<String, Object> named(Map<String, Object> job) {
        job.putIfAbsent("positionFunctionName", dictName("position_function.txt", job.get("positionFunction")));
        job.putIfAbsent("internshipDaysName", dictName("practice_days_web.txt", job.get("internshipDays")));
        return job;
    }

    static String dictName(String file, Object id) {
        if (id == null) return null;
        try {
            String dict = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
                    System.getProperty("cytavo.dict.dir", "src/main/assets/dict"), file)), "UTF-8");
            for (String unit : dict.split(";")) {
                String[] f = unit.split(",");
                if (f.length > 1 && f[0].trim().equals(String.valueOf(id))) return f[1];
            }
        } catch (java.io.IOException ignored) {
        }
        return null;
    }

    /** A template is one of the recruiter's own positions (templateJid names it). */
    Object templateInfo(StubServer.Req r) {
        Map<String, String> j = t.fam("job").get(String.valueOf(r.get("templateJid", "jid")));
        if (j == null || !Objects.equals(j.get("_owner"), r.uid)) return Routes.fail(1, "");
        Map<String, Object> v = named(t.jobView(j, r));
        Map<String, Object> m = Routes.one(v);
        ((Map<String, Object>) m.get("data")).put("templateInfo", v);
        return m;
    }

    // ---------------------------------------------------------------- imports
    /** The recruiter's account at another job site (site, account) as the import screen saved it. */
    Map<String, String> config(StubServer.Req r) {
        return t.fam("import_config").values().stream().filter(c -> Objects.equals(c.get("_owner"), r.uid))
                .findFirst().orElse(Collections.emptyMap());
    }

    Object saveConfig(StubServer.Req r) {
        if (r.uid == null) return Routes.fail(1, "");
        t.fam("import_config").values().removeIf(c -> Objects.equals(c.get("_owner"), r.uid));
        return Routes.one(t.newRecord(r, "import_config"));
    }

    /**
     * The positions the recruiter's company has on other job sites: the stand-in holds those as
     * positions that other recruiters of the same company published, and the recruiter has not yet.
     */
    List<Map<String, Object>> imports(StubServer.Req r) {
        Map<String, String> me = s.users.getOrDefault(r.uid, Collections.emptyMap());
        String corp = Routes.view(me).get("corpName");
        Set<String> mine = t.fam("job").values().stream().filter(j -> Objects.equals(j.get("_owner"), r.uid))
                .map(j -> j.get("name")).collect(Collectors.toSet());
        return t.jobs(r, j -> corp != null && !Objects.equals(j.get("_owner"), r.uid) && !mine.contains(j.get("name"))
                && corp.equals(Routes.view(s.users.getOrDefault(j.get("_owner"), Collections.emptyMap())).get("corpName")));
    }

    Object importInfo(StubServer.Req r) {
        Map<String, String> j = t.job(r);
        return j == null ? Routes.fail(1, "") : Routes.one(t.jobView(j, r));
    }

    /** Publishes copies of the chosen imported positions (ids joined by commas) as the recruiter's own. */
    Object importPublish(StubServer.Req r) {
        if (r.uid == null) return Routes.fail(1, "");
        String ids = Optional.ofNullable(r.get("jids", "ids", "jobIds", "jid")).orElse("");
        int n = 0;
        for (String id : ids.split("[,;\\s]+")) {
            Map<String, String> src = t.fam("job").get(id.replaceAll("[^0-9]", ""));
            if (src == null) continue;
            Map<String, String> copy = t.newRecord(r, "job");
            src.forEach((k, v) -> { if (!k.startsWith("_") && !k.equals("id") && !k.equals("createDate")) copy.put(k, v); });
            copy.put("publishType", released(r) < QUOTA ? "1" : "2");
            n++;
        }
        Map<String, Object> m = n > 0 ? Routes.ok() : Routes.fail(1, "");
        m.put("data", Routes.map("count", n));
        return m;
    }
}
