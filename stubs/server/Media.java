/*
 * Part of the stand-in backend (see StandInServer): the media the seed records point at
 * ({base}/media/...) and the fixed nurse avatar. Images are a small solid PNG; voice (.amr) is an
 * AMR file header; other files (video, apk) a few bytes of their type.
 */
package server;

import java.util.Base64;
import java.util.Locale;

final class Media {

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mOYc+QJSYhhVMOohuGrAQAPGEQfhTAYOwAAAABJRU5ErkJggg==");

    private Media() {
    }

    static StandInServer.Res placeholder(String path) {
        String ext = path.contains(".") ? path.substring(path.lastIndexOf('.')).toLowerCase(Locale.ROOT) : "";
        String type = typeOf(ext);
        byte[] bytes;
        if (type.startsWith("image/")) {
            bytes = PNG;
            type = "image/png";
        } else if (".amr".equals(ext)) {
            bytes = Api.utf8("#!AMR\n");
        } else {
            bytes = new byte[16];
        }
        return new StandInServer.Res(200, type, bytes);
    }

    static String typeOf(String ext) {
        if (".png".equals(ext)) {
            return "image/png";
        }
        if (".jpg".equals(ext) || ".jpeg".equals(ext)) {
            return "image/jpeg";
        }
        if (".gif".equals(ext)) {
            return "image/gif";
        }
        if (".amr".equals(ext)) {
            return "audio/amr";
        }
        if (".mp3".equals(ext)) {
            return "audio/mpeg";
        }
        if (".mp4".equals(ext)) {
            return "video/mp4";
        }
        if (".apk".equals(ext)) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }
}
