package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The app-wide HTTP paths: the app setting (GET /getAppSetting), the user profile (/User/UserInfo,
 * fetch and update, with uploaded icons served back), the images the seed names (each a plain
 * placeholder), the time service of quan.suning.com, and the stand-in's own /_stub/ paths (health,
 * forced logout of a user).
 */
final class CoreRoutes implements StubServer.Routes {
    private final Map<String, byte[]> icons = new ConcurrentHashMap<>();
    private Des des;

    @Override
    public void register(Http.Router r, Store store, StubServer server) {
        this.des = server.des();

        // M1: app setting from the store; menu/nav/reg entries carrying a "prd" list only for those product levels
        r.get(Hosts.MAIN, "/getAppSetting", req -> {
            int prd = req.intParam("prd", 0);
            JsonObject data = store.setting("appSetting").deepCopy();
            for (String key : new String[] {"menu", "nav", "reg"}) {
                if (!data.has(key) || !data.get(key).isJsonArray()) continue;
                JsonArray kept = new JsonArray();
                for (JsonElement e : data.getAsJsonArray(key)) {
                    JsonObject item = e.getAsJsonObject();
                    JsonElement levels = item.remove("prd");
                    if (prd == 0 || levels == null || !levels.isJsonArray() || contains(levels.getAsJsonArray(), prd)) kept.add(item);
                }
                data.add(key, kept);
            }
            return Http.Response.ok(data);
        });

        // M2: fetch (only username) or update (any profile field) a user's profile
        r.route("GET,POST", Hosts.MAIN, "/User/UserInfo", req -> userInfo(req, store));

        // uploaded icons (usericon is a path relative to the main server)
        r.get(Hosts.MAIN, "/upload/icon/{file}", req -> {
            byte[] img = icons.get(req.pathParams.get("file"));
            if (img == null) return Http.Response.text(404, "no such icon");
            String f = req.pathParams.get("file");
            return Http.Response.bytes(f.endsWith(".png") ? "image/png" : "image/jpeg", img);
        });

        // the images the seed names (robot and adviser avatars, home and news pictures; a path alone is on the main server)
        String seed;
        synchronized (store) {
            seed = store.all().toString();
        }
        Matcher m = Pattern.compile("\"(?:https?://([^/\"]+))?(/[^\"]*\\.(?:png|jpg))\"").matcher(seed);
        Set<String> seen = new HashSet<>();
        while (m.find()) {
            if (!seen.add(m.group())) continue;
            byte[] img = placeholder(m.group());
            r.get(m.group(1) == null ? Hosts.MAIN : new String[] {m.group(1)}, m.group(2), req -> Http.Response.bytes("image/png", img));
        }

        // the real current time, China time, in the form AlfarIntroActivity parses
        r.get(Hosts.TIME, "/getSysTime.do", req -> {
            java.time.LocalDateTime now = Dates.now();
            JsonObject o = new JsonObject();
            o.addProperty("sysTime2", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            o.addProperty("sysTime1", now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
            return Http.Response.json(o);
        });

        // the stand-in's own paths
        r.get(Hosts.ANY, "/_stub/health", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("ok", true);
            o.addProperty("tradeDate", store.tradeDate);
            o.addProperty("users", store.users().size());
            o.addProperty("tcpSessions", server.tcpSessions());
            return Http.Response.json(o);
        });
        r.route("GET,POST", Hosts.ANY, "/_stub/kick", req -> {
            String user = req.param("user", "");
            JsonObject o = new JsonObject();
            o.addProperty("user", user);
            o.addProperty("sessions", server.kick(user));
            return Http.Response.json(o);
        });
    }

    /** A small plain PNG: one solid disc, its colour from the name, on white. */
    static byte[] placeholder(String name) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 64, 64);
        g.setColor(new Color(0x404040 | name.hashCode() & 0xbfbfbf));
        g.fillOval(8, 8, 48, 48);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png.toByteArray();
    }


    private static boolean contains(JsonArray a, int v) {
        for (JsonElement e : a) if (e.getAsInt() == v) return true;
        return false;
    }

    /** The stored user a name stands for: as sent or DES-wrapped (the app sends the name it got from 15001). */
    private Store.User resolve(Store store, String name) {
        String n = name;
        for (int i = 0; i < 3 && n != null && !n.isEmpty(); i++) {
            Store.User u = store.user(n);
            if (u != null) return u;
            n = des.decrypt(n);
        }
        return null;
    }

    private Http.Response userInfo(Http.Request req, Store store) {
        String[] fields = {"nickname", "icon", "gender", "signature", "tel", "iconstr", "iconext"};
        boolean update = false;
        for (String f : fields) update |= req.has(f);
        String name = req.param("username", "");
        Store.User u = resolve(store, name);
        if (u == null && update && req.has("nickname")) {
            // AlterSignatureActivity sends username=<signature text>, nickname=<user name>
            Store.User swapped = resolve(store, req.param("nickname"));
            if (swapped != null) {
                synchronized (store) {
                    swapped.signature = name;
                }
                return Http.Response.ok(null);
            }
        }
        if (u == null) return Http.Response.fail("用户不存在");
        if (update) {
            synchronized (store) {
                if (req.has("nickname")) u.nickname = req.param("nickname");
                if (req.has("signature")) u.signature = req.param("signature");
                if (req.has("gender") && !req.param("gender").isEmpty()) u.gender = req.param("gender");
                if (req.has("tel") && !req.param("tel").isEmpty()) u.tel = req.param("tel");
                if (req.has("icon") && !req.param("icon").isEmpty()) u.usericon = req.param("icon");
                String img = req.param("iconstr", "");
                if (!img.isEmpty()) {
                    try {
                        byte[] data = Base64.getMimeDecoder().decode(img.replace(' ', '+'));
                        String ext = req.param("iconext", "jpg").replace(".", "");
                        String file = u.uid + "." + ext;
                        icons.put(file, data);
                        u.usericon = "/upload/icon/" + file;
                    } catch (IllegalArgumentException e) {
                        return Http.Response.fail("头像数据错误");
                    }
                }
            }
            return Http.Response.ok(null);
        }
        JsonObject d = new JsonObject();
        synchronized (store) {
            d.addProperty("nickname", u.nickname);
            d.addProperty("city", u.city);
            d.addProperty("signature", u.signature);
            d.addProperty("username", u.username);
            d.addProperty("tel", u.tel);
            d.addProperty("usergender", u.gender);
            d.addProperty("usericon", u.usericon);
            d.addProperty("uid", u.uid);
        }
        return Http.Response.ok(d);
    }
}
