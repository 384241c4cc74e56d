/*
 * Part of the stand-in backend (see StandInServer): the route table and what every endpoint shares.
 * Routes are keyed on the path alone; "/aglie-appsd" and "/aglie-app" are dropped, so both context
 * paths reach the same handlers. The endpoints themselves are registered by AskApi (users, questions,
 * answers, comments, votes, follows), CmsApi (letters, groups, videos, articles), ResApi (orders,
 * hospitals, departments, doctors, areas, splash, version) and MyhApi (the old /myh endpoints).
 *
 * Reply envelopes:
 *   M   {"status":"success"|"error","message":...,"body":...,...extra top-level fields}
 *   R   {"status":200|500,"message":...,"body":...}, pages as PagerView {"list":[...],"totalPage":n}
 *   B   {"body":[...]} read key by key (served as M, every key present)
 *   bare arrays and objects where the app reads them so
 */
package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import server.StandInServer.Req;
import server.StandInServer.Res;

class Api {

    interface Handler {
        Object handle(Req q) throws Exception;
    }

    /** A stored upload: file name, content type, bytes. */
    static final class Upload {
        final String name;
        final String type;
        final byte[] bytes;

        Upload(String name, String type, byte[] bytes) {
            this.name = name;
            this.type = type;
            this.bytes = bytes;
        }
    }

    final Store store;
    final String base;
    final Map<String, Handler> routes = new HashMap<String, Handler>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
    final Map<String, Upload> uploads = new ConcurrentHashMap<String, Upload>();
    private final Random random = new Random();

    Api(Store store, String base) {
        this.store = store;
        this.base = base;
        new AskApi(this);
        new CmsApi(this);
        new ResApi(this);
        new MyhApi(this);
        on("/file/upload", new Handler() {
            @Override
            public Object handle(Req q) {
                return uploadReply(q);
            }
        });
        on("/api/file/upload", routes.get("/file/upload"));
    }

    void on(String path, Handler h) {
        routes.put(path, h);
    }

    Res handle(Req q) throws Exception {
        String key = q.path;
        for (String prefix : new String[] {"/aglie-appsd/", "/aglie-app/"}) {
            if (key.startsWith(prefix)) {
                key = key.substring(prefix.length() - 1);
            }
        }
        if (key.length() > 1 && key.endsWith("/")) {
            key = key.substring(0, key.length() - 1);
        }
        Handler h = routes.get(key);
        if (h != null) {
            Object out;
            synchronized (store) {
                out = h.handle(q);
            }
            return out instanceof Res ? (Res) out : Res.json(200, StandInServer.GSON.toJson(out));
        }
        Upload u = uploads.get(q.path);
        if (u != null) {
            return new Res(200, u.type, u.bytes);
        }
        if (q.path.startsWith("/media/") || q.path.endsWith(".png") || q.path.endsWith(".jpg")) {
            return Media.placeholder(q.path);
        }
        if ("GET".equals(q.method) || "HEAD".equals(q.method)) {
            return Res.html(200, page(q));
        }
        return Res.json(404, StandInServer.GSON.toJson(fail("no such endpoint: " + q.path)));
    }

    /** The static pages the app opens in a WebView (/file/about.html, /file/xy.html, /myhwx, news/adv detail). */
    private String page(Req q) {
        String title = q.path.substring(q.path.lastIndexOf('/') + 1);
        String text = "";
        Map<String, Object> rec = null;
        synchronized (store) {
            if (q.path.endsWith("/myh/news/detail")) {
                rec = store.get("news", q.p("newsId"));
            } else if (q.path.endsWith("/myh/adv/detail")) {
                rec = store.get("adv", q.p("advId"));
            }
        }
        if (rec != null) {
            title = Store.text(rec.get("title"));
            text = Store.text(rec.get("content"));
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h3>"
                + escape(title) + "</h3><p>" + escape(text) + "</p></body></html>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- uploads

    /** Keeps the bytes and returns the URL under which this server hands them back. */
    String store(String fileName, String type, byte[] bytes) {
        String ext = "";
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot >= 0) {
            ext = fileName.substring(dot).toLowerCase(Locale.ROOT);
        }
        if (type == null || type.isEmpty() || type.startsWith("application/octet-stream")) {
            type = Media.typeOf(ext);
        }
        String path = "/upload/" + store.newId() + ext;
        uploads.put(path, new Upload(fileName, type, bytes));
        return base + path;
    }

    private Object uploadReply(Req q) {
        Upload part = q.files.get("file");
        if (part == null && !q.files.isEmpty()) {
            part = q.files.values().iterator().next();
        }
        if (part == null) {
            return Res.json(200, StandInServer.GSON.toJson(obj("status", "error", "message", "没有文件", "url", "")));
        }
        String url = store(part.name, part.type, part.bytes);
        return obj("status", "success", "message", "上传成功", "url", url);
    }

    // ---- envelopes

    /** M envelope: status "success", a message, the body and extra top-level pairs. */
    static Map<String, Object> ok(String message, Object body, Object... extra) {
        Map<String, Object> m = obj("status", "success", "message", message);
        if (body != null) {
            m.put("body", body);
        }
        for (int i = 0; i + 1 < extra.length; i += 2) {
            m.put(String.valueOf(extra[i]), extra[i + 1]);
        }
        return m;
    }

    /** M envelope for a refused request. */
    static Map<String, Object> fail(String message) {
        return obj("status", "error", "message", message);
    }

    /** R envelope (the old /myh endpoints): status 200 and the body. */
    static Map<String, Object> r(Object body) {
        return obj("status", 200, "message", "成功", "body", body);
    }

    static Map<String, Object> rFail(String message) {
        return obj("status", 500, "message", message);
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    /** A new record from the request parameters named (absent ones stored as ""). */
    static Map<String, Object> from(Req q, String... keys) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (String k : keys) {
            m.put(k, q.p(k));
        }
        return m;
    }

    // ---- paging

    /** One page by pageNo (from 1) and pageSize; all when no pageSize is sent. */
    static <T> List<T> page(List<T> all, Req q) {
        int size = q.num("pageSize", 0);
        if (size <= 0) {
            return all;
        }
        int no = Math.max(1, q.num("pageNo", 1));
        return cut(all, (no - 1) * size, size);
    }

    static <T> List<T> cut(List<T> all, int offset, int size) {
        int from = Math.max(0, Math.min(offset, all.size()));
        int to = size <= 0 ? all.size() : Math.min(all.size(), from + size);
        return new ArrayList<T>(all.subList(from, to));
    }

    /** PagerView for the old endpoints: rows from an offset (start, or pageNum where the app sends an offset)
     * and limit/pageSize; totalPage counts pages of that size. */
    static Map<String, Object> pager(List<?> all, int offset, int size) {
        int per = size <= 0 ? Math.max(1, all.size()) : size;
        int pages = (all.size() + per - 1) / per;
        return obj("list", cut(all, offset, size), "totalPage", pages);
    }

    // ---- small helpers shared by the endpoint groups

    String smsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        return code;
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis());
    }

    static String s(Object v) {
        return Store.text(v);
    }

    /** A comma list of URLs as the JSON array text some beans carry (e.g. InquiryInfo.img). */
    static String jsonList(Object commaList) {
        List<String> out = new ArrayList<String>();
        String text = s(commaList).trim();
        if (text.startsWith("[")) {
            return text;
        }
        for (String u : text.split(",")) {
            if (!u.trim().isEmpty()) {
                out.add(u.trim());
            }
        }
        return StandInServer.GSON.toJson(out);
    }

    static List<String> list(Object commaOrList) {
        if (commaOrList instanceof List) {
            List<String> out = new ArrayList<String>();
            for (Object o : (List<?>) commaOrList) {
                out.add(s(o));
            }
            return out;
        }
        List<String> out = new ArrayList<String>();
        for (String u : s(commaOrList).split(",")) {
            if (!u.trim().isEmpty()) {
                out.add(u.trim());
            }
        }
        return out;
    }

    static Map<String, Object> copy(Map<String, Object> rec, String... drop) {
        Map<String, Object> m = new LinkedHashMap<String, Object>(rec);
        for (String d : drop) {
            m.remove(d);
        }
        return m;
    }

    static List<String> keys(String... k) {
        return Arrays.asList(k);
    }

    static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
