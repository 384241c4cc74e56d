/*
 * Part of the stand-in backend (see StandInServer): the /cms endpoints and the article lists of the
 * new app (M envelope). Kinds: session and letter (private messages), community, chatGroup,
 * groupMember, chatMsg (group chat), video, videoClass, videoMsg (live chat under a video), videoOrder,
 * payment, homeArticle (cms articles), toutiao (/ask/myhNews articles and videos), searchLog.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import server.StandInServer.Req;

final class CmsApi {

    private final Api api;
    private final Store db;

    CmsApi(Api api) {
        this.api = api;
        this.db = api.store;
        letters();
        groups();
        videos();
        articles();
    }

    // ---- views shared with AskApi

    /** mbean.CharGroupInfos for the home page: each community with its groups. */
    static List<Map<String, Object>> chatGroupsForHome(Store db) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : db.table("community")) {
            List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> g : db.table("chatGroup")) {
                if (Api.s(g.get("comId")).equals(Api.s(c.get("id")))) {
                    Map<String, Object> m = Api.copy(g);
                    m.put("groupId", Api.s(g.get("id")));
                    m.put("rcount", String.valueOf(db.count("chatMsg", "groupid", g.get("id"))));
                    groups.add(m);
                }
            }
            out.add(Api.obj("id", Api.s(c.get("id")), "title", Api.s(c.get("title")), "desc", Api.s(c.get("desc")), "list", groups));
        }
        return out;
    }

    static List<Map<String, Object>> articles(Store db, List<Map<String, Object>> list) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a : list) {
            Map<String, Object> m = Api.copy(a);
            m.put("replyCount", String.valueOf(db.count("comment", "questionId", a.get("id"))));
            out.add(m);
        }
        return out;
    }

    /** mbean.HomeVideoResumeInfo (and HomeVideoInfo, HomeVideoDetialBean): a video with its doctor and counts. */
    static Map<String, Object> video(Store db, Map<String, Object> v, Object me) {
        Map<String, Object> m = Api.copy(v);
        Object id = v.get("id");
        Map<String, Object> doctor = AskApi.user(db, v.get("userId"));
        m.put("toUserId", Api.s(v.get("userId")));
        m.put("name", doctor == null ? "" : Api.s(doctor.get("Name")));
        m.put("logo", doctor == null ? "" : Api.s(doctor.get("logo")));
        m.put("JobTitle", doctor == null ? "" : Api.s(doctor.get("JobTitle")));
        m.put("Skilled", doctor == null ? "" : Api.s(doctor.get("Skilled")));
        m.put("hospital", doctor == null ? "" : Api.s(doctor.get("HospitalName")));
        m.put("department", doctor == null ? "" : Api.s(doctor.get("departmentName")));
        m.put("intro", doctor == null ? "" : Api.s(doctor.get("intro")));
        m.put("addv", doctor == null ? "0" : Api.s(doctor.get("addv")));
        m.put("applycount", String.valueOf(db.count("videoOrder", "videoId", id, "ispay", "1")));
        m.put("applystatus", db.first("videoOrder", "videoId", id, "userId", me, "ispay", "1") == null ? "0" : "1");
        m.put("dzcount", AskApi.likes(db, id));
        m.put("dzstatus", AskApi.liked(db, id, me));
        m.put("comments", String.valueOf(db.count("videoMsg", "videoid", id) + db.count("comment", "questionId", id)));
        m.put("followStatus", AskApi.bothStatus(db, me, v.get("userId")));
        if (!(m.get("count") instanceof Number)) {
            m.put("count", (long) AskApi.num(m.get("count")));
        }
        return m;
    }

    static List<Map<String, Object>> videos(Store db, List<Map<String, Object>> list, Object me) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> v : list) {
            out.add(video(db, v, me));
        }
        return out;
    }

    // ---- /cms/myhPrivateMessage, /cms/myhPrivateMessageInfo

    private void letters() {
        api.on("/cms/myhPrivateMessage/list", q -> {
            String me = q.p("userId");
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> s : db.where("session")) {
                boolean mine = Api.s(s.get("userId")).equals(me);
                if (!mine && !Api.s(s.get("toUserId")).equals(me)) {
                    continue;
                }
                Object other = s.get(mine ? "toUserId" : "userId");
                Map<String, Object> u = AskApi.user(db, other);
                List<Map<String, Object>> msgs = newestFirst(db.where("letter", "sessionId", s.get("id")));
                Map<String, Object> last = msgs.isEmpty() ? null : msgs.get(0);
                boolean unread = false;
                for (Map<String, Object> l : msgs) {
                    unread |= !Api.s(l.get("userId")).equals(me) && !"1".equals(Api.s(l.get("read")));
                }
                out.add(Api.obj("id", Api.s(s.get("id")), "userId", Api.s(other), "name", u == null ? "" : Api.s(u.get("Name")),
                        "logo", u == null ? "" : Api.s(u.get("logo")), "mobile", u == null ? "" : Api.s(u.get("mobile")),
                        "content", last == null ? "" : Api.s(last.get("content")),
                        "sendType", last == null ? "0" : Api.s(last.get("sendType")),
                        "length", last == null ? "0" : Api.s(last.get("length")),
                        "ctime", last == null ? Api.s(s.get("ctime")) : Api.s(last.get("ctime")),
                        "msgStatus", unread ? "0" : "1"));
            }
            return Api.ok("成功", Api.page(out, q));
        });
        api.on("/cms/myhPrivateMessage/postSave", q -> {
            String from = q.p("fromUserId");
            String to = q.p("toUserId");
            if (from.isEmpty() || to.isEmpty()) {
                return Api.fail("请先登录");
            }
            Map<String, Object> s = db.first("session", "userId", from, "toUserId", to);
            if (s == null) {
                s = db.first("session", "userId", to, "toUserId", from);
            }
            if (s == null) {
                s = db.add("session", Api.obj("userId", from, "toUserId", to));
            }
            Map<String, Object> u = AskApi.user(db, to);
            return Api.ok("成功", null, "id", s.get("id"), "mobile", u == null ? "" : Api.s(u.get("mobile")));
        });
        api.on("/cms/myhPrivateMessageInfo", q -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            // newest first: the chat screen turns the page round and appends what it sends
            for (Map<String, Object> l : Api.page(newestFirst(db.where("letter", "sessionId", q.p("sessionId"))), q)) {
                if (!Api.s(l.get("userId")).equals(q.p("userId"))) {
                    l.put("read", "1");
                }
                Map<String, Object> m = Api.copy(l);
                AskApi.author(db, m, l.get("userId"));
                out.add(m);
            }
            return Api.ok("成功", out);
        });
        api.on("/cms/myhPrivateMessageInfo/postSave", q -> {
            if (db.get("session", q.p("sessionId")) == null) {
                return Api.fail("会话不存在");
            }
            Map<String, Object> l = Api.from(q, "userId", "sessionId", "content", "sendType", "source", "length");
            l.put("hideShow", "0");
            db.add("letter", l);
            Map<String, Object> u = AskApi.user(db, q.p("userId"));
            return Api.ok("发送成功", null, "id", l.get("id"), "name", u == null ? "" : Api.s(u.get("Name")), "ctime", l.get("ctime"));
        });
        api.on("/cms/myhPrivateMessageInfo/postDel", q -> {
            // kept, marked hidden: both sides are shown that the letter was withdrawn
            Map<String, Object> l = db.get("letter", q.p("id"));
            if (l == null) {
                return Api.fail("消息不存在");
            }
            l.put("hideShow", "1");
            return Api.ok("删除成功", null);
        });
    }

    /** Letters by send time, newest first (seed records carry earlier times the later they stand). */
    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> letters) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(letters);
        Collections.sort(out, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare(Long.parseLong(Api.s(b.get("ctime"))), Long.parseLong(Api.s(a.get("ctime"))));
            }
        });
        return out;
    }

    // ---- /cms/myhCommunity, /cms/myhGroup, /cms/myhChatGroups, /cms/myhChatGroupsInfo

    private void groups() {
        api.on("/cms/myhCommunity", q -> Api.ok("成功", db.table("community")));
        api.on("/cms/myhCommunity/getDetails", q -> {
            String groupId = q.p("groupId").isEmpty() ? q.p("id") : q.p("groupId");
            Map<String, Object> g = db.get("chatGroup", groupId);
            if (g == null) {
                return Api.fail("群组不存在");
            }
            return Api.ok("成功", null, "name", Api.s(g.get("name")), "img", Api.s(g.get("img")), "sign", Api.s(g.get("sign")),
                    "count", String.valueOf(db.count("groupMember", "groupId", g.get("id"))),
                    "addGroupStatus", db.first("groupMember", "groupId", g.get("id"), "userId", q.p("userId")) == null ? "0" : "1");
        });
        api.on("/cms/myhGroup", q -> {
            List<Map<String, Object>> members = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> g : db.table("chatGroup")) {
                boolean wanted = q.p("groupId").isEmpty() ? Api.s(g.get("comId")).equals(q.p("comId")) : Api.s(g.get("id")).equals(q.p("groupId"));
                if (!wanted) {
                    continue;
                }
                for (Map<String, Object> gm : db.where("groupMember", "groupId", g.get("id"))) {
                    Map<String, Object> u = AskApi.user(db, gm.get("userId"));
                    if (u == null) {
                        continue;
                    }
                    members.add(Api.obj("userId", Api.s(gm.get("userId")), "toUserId", Api.s(gm.get("userId")),
                            "name", Api.s(u.get("Name")), "logo", Api.s(u.get("logo")), "sign", Api.s(u.get("sign")),
                            "fans", String.valueOf(db.count("follow", "toUserId", gm.get("userId"))),
                            "admin", "1".equals(Api.s(gm.get("admin"))) ? "1" : "0",
                            "bothStatus", AskApi.bothStatus(db, q.p("userId"), gm.get("userId"))));
                }
            }
            return Api.ok("成功", Api.page(members, q));
        });
        api.on("/cms/myhGroup/postSave", q -> {
            if (db.get("chatGroup", q.p("groupId")) == null || q.p("userId").isEmpty()) {
                return Api.fail("无法加入");
            }
            if (db.remove("groupMember", "groupId", q.p("groupId"), "userId", q.p("userId")) > 0) {
                return Api.ok("已退出群组", null, "type", "0");
            }
            db.add("groupMember", Api.obj("groupId", q.p("groupId"), "userId", q.p("userId"), "admin", "0"));
            return Api.ok("加入成功", null, "type", "1");
        });
        api.on("/cms/myhChatGroups", q -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> g : db.table("chatGroup")) {
                if (Api.s(g.get("comId")).equals(q.p("comId"))) {
                    Map<String, Object> m = Api.copy(g);
                    m.put("groupId", Api.s(g.get("id")));
                    out.add(m);
                }
            }
            return Api.ok("成功", Api.page(out, q));
        });
        api.on("/cms/myhChatGroups/mylist", q -> {
            // what the user said in groups: group chat and the chat tab of a chat room (kept with the live chat)
            List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(db.where("chatMsg", "userId", q.p("userId")));
            for (Map<String, Object> v : db.where("videoMsg", "userId", q.p("userId"))) {
                if (db.get("chatGroup", v.get("groupid")) != null) {
                    all.add(v);
                }
            }
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> c : Api.page(newestFirst(all), q)) {
                Map<String, Object> g = db.get("chatGroup", c.get("groupid"));
                Map<String, Object> com = g == null ? null : db.get("community", g.get("comId"));
                Map<String, Object> m = Api.copy(c);
                AskApi.author(db, m, c.get("userId"));
                m.put("groupId", Api.s(c.get("groupid")));
                m.put("title", g == null ? "" : Api.s(g.get("name")));
                m.put("img", g == null ? "[]" : Api.jsonList(g.get("img")));
                m.put("comTitle", com == null ? "" : Api.s(com.get("title")));
                m.put("rcount", String.valueOf(db.count("chatMsg", "groupid", c.get("groupid")) + db.count("videoMsg", "groupid", c.get("groupid"))));
                out.add(m);
            }
            return Api.ok("成功", out);
        });
        api.on("/cms/myhChatGroups/postAddCount", q -> {
            Map<String, Object> g = db.get("chatGroup", q.p("id"));
            if (g == null) {
                return Api.fail("群组不存在");
            }
            g.put("count", String.valueOf(AskApi.num(g.get("count")) + 1));
            return Api.ok("成功", null, "count", g.get("count"));
        });
        api.on("/cms/myhChatGroupsInfo/listInfo", q -> {
            Map<String, Object> g = db.get("chatGroup", q.p("groupId"));
            if (g == null) {
                return Api.fail("群组不存在");
            }
            // the group's chat and the live chat held in the group, newest first: ChatRoomAdapter turns each page round
            List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(db.where("chatMsg", "groupid", g.get("id")));
            all.addAll(db.where("videoMsg", "groupid", g.get("id")));
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> c : Api.page(newestFirst(all), q)) {
                list.add(chatInfo(c, q.p("userId")));
            }
            Map<String, Object> desc = Api.copy(g);
            desc.put("groupId", Api.s(g.get("id")));
            Map<String, Object> owner = AskApi.user(db, g.get("userId"));
            desc.put("logo", owner == null ? Api.s(g.get("img")) : Api.s(owner.get("logo")));
            desc.put("title", Api.s(g.get("name")));
            Map<String, Object> member = db.first("groupMember", "groupId", g.get("id"), "userId", q.p("userId"));
            Map<String, Object> user = Api.obj("bannedFlag", banned(q.p("userId"), g.get("id")) ? "1" : "0",
                    "addGroupStatus", member == null ? "0" : "1",
                    "communityAdmin", member != null && "1".equals(Api.s(member.get("admin"))) ? "1" : "0");
            return Api.ok("成功", Api.obj("list", list, "info", Collections.singletonList(desc), "user", user));
        });
        api.on("/cms/myhChatGroupsInfo/postSave", q -> {
            if (db.get("chatGroup", q.p("groupid")) == null) {
                return Api.fail("群组不存在");
            }
            if (banned(q.p("userId"), q.p("groupid"))) {
                return Api.fail("您已被禁言");
            }
            Map<String, Object> c = Api.from(q, "userId", "groupid", "groupType", "content", "sendType", "userType", "hideShow", "toId", "length");
            db.add("chatMsg", c);
            return Api.ok("发送成功", null, "id", c.get("id"));
        });
    }

    private boolean banned(Object userId, Object chatId) {
        Map<String, Object> b = db.first("ban", "userId", userId, "chatId", chatId);
        return b != null && !"0".equals(Api.s(b.get("type")));
    }

    /** mbean.ChatRoomInfo: a chat message with its author and the message it answers. */
    private Map<String, Object> chatInfo(Map<String, Object> c, Object me) {
        Map<String, Object> m = Api.obj("h5url", "", "h5logo", "", "h5title", "", "h5content", "");
        m.putAll(c);
        AskApi.author(db, m, c.get("userId"));
        Map<String, Object> u = AskApi.user(db, c.get("userId"));
        m.put("mobile", u == null ? "" : Api.s(u.get("mobile")));
        m.put("bannedFlag", banned(c.get("userId"), c.containsKey("groupid") ? c.get("groupid") : c.get("videoid")) ? "1" : "0");
        // a message of the chat tab may answer one of the group chat, and the other way round
        Map<String, Object> to = Api.s(c.get("toId")).isEmpty() ? null
                : db.get("videoMsg", c.get("toId")) != null ? db.get("videoMsg", c.get("toId")) : db.get("chatMsg", c.get("toId"));
        if (to != null) {
            Map<String, Object> tu = AskApi.user(db, to.get("userId"));
            m.put("toList", Api.obj("ToCtime", Api.s(to.get("ctime")), "toContent", Api.s(to.get("content")),
                    "ToName", tu == null ? "" : Api.s(tu.get("Name")), "Tolength", Api.s(to.get("length"))));
        }
        return m;
    }

    // ---- /cms/myhVideo, /cms/myhVideoClassify, /cms/myhVideoGroupsInfo, /cms/myhVideoOrder

    private void videos() {
        api.on("/cms/myhVideo/list", q -> {
            List<Map<String, Object>> all = q.p("classifyId").isEmpty() ? db.where("video") : db.where("video", "classifyId", q.p("classifyId"));
            return Api.ok("成功", videos(db, Api.page(all, q), q.p("userId")), "count", String.valueOf(all.size()));
        });
        api.on("/cms/myhVideo/listInfo", q -> {
            Map<String, Object> v = db.get("video", q.p("id"));
            if (v == null) {
                return Api.fail("视频不存在");
            }
            v.put("rcount", String.valueOf(AskApi.num(v.get("rcount")) + 1));
            Map<String, Object> m = video(db, v, q.p("userId"));
            m.remove("status");
            m.remove("message");
            Map<String, Object> out = Api.ok("成功", null);
            out.putAll(m);
            return out;
        });
        api.on("/cms/myhVideo/mylist", q -> {
            List<Map<String, Object>> all = db.where("video", "userId", q.p("toUserId").isEmpty() ? q.p("userId") : q.p("toUserId"));
            return Api.ok("成功", videos(db, Api.page(all, q), q.p("userId")), "count", String.valueOf(all.size()));
        });
        api.on("/cms/myhVideo/addCount", q -> {
            Map<String, Object> v = db.get("video", q.p("id")) != null ? db.get("video", q.p("id")) : db.get("chatGroup", q.p("id"));
            if (v == null) {
                return Api.fail("视频不存在");
            }
            v.put("count", (long) AskApi.num(v.get("count")) + 1);
            return Api.ok("成功", null, "count", String.valueOf(v.get("count")));
        });
        api.on("/cms/myhVideoClassify/list", q -> Api.ok("成功", videoClasses(), "title", "视频", "count",
                String.valueOf(db.table("videoClass").size())));
        api.on("/cms/myhVideoClassify/flages", q -> Api.ok("成功", videoClasses()));
        api.on("/cms/myhVideoGroupsInfo/play", q -> {
            Map<String, Object> v = db.get("video", q.p("videoid"));
            if (v == null) {
                return Api.fail("视频不存在");
            }
            // the video's comments (/ask/myhComment/save, questionId = videoid) and its live-chat messages, newest first
            List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(db.where("comment", "questionId", v.get("id")));
            all.addAll(db.where("videoMsg", "videoid", v.get("id")));
            all.sort((a, b) -> Long.compare(Long.parseLong(Api.s(b.get("ctime"))), Long.parseLong(Api.s(a.get("ctime")))));
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> c : Api.page(all, q)) {
                boolean chat = c.containsKey("videoid");
                Map<String, Object> m = AskApi.evaluate(db, c, q.p("userId"), chat ? null : "reply");
                if (chat) {
                    m.putAll(chatInfo(c, q.p("userId")));
                    m.put("contentType", Api.s(c.get("sendType")));
                }
                list.add(m);
            }
            List<Map<String, Object>> recommend = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> o : db.where("video", "classifyId", v.get("classifyId"))) {
                if (o != v) {
                    Map<String, Object> vo = video(db, o, q.p("userId"));
                    recommend.add(Api.obj("topicId", Api.s(o.get("id")), "topicTitle", Api.s(o.get("title")), "classifyName",
                            Api.s(o.get("classifyName")), "topicLogo", Api.s(o.get("imgurl")), "h5Url", Api.s(o.get("h5url")),
                            "topicType", "6", "topicContent", Api.s(o.get("content")), "applystatus", vo.get("applystatus"),
                            "costFlag", Api.s(o.get("costFlag"))));
                }
            }
            return Api.ok("成功", Api.obj("list", list, "recommend", recommend, "info", video(db, v, q.p("userId"))));
        });
        api.on("/cms/myhVideoGroupsInfo/postSave", q -> {
            if (db.get("video", q.p("videoid")) == null && db.get("chatGroup", q.p("videoid")) == null) {
                return Api.fail("视频不存在");
            }
            if (banned(q.p("userId"), q.p("videoid"))) {
                return Api.fail("您已被禁言");
            }
            Map<String, Object> c = Api.from(q, "userId", "groupid", "videoid", "source", "content", "sendType", "userType", "hideShow", "toId", "length");
            db.add("videoMsg", c);
            return Api.ok("发送成功", null, "id", c.get("id"));
        });
        api.on("/cms/myhVideoGroupsInfo/postDel", q -> {
            // kept, marked hidden: the chat shows that the message was withdrawn
            Map<String, Object> m = db.get("videoMsg", q.p("id")) != null ? db.get("videoMsg", q.p("id")) : db.get("chatMsg", q.p("id"));
            if (m == null) {
                return Api.fail("消息不存在");
            }
            m.put("hideShow", "1");
            return Api.ok("删除成功", null);
        });
        api.on("/cms/myhVideoOrder/postSave", q -> {
            if (!q.p("id").isEmpty()) {
                // an order the user has paid (AdmirePayActivity, after WeChat Pay answers paid): ispay, payType
                Map<String, Object> o = db.first("videoOrder", "id", q.p("id"), "userId", q.p("userId"));
                if (o == null) {
                    return Api.fail("订单不存在");
                }
                o.put("ispay", q.p("ispay"));
                for (Map<String, Object> p : db.where("payment", "orderId", o.get("id"))) {
                    p.put("ispay", q.p("ispay"));
                    p.put("payType", q.p("payType"));
                }
                return Api.ok("1".equals(q.p("ispay")) ? "支付成功" : "未支付", null, "orderId", o.get("id"), "videoId", Api.s(o.get("videoId")));
            }
            Map<String, Object> v = db.get("video", q.p("videoId"));
            if (v == null || q.p("userId").isEmpty()) {
                return Api.fail("无法报名");
            }
            boolean free = !"1".equals(Api.s(v.get("costFlag")));
            Map<String, Object> o = db.first("videoOrder", "videoId", v.get("id"), "userId", q.p("userId"));
            if (o == null) {
                o = Api.from(q, "videoId", "name", "userId", "source", "price");
                o.put("ispay", free ? "1" : "0");
                db.add("videoOrder", o);
                if (!free) {
                    db.add("payment", Api.obj("userId", q.p("userId"), "payeeId", Api.s(v.get("userId")), "orderId", o.get("id"),
                            "name", q.p("name"), "price", q.p("price"), "payType", "", "ispay", "0",
                            "date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new java.util.Date())));
                }
            }
            return Api.ok(free ? "报名成功" : "请支付", null, "orderId", o.get("id"), "videoId", Api.s(v.get("id")));
        });
        api.on("/cms/myhVideoOrder/myBuyVideo", q -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> o : db.where("videoOrder", "userId", q.p("userId"), "ispay", "1")) {
                Map<String, Object> v = db.get("video", o.get("videoId"));
                if (v != null && (q.p("toUserId").isEmpty() || Api.s(v.get("userId")).equals(q.p("toUserId")))) {
                    out.add(v);
                }
            }
            return Api.ok("成功", videos(db, Api.page(out, q), q.p("userId")), "count", String.valueOf(out.size()));
        });
    }

    /** The video classes, flags "1" where one of its videos is live now. */
    private List<Map<String, Object>> videoClasses() {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : db.table("videoClass")) {
            Map<String, Object> m = Api.copy(c);
            m.put("flags", db.first("video", "classifyId", c.get("id"), "playstatus", "1") == null ? "0" : "1");
            out.add(m);
        }
        return out;
    }

    // ---- /ask/myhNews (articles and videos by type), /app/news/list, /cms/myhArticle

    private void articles() {
        Api.Handler byType = q -> {
            List<Map<String, Object>> all = q.p("type").isEmpty() ? db.where("toutiao") : db.where("toutiao", "types", q.p("type"));
            return Api.ok("成功", articles(db, Api.page(all, q)));
        };
        api.on("/ask/myhNews/list", byType);
        api.on("/app/news/list", byType);
        api.on("/ask/myhNews/search", q -> {
            String words = q.p("keywords").trim();
            if (!words.isEmpty()) {
                Map<String, Object> log = db.first("searchLog", "title", words);
                if (log == null) {
                    db.add("searchLog", Api.obj("title", words, "count", "1"));
                } else {
                    log.put("count", String.valueOf(AskApi.num(log.get("count")) + 1));
                }
            }
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> a : db.where("toutiao")) {
                boolean typeOk = q.p("type").isEmpty() || Api.s(a.get("types")).equals(q.p("type"));
                String text = (Api.s(a.get("title")) + " " + Api.s(a.get("content")) + " " + Api.s(a.get("author"))).toLowerCase(Locale.ROOT);
                if (typeOk && text.contains(words.toLowerCase(Locale.ROOT))) {
                    found.add(a);
                }
            }
            return Api.ok("成功", articles(db, Api.page(found, q)));
        });
        api.on("/ask/myhNews/videoDetails", q -> {
            Map<String, Object> a = db.get("toutiao", q.p("id"));
            if (a == null) {
                return Api.fail("内容不存在");
            }
            a.put("rcount", String.valueOf(AskApi.num(a.get("rcount")) + 1));
            Map<String, Object> out = Api.ok("成功", null);
            for (Map.Entry<String, Object> e : a.entrySet()) {
                if (!"status".equals(e.getKey()) && !"message".equals(e.getKey())) {
                    out.put(e.getKey(), e.getValue());
                }
            }
            return out;
        });
        api.on("/cms/myhArticle/getlist", q -> Api.ok("成功", articles(db, Api.page(q.p("classifyId").isEmpty()
                ? db.where("homeArticle") : db.where("homeArticle", "classifyId", q.p("classifyId")), q))));
    }
}
