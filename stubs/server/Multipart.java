/*
 * Part of the stand-in backend (see StandInServer): reads a multipart/form-data body into the
 * request's parameters (text parts) and files (parts with a filename, e.g. the upload part "file").
 */
package server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

final class Multipart {

    private Multipart() {
    }

    static void parse(StandInServer.Req r) {
        String boundary = null;
        for (String p : r.contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = p.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] b = r.body;
        int at = indexOf(b, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') {
                break;
            }
            start = skipLine(b, start);
            int next = indexOf(b, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && b[end - 2] == '\r' && b[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && b[end - 1] == '\n') {
                end -= 1;
            }
            part(r, b, start, end);
            at = next;
        }
    }

    private static void part(StandInServer.Req r, byte[] b, int start, int end) {
        String name = null;
        String filename = null;
        String type = "application/octet-stream";
        int pos = start;
        while (pos < end) {
            int eol = pos;
            while (eol < end && b[eol] != '\n') {
                eol++;
            }
            String line = new String(b, pos, eol - pos, StandardCharsets.UTF_8).trim();
            pos = eol + 1;
            if (line.isEmpty()) {
                break;
            }
            String lower = line.toLowerCase(Locale.ROOT);
            if (lower.startsWith("content-disposition:")) {
                name = attribute(line, "name");
                filename = attribute(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                type = line.substring(13).trim();
            }
        }
        if (name == null) {
            return;
        }
        byte[] data = Arrays.copyOfRange(b, Math.min(pos, end), end);
        if (filename != null) {
            // A field name that appears in more than one part keeps only its last value here,
            // although multipart/form-data lets several parts share one name.
            r.files.put(name, new Api.Upload(filename, type, data));
        } else {
            r.params.put(name, new String(data, StandardCharsets.UTF_8));
        }
    }

    private static String attribute(String header, String key) {
        for (String p : header.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) {
                return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int skipLine(byte[] b, int from) {
        while (from < b.length && b[from] != '\n') {
            from++;
        }
        return from + 1;
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = from; i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (b[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
