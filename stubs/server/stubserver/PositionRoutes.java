package stubserver;

import java.util.*;
import java.util.stream.Collectors;

/**
 * Part of the stand-in for the app's backend: a recruiter's positions beyond publishing (the
 * publishing quota, saving an edit as a release, templates, imports from other job sites, and the
 * paid refresh, taken only against a paid refresh order). A recruiter may have {@link #QUOTA} positions released at once.
 * It also names the dictionary ids that the routes store (from the app's dict files), for all routes.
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
        s.routes.put("/business/job/recruit/refresh/mkorder", this::refreshOrder);
        s.routes.put("/business/job/operate/update", this::update);
        s.routes.put("/business/job/operate/getJobInfo", this::jobInfo);
        s.routes.put("/business/hichat/recruit/joblist", this::jobList);
        s.routes.put("/business/job/publish/loadJobTemplate", r -> templates(t.list(r, t.jobs(r, j -> Objects.equals(j.get("_owner"), r.uid)))));
        s.routes.put("/business/job/publish/templateInfo", this::templateInfo);
        s.routes.put("/business/job/import/saveConfig", this::saveConfig);
        s.routes.put("/business/job/import/suggest", this::suggest);
        s.routes.put("/business/job/import/getJobList", this::importList);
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

    /** A released position can be refreshed (a paid service) once a day. */
    static boolean canRefresh(Map<String, String> j) {
        return "1".equals(j.getOrDefault("publishType", "1")) && !ResumeRoutes.refreshedToday(j);
    }

    /**
     * The recruiter's positions of a publish type; a released one can be refreshed once a day (a paid service).
     * Each row reads its recruit time (the day it was posted, as the app's own position dates read: 06.23; a stopped row reads it as
     * postDate) and its number of applicants.
     */
    Object jobList(StubServer.Req r) {
        Object reply = t.myJobs(r, null);
        if (reply instanceof Map) {
            for (Iterator<Object> it = ((List<Object>) ((Map<String, Object>) reply).get("list")).iterator(); it.hasNext(); ) {
                Map<String, Object> v = (Map<String, Object>) it.next();
                Map<String, String> j = t.fam("job").get(v.get("jid"));
                if (j == null) { it.remove(); continue; }   // deleted since the list was read
                v.put("canRefresh", canRefresh(j));
                v.put("recruitDate", new java.text.SimpleDateFormat("MM.dd").format(new Date(Long.parseLong(j.get("createDate")))));
                v.put("postDate", v.get("recruitDate"));
                v.put("candidateCount", t.fam("apply").values().stream().filter(a -> v.get("jid").equals(a.get("jid"))).count());
            }
        }
        return reply;
    }

    /** What a position's refresh costs, in yuan (the stand-in's price list). */
    static final int REFRESH_FEE = 10;

    /** A refresh is a paid service: the stand-in has no free refreshes, so it offers WeChat Pay and Alipay (an order is paid once the provider notifies it). */
    Object judgeRefresh(StubServer.Req r) {
        Map<String, String> j = t.job(r);
        if (j == null || !Objects.equals(j.get("_owner"), r.uid)) return Routes.fail(1, "");
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("canRefresh", canRefresh(j), "goodsId", 201,
                "goodsName", "职位刷新", "restCount", 0, "totalCout", 0,
                "payTypeList", Arrays.asList(Routes.map("payCode", 3, "payWay", "微信支付", "payStatus", 0, "payConfirm", "支付¥" + REFRESH_FEE, "payButtonName", "确认支付"),
                        Routes.map("payCode", 4, "payWay", "支付宝", "payStatus", 0, "payConfirm", "支付¥" + REFRESH_FEE, "payButtonName", "确认支付"))));
        return m;
    }

    /** An unpaid refresh order of the caller's own position (paid through PAY_PREPAY and the provider's notification). */
    Object refreshOrder(StubServer.Req r) {
        Map<String, String> j = t.job(r);
        if (j == null || !Objects.equals(j.get("_owner"), r.uid)) return Routes.fail(1, "");
        Map<String, String> o = t.newRecord(r, "order");
        o.put("orderId", o.get("id"));
        o.put("refreshJob", j.get("id"));
        o.put("orderStatus", String.valueOf(PayRoutes.UNPAID));
        return Routes.one(o);
    }

    /**
     * Saves the edit; postType 4 releases a draft or a stopped position (when the quota allows), 2 refreshes it
     * (stamped with the time), using up a paid refresh order of the position, and without one is refused.
     */
    Object update(StubServer.Req r) {
        Map<String, String> j = t.job(r);
        boolean release = "4".equals(r.get("postType")) && j != null && !"1".equals(j.get("publishType"));
        if (release && released(r) >= QUOTA) return Routes.fail(1, "");
        Map<String, String> order = !"2".equals(r.get("postType")) || j == null ? null : t.fam("order").values().stream()
                .filter(o -> j.get("id").equals(o.get("refreshJob")) && Objects.equals(o.get("_owner"), r.uid)
                        && String.valueOf(PayRoutes.PAID).equals(o.get("orderStatus")) && o.get("usedDate") == null).findFirst().orElse(null);
        if ("2".equals(r.get("postType")) && order == null) return PointRoutes.refuse("请先支付职位刷新费用");
        Object reply = t.updateJob(r);
        if (release && Integer.valueOf(0).equals(((Map<String, Object>) reply).get("code"))) j.put("publishType", "1");
        if (order != null && Integer.valueOf(0).equals(((Map<String, Object>) reply).get("code"))) {
            j.put("refreshDate", String.valueOf(System.currentTimeMillis()));
            order.put("usedDate", j.get("refreshDate"));
        }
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
        // A part-time job's type is the first id of partTimeProfession (the sub-types it picked follow), named as the form's picker names it.
        Object type = job.get("partTimeProfession");
        job.putIfAbsent("partTimeProfessionName", dictName("parttime_job_type_web.txt", type == null ? null : String.valueOf(type).split(",")[0]));
        return job;
    }

    static String dictName(String file, Object id) {
        if (id == null) return null;
        for (String[] f : entries(file))
            if (f[0].trim().equals(String.valueOf(id))) return f[1];
        return null;
    }

    /** A dictionary file's entries (id, name ...), none where it can't be read. */
    static List<String[]> entries(String file) {
        List<String[]> out = new ArrayList<>();
        try {
            String dict = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
                    System.getProperty("cytavo.dict.dir", "src/main/assets/dict"), file)), "UTF-8");
            for (String unit : dict.split(";")) {
                String[] f = unit.split(",");
                if (f.length > 1) out.add(f);
            }
        } catch (java.io.IOException ignored) {
        }
        return out;
    }

    /**
     * The name of a dictionary id as the app's own DictDataManager.nameOf gives it: the dict file's
     * entry, 不限 for id 0, an empty text for an id never given or not in the dictionary.
     */
    static String nameOf(String file, Object id) {
        String name = id == null || "".equals(id) ? "" : dictName(file, id);
        return name != null ? name : "0".equals(String.valueOf(id)) ? "不限" : "";
    }

    /**
     * Puts into the view the name of each dictionary id of the record (triples: id field, dict file,
     * name field); where the record has no such id, the name it stored, else an empty text.
     */
    static Map<String, Object> names(Map<String, Object> v, Map<String, String> rec, String... idFileName) {
        for (int i = 0; i + 2 < idFileName.length; i += 3) {
            String id = rec.get(idFileName[i]);
            v.put(idFileName[i + 2], id != null && !id.isEmpty() ? nameOf(idFileName[i + 1], id) : rec.getOrDefault(idFileName[i + 2], ""));
        }
        return v;
    }

    /** A list reply whose items carry an empty text for each named field they lack (Routes.list leaves empty texts out). */
    static Object texts(Object reply, String... fields) {
        if (reply instanceof Map) for (Map<String, Object> v : (List<Map<String, Object>>) ((Map<String, Object>) reply).get("list"))
            for (String f : fields) v.putIfAbsent(f, "");
        return reply;
    }

    /**
     * A job under the names its card (JobDetailInfoBean) reads: title, pay, city, degree, the least years of experience
     * (the first number of its experience's name, 0 for 不限 and 应届生), a part-time job's settlement (the name its form
     * posted, else its id's name), and its kind (1 full time, 3 internship, 4 part time).
     */
    static Map<String, Object> card(Map<String, String> job) {
        String kind = job.getOrDefault("kind", "1");
        String experience = String.valueOf(names(new HashMap<>(), job, "experience", "experience_web.txt", "experienceName").get("experienceName"));
        return Routes.map("jobName", job.get("name"), "jobSalary", salary(job),
                "workCity", job.getOrDefault("cityName", nameOf("city1.txt", job.get("city"))),
                "education", job.getOrDefault("degreeName", nameOf("degree.txt", job.get("degree"))),
                "workedYearMin", experience.matches("\\d+.*") ? Integer.parseInt(experience.replaceAll("\\D.*", "")) : 0,
                "settlementPeriod", job.getOrDefault("partTimeSalarySettlingName", nameOf("partjiesuan.txt", job.get("partTimeSalarySettling"))),
                "fullTime", "1".equals(kind), "intern", "3".equals(kind), "partTime", "4".equals(kind));
    }

    /**
     * A position's salary as its publishing screen shows it: an internship's or part-time job's pay with its unit's
     * name; a full-time one's range (the range's two names, or 面议), else what it stored.
     */
    static String salary(Map<String, String> j) {
        String kind = j.getOrDefault("kind", "1");
        if ("3".equals(kind) && j.get("internshipSalary") != null)
            return j.get("internshipSalary") + nameOf("practice_salary_unit_web.txt", j.get("internshipSalaryUnit"));
        if ("4".equals(kind) && j.get("partTimeSalary") != null)
            return j.get("partTimeSalary") + nameOf("parttime_salary_unit_web.txt", j.get("partTimeSalaryUnit"));
        String from = j.get("fullTimeSalaryStart"), to = j.get("fullTimeSalaryEnd");
        if (from == null || to == null) return j.getOrDefault("salary", "");
        String a = nameOf("fulltime_salary_web.txt", from), b = nameOf("fulltime_salary_web.txt", to);
        return a.equals("面议") || b.equals("面议") ? "面议" : a + "-" + b;
    }

    /** A template row shows its position's salary, city and experience as texts (the stored position keeps their ids). */
    Object templates(Object reply) {
        if (reply instanceof Map) for (Map<String, Object> v : (List<Map<String, Object>>) ((Map<String, Object>) reply).get("list")) {
            Map<String, String> j = t.fam("job").get(String.valueOf(v.get("jid")));
            Map<String, Object> n = names(new HashMap<>(), j, "city", "city1.txt", "cityName", "experience", "experience_web.txt", "experienceName");
            v.putAll(Routes.map("salary", salary(j), "city", n.get("cityName"), "experience", n.get("experienceName")));
        }
        return reply;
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
    /**
     * Importing from another job site: the stand-in has no such site, so it holds a company's listings
     * there as the released positions its recruiters published here. Saving a company name (type is
     * the site) starts an import task when the company is known.
     */
    Object saveConfig(StubServer.Req r) {
        String corp = r.get("corpName");
        if (r.uid == null) return Routes.fail(1, "");
        boolean known = corp != null && s.users.values().stream().anyMatch(u -> corp.equals(Routes.view(u).get("corpName")));
        Map<String, Object> m = Routes.ok();
        if (!known) {
            m.put("data", Routes.map("taskId", 0));
            return m;
        }
        Map<String, String> task = t.newRecord(r, "import_task");
        m.put("data", Routes.map("taskId", Integer.parseInt(task.get("id"))));
        return m;
    }

    Object suggest(StubServer.Req r) {
        String kw = Optional.ofNullable(r.get("keyword")).orElse("");
        List<String> names = s.users.values().stream().map(u -> Routes.view(u).get("corpName"))
                .filter(n -> n != null && n.contains(kw)).distinct().collect(Collectors.toList());
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("corpNames", names));
        return m;
    }

    /** The task's company listings the recruiter has not published yet, as the import list reads them. */
    List<Map<String, Object>> imports(StubServer.Req r) {
        Map<String, String> task = t.fam("import_task").get(String.valueOf(r.get("taskId")));
        if (task == null || !Objects.equals(task.get("_owner"), r.uid)) return new ArrayList<>();
        String corp = task.get("corpName");
        Set<String> mine = t.fam("job").values().stream().filter(j -> Objects.equals(j.get("_owner"), r.uid))
                .map(j -> j.get("name")).collect(Collectors.toSet());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : t.jobs(r, j -> !Objects.equals(j.get("_owner"), r.uid) && !mine.contains(j.get("name"))
                && "1".equals(j.getOrDefault("publishType", "1"))
                && corp.equals(Routes.view(s.users.getOrDefault(j.get("_owner"), Collections.emptyMap())).get("corpName")))) {
            out.add(Routes.map("id", Integer.parseInt(String.valueOf(v.get("jid"))), "kind", Integer.parseInt(String.valueOf(v.getOrDefault("kind", "1"))),
                    "name", v.get("name"), "complete", true, "city", v.get("cityName"), "experience", v.get("experienceName"),
                    "degreeName", v.get("degreeName")));
        }
        return out;
    }

    Object importList(StubServer.Req r) {
        List<Map<String, Object>> jobs = imports(r);
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("jobs", jobs, "hasNext", false, "todayTotal", jobs.size(), "importStatus", 1,
                "platformTotal", Routes.map("JOB51", jobs.size(), "ZHAO_PIN", jobs.size())));
        return m;
    }

    Object importInfo(StubServer.Req r) {
        Map<String, String> j = t.fam("job").get(String.valueOf(r.get("id", "jid")));
        return j == null ? Routes.fail(1, "") : Routes.one(named(t.jobView(j, r)));
    }

    /** Publishes the recruiter's own copies of the chosen listings (ids joined by commas), released while the quota allows. */
    Object importPublish(StubServer.Req r) {
        if (r.uid == null) return Routes.fail(1, "");
        int n = 0;
        for (String id : Optional.ofNullable(r.get("ids")).orElse("").split(",")) {
            Map<String, String> src = t.fam("job").get(id.trim());
            if (src == null) continue;
            String type = released(r) < QUOTA ? "1" : "2";
            Map<String, String> copy = t.newRecord(r, "job");
            copy.remove("ids");
            src.forEach((k, v) -> { if (!k.startsWith("_") && !k.equals("id") && !k.equals("createDate")) copy.put(k, v); });
            copy.put("publishType", type);
            n++;
        }
        return n > 0 ? Routes.ok() : Routes.fail(1, "");
    }
}
