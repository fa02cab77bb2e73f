package stubserver;

import java.util.*;

/**
 * Part of the stand-in for the app's backend: chat operations that reach the other person as IM
 * messages (the same store and push as IM_MESSAGE_SEND): a phone or WeChat exchange request (1019,
 * 1021) and its acceptance (the numbers, 1020 / 1022, to both), and a job seeker's résumé (1018, and 1017 to her); and the
 * notification centre's comments, likes and invitations.
 */
@SuppressWarnings("unchecked")
final class ChatRoutes {

    private final StubServer s;
    private final Routes t;

    ChatRoutes(StubServer s, Routes t) { this.s = s; this.t = t; }

    void install() {
        s.routes.put("/msg/chatzl/phone/exchange", r -> ask(r, 1019, "mobile", 3));
        s.routes.put("/msg/chatzl/wechat/exchange", r -> ask(r, 1021, "wechat", 1));
        s.routes.put("/msg/chatzl/phone/accept", r -> accept(r, 1020, "mobile", "手机号"));
        s.routes.put("/msg/chatzl/wechat/accept", r -> accept(r, 1022, "wechat", "微信号"));
        s.routes.put("/msg/chatzl/sendresume", this::resume);
        s.routes.put("/msg/chatzl/userinfo", this::userInfo);
        s.routes.put("/msg/chatzl/remarks", this::remarks);
        s.routes.put("/msg/chatzl/remarktags", this::remarkTags);
        s.routes.put("/msg/chatzl/addtag", this::addTag);
        s.routes.put("/msg/chatzl/saveremarktags", this::saveRemarkTags);
        s.routes.put("/msg/chatzl/deletetag", this::deleteTag);
        s.routes.put("AGREE_INTERVIEW", r -> answerInvite(r, 12, "对方已接受面试邀请"));
        s.routes.put("REFUSE_INTERVIEW", r -> answerInvite(r, 13, "对方暂时不考虑这次面试"));
        s.routes.put("QUICK_REPLY_URL", this::quickReplies);
        s.routes.put("IM_GROUP_IN_OUT", this::groupInOut);
        s.routes.put("imGroupMembersUrl", this::groupMembers);
        s.routes.put("/mess/justalkcloud/checkauthority", this::callable);
        s.routes.put("/mess/shanmian/getAccid", this::accids);
        s.routes.put("NEW_OPENERS_URL", this::openers);
        s.routes.put("CHAT_CONFIG", this::chatConfig);
        s.routes.put("IM_GROUP_SETTING", this::groupSetting);
        s.routes.put("/msg/chatzl/inviteapply", this::inviteApply);
        s.routes.put("/msg/chatzl/isinblack", this::inBlack);
        s.routes.put("MY_SUB_JOBS", this::mySubJobs);
        s.routes.put("COMMENT_NOTIFICATION_PATH", this::commentNotices);
        s.routes.put("PRAISE_NOTIFICATION_PATH", this::praiseNotice);
        s.routes.put("ZAN_LIST", this::praises);
        s.routes.put("INVITE_NOTIFICATION", this::inviteNotices);
        s.routes.put("MARK_NOTICE_READ", this::markRead);
        s.routes.put("IGNORE_PHONE_EXCHANGE", this::ignore);
    }

    /** Sends an IM message from one user to another through the IM_MESSAGE_SEND handler. */
    int deliver(String from, String to, int msgType, Map<String, String> content) {
        StubServer.Req m = new StubServer.Req();
        m.uid = from;
        m.key = "IM_MESSAGE_SEND";
        m.p.putAll(content);
        m.p.put("toUid", to);
        m.p.put("msgType", String.valueOf(msgType));
        Map<String, Object> reply = (Map<String, Object>) t.imSend(m);
        return (Integer) ((Map<String, Object>) reply.get("data")).get("id");
    }

    static Map<String, Object> result(int code, String msg) {
        Map<String, Object> m = Routes.fail(code, msg);
        m.put("data", Routes.map("msg", msg));
        return m;
    }

    /** A request to exchange a contact detail; the asker must have one (else noneCode). */
    Object ask(StubServer.Req r, int msgType, String field, int noneCode) {
        Map<String, String> u = t.user(r);
        String to = r.get("toUid");
        if (u == null || to == null || !s.users.containsKey(to)) return result(1, "");
        if (u.get(field) == null || u.get(field).isEmpty()) return result(noneCode, "");
        deliver(r.uid, to, msgType, Collections.singletonMap("status", "1"));
        return result(0, "");
    }

    /** Accepting a request (message id) of fromUid: each side receives the other's detail. */
    Object accept(StubServer.Req r, int msgType, String field, String label) {
        Map<String, String> me = t.user(r);
        String from = r.get("fromUid");
        Map<String, String> other = from == null ? null : s.users.get(from);
        if (me == null || other == null) return result(1, "");
        if (me.get(field) == null || me.get(field).isEmpty()) return result(1, "");
        mark(r.get("id"), null, "2");
        deliver(r.uid, from, msgType, detail(me, field, label));
        deliver(from, r.uid, msgType, detail(other, field, label));
        return result(0, "");
    }

    /** Ignoring a request (message id) sent to the caller: it is marked 3, as accepting marks it 2. */
    Object ignore(StubServer.Req r) {
        return result(mark(r.get("id"), r.uid, "3") ? 0 : 1, "");
    }

    /** Gives the request (message id) a status, where it was sent to uid (any, for null): whether there was one. */
    boolean mark(String id, String uid, String status) {
        boolean found = false;
        synchronized (s.messages) {
            for (Map<String, Object> m : s.messages) {
                if (String.valueOf(m.get("id")).equals(id) && (uid == null || String.valueOf(m.get("toUid")).equals(uid))) {
                    ((Map<String, Object>) m.get("content")).put("status", status);
                    found = true;
                }
            }
        }
        return found;
    }

    static Map<String, String> detail(Map<String, String> u, String field, String label) {
        Map<String, String> c = new HashMap<>();
        String name = Routes.view(u).getOrDefault("name", "");
        c.put("text", name + label + "：" + u.get(field));
        c.put(field.equals("mobile") ? "phone" : field, u.get(field));
        return c;
    }

    /**
     * A job seeker's résumé, as the talent lists show it (with her job-seeking status): the recruiter's card (1018), which
     * with her latest application to his jobs (subType 101801) names its job and pay, its encryptedId and status 1 once
     * unfit; and her own card (1017) in the chat.
     */
    Object resume(StubServer.Req r) {
        Map<String, String> u = t.user(r);
        String to = r.get("uid", "toUid");
        if (u == null || to == null || !s.users.containsKey(to)) return Routes.fail(1, "");
        Map<String, Object> v = new CandidateRoutes(s, t).talent(u);
        Map<String, String> c = new HashMap<>();
        for (String[] n : new String[][]{{"userName", "name"}, {"userAvatar", "headerSrc"}, {"majorOrPosition", "majorOrPosition"}, {"schoolOrCorp", "schoolOrCorp"},
                {"city", "liveCity"}, {"degree", "degreeOrIndustry"}, {"salary", "salary"}, {"experience", "experience"}, {"numOfExperience", "experience"}}) {
            c.put(n[0], Objects.toString(v.get(n[1]), ""));
        }
        c.put("userStatus", PositionRoutes.nameOf("job_status.txt", u.get("status")));
        c.put("uid", r.uid);
        Map<String, String> er = new HashMap<>(c);
        t.fam("apply").values().stream().filter(a -> r.uid.equals(a.get("_owner")) && to.equals(a.get("hrUid")) && t.fam("job").containsKey(a.get("jid")))
                .max(Comparator.comparingInt(a -> Integer.parseInt(a.get("id")))).ifPresent(a -> {
                    Map<String, String> j = t.fam("job").get(a.get("jid"));
                    er.putAll(Map.of("subType", "101801", "jid", a.get("jid"), "jobName", j.get("name"), "jobSalary", PositionRoutes.salary(j),
                            "encryptedId", a.get("id"), "status", "unfit".equals(SeekerJobsRoutes.stage(a, j)) ? "1" : "0"));
                });
        deliver(r.uid, to, 1018, er);
        deliver(to, r.uid, 1017, c);
        return Routes.ok();
    }

    /** Someone's profile as the caller sees it: with the caller's remark on them and whether the caller shields them. */
    Object userInfo(StubServer.Req r) {
        Map<String, Object> m = (Map<String, Object>) t.readProfile(r);
        String uid = r.get("uid");
        if (r.uid == null || uid == null || !m.containsKey("data")) return m;
        Map<String, Object> d = (Map<String, Object>) m.get("data");
        t.fam("remark").values().stream().filter(x -> r.uid.equals(x.get("_owner")) && uid.equals(x.get("toUid")))
                .findFirst().ifPresent(x -> d.put("remarks", x.get("content")));
        boolean shielded = t.fam("shield").values().stream().anyMatch(x -> r.uid.equals(x.get("_owner")) && uid.equals(x.get("desUid")));
        d.put("shieldStatus", shielded ? 1 : 0);
        return m;
    }

    /** Whether the caller has the other user (toUid) on the blacklist, as userInfo's shieldStatus tells. */
    Object inBlack(StubServer.Req r) {
        String to = r.get("toUid");
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("inBlack", r.uid != null && to != null && t.fam("shield").values().stream()
                .anyMatch(x -> r.uid.equals(x.get("_owner")) && to.equals(x.get("desUid")))));
        return m;
    }

    Object remarks(StubServer.Req r) {
        String to = r.get("toUid");
        if (r.uid == null || to == null) return ChatRoutes.result(1, "");
        Map<String, String> rec = t.fam("remark").values().stream()
                .filter(x -> r.uid.equals(x.get("_owner")) && to.equals(x.get("toUid"))).findFirst().orElse(null);
        if (rec == null) rec = t.newRecord(r, "remark");
        rec.put("content", Optional.ofNullable(r.get("content")).orElse(""));
        return result(0, "");
    }

    /** A video call can reach a user with an open IM socket (code 0); an offline one is code 2. */
    Object callable(StubServer.Req r) {
        String to = r.get("receiverUid");
        if (r.uid == null || to == null || !s.users.containsKey(to)) return result(3, "");
        return s.sockets(to) > 0 ? Routes.ok() : result(2, "");
    }

    /** The video-call accounts of users (comma-separated uids), as the call stand-in names them. */
    Object accids(StubServer.Req r) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (String uid : Optional.ofNullable(r.get("uids")).orElse("").split(",")) {
            Map<String, String> u = s.users.get(uid.trim());
            if (u == null) continue;
            Map<String, String> v = Routes.view(u);
            l.add(Routes.map("uid", uid.trim(), "accid", "accid" + uid.trim(), "name", v.get("name"), "avatar", v.get("avatar")));
        }
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("accidList", l));
        return m;
    }

    // ---------------------------------------------------------------- remark tags (a user's own tags, chosen per contact)
    Map<String, String> remarkOf(StubServer.Req r, String uid) {
        return t.fam("remark").values().stream().filter(x -> r.uid.equals(x.get("_owner")) && uid.equals(x.get("toUid")))
                .findFirst().orElse(null);
    }

    Object remarkTags(StubServer.Req r) {
        String uid = r.get("uid");
        if (r.uid == null || uid == null) return result(1, "");
        Map<String, String> rem = remarkOf(r, uid);
        List<String> chosen = Arrays.asList((rem == null ? "" : rem.getOrDefault("tagIds", "")).split(","));
        List<Map<String, Object>> tags = new ArrayList<>();
        t.fam("tag").values().stream().filter(x -> r.uid.equals(x.get("_owner")))
                .sorted(Comparator.comparingInt(x -> Integer.parseInt(x.get("id")))).forEach(x -> tags.add(Routes.map(
                        "id", Integer.parseInt(x.get("id")), "tag", x.get("tagName"), "type", 1, "selected", chosen.contains(x.get("id")) ? 1 : 0)));
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("tags", tags, "remarks", rem == null ? "" : rem.getOrDefault("content", "")));
        return m;
    }

    Object addTag(StubServer.Req r) {
        String name = r.get("tagName");
        if (r.uid == null || name == null) return result(1, "");
        Map<String, String> tag = t.newRecord(r, "tag");
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("id", Integer.parseInt(tag.get("id"))));
        return m;
    }

    Object saveRemarkTags(StubServer.Req r) {
        String uid = r.get("uid");
        if (r.uid == null || uid == null) return result(1, "");
        Map<String, String> rem = remarkOf(r, uid);
        if (rem == null) {
            rem = t.newRecord(r, "remark");
            rem.put("toUid", uid);
        }
        rem.put("content", Optional.ofNullable(r.p.get("remarks")).orElse(""));
        rem.put("tagIds", Optional.ofNullable(r.p.get("tagIds")).orElse(""));
        return result(0, "");
    }

    Object deleteTag(StubServer.Req r) {
        Map<String, String> tag = t.fam("tag").get(String.valueOf(r.get("tagId")));
        if (tag == null || !Objects.equals(tag.get("_owner"), r.uid)) return result(1, "");
        t.fam("tag").remove(tag.get("id"));
        return result(0, "");
    }

    /** Answers an interview invitation message sent to the caller: its status, and a tip to the inviter. */
    Object answerInvite(StubServer.Req r, int status, String tip) {
        String id = r.get("msgId");
        Map<String, Object> invite = null;
        synchronized (s.messages) {
            for (Map<String, Object> m : s.messages) {
                if (String.valueOf(m.get("id")).equals(id) && String.valueOf(m.get("toUid")).equals(r.uid)) invite = m;
            }
        }
        Map<String, Object> m = Routes.ok();
        if (invite == null) {
            m.put("info", Routes.map("code", 1, "msg", ""));
            return m;
        }
        ((Map<String, Object>) invite.get("content")).put("status", String.valueOf(status));
        deliver(r.uid, String.valueOf(invite.get("fromUid")), 1007, Collections.singletonMap("text", tip));
        m.put("info", Routes.map("code", 0, "msg", ""));
        return m;
    }

    // ---------------------------------------------------------------- group chats (sid): members join (status 1) and leave
    Object groupInOut(StubServer.Req r) {
        String sid = r.get("sid");
        if (r.uid == null || sid == null) return Routes.fail(1, "");
        t.fam("group_member").values().removeIf(x -> sid.equals(x.get("sid")) && r.uid.equals(x.get("uid")));
        if ("1".equals(r.get("status"))) {
            Map<String, String> m = t.newRecord(r, "group_member");
            m.put("uid", r.uid);
        }
        return Routes.ok();
    }

    /** The names of a group's members, in the order they joined. */
    Object groupMembers(StubServer.Req r) {
        String sid = r.get("sid");
        List<String> names = new ArrayList<>();
        t.fam("group_member").values().stream().filter(x -> Objects.equals(sid, x.get("sid")))
                .sorted(Comparator.comparingInt(x -> Integer.parseInt(x.get("id")))).forEach(x -> {
                    Map<String, String> v = Routes.view(s.users.getOrDefault(x.get("uid"), Collections.emptyMap()));
                    names.add(v.getOrDefault("name", v.getOrDefault("mobile", x.get("uid"))));
                });
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("users", names, "curPage", 1, "isLastPage", 1));
        return m;
    }

    /** The quick-reply phrases the operator published (family "quick_reply", field text), oldest first. */
    Object quickReplies(StubServer.Req r) {
        List<String> texts = new ArrayList<>();
        t.fam("quick_reply").values().stream().sorted(Comparator.comparingInt(x -> Integer.parseInt(x.get("id"))))
                .forEach(x -> texts.add(x.get("text")));
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("quickReply", texts));
        return m;
    }

    /** The operator's opener phrases (family "opener", field text); offered (isNeed 0) while the caller has written nothing to uid. */
    Object openers(StubServer.Req r) {
        String to = r.get("uid");
        boolean wrote;
        synchronized (s.messages) {
            wrote = s.messages.stream().anyMatch(m -> String.valueOf(m.get("fromUid")).equals(r.uid) && String.valueOf(m.get("toUid")).equals(to));
        }
        List<Map<String, Object>> contents = new ArrayList<>();
        t.fam("opener").values().stream().sorted(Comparator.comparingInt(x -> Integer.parseInt(x.get("id"))))
                .forEach(x -> contents.add(Routes.map("content", x.get("text"), "isSelected", 0)));
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("isNeed", wrote ? 1 : 0, "contents", contents));
        return m;
    }

    /** A chat's settings for the caller: the group settings the caller turned on (1001 mute) and whether the caller is in group sid. */
    Object chatConfig(StubServer.Req r) {
        String sid = r.get("sid");
        List<Integer> settings = new ArrayList<>();
        t.fam("group_setting").values().stream().filter(x -> Objects.equals(r.uid, x.get("_owner")) && Objects.equals(sid, x.get("sid")))
                .forEach(x -> settings.add(Integer.parseInt(x.get("value"))));
        boolean in = t.fam("group_member").values().stream().anyMatch(x -> Objects.equals(sid, x.get("sid")) && Objects.equals(r.uid, x.get("uid")));
        Map<String, Object> m = Routes.ok();
        m.put("data", Routes.map("settingList", settings, "isExist", in));
        return m;
    }

    /** Turns a group setting (value, e.g. 1001 mute) of the caller on (operate 0) or off (operate 1). */
    Object groupSetting(StubServer.Req r) {
        String sid = r.get("sid"), value = r.get("value");
        if (r.uid == null || sid == null || value == null) return Routes.fail(1, "");
        t.fam("group_setting").values().removeIf(x -> r.uid.equals(x.get("_owner")) && sid.equals(x.get("sid")) && value.equals(x.get("value")));
        if ("0".equals(r.get("operate"))) t.newRecord(r, "group_setting");
        return Routes.ok();
    }

    /** The caller's released jobs to pick one from, each under the names the job rows read (jobName, salary, cityNames, experience), and whether the page is the last. */
    Object mySubJobs(StubServer.Req r) {
        Map<String, Object> m = (Map<String, Object>) new PositionRoutes(s, t).templates(t.myJobs(r, "1"));
        ((List<Map<String, Object>>) ((Map<String, Object>) m.get("data")).get("jobs")).forEach(j -> {
            j.put("jobName", j.get("name"));
            j.put("cityNames", Collections.singletonList(j.get("city")));
        });
        ((Map<String, Object>) m.get("data")).put("isLastPage", Integer.valueOf(1).equals(m.get("isLastPage")));   // the fragment reads it in data, a boolean
        return m;
    }

    /** A recruiter invites the chat's job seeker to apply to one of the recruiter's jobs: the job's card (1015) to the seeker. */
    Object inviteApply(StubServer.Req r) {
        Map<String, String> j = t.fam("job").get(String.valueOf(r.get("jid")));
        String to = r.get("toUid");
        if (r.uid == null || j == null || !r.uid.equals(j.get("_owner")) || to == null || !s.users.containsKey(to)) return result(1, "");
        Map<String, String> hr = Routes.view(s.users.get(r.uid)), c = new HashMap<>();
        c.put("jid", j.get("id"));
        c.put("hrUid", r.uid);
        Map<String, Object> d = PositionRoutes.names(new HashMap<>(), j, "city", "city1.txt", "cityName", "degree", "degree.txt", "degreeName", "experience", "experience_web.txt", "experienceName");
        for (String[] n : new String[][]{{"jobName", j.get("name")}, {"city", (String) d.get("cityName")}, {"salary", PositionRoutes.salary(j)},
                {"degree", (String) d.get("degreeName")}, {"experience", (String) d.get("experienceName")},
                {"corpName", hr.get("corpName")}, {"hrName", hr.get("name")}, {"hrJobName", hr.getOrDefault("position", "")}}) {
            if (n[1] != null) c.put(n[0], n[1]);
        }
        deliver(r.uid, to, 1015, c);
        return result(0, "");
    }

    /**
     * The notification centre's comments: others' comments on the caller's interview experiences (type 1) and company
     * reviews (type 2), newest first, before timestamp (0: from the newest); each notice (id: the comment's) names the
     * post it belongs to (commentId), which the detail pages open; 30 a page, isLastPage 1 on the last.
     */
    Object commentNotices(StubServer.Req r) {
        long before = Long.parseLong(Optional.ofNullable(r.get("timestamp")).orElse("0"));
        List<Map<String, Object>> l = new ArrayList<>();
        t.fam("post_comment").values().stream().sorted(Comparator.comparingInt(c -> -Integer.parseInt(c.get("id")))).forEach(c -> {
            String[] post = c.getOrDefault("post", "").split(":");
            int type = post[0].equals("interview_exp") ? 1 : post[0].equals("corp_review") ? 2 : 0;   // 0: a reply to a company topic (NoticeCommentsUI)
            Map<String, String> p = type == 0 && !post[0].equals("topic") ? null : t.fam(post[0]).get(post[1]);
            long at = Long.parseLong(c.get("createDate"));
            if (p == null || r.uid == null || !r.uid.equals(p.get("_owner")) || r.uid.equals(c.get("uid")) || before > 0 && at >= before || l.size() > 30) return;
            l.add(Routes.map("type", type, "id", Integer.parseInt(c.get("id")), "commentId", Integer.parseInt(post[1]), "content", c.get("content"),
                    "fromUserId", Integer.parseInt(c.get("uid")), "fromUserName", c.get("userName"), "fromUserAvatar", c.get("avatar"), "createDate", at, "isRead", read(r, c.get("id"))));
        });
        Map<String, Object> m = Routes.ok();
        boolean last = l.size() <= 30;
        if (!last) l.remove(30);
        m.put("data", Routes.map("list", l, "isLastPage", last ? 1 : 0));
        return m;
    }

    /** A notice the caller opened (noticeId: a comment's, or with type 1 / 2 an invitation's) is kept read. */
    Object markRead(StubServer.Req r) {
        if (r.uid == null || r.get("noticeId") == null) return result(1, "");
        if (read(r, r.get("noticeId")) == 0) t.newRecord(r, "notice_read");
        return result(0, "");
    }

    /** 1 for a notice (by its id) the caller marked read, else 0. */
    int read(StubServer.Req r, String noticeId) {
        return t.fam("notice_read").values().stream().anyMatch(x -> Objects.equals(x.get("_owner"), r.uid) && Objects.equals(x.get("noticeId"), noticeId)) ? 1 : 0;
    }

    /** The notification centre's likes: others' praises of the caller's company reviews, counted, the latest as the row's text. */
    Object praiseNotice(StubServer.Req r) {
        List<Map<String, String>> l = new ArrayList<>();
        t.fam("review_praise").values().forEach(x -> {
            Map<String, String> p = t.fam("corp_review").get(x.get("reviewId"));
            if (p != null && r.uid != null && r.uid.equals(p.get("_owner")) && !r.uid.equals(x.get("_owner"))) l.add(x);
        });
        Map<String, Object> m = Routes.ok();
        m.put("cnt", l.size());
        l.stream().max(Comparator.comparingInt(x -> Integer.parseInt(x.get("id")))).ifPresent(x -> m.put("model", Routes.map("content",
                Routes.view(s.users.getOrDefault(x.get("_owner"), Collections.emptyMap())).getOrDefault("name", "") + "赞了你的点评",
                "createDate", Long.parseLong(x.get("createDate")), "isRead", read(r, x.get("id")))));
        return m;
    }

    /**
     * The likes list (a bare array): others' praises of the caller's company reviews (type 2; ref: the review, which the
     * row opens), newest first, before timestamp (0: from the newest), each with its liker and the review's text.
     */
    Object praises(StubServer.Req r) {
        long before = Long.parseLong(Optional.ofNullable(r.get("timestamp")).orElse("0"));
        List<Map<String, Object>> l = new ArrayList<>();
        t.fam("review_praise").values().stream().sorted(Comparator.comparingInt(x -> -Integer.parseInt(x.get("id")))).forEach(x -> {
            Map<String, String> p = t.fam("corp_review").get(x.get("reviewId"));
            long at = Long.parseLong(x.get("createDate"));
            if (p == null || r.uid == null || !r.uid.equals(p.get("_owner")) || r.uid.equals(x.get("_owner")) || before > 0 && at >= before || l.size() >= 30) return;
            Map<String, String> u = Routes.view(s.users.getOrDefault(x.get("_owner"), Collections.emptyMap()));
            l.add(Routes.map("type", 2, "id", Integer.parseInt(x.get("id")), "ref", Integer.parseInt(p.get("id")), "createDate", at,
                    "userName", u.getOrDefault("name", ""), "avatar", u.get("avatar"), "content", p.get("contents")));
        });
        return l;
    }

    /**
     * The notification centre's invitations: the latest bounty-interview (kind "bonus") and talent-pool ("talent")
     * invitation to the caller, as the back office sends them ("invite_notice" records naming toUid, with the page h5Url).
     */
    Object inviteNotices(StubServer.Req r) {
        Map<String, Object> d = new LinkedHashMap<>();
        for (String kind : new String[]{"bonus", "talent"}) {
            t.fam("invite_notice").values().stream().filter(n -> kind.equals(n.get("kind")) && r.uid != null && r.uid.equals(n.get("toUid")))
                    .max(Comparator.comparingInt(n -> Integer.parseInt(n.get("id")))).ifPresent(n -> d.put(kind + "Notice", Routes.map(
                            "noticeId", Integer.parseInt(n.get("id")), "name", n.get("name"), "avatar", n.get("avatar"), "content", n.get("content"),
                            "h5Url", n.get("h5Url"), "createDate", Long.parseLong(n.get("createDate")), "hasRead", read(r, n.get("id")))));
        }
        Map<String, Object> m = Routes.ok();
        m.put("data", d);
        return m;
    }
}
