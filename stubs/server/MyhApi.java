/*
 * Part of the stand-in backend (see StandInServer): the old version's endpoints under /myh, /app/expert,
 * /myh-bss and the protobuf upload /renownedoctor/rdservice. Replies use the R envelope
 * {status:200, message, body} (pages as PagerView {list, totalPage}) or the bare shapes the callers read.
 * It also answers the two WeChat sign-in calls the login makes (/sns/oauth2/access_token, /sns/userinfo).
 * Kinds: member, family, feedback, wxAccount, splashView, privDep, privDoctor, reserveTime, docService,
 * userAppraise, reserve, resHospital, resDep, userOrder, collect, chaperResource, chaperone, expertQa,
 * advisory, questionMsg, nurseMsg, circleAdv, circleTitle, circleReply, newsCategory, news, adv, sentence.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import server.StandInServer.Req;
import server.StandInServer.Res;

final class MyhApi {

    private final Api api;
    private final Store db;

    MyhApi(Api api) {
        this.api = api;
        this.db = api.store;
        members();
        privateDoctors();
        bookings();
        experts();
        circles();
        news();
        upload();
        weChat();
    }

    private static String time() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /** PagerView from start (row offset) and limit. */
    private static Map<String, Object> pagerByStart(List<?> all, Req q) {
        return Api.pager(all, q.num("start", 0), q.num("limit", 20));
    }

    private static long id(Object v) {
        try {
            return Long.parseLong(Api.s(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- /myh/member (register, family), /myh/startApp

    private void members() {
        api.on("/myh/startApp", q -> {
            Map<String, Object> s = db.first("splashView");
            return s == null ? Api.rFail("没有启动图") : Api.r(s);
        });
        api.on("/myh/member/regist", q -> {
            String phone = q.p("phone");
            if (phone.isEmpty()) {
                return Api.rFail("请输入手机号");
            }
            Map<String, Object> m = db.first("member", "phone", phone);
            if (m == null) {
                m = db.add("member", Api.obj("phone", phone, "username", phone, "email", "", "avatar", "",
                        "userType", q.p("userType").isEmpty() ? 1L : (long) q.num("userType", 1)));
                m.put("uuid", "u" + m.get("id"));
            }
            return Api.r(Api.copy(m, "password"));
        });
        api.on("/myh/member/updateMember", q -> {
            Map<String, Object> m = db.get("member", q.p("id"));
            if (m == null) {
                return Api.rFail("用户不存在");
            }
            for (String k : new String[] {"username", "avatar"}) {
                if (q.params.containsKey(k)) {
                    m.put(k, q.p(k));
                }
            }
            return Api.r(Api.copy(m, "password"));
        });
        api.on("/myh/member/findFamilyByUserId", q -> Api.r(Api.obj("items", db.where("family", "userId", q.p("userId")))));
        api.on("/myh/member/saveFamilyMember", q -> {
            if (q.p("name").isEmpty()) {
                return Api.rFail("请输入姓名");
            }
            Map<String, Object> f = Api.from(q, "userId", "name");
            f.put("age", (long) q.num("age", -1));
            f.put("sex", (long) q.num("sex", 0));
            db.add("family", f);
            Map<String, Object> out = Api.copy(f);
            out.put("id", id(f.get("id")));
            return Api.r(out);
        });
        api.on("/myh/member/changePwd", q -> {
            Map<String, Object> m = db.get("member", q.p("docId"));
            if (m == null) {
                return Api.rFail("用户不存在");
            }
            if (!Api.s(m.get("password")).equals(q.p("oldPassword"))) {
                return Api.rFail("原密码错误");
            }
            m.put("password", q.p("newPassword"));
            return Api.r(null);
        });
        api.on("/myh/member/saveFeedback", q -> {
            if (q.p("content").trim().isEmpty()) {
                return Api.rFail("请输入反馈内容");
            }
            db.add("feedback", Api.from(q, "userId", "content"));
            return Api.r(null);
        });
        api.on("/myh/member/deleteFamilyMember", q -> db.remove("family", "id", q.p("id")) > 0 ? Api.r(null) : Api.rFail("不存在"));
    }

    // ---- /myh/privDoctor

    private Map<String, Object> reserveItem(Map<String, Object> r) {
        Map<String, Object> d = db.get("privDoctor", r.get("priDocId"));
        Map<String, Object> dep = d == null ? null : db.get("privDep", d.get("depId"));
        return Api.obj("orderId", id(r.get("id")), "orderNum", Api.s(r.get("orderNum")), "orderStatus", r.get("orderStatus"),
                "doctorId", d == null ? 0L : id(d.get("id")), "doctorName", d == null ? "" : Api.s(d.get("name")),
                "headImg", d == null ? "" : Api.s(d.get("headImg")), "hosptialName", d == null ? "" : Api.s(d.get("hospital")),
                "place", d == null ? "" : Api.s(d.get("place")), "depName", dep == null ? "" : Api.s(dep.get("name")),
                "resTime", Api.s(r.get("resTime")), "resType", r.get("resType"), "resPeoName", Api.s(r.get("resPeopleName")),
                "resPeoSex", r.get("resPeoplSex"), "resPeoAddress", Api.s(r.get("resPeopleAddress")),
                "resNote", Api.s(r.get("resNote")), "userPhone", Api.s(r.get("phone")), "price", r.get("price"),
                "orderCreateTime", Api.s(r.get("createTime")));
    }

    private void privateDoctors() {
        api.on("/myh/privDoctor/findDep", q -> Api.r(Api.obj("ontop", db.table("privDep"))));
        api.on("/myh/privDoctor/page", q -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> d : db.table("privDoctor")) {
                // depId 1 is the old screens' default choice "全部" (all departments)
                boolean dep = q.p("depId").isEmpty() || "1".equals(q.p("depId")) || q.p("depId").equals(Api.s(d.get("depId")));
                boolean type = q.p("docType").isEmpty() || q.p("docType").equals(Api.s(d.get("docType")));
                if (dep && type) {
                    Map<String, Object> m = Api.copy(d);
                    m.put("buyCount", (long) db.count("reserve", "priDocId", d.get("id")));
                    out.add(m);
                }
            }
            final String sort = q.p("sort");
            if ("1".equals(sort) || "2".equals(sort)) {
                Collections.sort(out, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        String k = "1".equals(sort) ? "appraise" : "buyCount";
                        return Double.compare(Double.parseDouble(Api.s(b.get(k))), Double.parseDouble(Api.s(a.get(k))));
                    }
                });
            }
            return Api.r(Api.pager(out, q.num("pageNum", 0), q.num("pageSize", 20)));
        });
        api.on("/myh/privDoctor/findRtvByDocId", q -> Api.r(Api.obj("ontop", listWhere("reserveTime", "docId", q.p("docId")))));
        api.on("/myh/privDoctor/findDocServiceInfo", q -> {
            Map<String, Object> s = db.first("docService", "docId", q.p("docId"));
            return s == null ? Api.rFail("没有服务信息") : Api.r(s);
        });
        api.on("/myh/privDoctor/findUserAppraise", q -> {
            List<Map<String, Object>> all = q.p("docType").isEmpty() ? db.where("userAppraise", "docId", q.p("docId"))
                    : db.where("userAppraise", "docId", q.p("docId"), "docType", q.p("docType"));
            return Api.r(pagerByStart(all, q));
        });
        api.on("/myh/privDoctor/saveUserAppraise", q -> {
            Map<String, Object> a = Api.from(q, "userPhone", "content", "orderId", "msgGroupId");
            a.put("docId", q.p("doctorId"));
            a.put("docType", q.p("doctorType"));
            a.put("starLevel", q.p("starLevel").isEmpty() ? 5.0 : Double.parseDouble(q.p("starLevel")));
            db.add("userAppraise", a);
            return Api.r(a);
        });
        api.on("/myh/privDoctor/saveReserveSuccessInfo", q -> {
            if (db.get("privDoctor", q.p("priDocId")) == null) {
                return Api.rFail("医生不存在");
            }
            Map<String, Object> r = Api.from(q, "userId", "priDocId", "phone", "resTime", "payType", "resNote", "resPeopleName",
                    "resPeopleAddress");
            r.put("resType", (long) q.num("resType", 0));
            r.put("resPeoplSex", (long) q.num("resPeoplSex", 0));
            // the old order form sends its float price as 200.0
            r.put("price", q.p("price").isEmpty() ? 0L : (long) Double.parseDouble(q.p("price")));
            r.put("orderStatus", 1L);
            r.put("createTime", time());
            db.add("reserve", r);
            r.put("orderNum", "RS" + r.get("id"));
            for (Map<String, Object> day : db.where("reserveTime", "docId", q.p("priDocId"))) {
                if (q.p("resTime").contains(Api.s(day.get("dateTime"))) && day.get("onSelectTime") instanceof List) {
                    for (Object t : (List<?>) day.get("onSelectTime")) {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> slot = (Map<String, Object>) t;
                        if (q.p("resTime").contains(Api.s(slot.get("onTime")))) {
                            slot.put("flag", false);
                        }
                    }
                }
            }
            Map<String, Object> out = Api.copy(r);
            out.put("id", id(r.get("id")));
            out.put("priDocId", id(r.get("priDocId")));
            return Api.r(out);
        });
        api.on("/myh/privDoctor/findUserReserveInfo", q -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> r : db.where("reserve", "userId", q.p("userId"))) {
                if (q.p("resType").isEmpty() || q.p("resType").equals(Api.s(r.get("resType")))) {
                    out.add(reserveItem(r));
                }
            }
            return Api.r(pagerByStart(out, q));
        });
        api.on("/myh/privDoctor/updateOrder", q -> {
            Map<String, Object> r = db.get("reserve", q.p("orderId"));
            if (r == null) {
                return Api.rFail("订单不存在");
            }
            r.put("orderStatus", (long) q.num("orderStatus", 3));
            return Api.r(reserveItem(r));
        });
    }

    private List<Map<String, Object>> listWhere(String kind, Object... kv) {
        List<Map<String, Object>> l = db.where(kind, kv);
        Collections.reverse(l);
        return l;
    }

    // ---- /myh/resDoctor, /myh/member orders and favourites, /myh/chaper

    private void bookings() {
        api.on("/myh/resDoctor/page", q -> {
            List<Map<String, Object>> all = q.p("recommend").isEmpty() ? listWhere("resHospital")
                    : listWhere("resHospital", "recommend", (long) q.num("recommend", 1));
            return Api.r(pagerByStart(all, q));
        });
        api.on("/myh/resDoctor/pageByDepId", q -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> h : db.table("resHospital")) {
                for (Map<String, Object> d : db.where("resDep", "hospitalId", h.get("id"))) {
                    if (Api.s(d.get("depId")).equals(q.p("depId"))) {
                        out.add(h);
                        break;
                    }
                }
            }
            return Api.r(pagerByStart(out, q));
        });
        api.on("/myh/resDoctor/depList", q -> Api.r(Api.obj("items", listWhere("resDep", "hospitalId", q.p("hospitalId")))));
        api.on("/myh/member/saveUserOrderInfo", q -> {
            Map<String, Object> o = q.p("orderId").isEmpty() ? null : db.get("userOrder", q.p("orderId"));
            if (o != null && q.p("hospitalId").isEmpty()) {
                o.put("status", (long) q.num("status", AskApi.num(o.get("status"))));
                return Api.r(orderOut(o));
            }
            o = Api.from(q, "orderNum", "userId", "appointDept", "hospitalId", "hospitalName", "hospitalHead", "visitDate",
                    "visitLevel", "visitPeopleDescription", "visitPeopleName", "visitPeoplePhone", "visitPeopleSex");
            o.put("status", (long) q.num("status", 1));
            o.put("visitCost", (long) q.num("visitCost", 0));
            o.put("createTime", time());
            db.add("userOrder", o);
            if ("".equals(o.get("orderNum"))) {
                o.put("orderNum", "BK" + o.get("id"));
            }
            return Api.r(orderOut(o));
        });
        api.on("/myh/member/pageUserOrderInfo", q -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> o : db.where("userOrder", "userId", q.p("userId"))) {
                out.add(orderOut(o));
            }
            return Api.r(pagerByStart(out, q));
        });
        api.on("/myh/member/getUserOrderInfo", q -> {
            Map<String, Object> o = db.get("userOrder", q.p("orderId"));
            return o == null ? Api.rFail("订单不存在") : Api.r(orderOut(o));
        });
        api.on("/myh/member/findCollectByUserId", q -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> c : db.where("collect", "userId", q.p("userId"))) {
                Map<String, Object> d = db.get("privDoctor", c.get("doctorId"));
                if (d != null) {
                    out.add(Api.obj("id", id(c.get("id")), "doctorId", id(d.get("id")), "imAccount", Api.s(d.get("imAccount")),
                            "docImg", Api.s(d.get("headImg")), "docName", Api.s(d.get("name")), "docPlace", Api.s(d.get("place")),
                            "docHospital", Api.s(d.get("hospital")), "docIntroduce", Api.s(d.get("introduce")),
                            "docAppraise", d.get("appraise"), "docPhone", Api.s(d.get("phone")), "docSpecialty", Api.s(d.get("specialty")),
                            "replyCount", (long) db.count("userAppraise", "docId", d.get("id"))));
                }
            }
            return Api.r(pagerByStart(out, q));
        });
        api.on("/myh/member/findCollect", q -> Api.obj("flag",
                db.first("collect", "userId", q.p("userId"), "doctorId", q.p("docId")) != null));
        api.on("/myh/member/saveCollect", q -> {
            if (db.get("privDoctor", q.p("doctorId")) == null || q.p("userId").isEmpty()) {
                return Api.obj("success", false);
            }
            if (db.first("collect", "userId", q.p("userId"), "doctorId", q.p("doctorId")) == null) {
                db.add("collect", Api.from(q, "userId", "doctorId"));
            }
            return Api.obj("success", true);
        });
        api.on("/myh/member/delectCollect", q -> Api.obj("success", db.remove("collect", "userId", q.p("userId"), "doctorId", q.p("docId")) > 0));
        api.on("/myh/chaper/getResource", q -> Api.r(Api.obj("items", db.table("chaperResource"))));
        api.on("/myh/chaper/saveChaperone", q -> {
            Map<String, Object> c = Api.from(q, "userId", "orderNum", "chaperTime", "cureUserName", "cureDepart", "cureUserPhone",
                    "cureHospital", "shuttleAddress", "remark", "exigentPhone", "title");
            c.put("resourceId", q.p("id"));
            c.put("orderStatus", (long) q.num("orderStatus", 1));
            c.put("chaperType", (long) q.num("chaperType", 0));
            c.put("price", (long) q.num("price", 0));
            c.put("createTime", time());
            db.add("chaperone", c);
            if ("".equals(c.get("orderNum"))) {
                c.put("orderNum", "PZ" + c.get("id"));
            }
            return Api.r(chaperoneOut(c));
        });
        api.on("/myh/chaper/findChaperoneByUserId", q -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> c : db.where("chaperone", "userId", q.p("userId"))) {
                out.add(chaperoneOut(c));
            }
            return Api.r(pagerByStart(out, q));
        });
        api.on("/myh/chaper/updateChaperoneOrder", q -> {
            Map<String, Object> c = db.get("chaperone", q.p("orderId"));
            if (c == null) {
                return Api.rFail("订单不存在");
            }
            c.put("orderStatus", (long) q.num("orderStatus", 3));
            return Api.r(chaperoneOut(c));
        });
    }

    private static Map<String, Object> orderOut(Map<String, Object> o) {
        Map<String, Object> m = Api.copy(o);
        m.put("orderId", id(o.get("id")));
        return m;
    }

    private static Map<String, Object> chaperoneOut(Map<String, Object> c) {
        Map<String, Object> m = Api.copy(c);
        m.put("id", id(c.get("id")));
        m.put("userId", id(c.get("userId")));
        return m;
    }

    // ---- /myh/expert, /app/expert, /myh/smallNurse

    private void experts() {
        api.on("/myh/expert/questionMsg", q -> Api.r(pagerByStart(db.where("expertQa", "doctorNum", q.p("doctorNum")), q)));
        Api.Handler messages = q -> {
            List<Map<String, Object>> all = listWhere("questionMsg", "groupId", q.p("groupId"));
            return Api.r(Api.obj("list", Api.cut(all, q.num("start", 0), q.num("limit", 0))));
        };
        api.on("/myh/expert/findQuestionMsg", messages);
        api.on("/app/expert/findQuestionMsg", messages);
        api.on("/myh/expert/saveQuestionMsg", q -> {
            // the app sends the doctor's imAccount (e.g. doc6043) as doctorId; the consult keeps the doctor's id
            Map<String, Object> d = db.first("privDoctor", "imAccount", q.p("doctorId"));
            if (d == null) {
                return Api.rFail("医生不存在");
            }
            Map<String, Object> a = Api.from(q, "fromUserId", "message");
            a.put("doctorId", d.get("id"));
            a.put("msgType", q.p("type"));
            a.put("userFamilyId", (long) q.num("userFamilyId", 0));
            a.put("msgStatus", 1L);
            a.put("createTime", time());
            db.add("advisory", a);
            db.add("questionMsg", Api.obj("groupId", Api.s(a.get("id")), "body", q.p("message"), "type", q.p("type"),
                    "fromUserId", q.p("fromUserId"), "toUserId", Api.s(d.get("imAccount")), "createTime", time()));
            return Api.r(Api.obj("id", id(a.get("id")), "fromUserId", q.p("fromUserId"), "doctorId", q.p("doctorId"),
                    "message", q.p("message"), "type", q.p("type"), "userFamilyId", a.get("userFamilyId")));
        });
        api.on("/myh/expert/findUserAdvisoryMsg", q -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> a : db.where("advisory", "fromUserId", q.p("userPhoneNum"))) {
                Map<String, Object> d = db.get("privDoctor", a.get("doctorId"));
                Map<String, Object> dep = d == null ? null : db.get("privDep", d.get("depId"));
                Map<String, Object> f = db.get("family", a.get("userFamilyId"));
                List<Map<String, Object>> msgs = db.where("questionMsg", "groupId", a.get("id"));
                Map<String, Object> last = msgs.isEmpty() ? null : msgs.get(0);
                out.add(Api.obj("id", id(a.get("id")), "createTime", Api.s(a.get("createTime")),
                        "depName", dep == null ? "" : Api.s(dep.get("name")), "doctorHeadImg", d == null ? "" : Api.s(d.get("headImg")),
                        "doctorId", id(a.get("doctorId")), "doctorName", d == null ? "" : Api.s(d.get("name")),
                        "familyAge", f == null ? -1L : f.get("age"), "familyName", f == null ? "" : Api.s(f.get("name")),
                        "familySex", f == null ? 0L : f.get("sex"), "imAccount", d == null ? "" : Api.s(d.get("imAccount")),
                        "message", last == null ? Api.s(a.get("message")) : Api.s(last.get("body")),
                        "msgType", last == null ? Api.s(a.get("msgType")) : Api.s(last.get("type")), "msgStatus", a.get("msgStatus")));
            }
            return Api.r(pagerByStart(out, q));
        });
        api.on("/app/expert/updateStatusById", q -> {
            Map<String, Object> a = db.get("advisory", q.p("id"));
            if (a == null) {
                return Api.rFail("咨询不存在");
            }
            a.put("msgStatus", (long) q.num("status", 2));
            return Api.r(null);
        });
        api.on("/myh/smallNurse/getMessageHistory", q -> Api.r(pagerByStart(db.where("nurseMsg", "userId", q.p("userId")), q)));
        api.on("/myh-bss/nurseMsg/getCurrentMessage", q -> db.table("sentence"));
    }

    // ---- /myh/circle, /myh-bss/medicle

    private Map<String, Object> titleOut(Map<String, Object> t, Object me) {
        Map<String, Object> m = Api.copy(t);
        m.put("id", id(t.get("id")));
        m.put("titleId", id(t.get("id")));
        m.put("userId", id(t.get("userId")));
        m.put("circleId", id(t.get("circleId")));
        m.put("replyCount", (long) db.count("circleReply", "titleId", t.get("id")));
        Map<String, Object> circle = db.get("circleAdv", t.get("circleId"));
        m.put("circleName", circle == null ? Api.s(t.get("circleName")) : Api.s(circle.get("title")));
        m.put("praiseCount", AskApi.likes(db, t.get("id")));
        m.put("currentUserPraise", AskApi.liked(db, t.get("id"), me));
        List<String> names = new ArrayList<String>();
        for (Map<String, Object> l : db.where("like", "targetId", t.get("id"))) {
            names.add(Api.s(l.get("userName")));
        }
        m.put("praiseUserNames", names);
        return m;
    }

    private void circles() {
        api.on("/myh/circle/findMedicalCircleAdv", q -> Api.r(Api.obj("items", db.table("circleAdv"))));
        api.on("/myh/circle/findMedicalCircleList", q -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> t : db.where("circleTitle")) {
                out.add(titleOut(t, q.p("userId")));
            }
            return Api.r(Api.obj("items", out));
        });
        api.on("/myh/circle/pageReplyMedcirMessage", q -> Api.r(pagerByStart(listWhere("circleReply", "titleId", q.p("titleId")), q)));
        api.on("/myh/circle/saveReplyMedcirMessage", q -> {
            if (db.get("circleTitle", q.p("titleId")) == null) {
                return Api.rFail("话题不存在");
            }
            Map<String, Object> r = Api.from(q, "replyUserName", "replyUserImg", "replyMessage", "replyMessageType", "titleId",
                    "publishUserName", "publishUserImg", "publishMessage", "publishMessageType");
            r.put("replyUserId", (long) q.num("replyUserId", 0));
            r.put("publishUserId", (long) q.num("publishUserId", 0));
            r.put("replyType", (long) q.num("replyType", 0));
            r.put("replyTime", time());
            db.add("circleReply", r);
            return Api.r(r);
        });
        api.on("/myh/circle/saveMedicalCircleTitle", q -> {
            Map<String, Object> t = Api.from(q, "title", "message", "messageType", "circleId", "userId", "userName", "userHeadImg");
            t.put("createTime", time());
            db.add("circleTitle", t);
            return Api.r(titleOut(t, q.p("userId")));
        });
        api.on("/myh/circle/saveMedicalPraise", q -> {
            Object title = q.p("titleId");
            if (db.remove("like", "targetId", title, "userId", q.p("praiseUserId")) == 0) {
                db.add("like", Api.obj("targetId", title, "userId", q.p("praiseUserId"), "userName", q.p("praiseUserName")));
            }
            Map<String, Object> t = db.get("circleTitle", title);
            Map<String, Object> view = t == null ? null : titleOut(t, q.p("praiseUserId"));
            return Api.r(Api.obj("praiseCount", view == null ? AskApi.likes(db, title) : view.get("praiseCount"),
                    "currentUserPraise", AskApi.liked(db, title, q.p("praiseUserId")),
                    "praiseUserNames", view == null ? new ArrayList<String>() : view.get("praiseUserNames")));
        });
        api.on("/myh/circle/pageUserCircleTitle", q -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> t : db.where("circleTitle", "userId", q.p("userId"))) {
                out.add(titleOut(t, q.p("userId")));
            }
            return Api.r(pagerByStart(out, q));
        });
        api.on("/myh/circle/pageUserReplyMedcirMessage", q -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> r : db.where("circleReply", "replyUserId", q.p("userId"))) {
                Map<String, Object> t = db.get("circleTitle", r.get("titleId"));
                Map<String, Object> m = Api.copy(r);
                m.put("titleId", id(r.get("titleId")));
                m.put("title", t == null ? "" : Api.s(t.get("title")));
                m.put("circleName", t == null ? "" : Api.s(titleOut(t, q.p("userId")).get("circleName")));
                m.put("messageType", Api.s(r.get("replyMessageType")));
                out.add(m);
            }
            return Api.r(pagerByStart(out, q));
        });
        api.on("/myh/circle/delUserCircleTitle", q -> db.remove("circleTitle", "id", q.p("titleId"), "userId", q.p("userId")) > 0
                ? Api.r(null) : Api.rFail("删除失败"));
        api.on("/myh-bss/medicle/getTopArticle", q -> {
            Map<String, List<Map<String, Object>>> byCircle = new LinkedHashMap<String, List<Map<String, Object>>>();
            for (Map<String, Object> t : db.where("circleTitle")) {
                String c = Api.s(t.get("circleId"));
                if (!byCircle.containsKey(c)) {
                    byCircle.put(c, new ArrayList<Map<String, Object>>());
                }
                byCircle.get(c).add(titleOut(t, q.p("userId")));
            }
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map.Entry<String, List<Map<String, Object>>> e : byCircle.entrySet()) {
                Collections.sort(e.getValue(), new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        return AskApi.num(b.get("praiseCount")) - AskApi.num(a.get("praiseCount"));
                    }
                });
                out.add(Api.obj("circle_id", e.getKey(), "items", e.getValue()));
            }
            return out;
        });
    }

    // ---- /myh/news, /myh/adv

    private void news() {
        api.on("/myh/news/category", q -> Api.r(Api.obj("categorys", db.table("newsCategory"))));
        api.on("/myh/news/page", q -> {
            List<Map<String, Object>> ontop = new ArrayList<Map<String, Object>>();
            List<Map<String, Object>> rest = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> n : db.where("news", "categoryId", q.p("categoryId"))) {
                Map<String, Object> m = Api.copy(n);
                m.put("id", id(n.get("id")));
                ("1".equals(Api.s(n.get("ontop"))) ? ontop : rest).add(m);
            }
            int size = q.num("pageSize", 10);
            return Api.r(Api.obj("ontop", ontop, "pager", Api.pager(rest, (Math.max(1, q.num("pageNum", 1)) - 1) * size, size)));
        });
        api.on("/myh/adv/page", q -> Api.r(Api.pager(listWhere("adv"), q.num("pageNum", 0), q.num("pageSize", 20))));
    }

    // ---- /renownedoctor/rdservice: voice and picture upload in protobuf

    /** Reads the upload request in the format stubs/com/susie/protobufjar/manager/ProtobufJarManager writes:
     * userId = 1, dataType = 2 ("S" sound, "P" picture), soundData = 3, duration = 4, picType = 5, picData = 6.
     * A body that is not such a message is stored as it came. */
    private void upload() {
        api.on("/renownedoctor/rdservice", q -> {
            byte[] data = q.body;
            String dataType = "S";
            String picType = "";
            try {
                CodedInputStream in = CodedInputStream.newInstance(q.body);
                byte[] sound = null;
                byte[] picture = null;
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    switch (tag >>> 3) {
                        case 2:
                            dataType = in.readString();
                            break;
                        case 3:
                            sound = in.readByteArray();
                            break;
                        case 5:
                            picType = in.readString();
                            break;
                        case 6:
                            picture = in.readByteArray();
                            break;
                        default:
                            if (!in.skipField(tag)) {
                                throw new IOException("not an upload request");
                            }
                    }
                }
                data = "P".equals(dataType) ? picture : sound;
                if (data == null) {
                    throw new IOException("no data");
                }
            } catch (IOException e) {
                data = q.body;
            }
            String name = "P".equals(dataType) ? "picture." + (picType.isEmpty() ? "jpg" : picType.replaceFirst("^\\.", "").toLowerCase(Locale.ROOT)) : "voice.amr";
            String url = api.store(name, null, data);
            return new Res(200, "application/octet-stream", uploadResponse(200, "上传成功", url));
        });
    }

    // ---- WeChat sign-in (/sns/oauth2/access_token, /sns/userinfo), as the WeChat login stand-in reaches it

    /** The authorisation code names a WeChat account (kind wxAccount, by code); an unknown code gets a new
     * account. The token handed out is then exchanged for that account's profile. */
    private void weChat() {
        api.on("/sns/oauth2/access_token", q -> {
            // Any non-empty code is accepted, and appid, secret and grant_type are not read.
            // WeChat checks those parameters and refuses a code that is used a second time. Here,
            // sending the same code again returns the same account with a new token.
            if (q.p("code").isEmpty()) {
                return Api.obj("errcode", 40029, "errmsg", "invalid code");
            }
            Map<String, Object> a = db.first("wxAccount", "code", q.p("code"));
            if (a == null) {
                a = db.add("wxAccount", Api.obj("code", q.p("code"), "nickname", "微信用户", "headimgurl", ""));
                a.put("openid", "wx-openid-" + a.get("id"));
            }
            a.put("access_token", "token-" + db.newId());
            // The refresh_token is an empty string here, unlike WeChat, whose reply carries a real
            // refresh token for renewing the access token.
            return Api.obj("access_token", a.get("access_token"), "expires_in", 7200, "refresh_token", "", "openid", a.get("openid"),
                    "scope", "snsapi_userinfo");
        });
        api.on("/sns/userinfo", q -> {
            // A match needs the openid together with the token that was handed out last, because
            // each code exchange above overwrites the stored access_token.
            Map<String, Object> a = db.first("wxAccount", "openid", q.p("openid"), "access_token", q.p("access_token"));
            return a == null ? Api.obj("errcode", 40001, "errmsg", "invalid credential")
                    : Api.obj("openid", a.get("openid"), "nickname", a.get("nickname"), "headimgurl", a.get("headimgurl"), "sex", 0);
        });
    }

    /** UserProto.UploadResponse as src/main/proto/user.proto declares it:
     * BaseResponse baseResponse = 1 {int32 resCode = 1; string resMessage = 2;}, string soundUrl = 2. */
    static byte[] uploadResponse(int code, String message, String url) throws IOException {
        ByteArrayOutputStream base = new ByteArrayOutputStream();
        CodedOutputStream b = CodedOutputStream.newInstance(base);
        b.writeInt32(1, code);
        b.writeString(2, message);
        b.flush();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CodedOutputStream o = CodedOutputStream.newInstance(out);
        o.writeBytes(1, ByteString.copyFrom(base.toByteArray()));
        o.writeString(2, url);
        o.flush();
        return out.toByteArray();
    }
}
