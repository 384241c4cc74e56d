/*
 * Part of the stand-in backend (see StandInServer): the records, kept in memory as ordered maps, one
 * list per kind ("user", "question", "comment", "order", ...). At start it reads the seed file (a JSON
 * object of kind -> array of records); "{base}" in a seed string becomes the server's own base URL.
 * Ids are unique across all kinds, so a comment's or a like's target id names one record.
 */
package server;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.reflect.TypeToken;

final class Store {

    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<String, List<Map<String, Object>>>();
    private long nextId = 100000;

    void load(String path, String base) throws IOException {
        Map<String, List<Map<String, Object>>> seed;
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(path)), StandardCharsets.UTF_8)) {
            seed = StandInServer.GSON.fromJson(in, new TypeToken<LinkedHashMap<String, List<LinkedHashMap<String, Object>>>>() {
            }.getType());
        }
        long now = System.currentTimeMillis();
        for (Map.Entry<String, List<Map<String, Object>>> e : seed.entrySet()) {
            List<Map<String, Object>> list = table(e.getKey());
            int i = 0;
            for (Map<String, Object> rec : e.getValue()) {
                @SuppressWarnings("unchecked")
                Map<String, Object> clean = (Map<String, Object>) normalize(rec, base);
                if (!clean.containsKey("ctime")) {
                    clean.put("ctime", String.valueOf(now - 3600000L * (++i)));
                }
                list.add(clean);
                try {
                    nextId = Math.max(nextId, Long.parseLong(String.valueOf(clean.get("id"))) + 1);
                } catch (NumberFormatException ignored) {
                }
            }
        }
    }

    /** Whole numbers from the JSON become longs, "{base}" becomes the base URL. */
    private static Object normalize(Object v, String base) {
        if (v instanceof Double) {
            double d = (Double) v;
            return d == Math.rint(d) ? (Object) (long) d : v;
        }
        if (v instanceof String) {
            return ((String) v).replace("{base}", base);
        }
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<String, Object>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                out.put(String.valueOf(e.getKey()), normalize(e.getValue(), base));
            }
            return out;
        }
        if (v instanceof List) {
            List<Object> out = new ArrayList<Object>();
            for (Object o : (List<?>) v) {
                out.add(normalize(o, base));
            }
            return out;
        }
        return v;
    }

    synchronized List<Map<String, Object>> table(String kind) {
        List<Map<String, Object>> t = tables.get(kind);
        if (t == null) {
            t = new ArrayList<Map<String, Object>>();
            tables.put(kind, t);
        }
        return t;
    }

    synchronized List<Map<String, Object>> copyOf(String kind) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : table(kind)) {
            out.add(new LinkedHashMap<String, Object>(r));
        }
        return out;
    }

    /** Records of a kind whose fields equal the given key/value pairs (compared as text), newest first. */
    List<Map<String, Object>> where(String kind, Object... kv) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : table(kind)) {
            if (matches(r, kv)) {
                out.add(r);
            }
        }
        Collections.reverse(out);
        return out;
    }

    Map<String, Object> first(String kind, Object... kv) {
        for (Map<String, Object> r : table(kind)) {
            if (matches(r, kv)) {
                return r;
            }
        }
        return null;
    }

    Map<String, Object> get(String kind, Object id) {
        return first(kind, "id", id);
    }

    int count(String kind, Object... kv) {
        int n = 0;
        for (Map<String, Object> r : table(kind)) {
            if (matches(r, kv)) {
                n++;
            }
        }
        return n;
    }

    /** Stores a record under a new id (unless it brings one) with ctime now; returns it. */
    synchronized Map<String, Object> add(String kind, Map<String, Object> rec) {
        if (rec.get("id") == null || "".equals(rec.get("id"))) {
            rec.put("id", String.valueOf(nextId++));
        }
        if (!rec.containsKey("ctime")) {
            rec.put("ctime", String.valueOf(System.currentTimeMillis()));
        }
        table(kind).add(rec);
        return rec;
    }

    /** Removes the records matching the pairs; returns how many. */
    synchronized int remove(String kind, Object... kv) {
        int n = 0;
        for (java.util.Iterator<Map<String, Object>> it = table(kind).iterator(); it.hasNext(); ) {
            if (matches(it.next(), kv)) {
                it.remove();
                n++;
            }
        }
        return n;
    }

    synchronized long newId() {
        return nextId++;
    }

    private static boolean matches(Map<String, Object> r, Object... kv) {
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object want = kv[i + 1];
            Object have = r.get(String.valueOf(kv[i]));
            if (!String.valueOf(want).equals(text(have))) {
                return false;
            }
        }
        return true;
    }

    static String text(Object v) {
        return v == null ? "" : String.valueOf(v);
    }
}
