package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The HTTP paths of me and account: the user's products (V3 GetProduct), SMS codes
 * (V3 SmsMessage/getVerify, V2 Cust/Verify + Cust/Verification), register or reset a password
 * (V3 Article/registerUser), change it (V3 SmsMessage/resetPassword, main /User/ResetPassword),
 * third-party profile edits (V3 setThirdUser), the V2 client token and the complaint lines
 * (V2 AgentExtend, store key meAgentExtend). SMS codes are logged and readable at
 * /_stub/sms?tel=<phone> (the code logged is the one that verifies); a test gives a user one more
 * product with /_stub/product?tel&prdId&endDate=yyyyMMdd. Passwords arrive plain (TCP)
 * or as lower-case md5 (HTTP); {@link #passwordMatches} accepts either form.
 */
final class MeRoutes implements StubServer.Routes {
    private static final long CODE_LIFETIME_MS = 10 * 60 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();
    /** phone -> {code, sent millis}. */
    private static final Map<String, String[]> codes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> icons = new ConcurrentHashMap<>();
    private Des des;

    @Override
    public void register(Http.Router r, Store store, StubServer server) {
        this.des = server.des();

        // C13: the user's products, current first; "functions" gives each paid function (robots 1-3,
        // best choice 101, signals 102) the ids of the user's current paid products, which are the
        // ones a test's own call gave (the seeded and registered product is the free one)
        r.get(Hosts.V3, "/GetProduct", req -> {
            if (!bearer(req)) return Http.Response.v2Fail("401", "未授权").status(401);
            Store.User u = user(store, req.param("Tel", ""));
            if (u == null) return Http.Response.v2Fail("404", "用户不存在");
            JsonArray list = new JsonArray();
            StringBuilder paid = new StringBuilder();
            synchronized (store) {
                list.add(product(store, u, u.levelVersion, u.endDate));
                for (com.google.gson.JsonElement e : store.records("meUserProducts")) {
                    JsonObject p = e.getAsJsonObject();
                    if (p.get("username").getAsString().equals(u.username) && p.get("prdId").getAsInt() != u.levelVersion) {
                        list.add(product(store, u, p.get("prdId").getAsInt(), p.get("endDate").getAsInt()));
                        if (p.get("endDate").getAsInt() >= Dates.today()) {
                            paid.append(paid.length() == 0 ? "" : ",").append(p.get("prdId").getAsInt());
                        }
                    }
                }
            }
            JsonArray functions = new JsonArray();
            for (String f : new String[] {"1", "2", "3", "101", "102"}) {
                JsonObject o = new JsonObject();
                o.addProperty("funId", f);
                o.addProperty("prdIds", paid.toString());
                functions.add(o);
            }
            JsonObject answer = Http.Response.v2Body(list);
            answer.add("functions", functions);
            return Http.Response.json(answer);
        });

        // C10: a 6-digit code for the phone
        r.get(Hosts.V3, "/SmsMessage/getVerify/{tel}", req -> {
            String phone = plain(req.pathParams.get("tel"));
            if (!phone.matches("1[3-9]\\d{9}")) return Http.Response.v2Fail("400", "手机号格式不正确");
            JsonObject o = new JsonObject();
            o.addProperty("tel", phone);
            o.addProperty("expires", CODE_LIFETIME_MS / 1000);
            sendCode(phone);
            return Http.Response.v2(o);
        });

        // C9: register (OType 0) or set a forgotten password (OType 1) after the SMS code
        r.post(Hosts.V3, "/Article/registerUser", req -> {
            String phone = plain(req.field("loginId"));
            String pwd = req.field("password");
            String type = req.field("OType") == null ? "0" : req.field("OType");
            if (!phone.matches("1[3-9]\\d{9}") || pwd == null || pwd.isEmpty()) return Http.Response.v2Fail("600", "手机号或密码不能为空");
            if (!checkCode(phone, req.field("code"))) return Http.Response.v2Fail("600", "验证码错误或已过期");
            if ("1".equals(type)) {
                if (!store.setPassword(phone, pwd)) return Http.Response.v2Fail("600", "该手机号未注册");
            } else if (store.register(phone, pwd, Dates.today()) == null) {
                return Http.Response.v2Fail("600", "该手机号已注册");
            }
            StubServer.log("http " + ("1".equals(type) ? "reset password " : "register ") + phone);
            JsonObject o = new JsonObject();
            o.addProperty("loginId", phone);
            return Http.Response.v2(o);
        });

        // C11: change the password (old and new as md5)
        r.post(Hosts.V3, "/SmsMessage/resetPassword", req -> {
            Store.User u = user(store, req.field("loginId"));
            String old = req.field("password"), neu = req.field("newPassword");
            if (u == null) return Http.Response.v2Fail("404", "用户不存在");
            if (old == null || !passwordMatches(u.password, old)) return Http.Response.v2Fail("600", "原密码错误");
            if (neu == null || neu.isEmpty()) return Http.Response.v2Fail("600", "新密码不能为空");
            store.setPassword(u.username, neu);
            return Http.Response.v2(new JsonObject());
        });

        // M3: the old screen's password change
        r.get(Hosts.MAIN, "/User/ResetPassword", req -> {
            Store.User u = user(store, req.param("username", ""));
            String pwd = req.param("password", "");
            if (u == null) return Http.Response.fail("用户不存在");
            if (pwd.isEmpty()) return Http.Response.fail("密码不能为空");
            store.setPassword(u.username, pwd);
            return Http.Response.ok(null);
        });

        // C12: profile edits of the user named by tel (or bound to thirdId)
        r.post(Hosts.V3, "/setThirdUser", req -> {
            String tel = req.field("tel"), thirdId = req.field("thirdId");
            Store.User u = user(store, tel == null ? "" : tel);
            if (u == null && thirdId != null && !thirdId.isEmpty() && !"0".equals(thirdId)) u = store.userByThirdId(thirdId);
            if (u == null) return Http.Response.v2Fail("404", "用户不存在");
            synchronized (store) {
                String nick = req.field("nickName");
                if (nick != null && !nick.isEmpty() && !nick.equals(tel)) u.nickname = nick;
                if (req.field("signature") != null) u.signature = req.field("signature");
                if (req.field("usergender") != null) u.gender = req.field("usergender");
                if (req.field("newTel") != null) u.tel = plain(req.field("newTel"));
                String img = req.field("userIcon");
                if (img != null && !img.isEmpty()) {
                    try {
                        String ext = req.field("suffixIcon") == null ? "jpg" : req.field("suffixIcon").replace(".", "");
                        String file = u.uid + "." + ext;
                        icons.put(file, Base64.getMimeDecoder().decode(img.replace(' ', '+')));
                        u.usericon = "/me/icon/" + file;
                    } catch (IllegalArgumentException e) {
                        return Http.Response.v2Fail("600", "头像数据错误");
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("nickName", u.nickname);
            o.addProperty("usericon", u.usericon);
            return Http.Response.v2(o);
        });
        r.get(Hosts.MAIN, "/me/icon/{file}", req -> {
            byte[] img = icons.get(req.pathParams.get("file"));
            return img == null ? Http.Response.text(404, "no such icon") : Http.Response.bytes("image/jpeg", img);
        });

        // V1: client-credentials token for the URL_v2 API, for a client of UrlTools (the cpapiClients of V3 Cpapi/Token)
        r.post(Hosts.V2, "/AccessToken", req -> {
            if (!"client_credentials".equals(req.param("grant_type"))) return Http.Response.text(400, "unsupported_grant_type");
            if (!HomeRoutes.match(store.records("cpapiClients"), "userName", req.param("client_id"), req.param("client_secret"))) {
                return Http.Response.text(401, "invalid_client");
            }
            JsonObject o = new JsonObject();
            o.addProperty("access_token", server.issueV2Token(req.param("client_id")));
            o.addProperty("token_type", "bearer");
            o.addProperty("expires_in", 7200);
            return Http.Response.json(o);
        });

        // V19: service and complaint numbers
        r.get(Hosts.V2, "/AgentExtend", req -> {
            if (!server.v2Bearer(req)) return Http.Response.text(401, "未授权");
            return Http.Response.v2(store.setting("meAgentExtend"));
        });

        // V12 / V13: SMS code before cancelling the account; 200 = the code is right
        r.get(Hosts.V2, "/Cust/Verify/{tel}", req -> {
            String phone = req.pathParams.get("tel");
            if (!phone.matches("1[3-9]\\d{9}")) return Http.Response.text(400, "手机号格式不正确");
            String[] last = codes.get(phone);
            if (last != null && System.currentTimeMillis() - Long.parseLong(last[1]) < 60_000) return Http.Response.text(403, "手机号日频率限制");
            sendCode(phone);
            return Http.Response.v2(null);
        });
        r.post(Hosts.V2, "/Cust/Verification/{tel}", req -> {
            String phone = req.pathParams.get("tel");
            if (!phone.equals(req.param("tel", "")) || !checkCode(phone, req.param("code"))) return Http.Response.text(403, "验证码错误");
            return Http.Response.v2(null);
        });

        // the stand-in's own path: the last SMS code sent to a phone
        r.get(Hosts.ANY, "/_stub/sms", req -> {
            String[] c = codes.get(req.param("tel", ""));
            JsonObject o = new JsonObject();
            o.addProperty("tel", req.param("tel", ""));
            o.addProperty("code", c == null ? "" : c[0]);
            return Http.Response.json(o);
        });

        // the stand-in's own path for a test's own call: gives a user one more product (seeded users hold the free one only)
        r.get(Hosts.ANY, "/_stub/product", req -> {
            Store.User u = store.user(req.param("tel", ""));
            String prd = req.param("prdId", ""), end = req.param("endDate", "");
            if (u == null || !prd.matches("\\d+") || !end.matches("\\d{8}")) return Http.Response.text(400, "tel, prdId, endDate=yyyyMMdd");
            JsonObject p = new JsonObject();
            p.addProperty("username", u.username);
            p.addProperty("prdId", Integer.parseInt(prd));
            p.addProperty("endDate", Integer.parseInt(end));
            synchronized (store) {
                JsonArray all = store.records("meUserProducts");
                for (int i = all.size() - 1; i >= 0; i--) {
                    JsonObject o = all.get(i).getAsJsonObject();
                    if (o.get("username").getAsString().equals(u.username) && o.get("prdId").getAsInt() == p.get("prdId").getAsInt()) all.remove(i);
                }
                all.add(p);
            }
            return Http.Response.json(p);
        });
    }

    private static JsonObject product(Store store, Store.User u, int level, int endDate) {
        JsonObject p = new JsonObject();
        p.addProperty("prdId", String.valueOf(level));
        p.addProperty("prdName", store.productName(level));
        p.addProperty("userId", String.valueOf(u.uid));
        p.addProperty("endTime", String.format("%04d-%02d-%02d", endDate / 10000, endDate / 100 % 100, endDate % 100));
        p.addProperty("status", endDate >= Dates.today() ? "1" : "0");
        return p;
    }

    private static void sendCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        codes.put(phone, new String[] {code, String.valueOf(System.currentTimeMillis())});
        StubServer.log("sms code for " + phone + ": " + code);
    }

    /** True when code is the last one sent to the phone and still fresh; it is then used up. */
    private static boolean checkCode(String phone, String code) {
        String[] sent = codes.get(phone);
        boolean ok = sent != null && code != null && sent[0].equals(code.trim())
                && System.currentTimeMillis() - Long.parseLong(sent[1]) <= CODE_LIFETIME_MS;
        if (ok) codes.remove(phone);
        return ok;
    }

    private static boolean bearer(Http.Request req) {
        String a = req.header("authorization");
        return a != null && a.toLowerCase().startsWith("bearer ") && a.trim().length() > 7;
    }

    /** The phone (user name) a field stands for: as sent, or wrapped by the app's jiami or DES. */
    private String plain(String s) {
        if (s == null) return "";
        String t = s.trim();
        if (t.matches("\\d+")) return t;
        try {
            String b = new String(Base64.getDecoder().decode(t), StandardCharsets.UTF_8);
            if (b.matches("\\d+")) return b;
        } catch (IllegalArgumentException ignored) {
            // not base64
        }
        String d = des.decrypt(t);
        return d != null ? d : t;
    }

    private Store.User user(Store store, String field) {
        Store.User u = store.user(field);
        return u != null ? u : store.user(plain(field));
    }

    /** A stored password against a given one, either of them plain or lower-case md5. */
    static boolean passwordMatches(String stored, String given) {
        if (stored == null || given == null) return false;
        return stored.equals(given) || stored.equals(md5(given)) || md5(stored).equals(given);
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
