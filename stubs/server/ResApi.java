/*
 * Part of the stand-in backend (see StandInServer): orders and reviews (/crm), hospitals, departments,
 * doctors (/res) and areas, splash, version (/sys). The /res and /sys lists are read key by key with
 * org.json, so every record carries every key (B envelope, served with status and message too).
 * Kinds: order, appraise, hospital, department, resDoctor, area, splash, version.
 * Order status: 0 cancelled, 1 to pay, 2 to visit, 5 to review, 6 done; the lists' status filter
 * 1, 2, 3, 4 picks 1, 2, 5, 6 and "all" every order.
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StandInServer.Req;

final class ResApi {

    private static final String[] HOSPITAL_KEYS = {"id", "name", "area", "level"};
    private static final String[] DOCTOR_KEYS = {"id", "name", "logo", "skilled", "hospitalId", "hospitalName", "education",
            "departmentId", "departmentName", "intro", "price", "takeOffice", "experience", "jobTitle"};

    private final Api api;
    private final Store db;

    ResApi(Api api) {
        this.api = api;
        this.db = api.store;
        orders();
        hospitals();
        system();
    }

    /** A record with exactly these keys, "" for those it lacks. */
    private static Map<String, Object> keys(Map<String, Object> rec, String... keys) {
        Map<String, Object> m = Api.obj();
        for (String k : keys) {
            m.put(k, Api.s(rec.get(k)));
        }
        return m;
    }

    private static List<Map<String, Object>> keys(List<Map<String, Object>> recs, String... keys) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : recs) {
            out.add(keys(r, keys));
        }
        return out;
    }

    // ---- /crm/server

    private Map<String, Object> orderView(Map<String, Object> o) {
        Map<String, Object> m = Api.copy(o);
        m.put("symptomFile", Api.list(o.get("symptomFile")));
        m.put("orderId", Api.s(o.get("id")));
        return m;
    }

    private boolean statusMatches(Map<String, Object> o, String filter) {
        String st = Api.s(o.get("status"));
        switch (filter) {
            case "":
            case "all":
                return true;
            case "3":
                return "5".equals(st);
            case "4":
                return "6".equals(st);
            default:
                return filter.equals(st);
        }
    }

    private Object orderList(Req q, String ownerKey, String owner) {
        List<Map<String, Object>> mine = db.where("order", ownerKey, owner);
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        int pay = 0;
        int doc = 0;
        int eva = 0;
        for (Map<String, Object> o : mine) {
            String st = Api.s(o.get("status"));
            pay += "1".equals(st) ? 1 : 0;
            doc += "2".equals(st) ? 1 : 0;
            eva += "5".equals(st) ? 1 : 0;
            if (statusMatches(o, q.p("status").trim())) {
                out.add(orderView(o));
            }
        }
        return Api.ok("成功", Api.page(out, q), "docCount", String.valueOf(doc), "payCount", String.valueOf(pay),
                "evaCount", String.valueOf(eva));
    }

    private void orders() {
        api.on("/crm/server/order/postsave", q -> saveOrder(q));
        api.on("/crm/server/order/save", q -> saveOrder(q));
        api.on("/crm/server/order/listPhone", q -> orderList(q, "phone", q.p("phone")));
        api.on("/crm/server/order/list", q -> orderList(q, "certNo", q.p("certNo")));
        api.on("/crm/server/order/getDetails", q -> {
            Map<String, Object> o = db.get("order", q.p("orderId"));
            return o == null ? Api.fail("订单不存在") : orderView(o);
        });
        api.on("/crm/server/order/delete", q -> db.remove("order", "id", q.p("id")) > 0
                ? Api.ok("删除成功", null) : Api.fail("订单不存在"));
        api.on("/crm/server/appraise/save", q -> {
            Map<String, Object> o = db.get("order", q.p("orderId"));
            if (o == null) {
                return Api.fail("订单不存在");
            }
            Map<String, Object> a = Api.from(q, "orderId", "doctorId", "content", "starLevel1", "userName", "userPhone");
            a.put("createDate", Api.now());
            a.put("images", new ArrayList<String>());
            db.add("appraise", a);
            o.put("status", "6");
            return Api.ok("评价成功", null);
        });
        api.on("/crm/server/appraise/list", q -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> a : db.where("appraise", "doctorId", q.p("doctorId"))) {
                Map<String, Object> m = Api.copy(a);
                m.put("orderCount", String.valueOf(db.count("order", "doctorId", q.p("doctorId"))));
                m.put("images", Api.list(a.get("images")));
                out.add(m);
            }
            return out;
        });
    }

    private static final String[] ORDER_KEYS = {"serverProject", "hospital", "department", "doctor", "doctorId", "dhzxDate",
            "serverDate", "endDate", "contactPerson", "contactPhone", "finalPrice", "phone", "certNo", "name", "remarks", "symptom",
            "symptomFile", "hospitalAddress", "accompany", "hospitalId", "departmentId"};

    private Object saveOrder(Req q) {
        Map<String, Object> o = Api.from(q, ORDER_KEYS);
        if (q.p("contactPerson").isEmpty() || (q.p("phone").isEmpty() && q.p("certNo").isEmpty())) {
            return Api.fail("请填写联系人和手机号");
        }
        o.put("project", q.p("serverProject"));
        o.put("status", "1");
        o.put("disease", q.p("symptom"));
        o.put("serviceNote", "");
        o.put("executorNo", "");
        o.put("createDate", Api.now());
        Map<String, Object> doctor = q.p("doctorId").isEmpty() ? null : db.get("resDoctor", q.p("doctorId"));
        if (doctor == null) {
            doctor = AskApi.user(db, q.p("doctorId"));
        }
        o.put("headUrl", doctor == null ? "" : Api.s(doctor.get("logo")));
        db.add("order", o);
        o.put("code", "MY" + o.get("id"));
        return Api.ok("提交成功", null, "code", o.get("code"), "orderId", o.get("id"));
    }

    // ---- /res, /sys/area

    private List<String> areaAndChildren(String areaId) {
        List<String> ids = new ArrayList<String>();
        ids.add(areaId);
        for (Map<String, Object> a : db.where("area", "parentId", areaId)) {
            ids.add(Api.s(a.get("id")));
        }
        return ids;
    }

    private Object hospitalsIn(Req q, boolean gynaecology) {
        List<String> areas = areaAndChildren(q.p("areaId"));
        String name = q.p("name").trim();
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> h : db.table("hospital")) {
            boolean inArea = q.p("areaId").isEmpty() || areas.contains(Api.s(h.get("areaId")));
            boolean named = name.isEmpty() || Api.s(h.get("name")).contains(name);
            if (inArea && named && (!gynaecology || "1".equals(Api.s(h.get("fk"))))) {
                out.add(keys(h, HOSPITAL_KEYS));
            }
        }
        return Api.ok("成功", Api.page(out, q));
    }

    private Object doctorsIn(Req q, boolean gynaecology) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        String dep = q.p("dId");
        for (Map<String, Object> d : db.table("resDoctor")) {
            Map<String, Object> dept = db.get("department", d.get("departmentId"));
            boolean inDep = dep.isEmpty() || dep.equals(Api.s(d.get("departmentId"))) || (dept != null && dep.equals(Api.s(dept.get("pid"))));
            if (inDep && (!gynaecology || "1".equals(Api.s(d.get("fk"))))) {
                out.add(doctor(d));
            }
        }
        return Api.ok("成功", Api.page(out, q));
    }

    private Map<String, Object> doctor(Map<String, Object> d) {
        Map<String, Object> m = keys(d, DOCTOR_KEYS);
        Map<String, Object> h = db.get("hospital", d.get("hospitalId"));
        Map<String, Object> dept = db.get("department", d.get("departmentId"));
        m.put("hospitalName", h == null ? "" : Api.s(h.get("name")));
        m.put("departmentName", dept == null ? "" : Api.s(dept.get("name")));
        return m;
    }

    private Object departments(Req q, String pid, boolean gynaecology, String... keys) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> d : db.table("department")) {
            boolean ofHospital = q.p("hospitalId").isEmpty() || q.p("hospitalId").equals(Api.s(d.get("hospitalId")));
            boolean level = pid == null || pid.equals(Api.s(d.get("pid")));
            if (ofHospital && level && (!gynaecology || "1".equals(Api.s(d.get("fk"))))) {
                out.add(keys(d, keys));
            }
        }
        return Api.ok("成功", Api.page(out, q));
    }

    private void hospitals() {
        api.on("/res/doctor/recommend", q -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> d : db.where("resDoctor", "recommend", "1")) {
                out.add(doctor(d));
            }
            return Api.ok("成功", out);
        });
        api.on("/res/doctor/list", q -> doctorsIn(q, false));
        api.on("/res/doctor/fklist", q -> doctorsIn(q, true));
        api.on("/res/doctor/details", q -> {
            Map<String, Object> d = db.get("resDoctor", q.p("doctorId"));
            return d == null ? Api.fail("医生不存在") : doctor(d);
        });
        api.on("/res/hospital/list", q -> hospitalsIn(q, false));
        api.on("/res/hospital/relist", q -> hospitalsIn(q, false));
        api.on("/res/hospital/fklist", q -> hospitalsIn(q, true));
        api.on("/res/hospital/details", q -> {
            Map<String, Object> h = db.get("hospital", q.p("hid"));
            return h == null ? Api.fail("医院不存在") : keys(h, "id", "name", "logo", "level", "address", "intro", "route", "area");
        });
        api.on("/res/hospital/department/list", q -> departments(q, null, false, "id", "pid", "name", "hospitalId", "price"));
        api.on("/res/hospital/department/relist", q -> departments(q, "0", false, "id", "name", "price", "hospitalId", "pid"));
        api.on("/res/hospital/department/relistson", q -> departments(q, q.p("parent"), false, "id", "name", "price", "hospitalId", "pid"));
        api.on("/res/hospital/department/fklist", q -> departments(q, null, true, "id", "name", "hospitalId", "pid", "price"));
        api.on("/sys/area/list", q -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            // the area itself first (the screen shows row 0 as the whole area), then its districts; type is
            // the booking kind the screen was opened for, not an area level
            for (Map<String, Object> a : db.table("area")) {
                boolean self = Api.s(a.get("id")).equals(q.p("areaId"));
                boolean child = Api.s(a.get("parentId")).equals(q.p("areaId"));
                if (self || child) {
                    Map<String, Object> m = keys(a, "id", "parentId", "name", "type");
                    int n = 0;
                    for (String id : areaAndChildren(Api.s(a.get("id")))) {
                        n += db.count("hospital", "areaId", id);
                    }
                    m.put("hcount", String.valueOf(n));
                    out.add(self ? 0 : out.size(), m);
                }
            }
            return Api.ok("成功", out);
        });
        api.on("/sys/area/parentList", q -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> a : db.where("area", "parentId", "0")) {
                out.add(keys(a, "id", "name", "type"));
            }
            java.util.Collections.reverse(out);
            return Api.ok("成功", out);
        });
    }

    // ---- /sys/splash, /sys/version

    private void system() {
        api.on("/sys/splash/getSplash", q -> {
            Map<String, Object> s = db.first("splash");
            return s == null ? Api.ok("成功", null, "splashState", "0") : Api.ok("成功", null, "splashState", Api.s(s.get("splashState")),
                    "imgAndSmall", Api.s(s.get("imgAndSmall")), "imgAndMiddle", Api.s(s.get("imgAndMiddle")), "imgAndBig", Api.s(s.get("imgAndBig")));
        });
        api.on("/sys/version/getVersion", q -> {
            List<Map<String, Object>> all = db.table("version");
            if (all.isEmpty()) {
                return Api.fail("没有版本信息");
            }
            Map<String, Object> v = all.get(all.size() - 1);
            return Api.ok("成功", null, "appurl", Api.s(v.get("appurl")), "remarks", Api.s(v.get("remarks")),
                    "versionCode", Api.s(v.get("versionCode")), "versionName", Api.s(v.get("versionName")));
        });
    }
}
