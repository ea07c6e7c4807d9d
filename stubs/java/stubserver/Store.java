package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's store, seeded from one data file (stubs/data/store.json) and changed by requests
 * (register, change password, cancel, profile updates...). Market data is typed (securities with
 * daily bars, minute data and order book; blocks); users are typed; every other top-level key of the
 * file is kept as JSON so each area can add its own records and read them with {@link #records}.
 * All mutations go through methods synchronized on the store.
 */
public final class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One security (stock or index) as seeded. */
    public static final class Security {
        public String code;          // market letter + code: B = Shanghai, A = Shenzhen
        public String name;
        public String pinyin;        // initials, for search
        public String type;          // "S" stock, "I" index
        public double floatShares;   // shares
        public double totalShares;
        public double eps;
        public List<double[]> daily = new ArrayList<>();    // [yyyyMMdd, o, h, l, c, vol, turnover], before tradeDate
        public List<double[]> minutes = new ArrayList<>();  // [HHmmss, price, vol(, turnover of an index)] of tradeDate
        public List<double[]> bids = new ArrayList<>();     // 10 x [price, vol]
        public List<double[]> asks = new ArrayList<>();
        public List<String> members = new ArrayList<>();    // indexes: the stocks counted for rise/fall

        public boolean isIndex() { return "I".equals(type); }
        public String digits() { return code.substring(1); }
    }

    public static final class Block {
        public String name;
        public int group;            // 1 concept, 2 industry
        public List<String> stocks = new ArrayList<>();
    }

    public static final class User {
        public int uid;
        public String username;
        public String password;
        public String nickname = "";
        public String city = "";
        public String signature = "";
        public String tel = "";
        public String gender = "";
        public String usericon = "";
        public int userType;         // 1 = guest, 5 = registered and unpaid, 4 = paid
        public int levelVersion;
        public int userAgent;
        public int beginDate;
        public int endDate;
        public String thirdId = "";
        public int thirdType;
    }

    public final int tradeDate;
    private final Map<String, Security> securities = new LinkedHashMap<>();
    private final List<Block> blocks = new ArrayList<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final JsonObject raw;
    private int nextUid = 10000;
    private int nextGuest = 1;

    private Store(JsonObject root) {
        this.raw = root;
        this.tradeDate = root.get("tradeDate").getAsInt();
        List<Security> secs = GSON.fromJson(root.get("securities"), new TypeToken<List<Security>>() {}.getType());
        for (Security s : secs) securities.put(s.code, s);
        List<Block> bl = GSON.fromJson(root.get("blocks"), new TypeToken<List<Block>>() {}.getType());
        blocks.addAll(bl);
        List<User> us = GSON.fromJson(root.get("users"), new TypeToken<List<User>>() {}.getType());
        for (User u : us) {
            users.put(u.username, u);
            nextUid = Math.max(nextUid, u.uid);
        }
    }

    public static Store load(Path file) throws IOException {
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(r).getAsJsonObject());
        }
    }

    // ---------------------------------------------------------------- market data (read-only)

    public Security security(String code) { return securities.get(code); }
    public List<Security> securities() { return Collections.unmodifiableList(new ArrayList<>(securities.values())); }
    public List<Block> blocks() { return Collections.unmodifiableList(blocks); }

    public Block block(String name) {
        for (Block b : blocks) if (b.name.equals(name)) return b;
        return null;
    }

    // ---------------------------------------------------------------- settings of the seed file

    public JsonObject setting(String key) {
        JsonElement e = raw.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    public JsonArray settingArray(String key) {
        JsonElement e = raw.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    public String productName(int level) {
        JsonObject p = setting("products");
        return p.has(String.valueOf(level)) ? p.get(String.valueOf(level)).getAsString() : "";
    }

    /** The whole seed as changed since, for a search across areas (callers hold the store's lock). */
    JsonObject all() { return raw; }

    // ---------------------------------------------------------------- generic records of other areas

    /**
     * The array stored under key (created empty if the file has none). Callers that change it must
     * hold the store's lock: {@code synchronized (store) { ... }}.
     */
    public synchronized JsonArray records(String key) {
        JsonElement e = raw.get(key);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            raw.add(key, e);
        }
        return e.getAsJsonArray();
    }

    // ---------------------------------------------------------------- users

    public synchronized User user(String username) { return username == null ? null : users.get(username); }

    public synchronized User userByThirdId(String thirdId) {
        for (User u : users.values()) if (!u.thirdId.isEmpty() && u.thirdId.equals(thirdId)) return u;
        return null;
    }

    public synchronized User userByUid(int uid) {
        for (User u : users.values()) if (u.uid == uid) return u;
        return null;
    }

    public synchronized List<User> users() { return new ArrayList<>(users.values()); }

    /** Adds a registered user; null when the name is taken. */
    public synchronized User register(String username, String password, int today) {
        if (users.containsKey(username)) return null;
        JsonObject nu = setting("newUser");
        User u = new User();
        u.uid = ++nextUid;
        u.username = username;
        u.password = password;
        u.tel = username;
        u.nickname = username.length() > 4 ? "用户" + username.substring(username.length() - 4) : username;
        u.userType = 5;
        u.levelVersion = nu.has("levelVersion") ? nu.get("levelVersion").getAsInt() : 500;
        u.userAgent = nu.has("userAgent") ? nu.get("userAgent").getAsInt() : 309;
        u.beginDate = today;
        u.endDate = Dates.plusDays(today, nu.has("days") ? nu.get("days").getAsInt() : 30);
        users.put(username, u);
        return u;
    }

    /** A new guest account (user type 1) with a fresh name. */
    public synchronized User newGuest(int today) {
        JsonObject g = setting("guest");
        String name;
        do {
            name = String.format("guest%06d", nextGuest++);
        } while (users.containsKey(name));
        User u = new User();
        u.uid = ++nextUid;
        u.username = name;
        u.password = g.has("password") ? g.get("password").getAsString() : "123456";
        u.nickname = "访客";
        u.userType = 1;
        u.levelVersion = g.has("levelVersion") ? g.get("levelVersion").getAsInt() : 500;
        u.userAgent = g.has("userAgent") ? g.get("userAgent").getAsInt() : 90;
        u.beginDate = today;
        u.endDate = Dates.plusDays(today, g.has("days") ? g.get("days").getAsInt() : 1);
        users.put(name, u);
        return u;
    }

    /** A user bound to a third-party open id, created on its first sign-in. */
    public synchronized User thirdPartyUser(String openId, int type, int today) {
        User u = userByThirdId(openId);
        if (u != null) return u;
        String base = "third" + type + "_" + Integer.toHexString(openId.hashCode());
        String name = base;
        for (int i = 2; users.containsKey(name); i++) name = base + "_" + i;
        u = register(name, "", today);
        u.thirdId = openId;
        u.thirdType = type;
        u.tel = "";
        u.nickname = "第三方用户";
        return u;
    }

    public synchronized boolean setPassword(String username, String password) {
        User u = users.get(username);
        if (u == null) return false;
        u.password = password;
        return true;
    }

    public synchronized boolean cancel(String username) {
        return users.remove(username) != null;
    }
}
