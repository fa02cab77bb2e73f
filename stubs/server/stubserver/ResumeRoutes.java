package stubserver;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Part of the stand-in for the app's backend: the résumé routes the shared table lacks. Refreshing a
 * résumé stamps the user's refresh time, which the résumé then reports as refreshed for that day;
 * a résumé item is deleted by its type (0 education, 1 work) and id; skill tags are kept on the user
 * and listed with the profile detail; the résumé names the basic info's sex, cities, marriage, political
 * status, work years and job-seeking status, each education entry's major, degree and recruitment type,
 * and each work entry's work type, industry and job category, from the ids stored. A résumé save stamps the
 * user's résumé time, which the last update time reports; the school picker suggests the names of
 * dict/school.txt that hold the typed word. The chat's résumé check tells whether the caller's résumé is complete.
 */
@SuppressWarnings("unchecked")
final class ResumeRoutes {

    private final StubServer s;
    private final Routes t;

    ResumeRoutes(StubServer s, Routes t) {
        this.s = s;
        this.t = t;
    }

    void install() {
        for (String k : new String[]{"PROFILE_REFRESH_TIME", "REFRESH_PROFILE", "REFRESH_PROFILE_URL"}) s.routes.put(k, this::refresh);
        s.routes.put("DELETE_RESUME_ITEM", this::deleteItem);
        s.routes.put("ADD_SKILL_TAGS", this::addTags);
        s.routes.put("DELETE_SKILL_TAG", this::deleteTag);
        // Whether the caller's résumé is complete (its education and its work filled in): isComplete 0 when it is, 1 when not, as the chat reads it.
        s.routes.put("RESUME_CHECK_URL", r -> {
            Map<String, String> u = t.user(r);
            if (u == null) return Routes.fail(1, "");
            Map<String, Object> m = Routes.ok();
            m.put("data", Routes.map("isComplete", t.section(u, "education", "eid").isEmpty() || t.section(u, "work", "pid").isEmpty() ? 1 : 0));
            return m;
        });
        Function<StubServer.Req, Object> detail = s.routes.get("PROFILE_DETAIL");
        s.routes.put("PROFILE_DETAIL", r -> {
            Map<String, Object> m = (Map<String, Object>) detail.apply(r);
            Map<String, String> u = t.user(r);
            if (u != null && !r.key.isEmpty()) {
                List<Map<String, Object>> tags = new ArrayList<>();
                for (String tag : tags(u)) tags.add(Routes.map("tag", tag));
                m.put("tags", tags);
            }
            return m;
        });
        Function<StubServer.Req, Object> read = s.routes.get("RESUME_INFO");
        s.routes.put("RESUME_INFO", r -> {
            Map<String, Object> m = (Map<String, Object>) read.apply(r);
            Map<String, Object> data = (Map<String, Object>) m.get("data");
            Map<String, String> u = t.user(r);
            if (data != null && data.get("content") instanceof Map && u != null) {
                ((Map<String, Object>) data.get("content")).put("refreshStatus", refreshedToday(u));
                PositionRoutes.names((Map<String, Object>) ((Map<String, Object>) data.get("content")).get("basicInfo"), u, BASIC);
            }
            return m;
        });
        for (String k : new String[]{"EDIT_RESUME_BASIC", "/user/profile/baseinfo/chgandresume", "SAVE_EDUCATION", "EDUCATION_EDIT", "API_SAVE_WORK", "WORK_EXPERIENCE_EDIT_URL"}) {
            Function<StubServer.Req, Object> save = s.routes.getOrDefault(k, t::generic);
            s.routes.put(k, r -> { Object m = save.apply(r); if (t.user(r) != null) t.user(r).put("resumeDate", String.valueOf(System.currentTimeMillis())); return m; });
        }
        s.routes.put("GET_LAST_UPDATE_TIME", r -> {
            Map<String, Object> m = Routes.ok();
            m.put("data", Routes.map("updateDate", Long.parseLong(Optional.ofNullable(t.user(r)).map(u -> u.get("resumeDate")).orElse("0"))));
            return m;
        });
        s.routes.put("SCHOOL_SUGGEST_URL", r -> {
            String kw = Optional.ofNullable(r.get("keyWord")).orElse("");
            Map<String, Object> m = Routes.ok();
            m.put("data", Routes.map("content", PositionRoutes.entries("school.txt").stream().map(f -> f[1]).filter(n -> n.contains(kw)).collect(Collectors.toList())));
            return m;
        });
    }

    static final String[] BASIC = {"sex", "sexual.txt", "sexName", "domicile", "new_city.txt", "domicileName",
            "liveCity", "new_city.txt", "liveCityName", "marriage", "marriage.txt", "marriageName",
            "political", "political.txt", "politicalName", "workYears", "work_exp.txt", "workYearsName",
            "status", "job_status.txt", "statusName"};
    static final String[][] EDUCATION = {{"major", "student_major.txt", "majorStr"}, {"degree", "degree.txt", "degreeName"},
            {"isUnify", "recruitment.txt", "isUnifyName"}};
    static final String[][] WORK = {{"jobKind", "so_job_type.txt", "jobKindName"},
            {"positionIndustry", "industry_new.txt", "positionIndustryName"},
            {"positionFunction", "position_function.txt", "positionFunctionName"}};

    /** An education or work entry's dictionary ids as the server names them, from the app's dict files. */
    static void named(Map<String, Object> e, String[][] names) {
        for (String[] n : names) {
            String name = PositionRoutes.dictName(n[1], e.get(n[0]));
            if (name != null) e.put(n[2], name);
        }
    }

    static boolean refreshedToday(Map<String, String> u) {
        String at = u.get("refreshDate");
        return at != null && Instant.ofEpochMilli(Long.parseLong(at)).atZone(ZoneId.systemDefault()).toLocalDate()
                .equals(LocalDate.now());
    }

    Object refresh(StubServer.Req r) {
        Map<String, String> u = t.user(r);
        if (u == null) return Routes.fail(1, "");
        long now = System.currentTimeMillis();
        u.put("refreshDate", String.valueOf(now));
        u.put("resumeDate", String.valueOf(now)); // the résumé's last update, as the app shows it on this reply
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("time", now));
        return m;
    }

    /** A user's skill tags, kept in the order added, in the user's "skillTags" field. */
    static List<String> tags(Map<String, String> u) {
        String v = u.getOrDefault("skillTags", "");
        return v.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(v.split(",")));
    }

    Object addTags(StubServer.Req r) {
        Map<String, String> u = t.user(r);
        if (u == null) return Routes.fail(1, "");
        List<String> all = tags(u);
        for (String tag : String.valueOf(r.get("tags")).split(",")) if (!tag.isEmpty() && !all.contains(tag)) all.add(tag);
        u.put("skillTags", String.join(",", all));
        return Routes.ok();
    }

    Object deleteTag(StubServer.Req r) {
        Map<String, String> u = t.user(r);
        if (u == null) return Routes.fail(1, "");
        List<String> all = tags(u);
        all.remove(r.get("tag"));
        u.put("skillTags", String.join(",", all));
        return Routes.ok();
    }

    Object deleteItem(StubServer.Req r) {
        Map<String, String> rec = t.fam("0".equals(r.get("type")) ? "education" : "work").get(String.valueOf(r.get("id")));
        if (rec == null || !Objects.equals(rec.get("_owner"), r.uid)) return Routes.fail(1, "");
        t.fam("0".equals(r.get("type")) ? "education" : "work").remove(rec.get("id"));
        return Routes.ok();
    }
}
