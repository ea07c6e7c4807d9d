package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The HTTP paths of the start path and shell: the update check's update.ini and its
 * download, the help centre pages on the main server, and the privacy / agreement / SDK pages on
 * the literal vendor hosts. Records live in the store under appVersions, helpTopics and
 * legalDocuments.
 */
final class ShellRoutes implements StubServer.Routes {
    static final String[] UPDATE = {"up.update-server.example"};
    static final String[] LEGAL = {"www.company.example", "www.vendor.example", "www.appvendor.example"};

    @Override
    public void register(Http.Router r, Store store, StubServer server) {
        // Up1: the newest version record of the channel, as VersionManager reads it
        r.get(UPDATE, "/gcm_android/{channel}/update.ini", req -> {
            JsonObject v = newest(store, req.pathParams.get("channel"));
            if (v == null) return Http.Response.text(404, "no version for this channel");
            StringBuilder ini = new StringBuilder("# update of channel ").append(req.pathParams.get("channel")).append('\n');
            ini.append("[VN]\n").append(v.get("versionName").getAsString()).append('\n');
            ini.append("[VC]\n").append(v.get("versionCode").getAsInt()).append('\n');
            ini.append("[DU]\n").append("http://up.update-server.example/gcm_android/")
                    .append(req.pathParams.get("channel")).append('/').append(v.get("apk").getAsString()).append('\n');
            ini.append("[VI]\n");
            for (JsonElement line : v.getAsJsonArray("info")) ini.append(line.getAsString()).append('\n');
            ini.append('\n');
            ini.append("[FI]\n").append(v.has("force") ? v.get("force").getAsInt() : 0).append('\n');
            return Http.Response.text(200, ini.toString());
        });

        // Up2: the package a version record names (an archive describing that version; it carries
        // no signature, so the app's signature check refuses to install it)
        r.get(UPDATE, "/gcm_android/{channel}/{file}", req -> {
            JsonObject v = null;
            synchronized (store) {
                for (JsonElement e : store.records("appVersions")) {
                    JsonObject o = e.getAsJsonObject();
                    if (req.pathParams.get("channel").equals(o.get("channel").getAsString())
                            && req.pathParams.get("file").equals(o.get("apk").getAsString())) v = o;
                }
            }
            if (v == null) return Http.Response.text(404, "no such package");
            return Http.Response.bytes("application/vnd.android.package-archive", archive(v));
        });

        // W6: the help centre (all topics), the topic list of one product level, and one topic
        r.get(Hosts.MAIN, "/help/gcm/index.html", req -> page("帮助中心", topicLinks(store, 0)));
        r.get(Hosts.MAIN, "/help/list.html", req -> page("帮助中心", topicLinks(store, req.intParam("prd", 0))));
        r.get(Hosts.MAIN, "/help/gcm/{topic}", req -> {
            String id = req.pathParams.get("topic").replaceFirst("\\.html$", "");
            JsonObject t = byId(store, "helpTopics", "id", id);
            if (t == null) return Http.Response.text(404, "no such help topic");
            return page(t.get("title").getAsString(), paragraphs(t.getAsJsonArray("body")));
        });

        // W7: privacy policy, user agreement and SDK list (the same documents on every vendor host)
        r.get(LEGAL, "/product/{app}/{doc}", req -> {
            String name = req.pathParams.get("doc").replaceFirst("\\.html$", "");
            JsonObject d = byId(store, "legalDocuments", "name", name);
            if (d == null) return Http.Response.text(404, "no such document");
            return page(d.get("title").getAsString(), paragraphs(d.getAsJsonArray("paragraphs")));
        });
    }

    /** The version record of the channel with the highest versionCode, or null. */
    private static JsonObject newest(Store store, String channel) {
        JsonObject best = null;
        synchronized (store) {
            for (JsonElement e : store.records("appVersions")) {
                JsonObject o = e.getAsJsonObject();
                if (!channel.equals(o.get("channel").getAsString())) continue;
                if (best == null || o.get("versionCode").getAsInt() > best.get("versionCode").getAsInt()) best = o;
            }
        }
        return best == null ? null : best.deepCopy();
    }

    private static byte[] archive(JsonObject v) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bo)) {
            zip.putNextEntry(new ZipEntry("version.json"));
            zip.write(v.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bo.toByteArray();
    }

    private static JsonObject byId(Store store, String records, String key, String value) {
        synchronized (store) {
            for (JsonElement e : store.records(records)) {
                JsonObject o = e.getAsJsonObject();
                if (o.has(key) && value.equals(o.get(key).getAsString())) return o.deepCopy();
            }
        }
        return null;
    }

    /**
     * One list item per topic meant for the product level (0 = every topic): a topic with "action"
     * links into the app (jxaction://app/&lt;action&gt;|&lt;id&gt;), the others to their own page.
     */
    private static String topicLinks(Store store, int prd) {
        StringBuilder b = new StringBuilder("<ul>");
        synchronized (store) {
            for (JsonElement e : store.records("helpTopics")) {
                JsonObject t = e.getAsJsonObject();
                if (prd != 0 && t.has("prd") && !contains(t.getAsJsonArray("prd"), prd)) continue;
                String href = t.has("action") ? "jxaction://app/" + t.get("action").getAsString()
                        : "/help/gcm/" + t.get("id").getAsString() + ".html";
                b.append("<li><a href=\"").append(escape(href)).append("\">")
                        .append(escape(t.get("title").getAsString())).append("</a></li>");
            }
        }
        return b.append("</ul>").toString();
    }

    private static String paragraphs(JsonArray lines) {
        StringBuilder b = new StringBuilder();
        for (JsonElement l : lines) b.append("<p>").append(escape(l.getAsString())).append("</p>");
        return b.toString();
    }

    private static boolean contains(JsonArray a, int v) {
        for (JsonElement e : a) if (e.getAsInt() == v) return true;
        return false;
    }

    static Http.Response page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + escape(title) + "</title></head><body><h3>" + escape(title) + "</h3>" + body + "</body></html>";
        return Http.Response.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
