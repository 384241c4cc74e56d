/*
 * Part of the stand-in backend (see StandInServer): the /user and /ask endpoints of the new app
 * (M envelope). Kinds: user, record (personal files), apply, question (businessTypes 1 = asked of a
 * doctor, 3 = a published topic), answer (thread "ask" or "mxh" on a question, "topic" under a topic),
 * comment, reply, answerReply, like (a toggle by userId on any target id), vote (up 1 / down 2 on a
 * topic), thanks, follow, questionClass, voiceClass, voice, notice, searchLog, serve, serveTime,
 * payment, buy, ad, topTitle, homeArticle, video.
 */
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer.Req;

/**
 * Registers the /user and /ask handlers on the shared Api route table and builds the bean-shaped
 * views the app reads. Records are the Store's live maps, so a handler that calls put on one
 * changes the stored record directly. Api.handle runs every handler inside synchronized(store), so
 * no handler here locks on its own. Most counts and flags are returned as strings, because that is
 * how the app's beans read them.
 */
final class AskApi {

    private final Api api;
    private final Store db;

    /**
     * The route table is a plain HashMap, so if a later registration uses a path that is already
     * registered, it replaces the earlier handler. That holds both inside this class and for the
     * other groups that Api creates after this one.
     */
    AskApi(Api api) {
        this.api = api;
        this.db = api.store;
        users();
        questions();
        answers();
        comments();
        votes();
        follows();
        content();
    }

    // ---- views shared with the other groups

    static Map<String, Object> user(Store db, Object id) {
        // A null id, or one whose text is empty, gives null without a lookup. Api.s turns any id
        // into text first, so a numeric id and its string form are treated the same here.
        return id == null || "".equals(Api.s(id)) ? null : db.get("user", id);
    }

    /** mbean.UserInfo: the stored user with its id as userId and the follow counts. */
    static Map<String, Object> userView(Store db, Map<String, Object> u) {
        // Works on a copy, so userId and the two counts never end up in the stored user. fansCount
        // counts follow rows that point at this user (toUserId). followCount counts the rows this
        // user made (userId).
        Map<String, Object> m = Api.copy(u);
        m.put("userId", Api.s(u.get("id")));
        m.put("fansCount", String.valueOf(db.count("follow", "toUserId", u.get("id"))));
        m.put("followCount", String.valueOf(db.count("follow", "userId", u.get("id"))));
        return m;
    }

    /** "0" me not following other, "1" following, "2" both ways. */
    static String bothStatus(Store db, Object me, Object other) {
        // Checks only whether me follows other. If that row is missing, the answer is "0" even
        // when other follows me. Example: A follows B and B does not follow back. Then
        // bothStatus(A, B) is "1" and bothStatus(B, A) is "0".
        if (db.first("follow", "userId", me, "toUserId", other) == null) {
            return "0";
        }
        return db.first("follow", "userId", other, "toUserId", me) == null ? "1" : "2";
    }

    static String liked(Store db, Object target, Object userId) {
        // Like rows are keyed by target id alone, with no kind. The same table therefore serves
        // questions, comments, replies and answers.
        return db.first("like", "targetId", target, "userId", userId) == null ? "0" : "1";
    }

    static String likes(Store db, Object target) {
        return String.valueOf(db.count("like", "targetId", target));
    }

    /** Name and logo of a user for records that show their author. */
    static void author(Store db, Map<String, Object> m, Object userId) {
        // Writes name, logo and addv into m and overwrites any keys of those names that m already
        // holds. If the user is missing, the values are "", "" and "0".
        Map<String, Object> u = user(db, userId);
        m.put("name", u == null ? "" : Api.s(u.get("Name")));
        m.put("logo", u == null ? "" : Api.s(u.get("logo")));
        m.put("addv", u == null ? "0" : Api.s(u.get("addv")));
    }

    /** mbean.InquiryInfo: a question with the doctor (or, without one, the asker) it shows. */
    static Map<String, Object> inquiry(Store db, Map<String, Object> q, Object me) {
        // The person fields overwrite any same-named keys in the question copy. When the question
        // has no doctor, they come from the asker instead.
        Map<String, Object> m = Api.copy(q);
        Object id = q.get("id");
        Map<String, Object> doctor = user(db, q.get("doctorId"));
        Map<String, Object> person = doctor != null ? doctor : user(db, q.get("userId"));
        for (String k : new String[] {"Name", "logo", "mobile", "HospitalName", "JobTitle", "Skilled", "dutyDoctorStatus",
                "departmentName", "intro", "experience", "addv"}) {
            m.put(k, person == null ? "" : Api.s(person.get(k)));
        }
        m.put("questionid", Api.s(id));
        m.put("img", Api.jsonList(q.get("img")));
        // The comment count adds plain comments to the topic-thread answers. Both are shown as
        // comments under a topic.
        m.put("plcount", String.valueOf(db.count("comment", "questionId", id) + db.count("answer", "questionId", id, "thread", "topic")));
        m.put("dzcount", likes(db, id));
        m.put("dzstatus", liked(db, id, me));
        // A price that is empty or exactly "0" counts as free. Otherwise payflag is "1" only if
        // this viewer has a buy row for the question. Example: price "9.9" with no buy row gives
        // "0".
        boolean free = "".equals(Api.s(q.get("price"))) || "0".equals(Api.s(q.get("price")));
        m.put("payflag", free || db.first("buy", "userId", me, "questionId", id) != null ? "1" : "0");
        Object doctorId = q.get("doctorId");
        // These four counts are per doctor, not per question. They are summed over everything the
        // question's doctorId has.
        m.put("answerCount", String.valueOf(db.count("answer", "doctorId", doctorId)));
        m.put("voteCount", String.valueOf(db.count("thanks", "doctorId", doctorId)));
        m.put("questionCount", String.valueOf(db.count("question", "doctorId", doctorId)));
        m.put("telephoneCou", String.valueOf(db.count("order", "doctorId", doctorId, "project", "电话咨询")));
        List<Map<String, Object>> answers = db.where("answer", "questionId", id, "userId", doctorId);
        // The top answer is the last of the doctor's answers in the order db.where returns them.
        Map<String, Object> top = answers.isEmpty() ? null : answers.get(answers.size() - 1);
        m.put("AnswerTop1", top == null ? "" : Api.s(top.get("content")));
        // the top answer's kind: "0" text, "1" voice
        m.put("DoctoAnswerTop1", top == null || "".equals(Api.s(top.get("contentType"))) ? "0" : Api.s(top.get("contentType")));
        return m;
    }

    /** mbean.HomeEveluateInfo / VideoEvaluate: a comment, reply or answer with its author, likes and replies. */
    static Map<String, Object> evaluate(Store db, Map<String, Object> c, Object me, String replyKind) {
        // replyKind names the table whose rows point back at this record through commentId. If it
        // is null, replyCount is "0"; reply lists pass null because replies have no replies of
        // their own.
        Map<String, Object> m = Api.copy(c);
        author(db, m, c.get("userId"));
        Map<String, Object> to = user(db, c.get("toUserId"));
        m.put("toUserName", to == null ? "" : Api.s(to.get("Name")));
        m.put("praiseCount", likes(db, c.get("id")));
        m.put("praiseStatus", liked(db, c.get("id"), me));
        m.put("replyCount", replyKind == null ? "0" : String.valueOf(db.count(replyKind, "commentId", c.get("id"))));
        for (String k : new String[] {"contentType", "length", "imgStatus"}) {
            // Empty contentType, length and imgStatus become "0", so the app never gets an empty
            // value where it expects a number.
            if ("".equals(Api.s(m.get(k)))) {
                m.put(k, "0");
            }
        }
        return m;
    }

    private List<Map<String, Object>> inquiries(List<Map<String, Object>> qs, Object me) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> q : qs) {
            out.add(inquiry(db, q, me));
        }
        return out;
    }

    private List<Map<String, Object>> doctors() {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> u : db.table("user")) {
            // A doctor is any user whose Usertype is "1". Duty status is not checked here; callers
            // filter on it where needed.
            if ("1".equals(Api.s(u.get("Usertype")))) {
                out.add(u);
            }
        }
        return out;
    }

    /** mbean.HomeDutyDoctorInfo from a doctor user. */
    private Map<String, Object> dutyDoctor(Map<String, Object> u) {
        // Built on userView, so it carries the user's fields plus the follow counts. telephoneCou
        // here counts the doctor's serve records, while inquiry() counts phone-consultation orders
        // under the same key.
        Map<String, Object> m = userView(db, u);
        m.put("doctorId", Api.s(u.get("id")));
        m.put("hospitalName", Api.s(u.get("HospitalName")));
        m.put("voteCount", String.valueOf(db.count("thanks", "doctorId", u.get("id"))));
        m.put("questionCount", String.valueOf(db.count("question", "doctorId", u.get("id"))));
        m.put("telephoneCou", String.valueOf(db.count("serve", "doctorId", u.get("id"))));
        return m;
    }

    // ---- /user

    private void users() {
        // The code is stored by mobile and replaces any earlier one for that number. The reply
        // never contains the code.
        api.on("/user/myhuser/GetVerificationCode", q -> {
            if (q.p("mobile").isEmpty()) {
                return Api.fail("请输入手机号");
            }
            api.smsCode(q.p("mobile"));
            return Api.ok("验证码已发送", null);
        });
        api.on("/user/myhuser/bind", q -> {
            String mobile = q.p("mobile");
            String code = api.smsCodes.get(mobile);
            // A missing code or a mismatch is refused. Removing the code after a match means each
            // code logs in only once.
            if (code == null || !code.equals(q.p("code"))) {
                return Api.fail("验证码错误");
            }
            api.smsCodes.remove(mobile);
            Map<String, Object> u = db.first("user", "mobile", mobile);
            if (u == null) {
                // A new user starts as an ordinary user (Usertype "0") with every profile field
                // present. Without a vxname, the name is "用户" plus the last four characters of the
                // mobile; for example, "13800001234" gives "用户1234". Math.max keeps a mobile
                // shorter than four characters from failing.
                u = db.add("user", Api.obj("mobile", mobile, "Usertype", "0",
                        "Name", q.p("vxname").isEmpty() ? "用户" + mobile.substring(Math.max(0, mobile.length() - 4)) : q.p("vxname"),
                        "logo", q.p("vxavatar"), "sign", "", "intro", "", "age", "", "HospitalName", "", "departmentName", "",
                        "JobTitle", "", "Skilled", "", "dutyDoctorStatus", "0", "expertsAnswerStatus", "0",
                        "littleNurseStatus", "0", "masterStatus", "0", "openid", "", "addv", "0"));
            }
            // openid and the device fields are written only when sent. A later login without
            // WeChat therefore keeps the openid that is already bound.
            if (!q.p("openid").isEmpty()) {
                u.put("openid", q.p("openid"));
            }
            for (String k : new String[] {"regid", "imei", "brand", "sysversion", "softversion", "platform"}) {
                if (!q.p(k).isEmpty()) {
                    u.put(k, q.p(k));
                }
            }
            return Api.ok("登录成功", userView(db, u));
        });
        api.on("/user/myhuser/getWeixinLogin", q -> {
            // An empty openid fails at once, without a lookup. Otherwise the user is found only
            // through an openid stored by an earlier bind.
            Map<String, Object> u = q.p("openid").isEmpty() ? null : db.first("user", "openid", q.p("openid"));
            return u == null ? Api.fail("该微信未绑定手机号") : Api.ok("登录成功", userView(db, u));
        });
        api.on("/user/myhuser/getUserInfo", q -> {
            // Looks the user up by mobile first and falls back to openid only when no user has
            // that mobile.
            Map<String, Object> u = db.first("user", "mobile", q.p("mobile"));
            if (u == null && !q.p("openid").isEmpty()) {
                u = db.first("user", "openid", q.p("openid"));
            }
            return u == null ? Api.fail("用户不存在") : Api.ok("成功", userView(db, u));
        });
        api.on("/user/myhuser/postjpush", q -> {
            Map<String, Object> u = db.first("user", "mobile", q.p("mobile"));
            if (u == null) {
                return Api.fail("用户不存在");
            }
            // Unlike bind, this writes all six device fields whether or not they were sent. A
            // field that is absent from the request is stored as whatever q.p gives for it.
            for (String k : new String[] {"imei", "regid", "platform", "softversion", "brand", "sysversion"}) {
                u.put(k, q.p(k));
            }
            return Api.ok("成功", null);
        });
        api.on("/user/myhuser/editUser", q -> {
            Map<String, Object> u = db.first("user", "mobile", q.p("mobile"));
            if (u == null) {
                return Api.fail("用户不存在");
            }
            // containsKey decides which fields change. A parameter sent empty clears its field,
            // while one left out keeps the stored value. The request's "name" is stored under
            // "Name".
            if (q.params.containsKey("name")) {
                u.put("Name", q.p("name"));
            }
            for (String k : new String[] {"sign", "age", "logo"}) {
                if (q.params.containsKey(k)) {
                    u.put(k, q.p(k));
                }
            }
            return Api.ok("修改成功", null);
        });
        api.on("/user/myhuser/postBan", q -> {
            // chatId may name a message (the chat tab's menu): the ban holds in its room
            Map<String, Object> msg = db.get("chatMsg", q.p("chatId")) != null ? db.get("chatMsg", q.p("chatId")) : db.get("videoMsg", q.p("chatId"));
            // When chatId is not a message id, it is used as the room itself. When it names a
            // message, the room is that message's groupid, or its videoid when groupid is empty.
            String room = msg == null ? q.p("chatId") : Api.s(msg.get("groupid")).isEmpty() ? Api.s(msg.get("videoid")) : Api.s(msg.get("groupid"));
            // Each user has at most one ban per room. A repeated ban only changes its type.
            Map<String, Object> ban = db.first("ban", "userId", q.p("userId"), "chatId", room);
            if (ban == null) {
                db.add("ban", Api.obj("userId", q.p("userId"), "chatId", room, "type", q.p("type")));
            } else {
                ban.put("type", q.p("type"));
            }
            return Api.ok("操作成功", null);
        });
        api.on("/user/myhUserApply/details", q -> {
            Map<String, Object> a = db.first("apply", "userId", q.p("userId"));
            Map<String, Object> tip = db.first("tip", "key", "apply");
            String keyValue = tip == null ? "" : Api.s(tip.get("value"));
            // Everything is returned as top-level fields with no body. A user without an
            // application gets flag "0". keyValue comes from the tip row whose key is "apply".
            return a == null ? Api.ok("成功", null, "flag", "0", "noInfo", "", "keyValue", keyValue)
                    : Api.ok("成功", null, "flag", Api.s(a.get("flag")), "noInfo", Api.s(a.get("noInfo")), "keyValue", keyValue);
        });
        api.on("/user/myhUserApply/postSave", q -> {
            Map<String, Object> a = Api.from(q, "name", "nickname", "phone", "email", "keyPhone", "myInfo", "other", "userId");
            a.put("flag", "1");
            a.put("noInfo", "");
            // Removing first keeps one application per user. Each resubmission starts again at
            // flag "1" with noInfo cleared.
            db.remove("apply", "userId", q.p("userId"));
            db.add("apply", a);
            return Api.ok("提交成功", null);
        });
        api.on("/user/personalfile/save", q -> {
            if (q.p("name").isEmpty()) {
                return Api.fail("请输入姓名");
            }
            // An empty or unknown id creates a new record for userId. A known id updates the name,
            // sex, age and mobile but keeps the record's userId. The reply lists all records of
            // that owner.
            Map<String, Object> r = q.p("id").isEmpty() ? null : db.get("record", q.p("id"));
            if (r == null) {
                r = db.add("record", Api.from(q, "userId", "name", "sex", "age", "mobile"));
            } else {
                r.putAll(Api.from(q, "name", "sex", "age", "mobile"));
            }
            return Api.ok("保存成功", db.where("record", "userId", r.get("userId")));
        });
        api.on("/user/personalfile/getList", q -> Api.ok("成功", db.where("record", "userId", q.p("userId"))));
        api.on("/user/personalfile/delete", q -> db.remove("record", "id", q.p("id")) > 0
                ? Api.ok("删除成功", null) : Api.fail("记录不存在"));
    }

    // ---- /ask/myhQuestion, /ask/myhQuestionClassify

    private void questions() {
        api.on("/ask/myhQuestion/getIndexInfo", q -> {
            Object me = q.p("userId");
            Map<String, Object> body = new LinkedHashMap<String, Object>();
            body.put("chatGroups", CmsApi.chatGroupsForHome(db));
            body.put("topAds", homeAds());
            body.put("topTitle", db.table("topTitle"));
            // Only published topics (businessTypes "3") appear here, paged by the request's pageNo
            // and pageSize.
            body.put("inquirylist", inquiries(Api.page(db.where("question", "businessTypes", "3"), q), me));
            List<Map<String, Object>> duty = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> d : doctors()) {
                // Only doctors whose dutyDoctorStatus is "1" are listed as online.
                if ("1".equals(Api.s(d.get("dutyDoctorStatus")))) {
                    duty.add(dutyDoctor(d));
                }
            }
            body.put("onlineDoctor", duty);
            body.put("healthVoice", db.where("voice"));
            body.put("article", CmsApi.articles(db, db.where("homeArticle")));
            body.put("video", CmsApi.videos(db, db.where("video"), me));
            List<Map<String, Object>> hot = db.where("homeArticle");
            // Sorts by read count, highest first. num turns a missing or non-numeric rcount into
            // 0, so such articles sort last.
            Collections.sort(hot, Comparator.comparingInt((Map<String, Object> a) -> num(a.get("rcount"))).reversed());
            // Column 0 is the latest articles (时事动态), column 1 the most read (热文).
            body.put("news", Arrays.asList(Api.obj("newsLists", CmsApi.articles(db, db.where("homeArticle"))),
                    Api.obj("newsLists", CmsApi.articles(db, hot))));
            return Api.ok("成功", body);
        });
        api.on("/ask/myhQuestion/getMsgCount", q -> Api.ok("成功", null, "msgCount", String.valueOf(unread(q.p("userId")))));
        api.on("/ask/myhQuestion/getList", q -> {
            // Without a classifyId, all topics are returned. With one, only topics of that class
            // are returned.
            List<Map<String, Object>> qs = q.p("classifyId").isEmpty() ? db.where("question", "businessTypes", "3")
                    : db.where("question", "businessTypes", "3", "classifyId", q.p("classifyId"));
            return Api.ok("成功", inquiries(Api.page(qs, q), q.p("userId")));
        });
        api.on("/ask/myhQuestion/mylist", q -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            // Lists the topics published by toUserId, with the like state seen by the viewer,
            // userId. content repeats the question text and dzancount repeats dzcount, because
            // this bean reads those keys.
            for (Map<String, Object> t : Api.page(db.where("question", "userId", q.p("toUserId"), "businessTypes", "3"), q)) {
                Map<String, Object> m = inquiry(db, t, q.p("userId"));
                m.put("content", Api.s(t.get("question")));
                m.put("dzancount", m.get("dzcount"));
                out.add(m);
            }
            return Api.ok("成功", out);
        });
        api.on("/ask/myhQuestion/getListMsg", q -> {
            Object me = q.p("userId");
            List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
            // Questions to doctors (businessTypes "1") in which the viewer is either the asker or
            // the doctor.
            for (Map<String, Object> x : db.where("question", "businessTypes", "1")) {
                if (Api.s(x.get("userId")).equals(me) || Api.s(x.get("doctorId")).equals(me)) {
                    Map<String, Object> m = inquiry(db, x, me);
                    boolean doctorSide = Api.s(x.get("doctorId")).equals(me);
                    // Each side has its own read flag. msgStatus is "1" only when the viewer's
                    // side is marked read.
                    m.put("msgStatus", Api.s(x.get(doctorSide ? "doctorRead" : "userRead")).equals("1") ? "1" : "0");
                    m.put("qupdate", Api.s(x.get("ctime")));
                    // 1 等待回复, 2 已回复
                    m.put("answerStatus", db.count("answer", "questionId", x.get("id"), "userId", x.get("doctorId")) > 0 ? "2" : "1");
                    Map<String, Object> doctor = user(db, x.get("doctorId"));
                    m.put("littleNurseStatus", doctor == null ? "0" : Api.s(doctor.get("littleNurseStatus")));
                    // mxhState is "1" only for a question saved through MxhQuestionSave. Any other
                    // value of the flag gives "0".
                    m.put("mxhState", Api.s(x.get("mxh")).equals("1") ? "1" : "0");
                    mine.add(m);
                }
            }
            // msgCount here: the letters to me not yet read (the red point on the private letter row)
            int letters = 0;
            for (Map<String, Object> s : db.table("session")) {
                if (Api.s(s.get("userId")).equals(me) || Api.s(s.get("toUserId")).equals(me)) {
                    for (Map<String, Object> l : db.where("letter", "sessionId", s.get("id"))) {
                        // Counts letters in any session where the viewer takes part. Only letters
                        // the viewer did not send, and not yet marked read, are counted.
                        if (!Api.s(l.get("userId")).equals(me) && !"1".equals(Api.s(l.get("read")))) {
                            letters++;
                        }
                    }
                }
            }
            // Paging applies to the question list only. msgCount covers every unread letter.
            return Api.ok("成功", Api.page(mine, q), "msgCount", String.valueOf(letters));
        });
        api.on("/ask/myhQuestion/questionsave", q -> {
            // The asker has already seen the question, so userRead starts at "1". doctorRead is
            // set to "0" only when the asker later posts through the answer post handler. price
            // and type are copies of finalPrice and questionStatus under the keys the views read.
            Map<String, Object> x = Api.from(q, "userId", "doctorId", "personalfile", "question", "img", "questionStatus", "businessTypes", "finalPrice");
            x.put("price", q.p("finalPrice"));
            x.put("readcount", "0");
            x.put("type", q.p("questionStatus"));
            x.put("userRead", "1");
            db.add("question", x);
            return Api.ok("提交成功", null, "questionid", x.get("id"));
        });
        api.on("/ask/myhQuestion/MxhQuestionSave", q -> {
            // Keeps one mxh question for each user and doctor pair. A repeat call returns the
            // existing question's id and does not create another. The doctor's mobile comes back
            // with it.
            Map<String, Object> x = db.first("question", "userId", q.p("userId"), "doctorId", q.p("doctorId"), "mxh", "1");
            if (x == null) {
                x = Api.from(q, "userId", "doctorId", "personalfile", "question", "img", "questionStatus", "businessTypes", "finalPrice");
                x.put("price", q.p("finalPrice"));
                x.put("readcount", "0");
                x.put("type", q.p("questionStatus"));
                x.put("mxh", "1");
                db.add("question", x);
            }
            Map<String, Object> doctor = user(db, q.p("doctorId"));
            return Api.ok("成功", null, "questionid", x.get("id"), "mobile", doctor == null ? "" : Api.s(doctor.get("mobile")));
        });
        api.on("/ask/myhQuestion/newsSave", q -> {
            // Publishes a topic. The request's content is stored as its question text and the
            // price is fixed at "0", so inquiry() shows it as free. groupId echoes the classifyId.
            Map<String, Object> x = Api.from(q, "classifyId", "userId", "img", "businessTypes");
            x.put("question", q.p("content"));
            x.put("readcount", "0");
            x.put("price", "0");
            db.add("question", x);
            return Api.ok("发布成功", null, "id", x.get("id"), "groupId", q.p("classifyId"));
        });
        api.on("/ask/myhQuestion/getonlinedoctor", q -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            // Lists every doctor, paged, whether on duty or not.
            for (Map<String, Object> d : Api.page(doctors(), q)) {
                out.add(dutyDoctor(d));
            }
            return Api.ok("成功", out);
        });
        api.on("/ask/myhQuestion/getonlinedoctorInfo", q -> {
            Map<String, Object> d = user(db, q.p("doctorId"));
            if (d == null) {
                return Api.fail("医生不存在");
            }
            // The reply starts as an M envelope and then takes in all of the doctor's fields.
            // status and message are set again after putAll because a doctor record holding those
            // keys would otherwise replace them.
            Map<String, Object> m = Api.ok("成功", null);
            m.putAll(dutyDoctor(d));
            m.put("status", "success");
            m.put("message", "成功");
            m.put("inquiryList", inquiries(Api.page(db.where("question", "doctorId", d.get("id"), "businessTypes", "1"), q), q.p("userId")));
            return m;
        });
        api.on("/ask/myhQuestion/getOnlineDoctorList", q -> {
            String typeId = q.p("typeId");
            Map<String, Object> cls = db.get("questionClass", typeId);
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> d : doctors()) {
                // A doctor's classifyId may be a comma list or a list. Api.list turns either form
                // into strings. An empty typeId matches every doctor, and the title is empty when
                // the class is not found.
                if (typeId.isEmpty() || Api.list(d.get("classifyId")).contains(typeId)) {
                    Map<String, Object> m = dutyDoctor(d);
                    m.put("name", Api.s(d.get("Name")));
                    out.add(m);
                }
            }
            return Api.ok("成功", Api.page(out, q), "title", cls == null ? "" : Api.s(cls.get("name")));
        });
        api.on("/ask/myhQuestionClassify/list", q -> Api.ok("成功", db.table("questionClass")));
    }

    /** The banners; a video banner (adtype 4) names its video by videoId and is opened by the video's id and cost flag. */
    private List<Map<String, Object>> homeAds() {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a : db.where("ad")) {
            Map<String, Object> m = Api.copy(a);
            // A banner keeps its own id unless it is a video banner (adtype "4") whose video
            // exists. Then id and costFlag are taken from the video, so the app opens that video.
            Map<String, Object> v = "4".equals(Api.s(a.get("adtype"))) ? db.get("video", a.get("videoId")) : null;
            if (v != null) {
                m.put("id", Api.s(v.get("id")));
                m.put("costFlag", Api.s(v.get("costFlag")));
            }
            out.add(m);
        }
        return out;
    }

    /** Unread: my questions with an answer I have not seen, and notices to me not yet opened. */
    private int unread(Object me) {
        int n = 0;
        for (Map<String, Object> x : db.table("question")) {
            // A question where the viewer is both asker and doctor can add two. Only flags that
            // are exactly "0" count; a missing flag does not.
            if (Api.s(x.get("userId")).equals(me) && "0".equals(Api.s(x.get("userRead")))) {
                n++;
            }
            if (Api.s(x.get("doctorId")).equals(me) && "0".equals(Api.s(x.get("doctorRead")))) {
                n++;
            }
        }
        for (Map<String, Object> x : db.table("notice")) {
            // Only notices addressed to this user are counted. A broadcast notice with an empty
            // userId is never counted, even though the notice list shows it.
            if (Api.s(x.get("userId")).equals(me) && "0".equals(Api.s(x.get("status")))) {
                n++;
            }
        }
        return n;
    }

    // ---- /ask/myhAnswer

    private void answers() {
        Api.Handler thread = q -> {
            Map<String, Object> x = db.get("question", q.p("questionid"));
            if (x == null) {
                return Api.fail("问题不存在");
            }
            // The mxh thread is used when the path asks for it or when the question was saved as
            // mxh. In every other case, the ask thread is used.
            boolean mxh = q.path.endsWith("MxhList") || "1".equals(Api.s(x.get("mxh")));
            List<Map<String, Object>> posts = new ArrayList<Map<String, Object>>(
                    db.where("answer", "questionId", x.get("id"), "thread", mxh ? "mxh" : "ask"));
            // Reverses the order db.where gives. The loop below then ends on the doctor's post
            // that comes last after the reversal, which is his first in db.where order. Its ctime
            // becomes ctimeBottom; with no post of his, the question's ctime is used.
            Collections.reverse(posts);
            Map<String, Object> asker = user(db, x.get("userId"));
            Map<String, Object> doctor = user(db, x.get("doctorId"));
            Map<String, Object> lastOwn = null;
            for (Map<String, Object> a : posts) {
                if (Api.s(a.get("userId")).equals(Api.s(x.get("doctorId")))) {
                    lastOwn = a;
                }
            }
            List<Map<String, Object>> body = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> a : posts) {
                Map<String, Object> m = Api.copy(a);
                Map<String, Object> u = user(db, a.get("userId"));
                m.put("name", u == null ? "" : Api.s(u.get("Name")));
                m.put("questionlogo", u == null ? "" : Api.s(u.get("logo")));
                m.put("addv", u == null ? "0" : Api.s(u.get("addv")));
                m.put("keyword", u == null ? "" : Api.s(u.get("keyword")));
                body.add(m);
            }
            // Opening the thread marks it read for the viewer's side. Any viewer who is not the
            // doctor sets userRead.
            x.put(Api.s(x.get("doctorId")).equals(q.p("userId")) ? "doctorRead" : "userRead", "1");
            // All fields besides the posts are top-level. The follow-up count counts the asker's
            // answers across every thread of the question, and the result is floored at 0. For
            // example, 2 asker answers leave "3".
            return Api.ok("成功", body,
                    "question", Api.s(x.get("question")), "img", Api.jsonList(x.get("img")),
                    "userName", asker == null ? "" : Api.s(asker.get("Name")), "doctorName", doctor == null ? "" : Api.s(doctor.get("Name")),
                    "doctorId", Api.s(x.get("doctorId")), "userId", Api.s(x.get("userId")), "tip", "", "price", Api.s(x.get("price")),
                    "qupdate", Api.s(x.get("ctime")), "ctimeTop", Api.s(x.get("ctime")), "ctimeBottom", Api.s((lastOwn == null ? x : lastOwn).get("ctime")),
                    // the doctor's own opening and closing lines; the closing one once he has posted here
                    "imTop", doctor == null ? "" : Api.s(doctor.get("imTop")),
                    "imBottom", doctor == null || lastOwn == null ? "" : Api.s(doctor.get("imBottom")),
                    "addv", doctor == null ? "0" : Api.s(doctor.get("addv")), "addvu", asker == null ? "0" : Api.s(asker.get("addv")),
                    "userlogo", asker == null ? "" : Api.s(asker.get("logo")), "doctorlogo", doctor == null ? "" : Api.s(doctor.get("logo")),
                    "keyword", doctor == null ? "" : Api.s(doctor.get("keyword")),
                    // the asker's follow-ups left on this question (the app: at most 5 per question)
                    "userAskedCount", String.valueOf(Math.max(0, 5 - db.count("answer", "questionId", x.get("id"), "userId", x.get("userId")))));
        };
        api.on("/ask/myhAnswer/getmyhAnswerList", thread);
        api.on("/ask/myhAnswer/getmyhAnswerMxhList", thread);
        Api.Handler post = q -> {
            Map<String, Object> x = db.get("question", q.p("questionId"));
            if (x == null) {
                return Api.fail("问题不存在");
            }
            Map<String, Object> a = Api.from(q, "userId", "doctorId", "questionId", "content", "contentType", "userDoctorType", "length");
            // The thread is chosen by the same rule as the list handler, so a post always lands in
            // the thread that list will read.
            a.put("thread", q.path.endsWith("AnswerMxhSave") || "1".equals(Api.s(x.get("mxh"))) ? "mxh" : "ask");
            db.add("answer", a);
            boolean fromDoctor = q.p("userId").equals(Api.s(x.get("doctorId")));
            // A post clears the other side's read flag. For example, a doctor's reply sets
            // userRead to "0", which unread() and msgStatus then report to the asker.
            x.put(fromDoctor ? "userRead" : "doctorRead", "0");
            return Api.ok("发送成功", null, "id", a.get("id"));
        };
        api.on("/ask/myhAnswer/answersave", post);
        api.on("/ask/myhAnswer/AnswerMxhSave", post);
        api.on("/ask/myhAnswer/getAnswerList", q -> {
            Map<String, Object> x = db.get("question", q.p("id"));
            if (x == null) {
                return Api.fail("话题不存在");
            }
            Object me = q.p("userId");
            // Every call adds one to readcount. num treats a missing or non-numeric count as 0, so
            // the first view stores "1".
            x.put("readcount", String.valueOf(num(x.get("readcount")) + 1));
            Map<String, Object> asker = user(db, x.get("userId"));
            Map<String, Object> doctor = user(db, x.get("doctorId"));
            Map<String, Object> info = inquiry(db, x, me);
            info.put("userName", asker == null ? "" : Api.s(asker.get("Name")));
            info.put("userlogo", asker == null ? "" : Api.s(asker.get("logo")));
            info.put("userType", asker == null ? "0" : Api.s(asker.get("Usertype")));
            info.put("doctorName", doctor == null ? "" : Api.s(doctor.get("Name")));
            info.put("doctorlogo", doctor == null ? "" : Api.s(doctor.get("logo")));
            info.put("keyword", asker == null ? "" : Api.s(asker.get("keyword")));
            info.put("imgStatus", Api.list(x.get("img")).isEmpty() ? "0" : "1");
            info.put("failure", "0");
            info.put("followStatus", bothStatus(db, me, x.get("userId")));
            info.put("time", Api.s(x.get("ctime")));
            for (String k : new String[] {"h5title", "h5url", "h5logo", "h5content"}) {
                info.put(k, Api.s(x.get(k)));
            }
            List<Map<String, Object>> pl = new ArrayList<Map<String, Object>>();
            // The topic's answers are shown as its comments. Each one counts its own replies from
            // the answerReply table.
            for (Map<String, Object> a : Api.page(db.where("answer", "questionId", x.get("id"), "thread", "topic"), q)) {
                pl.add(evaluate(db, a, me, "answerReply"));
            }
            List<Map<String, Object>> dz = new ArrayList<Map<String, Object>>();
            // Lists everyone who liked the topic, each with their name, logo and addv.
            for (Map<String, Object> l : db.where("like", "targetId", x.get("id"))) {
                Map<String, Object> m = Api.obj("userId", Api.s(l.get("userId")));
                author(db, m, l.get("userId"));
                dz.add(m);
            }
            return Api.ok("成功", Api.obj("info", info, "plList", pl, "dzList", dz));
        });
        api.on("/ask/myhAnswer/postAnswerSave", q -> {
            if (db.get("question", q.p("questionId")) == null) {
                return Api.fail("话题不存在");
            }
            Map<String, Object> a = Api.from(q, "questionId", "userId", "content", "contentType", "length");
            // Topic answers go into their own thread, so the doctor-question threads never show
            // them.
            a.put("thread", "topic");
            db.add("answer", a);
            return Api.ok("回答成功", null, "id", a.get("id"));
        });
        // Both id and userId must match, so a user can delete only their own answer. commentId
        // carries the answer's id.
        api.on("/ask/myhAnswer/delete", q -> db.remove("answer", "id", q.p("commentId"), "userId", q.p("userId")) > 0
                ? Api.ok("删除成功", null) : Api.fail("删除失败"));
    }

    // ---- /ask/myhComment, /ask/myhReply, /ask/myhAnswerReply

    private void comments() {
        api.on("/ask/myhComment/list", q -> {
            Object topic = q.p("questionId");
            Object me = q.p("userId");
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> c : Api.page(db.where("comment", "questionId", topic), q)) {
                out.add(evaluate(db, c, me, "reply"));
            }
            // dzstatus comes from the up/down vote table ("1" up, "2" down, "0" none). dianzan
            // comes from the separate like toggle.
            Map<String, Object> vote = db.first("vote", "targetId", topic, "userId", me);
            return Api.ok("成功", out,
                    "dianzanCount", likes(db, topic), "dianzan", liked(db, topic, me),
                    "dzstatus", vote == null ? "0" : Api.s(vote.get("value")),
                    "comCount", String.valueOf(db.count("comment", "questionId", topic)),
                    "good", String.valueOf(db.count("vote", "targetId", topic, "value", "1")),
                    "bad", String.valueOf(db.count("vote", "targetId", topic, "value", "2")));
        });
        api.on("/ask/myhComment/mylist", q -> {
            Object me = q.p("userId");
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> c : Api.page(db.where("comment", "userId", me), q)) {
                Map<String, Object> m = evaluate(db, c, me, "reply");
                Object topicId = c.get("questionId");
                m.put("topicId", Api.s(topicId));
                m.put("comCount", String.valueOf(db.count("comment", "questionId", topicId)));
                // The topic fields can replace keys that the comment view already holds, such as
                // doctorId and h5Url.
                m.putAll(topic(topicId));
                // whether the topic's doctor is on duty (a question's thread lets others ask him then)
                Map<String, Object> u = user(db, m.get("doctorId"));
                // Looks up the doctorId that topic() just supplied. For a video, that value is the
                // video's userId.
                m.put("dutyDoctorStatus", u == null ? "0" : Api.s(u.get("dutyDoctorStatus")));
                out.add(m);
            }
            return Api.ok("成功", out);
        });
        api.on("/ask/myhComment/save", q -> {
            // Content that is blank after trimming is refused. Every comment stored here is text,
            // so contentType is always "0".
            if (q.p("content").trim().isEmpty()) {
                return Api.fail("评论内容不能为空");
            }
            Map<String, Object> c = Api.from(q, "questionId", "userId", "content", "topicType");
            c.put("contentType", "0");
            db.add("comment", c);
            return Api.ok("评论成功", null, "id", c.get("id"));
        });
        // Both reply kinds share one set of routes. They differ only in their path and in the
        // table they use.
        replies("/ask/myhReply", "reply");
        replies("/ask/myhAnswerReply", "answerReply");
        // Removes a comment only when both its id and its author match.
        api.on("/ask/myhComment/delete", q -> db.remove("comment", "id", q.p("commentId"), "userId", q.p("userId")) > 0
                ? Api.ok("删除成功", null) : Api.fail("删除失败"));
    }

    private void replies(String path, final String kind) {
        api.on(path + "/list", q -> {
            Object me = q.p("userId");
            // The rows are reversed before paging, so paging walks them in the opposite order to
            // db.where.
            List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(db.where(kind, "commentId", q.p("commentId")));
            Collections.reverse(all);
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> r : Api.page(all, q)) {
                // Passing null for the reply kind gives every reply a replyCount of "0".
                out.add(evaluate(db, r, me, null));
            }
            StringBuilder logos = new StringBuilder();
            // praiseLogo is a comma-joined list of the logos of users who liked the comment. A
            // like whose user no longer exists is skipped.
            for (Map<String, Object> l : db.where("like", "targetId", q.p("commentId"))) {
                Map<String, Object> u = user(db, l.get("userId"));
                if (u != null) {
                    logos.append(logos.length() == 0 ? "" : ",").append(Api.s(u.get("logo")));
                }
            }
            // userType describes the viewer, not the comment's author.
            Map<String, Object> u = user(db, me);
            return Api.ok("成功", out, "userType", u == null ? "0" : Api.s(u.get("Usertype")), "praiseLogo", logos.toString());
        });
        api.on(path + "/save", q -> {
            if (q.p("content").trim().isEmpty()) {
                return Api.fail("回复内容不能为空");
            }
            Map<String, Object> r = Api.from(q, "commentId", "toUserId", "userId", "content", "contentType", "length");
            // A reply sent without a type is stored as text ("0").
            if ("".equals(r.get("contentType"))) {
                r.put("contentType", "0");
            }
            db.add(kind, r);
            return Api.ok("回复成功", null, "id", r.get("id"));
        });
        api.on(path + "/delete", q -> db.remove(kind, "id", q.p("commentId"), "userId", q.p("userId")) > 0
                ? Api.ok("删除成功", null) : Api.fail("删除失败"));
    }

    /** Where each kind a comment can be about keeps its title, text, picture, page, class and doctor. */
    private static final String[][] TOPIC_KEYS = {
            {"homeArticle", "title", "content", "img", "h5url", "classifyName", "doctorId"},
            {"toutiao", "title", "content", "img", "h5Url", "classifyName", "doctorId"},
            {"question", "question", "question", "img", "h5url", "classifyName", "doctorId"},
            {"video", "title", "content", "imgurl", "h5url", "classifyName", "userId"},
            {"voice", "title", "content", "img", "h5Url", "classify", "doctorId"}};

    /** mbean.MyEvaluateInfo's topic fields for the record a comment is about. */
    private Map<String, Object> topic(Object id) {
        // The kinds are tried in table order, and the first table holding a record with this id is
        // used. The picture field may be a comma list, so its first URL becomes the logo. When no
        // kind matches, every field is an empty string.
        for (String[] k : TOPIC_KEYS) {
            Map<String, Object> t = db.get(k[0], id);
            if (t != null) {
                String logo = Api.list(t.get(k[3])).isEmpty() ? "" : Api.list(t.get(k[3])).get(0);
                return Api.obj("topicTitle", Api.s(t.get(k[1])), "topicContent", Api.s(t.get(k[2])), "topicLogo", logo,
                        "h5Url", Api.s(t.get(k[4])), "classifyName", Api.s(t.get(k[5])), "doctorId", Api.s(t.get(k[6])));
            }
        }
        return Api.obj("topicTitle", "", "topicContent", "", "topicLogo", "", "h5Url", "", "classifyName", "", "doctorId", "");
    }

    // ---- /ask/myhVote

    private void votes() {
        Api.Handler toggle = q -> {
            // id is used first and commentId is the fallback, so one handler serves all three like
            // paths.
            String target = q.p("id").isEmpty() ? q.p("commentId") : q.p("id");
            if (target.isEmpty() || q.p("userId").isEmpty()) {
                return Api.fail("请先登录");
            }
            boolean now;
            // If a like exists, the call removes it (unlike); otherwise it adds one. For example,
            // a second call by the same user returns dzstatus "0" and a count one lower.
            if (db.remove("like", "targetId", target, "userId", q.p("userId")) > 0) {
                now = false;
            } else {
                db.add("like", Api.obj("targetId", target, "userId", q.p("userId")));
                now = true;
            }
            return Api.ok(now ? "点赞成功" : "已取消点赞", null, "dzstatus", now ? "1" : "0", "dzcount", likes(db, target));
        };
        api.on("/ask/myhVote/postdz", toggle);
        api.on("/ask/myhVote/savebottomVote", toggle);
        api.on("/ask/myhVote/saveCommentVote", toggle);
        // The topic itself is not checked. Each user votes once per topic and cannot change the
        // vote. dzstatus echoes the value sent, while dianzanCount reports likes, not votes.
        api.on("/ask/myhVote/saveTopieVote", q -> {
            String topic = q.p("questionId");
            if (q.p("userId").isEmpty()) {
                return Api.fail("请先登录");
            }
            if (db.first("vote", "targetId", topic, "userId", q.p("userId")) != null) {
                return Api.fail("您已经评价过了");
            }
            db.add("vote", Api.obj("targetId", topic, "userId", q.p("userId"), "value", q.p("dzstatus")));
            return Api.ok("评价成功", null, "dzstatus", q.p("dzstatus"), "dianzanCount", likes(db, topic));
        });
        api.on("/ask/myhVote/saveVote", q -> {
            // One thanks per user per question. doctorId is stored with it, and the doctor counts
            // elsewhere read it.
            if (db.first("thanks", "userId", q.p("userId"), "questionId", q.p("questionId")) != null) {
                return Api.fail("您已经投过票了");
            }
            db.add("thanks", Api.from(q, "userId", "doctorId", "questionId"));
            return Api.ok("投票成功", null);
        });
        api.on("/ask/myhVote/dzUserlist", q -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            // Lists who liked the comment. followStatus is measured from the viewer, userId, to
            // each liker.
            for (Map<String, Object> l : Api.page(db.where("like", "targetId", q.p("commentId")), q)) {
                Map<String, Object> m = Api.obj("toUserId", Api.s(l.get("userId")));
                author(db, m, l.get("userId"));
                m.put("followStatus", bothStatus(db, q.p("userId"), l.get("userId")));
                out.add(m);
            }
            return Api.ok("成功", out);
        });
    }

    // ---- /ask/myhFollowFans

    private void follows() {
        api.on("/ask/myhFollowFans/postSave", q -> {
            String me = q.p("userId");
            String other = q.p("toUserId");
            // Refuses an empty id on either side, or following oneself.
            if (me.isEmpty() || other.isEmpty() || me.equals(other)) {
                return Api.fail("不能关注");
            }
            String message;
            // Toggles the follow: an existing row is removed, otherwise one is added. fansCount
            // and bothStatus are read after the change.
            if (db.remove("follow", "userId", me, "toUserId", other) > 0) {
                message = "已取消关注";
            } else {
                db.add("follow", Api.obj("userId", me, "toUserId", other));
                message = "关注成功";
            }
            return Api.ok(message, null, "fansCount", String.valueOf(db.count("follow", "toUserId", other)),
                    "bothStatus", bothStatus(db, me, other));
        });
        // The owner and the viewer are the same user here.
        api.on("/ask/myhFollowFans/list", q -> Api.ok("成功", Api.page(people(q.p("userId"), q.p("type"), q.p("userId")), q)));
        api.on("/ask/myhFollowFans/myInfo", q -> {
            Map<String, Object> u = user(db, q.p("toUserId"));
            if (u == null) {
                return Api.fail("用户不存在");
            }
            Object id = u.get("id");
            // Published topics (businessTypes "3") are counted once and reported as both
            // inquiryCount and topicCount.
            int topics = db.count("question", "userId", id, "businessTypes", "3");
            return Api.ok("成功", Api.page(people(q.p("toUserId"), q.p("type"), q.p("userId")), q),
                    "followCount", String.valueOf(db.count("follow", "userId", id)),
                    "fansCount", String.valueOf(db.count("follow", "toUserId", id)),
                    "keyword", Api.s(u.get("keyword")), "followStatus", bothStatus(db, q.p("userId"), id),
                    "name", Api.s(u.get("Name")), "intro", Api.s(u.get("intro")), "dutyDoctorStatus", Api.s(u.get("dutyDoctorStatus")),
                    "jobTitle", Api.s(u.get("JobTitle")), "skilled", Api.s(u.get("Skilled")), "usertype", Api.s(u.get("Usertype")),
                    "inquiryCount", String.valueOf(topics), "topicCount", String.valueOf(topics),
                    "videoCount", String.valueOf(db.count("video", "userId", id)),
                    "logo", Api.s(u.get("logo")), "sign", Api.s(u.get("sign")));
        });
    }

    /** mbean.MyFocusAndFansInfo: type "1" the users whose follows, else their fans; bothStatus as seen by viewer. */
    private List<Map<String, Object>> people(Object whose, String type, Object viewer) {
        boolean follows = "1".equals(type);
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        // With type "1", the rows this user made are read and the other side is toUserId. With any
        // other type, the rows pointing at this user are read and the other side is userId. Rows
        // whose other user no longer exists are skipped. id is the follow row's id, not the
        // user's.
        for (Map<String, Object> f : db.where("follow", follows ? "userId" : "toUserId", whose)) {
            Object other = f.get(follows ? "toUserId" : "userId");
            Map<String, Object> u = user(db, other);
            if (u == null) {
                continue;
            }
            out.add(Api.obj("id", Api.s(f.get("id")), "userId", Api.s(other), "name", Api.s(u.get("Name")),
                    "logo", Api.s(u.get("logo")), "sign", Api.s(u.get("sign")), "bothStatus", bothStatus(db, viewer, other)));
        }
        return out;
    }

    // ---- health voice, notices, hot searches, doctor services, payments, bought items

    private void content() {
        api.on("/ask/myhHealthVoiceClassify/list", q -> {
            List<Map<String, Object>> classes = db.table("voiceClass");
            // count is the total number of voice records across all classes.
            return Api.ok("成功", classes, "title", "健康之声", "count", String.valueOf(db.table("voice").size()));
        });
        api.on("/ask/myhHealthVoice/getlists", q -> Api.ok("成功", Api.page(q.p("classifyId").isEmpty() ? db.where("voice")
                : db.where("voice", "classifyId", q.p("classifyId")), q)));
        api.on("/ask/myhHealthVoice/postsave", q -> {
            Map<String, Object> v = db.get("voice", q.p("id"));
            if (v == null) {
                return Api.fail("不存在");
            }
            // Each call adds one listen and returns the new total. A missing count starts from 0.
            v.put("listenCount", String.valueOf(num(v.get("listenCount")) + 1));
            return Api.ok("成功", null, "listenCount", v.get("listenCount"));
        });
        api.on("/ask/myhNotice/getlist", q -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> n : db.table("notice")) {
                // Returns notices with an empty userId (sent to everyone) together with those
                // addressed to this user, in reversed table order.
                if (Api.s(n.get("userId")).isEmpty() || Api.s(n.get("userId")).equals(q.p("userId"))) {
                    out.add(n);
                }
            }
            Collections.reverse(out);
            return Api.ok("成功", Api.page(out, q));
        });
        api.on("/ask/myhNotice/getdetails", q -> {
            Map<String, Object> n = db.get("notice", q.p("id"));
            if (n == null) {
                return Api.fail("通知不存在");
            }
            // Opening a notice marks it read ("1"), so unread() stops counting it.
            n.put("status", "1");
            return Api.ok("成功", null, "content", Api.s(n.get("content")), "name", Api.s(n.get("name")), "createDate", Api.s(n.get("createDate")));
        });
        api.on("/ask/myhSearchLog/list", q -> {
            // Sorts a copy, so the stored order of the search log stays the same. The log is
            // sorted by count, highest first, and the top 10 are returned.
            List<Map<String, Object>> logs = new ArrayList<Map<String, Object>>(db.table("searchLog"));
            Collections.sort(logs, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> a, Map<String, Object> b) {
                    return num(b.get("count")) - num(a.get("count"));
                }
            });
            return Api.ok("成功", Api.cut(logs, 0, 10));
        });
        // serviceTimesStatus is sent as a JSON boolean, not a string. It is true when the doctor
        // has any serve-time rows.
        api.on("/ask/myhDoctorServe/getlist", q -> Api.ok("成功", db.where("serve", "doctorId", q.p("doctorId")),
                "serviceTimesStatus", db.count("serveTime", "doctorId", q.p("doctorId")) > 0));
        api.on("/ask/myhDoctorServeTime/getlist", q -> {
            List<Map<String, Object>> times = new ArrayList<Map<String, Object>>(db.where("serveTime", "doctorId", q.p("doctorId")));
            Collections.reverse(times);
            // Reversed before paging. count is the total before paging.
            return Api.ok("成功", Api.page(times, q), "count", times.size());
        });
        api.on("/ask/myhPaymentRecords/getPaidList", q -> {
            // my paid records; the list shows date as milliseconds and ispay as its status text
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> p : db.where("payment", "userId", q.p("userId"), "ispay", "1")) {
                Map<String, Object> m = Api.copy(p);
                try {
                    // The date is parsed with the pattern yyyy-MM-dd HH:mm in the JVM's default
                    // time zone. A date that does not parse is sent as "0".
                    m.put("date", String.valueOf(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.ROOT)
                            .parse(Api.s(p.get("date"))).getTime()));
                } catch (java.text.ParseException e) {
                    m.put("date", "0");
                }
                m.put("ispay", "已支付");
                out.add(m);
            }
            return Api.ok("成功", Api.page(out, q));
        });
        api.on("/ask/myhPaymentRecords/getmyWallet", q -> {
            Map<String, List<Map<String, Object>>> byMonth = new LinkedHashMap<String, List<Map<String, Object>>>();
            // Payments received by the user are grouped by the first seven characters of their
            // date, which is year and month in the stored pattern. A shorter date is used whole as
            // its own group.
            for (Map<String, Object> p : db.where("payment", "payeeId", q.p("userId"), "ispay", "1")) {
                String month = Api.s(p.get("date")).length() >= 7 ? Api.s(p.get("date")).substring(0, 7) : Api.s(p.get("date"));
                if (!byMonth.containsKey(month)) {
                    byMonth.put(month, new ArrayList<Map<String, Object>>());
                }
                byMonth.get(month).add(p);
            }
            List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
            for (Map.Entry<String, List<Map<String, Object>>> e : byMonth.entrySet()) {
                double total = 0;
                Map<String, Map<String, Object>> byTitle = new LinkedHashMap<String, Map<String, Object>>();
                for (Map<String, Object> p : e.getValue()) {
                    // An empty price counts as 0. Within a month, rows are merged by payment name.
                    // For example, prices "10" and "5.5" under one name give num "2" and income
                    // "15.50", and the month's TotalIncome adds up every row.
                    double price = Double.parseDouble(Api.s(p.get("price")).isEmpty() ? "0" : Api.s(p.get("price")));
                    total += price;
                    String title = Api.s(p.get("name"));
                    Map<String, Object> row = byTitle.get(title);
                    if (row == null) {
                        row = Api.obj("title", title, "num", "0", "income", "0");
                        byTitle.put(title, row);
                    }
                    row.put("num", String.valueOf(num(row.get("num")) + 1));
                    row.put("income", money(Double.parseDouble(Api.s(row.get("income"))) + price));
                }
                groups.add(Api.obj("date", e.getKey(), "TotalIncome", money(total), "payStatus", "已支付",
                        "list", new ArrayList<Map<String, Object>>(byTitle.values())));
            }
            return Api.ok("成功", groups);
        });
        api.on("/cms/myhMyBuy", q -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            // Bought questions that no longer exist are skipped. count is the number kept before
            // paging.
            for (Map<String, Object> b : db.where("buy", "userId", q.p("userId"))) {
                Map<String, Object> x = db.get("question", b.get("questionId"));
                if (x != null) {
                    out.add(inquiry(db, x, q.p("userId")));
                }
            }
            return Api.ok("成功", Api.page(out, q), "count", String.valueOf(out.size()));
        });
    }

    static String money(double d) {
        // Whole amounts have no decimals and others have exactly two. For example, 15.0 gives "15"
        // and 15.5 gives "15.50".
        return d == Math.rint(d) ? String.valueOf((long) d) : String.format(java.util.Locale.ROOT, "%.2f", d);
    }

    static int num(Object v) {
        try {
            // Parses as a double and truncates toward zero. For example, "3.9" gives 3 and "-2.5"
            // gives -2. Empty or non-numeric text gives 0, and values beyond the int range are
            // clamped by the cast.
            return (int) Double.parseDouble(Api.s(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
