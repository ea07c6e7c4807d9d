package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The web pages the app opens in its WebViews on the hosts that serve pages (the course web app,
 * the home, info, alpha-stock and stock-diagnosis pages, the vhtml product and agreement pages, the
 * news and article pages of htmlUrl2 on v3): one plain page built from the address. Its title is
 * that of the store record naming the address (exactly, or by a path ending in "/" that the
 * address continues with an id; the seed's webPages name the pages no other record names), it
 * lists the ids the address carries, and it links only where its record's "links" say (the
 * schemes the opening screen's WebViewClient handles; "{name}" takes the address's parameter). The
 * course web app's pages are addressed by their hash ("/#/pages/..."), which the browser keeps to
 * itself: the app's root page shows the hash's page in its place. Registered last, so every other
 * path of these hosts wins.
 */
final class PageRoutes implements StubServer.Routes {
    static final String[] PAGES = {"courses.example", "home.example", "info.example", "portal.example", "app.example",
            "vhtml.example", "agreement.example", "news.example"};

    @Override
    public void register(Http.Router r, Store store, StubServer server) {
        Http.Handler page = req -> {
            JsonObject rec;
            synchronized (store) {
                rec = find(store.all(), null, "http://" + req.host + req.path, new Object[] {null, -1});
            }
            if (rec == null) return Http.Response.text(404, "no such page");
            StringBuilder b = new StringBuilder("<ul>");
            for (String seg : req.path.split("/")) {
                if (seg.matches("\\d+(\\.\\w+)?")) b.append("<li>id: ").append(seg.replaceFirst("\\..*", "")).append("</li>");
            }
            for (Map.Entry<String, String> p : req.query.entrySet()) {
                b.append("<li>").append(ShellRoutes.escape(p.getKey() + ": " + p.getValue())).append("</li>");
            }
            b.append("</ul>");
            if (rec.has("links")) {
                for (JsonElement l : rec.getAsJsonArray("links")) {
                    String href = l.getAsJsonObject().get("href").getAsString();
                    for (Map.Entry<String, String> p : req.query.entrySet()) href = href.replace("{" + p.getKey() + "}", p.getValue());
                    b.append("<p><a href=\"").append(ShellRoutes.escape(href)).append("\">")
                            .append(ShellRoutes.escape(l.getAsJsonObject().get("text").getAsString())).append("</a></p>");
                }
            }
            b.append("<script>if (location.hash.indexOf('#/') == 0) fetch(location.hash.substring(1))"
                    + ".then(function (r) { return r.text(); }).then(function (t) { document.documentElement.innerHTML = t; });</script>");
            return ShellRoutes.page(title(rec), b.toString());
        };
        r.get(PAGES, "/**", page);
        r.get(Hosts.V3, "/m/**", page);
    }

    /** The record with a title whose string names the address; best = {record, score}. */
    private static JsonObject find(JsonElement e, JsonObject owner, String address, Object[] best) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) find(f.getValue(), e.getAsJsonObject(), address, best);
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) find(x, owner, address, best);
        } else if (e.isJsonPrimitive() && owner != null && title(owner) != null) {
            String s = e.getAsString();
            int score = s.equals(address) ? Integer.MAX_VALUE
                    : s.endsWith("/") && address.startsWith(s) && address.substring(s.length()).matches("\\d+") ? s.length() : -1;
            if (score > (int) best[1]) {
                best[0] = owner;
                best[1] = score;
            }
        }
        return (JsonObject) best[0];
    }

    private static String title(JsonObject o) {
        for (String k : new String[] {"title", "name", "gname", "prd_name"}) {
            if (o.has(k) && o.get(k).isJsonPrimitive()) return o.get(k).getAsString();
        }
        return null;
    }
}
