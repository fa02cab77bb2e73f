package stubserver;

import java.util.*;

/**
 * Part of the stand-in for the app's backend: a recruiter's verification. The recruiter's audit
 * state lives on the user record (auditStatus 0 not verified, 2 in review, 1 passed, -1 failed,
 * with refuseMsg); HR details, company name, company e-mail and uploaded materials are stored there
 * as the app posts them. A company counts as verified once one of its recruiters passed; a company
 * e-mail on the domain of a verified recruiter of the same company passes at once, anything else
 * waits in review. "/stub/review" is the reviewer's desk (a test's own call): it passes or refuses
 * a recruiter.
 */
@SuppressWarnings("unchecked")
final class AuthRoutes {
    private final StubServer s;
    private final Routes t;

    AuthRoutes(StubServer s, Routes t) {
        this.s = s;
        this.t = t;
    }

    void install() {
        s.routes.put("/auth/prechoosetype", this::status);
        s.routes.put("/auth/email/sendcode", r -> t.sendCode(r));
        s.routes.put("/auth/email/checkcode", this::checkEmailCode);
        s.routes.put("/auth/checkcorpname", this::checkCorpName);
        s.routes.put("/auth/searchcorp", this::searchCorp);
        s.routes.put("/auth/savecorpname", this::saveCorpName);
        s.routes.put("/auth/uploadmaterial", this::uploadMaterial);
        s.routes.put("/auth/confirmhrinfo", this::confirmHrInfo);
        s.routes.put("/auth/createcorp", this::createCorp);
        s.routes.put("/auth/checklicence", this::checkLicence);
        s.routes.put("/auth/progress", this::progress);
        s.routes.put("/auth/facecheck", this::faceCheck);
        s.routes.put("/auth/clickinvite", this::clickInvite);
        s.routes.put("/business/recruit/info/hr", this::hrInfo);
        s.routes.put("/stub/review", this::review);
    }

    private Map<String, String> me(StubServer.Req r) {
        return t.user(r);
    }

    static int audit(Map<String, String> u) {
        return Integer.parseInt(u.getOrDefault("auditStatus", "0"));
    }

    /** Whether a recruiter of the named company has passed verification. */
    boolean verifiedCorp(String corpName) {
        return corpName != null && s.users.values().stream()
                .anyMatch(u -> corpName.equals(u.get("corpName")) && audit(u) == 1);
    }

    static String domain(String email) {
        return email == null || !email.contains("@") ? null : email.substring(email.indexOf('@') + 1).toLowerCase();
    }

    Object status(StubServer.Req r) {
        Map<String, String> u = me(r);
        if (u == null) return Routes.fail(1, "");
        int a = audit(u);
        Map<String, Object> data = Routes.map("auditStatus", a, "verifyStatus", a, "serviceStatus", a == 2 ? 1 : a == -1 ? 4 : 16,
                "verifyType", Routes.map("isShowCard", 1, "isShowEmail", 1, "isShowLicense", 1, "isShowWorkCard", 1),
                "defaultEmail", u.get("email"), "hasEnterpriseEmail", u.get("email") != null,
                "refuseType", a == -1 ? 1 : 0, "refuseMsg", u.get("refuseMsg"), "refuseCorpName", a == -1 ? u.get("corpName") : null,
                "hrStatus", "2".equals(u.get("identity")) ? 1 : 0, "isInviteNewShow", a == 1 ? 1 : 0,
                "isAuditPassPop", a == 1 && u.get("invitePopped") == null ? 1 : 0, "inviteNewUrl", a == 1 ? s.baseUrl() + "invite/" + u.get("userId") : null,
                "bgImgUrl", a == 1 ? invitePicture() : null,
                "editable", a != 1);
        Map<String, Object> m = Routes.ok();
        m.put("data", data);
        return m;
    }

    /** The invitation pop-up's picture: a plain placeholder (one solid orange rectangle), served like an upload. */
    String invitePicture() {
        s.fileData.computeIfAbsent("invite.png", k -> {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(540, 720, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = img.getGraphics();
            g.setColor(new java.awt.Color(0xFF7A45));
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            try {
                javax.imageio.ImageIO.write(img, "png", png);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            return png.toByteArray();
        });
        return s.baseUrl() + "files/invite.png";
    }

    Object checkEmailCode(StubServer.Req r) {
        Map<String, String> u = me(r);
        String email = r.get("email");
        if (u == null || email == null) return Routes.fail(1, "");
        if (t.check(email, r.get("code", "authenticode")) != 0) {
            Map<String, Object> m = Routes.fail(1, "");
            m.put("data", Routes.map("code", 1, "msg", "验证码有误"));
            return m;
        }
        u.put("email", email);
        return Routes.ok();
    }

    /** A verified company, and whether the e-mail is on the domain of one of its verified recruiters; the answer also starts this recruiter's review. */
    Object checkCorpName(StubServer.Req r) {
        Map<String, String> u = me(r);
        String corp = String.valueOf(r.p.getOrDefault("corpName", ""));
        if (u == null) return Routes.fail(1, "");
        String d = domain(r.get("email"));
        boolean inDomain = d != null && s.users.values().stream().anyMatch(o -> o != u && corp.equals(o.get("corpName"))
                && audit(o) == 1 && d.equals(domain(o.get("email"))));
        if (d != null) {
            if (!corp.isEmpty()) u.put("corpName", corp);
            u.put("auditStatus", inDomain ? "1" : "2");
        }
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("isAuthenticatedCorp", verifiedCorp(corp), "isEmailInCorpDomains", inDomain));
        return m;
    }

    Object searchCorp(StubServer.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : t.companies(r)) list.add(Routes.map("cid", c.get("cid"), "corpName", c.get("corpName")));
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("list", list));
        return m;
    }

    Object saveCorpName(StubServer.Req r) {
        Map<String, String> u = me(r);
        String corp = r.get("corpName");
        if (u == null || corp == null) return Routes.fail(1, "");
        if (!verifiedCorp(corp)) {
            Map<String, Object> m = Routes.fail(1, "");
            m.put("data", Routes.map("code", 1, "msg", "该公司尚未认证"));
            return m;
        }
        u.put("corpName", corp);
        return Routes.ok();
    }

    Object uploadMaterial(StubServer.Req r) {
        Map<String, String> u = me(r);
        if (u == null || r.get("licenseFront") == null) {
            Map<String, Object> m = Routes.fail(1, "");
            m.put("data", Routes.map("code", 1));
            return m;
        }
        for (String k : new String[]{"licenseFront", "licenseBack", "authType"}) if (r.get(k) != null) u.put(k, r.get(k));
        u.put("auditStatus", "2");
        u.remove("refuseMsg");
        return Routes.ok();
    }

    /** The recruiter's own details; the reply tells the company's audit state and what it means. */
    Object confirmHrInfo(StubServer.Req r) {
        Map<String, String> u = me(r);
        if (u == null) return Routes.fail(1, "");
        for (String k : new String[]{"avatar", "name", "gender", "position", "email"}) if (r.get(k) != null) u.put(k, r.get(k));
        if (r.get("gender") != null) u.put("sex", r.get("gender"));
        if (audit(u) == 0) u.put("auditStatus", "2");
        int a = audit(u);
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("corpAuditStatus", a, "descTitle", a == -1 ? "审核未通过" : a == 1 ? "审核已通过" : "企业资料审核中",
                "descContent", a == -1 ? u.get("refuseMsg") : null));
        return m;
    }

    Object createCorp(StubServer.Req r) {
        Map<String, String> u = me(r);
        String full = r.get("fullName");
        if (u == null || full == null) return Routes.fail(1, "");
        Map<String, String> c = t.newRecord(r, "corp");
        c.put("corpName", full);
        u.put("corpName", full);
        for (String k : new String[]{"name", "industry", "scale", "nature", "address", "intro"}) if (r.get(k) != null) u.put("corp_" + k, r.get(k));
        return Routes.ok();
    }

    /**
     * The recruiter's licence and the company's full name on it, kept for review. A company that another
     * recruiter created or passed with is known (corpStatus 1, with its details and the names of their
     * dictionary ids); any other is new (0).
     */
    Object checkLicence(StubServer.Req r) {
        Map<String, String> u = me(r);
        String corp = r.get("corpName");
        if (u == null || corp == null || r.get("licenseUrl") == null) return Routes.fail(1, "");
        u.put("licenseFront", r.get("licenseUrl"));
        u.put("authType", "2");
        u.put("corpName", corp);
        Map<String, String> known = s.users.values().stream().filter(o -> o != u && corp.equals(o.get("corpName"))
                && (o.get("corp_industry") != null || audit(o) == 1)).findFirst().orElse(null);
        Map<String, Object> m = Routes.ok();
        m.put("data", known == null ? Routes.map("corpStatus", 0, "corpName", corp)
                : Routes.map("corpStatus", 1, "corpAuditStatus", verifiedCorp(corp) ? 1 : 2, "corpName", corp,
                "corpAlias", known.get("corp_name"), "corpIndustry", known.get("corp_industry"), "corpScale", known.get("corp_scale"),
                "corpQuality", known.get("corp_nature"), "corpAddress", known.get("corp_address"), "corpIntro", known.get("corp_intro"),
                "corpIndustryStr", PositionRoutes.nameOf("industry_new.txt", known.get("corp_industry")),
                "corpScaleStr", PositionRoutes.nameOf("company_scale.txt", known.get("corp_scale")),
                "corpQualityStr", PositionRoutes.nameOf("naturecompany.txt", known.get("corp_nature"))));
        return m;
    }

    /** The recruiter's progress so far: the details stored, with the company the licence check took. */
    Object progress(StubServer.Req r) {
        Map<String, String> u = me(r);
        if (u == null) return Routes.fail(1, "");
        Map<String, String> v = Routes.view(u);
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("userName", v.get("name"), "gender", v.get("sex"), "corpName", u.get("corpName"),
                "jobFunctionStr", u.get("position"), "email", u.get("email"), "avatar", v.get("avatar")));
        return m;
    }

    /** The invitation popped up for a verified recruiter: it pops up once. */
    Object clickInvite(StubServer.Req r) {
        Map<String, String> u = me(r);
        if (u == null) return Routes.fail(1, "");
        u.put("invitePopped", "1");
        return Routes.ok();
    }

    /** A live face picture proves a reported recruiter's identity: the block for it is lifted. */
    Object faceCheck(StubServer.Req r) {
        Map<String, String> u = me(r);
        if (u == null || r.get("faceUrl") == null) return Routes.fail(1, "");
        u.put("faceUrl", r.get("faceUrl"));
        if (u.remove("hrComplaint") != null) AccountRoutes.changed(u);
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("corpAuditStatus", audit(u), "idAuditStatus", 1));
        return m;
    }

    /** HR information: the user's details and the company the recruiter stands for. */
    Object hrInfo(StubServer.Req r) {
        String other = r.get("uid", "userId", "hrUid");
        Map<String, String> u = other != null && s.users.containsKey(other) ? s.users.get(other) : me(r);
        if (u == null) return Routes.fail(1, "");
        Map<String, Object> m = Routes.one(Routes.view(u));
        Map<String, Object> corp = Routes.map("cid", u.get("userId"), "name", u.get("corpName"), "auditStatus", audit(u),
                "address", u.get("corp_address"), "intro", u.get("corp_intro"));
        ((Map<String, Object>) m.get("data")).put("info", Routes.map("isComplete", audit(u) == 1,
                "user", Routes.strip(Routes.view(u)), "corp", corp));
        return m;
    }

    /** The reviewer's decision on a recruiter: status 1 passes, -1 refuses with refuseMsg. */
    Object review(StubServer.Req r) {
        Map<String, String> u = s.users.get(String.valueOf(r.get("uid")));
        if (u == null) return Routes.fail(1, "");
        u.put("auditStatus", r.get("status"));
        if (r.get("refuseMsg") != null) u.put("refuseMsg", r.get("refuseMsg"));
        if (r.get("corpName") != null) u.put("corpName", r.get("corpName"));
        if (r.get("email") != null) u.put("email", r.get("email"));
        return Routes.ok();
    }
}
