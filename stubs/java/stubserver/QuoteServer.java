package stubserver;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The binary quote/login protocol of the app's datamanager/socket package (TCPDataService,
 * SocketManager, TCPDataProtocol), served from the store. Frames are u32 total length (counting
 * itself) + u16 type + payload, little-endian. Each connection gets the index push (15108) every
 * few seconds, so the app's 20 s read timeout never fires; guest sessions past their limit get the
 * forced logout (15005).
 */
final class QuoteServer {
    private final Store store;
    private final Market market;
    private final Des des;
    private final StubServer.Config cfg;
    private final Set<Session> sessions = ConcurrentHashMap.newKeySet();
    private final AtomicInteger balance = new AtomicInteger();
    private ServerSocket server;
    private ScheduledExecutorService timer;
    private volatile boolean running;

    QuoteServer(Store store, Des des, StubServer.Config cfg) {
        this.store = store;
        this.market = new Market(store);
        this.des = des;
        this.cfg = cfg;
    }

    int start(InetAddress bind, int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(bind, port));
        running = true;
        Thread t = new Thread(this::acceptLoop, "stub-tcp-accept");
        t.setDaemon(true);
        t.start();
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread th = new Thread(r, "stub-tcp-push");
            th.setDaemon(true);
            return th;
        });
        long ms = Math.max(100, (long) (cfg.pushSeconds * 1000));
        timer.scheduleAtFixedRate(this::tick, ms, ms, TimeUnit.MILLISECONDS);
        return server.getLocalPort();
    }

    int port() { return server.getLocalPort(); }

    void stop() {
        running = false;
        if (timer != null) timer.shutdownNow();
        try { server.close(); } catch (IOException ignored) { }
        for (Session s : sessions) s.close();
        sessions.clear();
    }

    /** Sends the forced logout (15005) to every session of the user; returns how many. */
    int kick(String username, int reason) {
        int n = 0;
        for (Session s : sessions) {
            if (s.user != null && s.user.username.equals(username)) {
                s.shutdown(reason);
                n++;
            }
        }
        return n;
    }

    int sessionCount() { return sessions.size(); }

    // ------------------------------------------------------------------ connections

    private void acceptLoop() {
        while (running) {
            try {
                Socket sock = server.accept();
                Session s = new Session(sock);
                sessions.add(s);
                Thread t = new Thread(s::readLoop, "stub-tcp-" + sock.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (running) StubServer.log("tcp accept: " + e);
            }
        }
    }

    private void tick() {
        try {
            List<byte[]> pushes = new ArrayList<>();
            for (Store.Security s : store.securities()) {
                if (s.isIndex()) pushes.add(new Wire.Out(15108).bytes(report(market.quote(s))).frame());
            }
            long now = System.currentTimeMillis();
            for (Session s : sessions) {
                if (s.closed) { sessions.remove(s); continue; }
                for (byte[] p : pushes) s.send(p);
                if (s.user != null && s.user.userType == 1 && !s.shutdownSent
                        && now - s.loginAt > (long) (cfg.guestLimitSeconds * 1000)) {
                    s.shutdown(1);
                }
            }
        } catch (RuntimeException e) {
            StubServer.log("tcp push: " + e);
        }
    }

    final class Session {
        final Socket sock;
        final OutputStream out;
        volatile Store.User user;
        volatile long loginAt;
        volatile boolean closed, shutdownSent;

        Session(Socket sock) throws IOException {
            this.sock = sock;
            this.out = sock.getOutputStream();
            sock.setTcpNoDelay(true);
        }

        void readLoop() {
            try (DataInputStream in = new DataInputStream(sock.getInputStream())) {
                byte[] len = new byte[4];
                while (running && !closed) {
                    in.readFully(len);
                    long total = (len[0] & 0xff) | (len[1] & 0xff) << 8 | (len[2] & 0xff) << 16 | (long) (len[3] & 0xff) << 24;
                    if (total < 6 || total > 1 << 20) {
                        StubServer.log("tcp: bad frame length " + total + ", closing");
                        break;
                    }
                    byte[] body = new byte[(int) total - 4];
                    in.readFully(body);
                    handle(this, body);
                }
            } catch (EOFException | SocketException e) {
                // client went away
            } catch (IOException | RuntimeException e) {
                StubServer.log("tcp: " + e);
            } finally {
                close();
            }
        }

        synchronized void send(byte[] frame) {
            if (closed) return;
            try {
                out.write(frame);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void shutdown(int reason) {
            shutdownSent = true;
            Store.User u = user;
            send(new Wire.Out(15005).u16(0).str(u == null ? "" : u.username, 64)
                    .u16(u == null ? 0 : u.userType).u16(reason).frame());
            StubServer.log("tcp 15005 forced logout of " + (u == null ? "?" : u.username) + " (reason " + reason + ")");
            // the app answers with 15004 and closes; close our side later in case it does not
            timer.schedule(this::close, 3, TimeUnit.SECONDS);
        }

        void close() {
            closed = true;
            sessions.remove(this);
            try { sock.close(); } catch (IOException ignored) { }
        }
    }

    // ------------------------------------------------------------------ dispatch

    private void handle(Session s, byte[] b) {
        // The app matches an answer to its request by "parsed later than the request was sent", to the
        // millisecond (TCPDataService.waitResult); an answer parsed in the same millisecond is missed
        // and the call times out after 20 s. A small delay, like any real network's, avoids that.
        if (cfg.latencyMs > 0) {
            try {
                Thread.sleep(cfg.latencyMs);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        Wire.In in = new Wire.In(b, 2);
        int type = b.length >= 2 ? (b[0] & 0xff) | (b[1] & 0xff) << 8 : 0;
        switch (type) {
            case 15200: loadBalance(s, in); break;
            case 15013: login(s, in); break;
            case 15015: loginOthers(s, in); break;
            case 15004: logout(s, in); break;
            case 15007: register(s, in); break;
            case 15002: changePassword(s, in); break;
            case 15256: cancel(s, in); break;
            case 15105: search(s, in); break;
            case 15201: quote(s, in); break;
            case 15205: multiQuote(s, in); break;
            case 15226: baseInfo(s, in); break;
            case 15220: kline(s, in); break;
            case 15249: historyKline(s, in); break;
            case 15240: signalKline(s, in); break;
            case 15224: rank(s, in); break;
            case 15250: blockRank(s, in); break;
            case 15252: generalRank(s, in); break;
            case 15254: concepts(s, in); break;
            default: StubServer.log("tcp: unknown message type " + type + " (" + b.length + " bytes), ignored");
        }
    }

    // ------------------------------------------------------------------ accounts

    /** 15200 -> 15021: name[20], host[32], u16 port of the quote server to use. */
    private void loadBalance(Session s, Wire.In in) {
        int packInfo = in.u16();
        var servers = store.settingArray("quoteServers");
        String name = "quote", host = cfg.quoteHost;
        if (servers.size() > 0) {
            var pick = servers.get(Math.floorMod(balance.getAndIncrement(), servers.size())).getAsJsonObject();
            name = pick.has("name") ? pick.get("name").getAsString() : name;
            if (host == null) host = pick.get("host").getAsString();
        }
        if (host == null) host = "quote.example";
        int port = cfg.advertisedPort > 0 ? cfg.advertisedPort : port();
        StubServer.log("tcp 15200 load balance (packInfo " + packInfo + ") -> " + host + ":" + port);
        s.send(new Wire.Out(15021).str(name, 20).str(host, 32).u16(port).frame());
    }

    /** The user a login name stands for: as sent, or once or twice DES-decrypted (the app may wrap it twice). */
    private Store.User resolve(String name) {
        String n = name;
        for (int i = 0; i < 3 && n != null; i++) {
            Store.User u = store.user(n);
            if (u != null) return u;
            n = des.decrypt(n);
        }
        return null;
    }

    /** 15013 -> 15001. */
    private void login(Session s, Wire.In in) {
        int packInfo = in.u16();
        String name = in.inverted(64);
        String pwd = in.inverted(64);
        int loginType = in.u16();
        int mobile = in.u16();
        int today = Dates.today();
        Store.User u = resolve(name);
        int result;
        if (packInfo != 500) {
            result = -1;
        } else if (loginType == 1 || name.equals(des.encrypt(""))) { // an empty saved name logs in as a guest
            if (u == null || u.userType != 1) u = store.newGuest(today);
            u.endDate = Math.max(u.endDate, Dates.plusDays(today, 1));
            result = 0;
        } else if (u == null) {
            result = -2;
        } else if (!MeRoutes.passwordMatches(u.password, pwd)) { // HTTP register/reset store md5
            result = -3;
        } else if (u.userType != 1 && u.endDate < today) {
            result = -7;
        } else {
            result = 0;
        }
        StubServer.log("tcp 15013 login type " + loginType + " mobile " + mobile + " user "
                + (u != null ? u.username : "'" + name + "'") + " -> " + result);
        if (result == 0) {
            s.user = u;
            s.loginAt = System.currentTimeMillis();
            s.shutdownSent = false;
        }
        Wire.Out o = new Wire.Out(15001).u16(result);
        if (result == 0) {
            o.str(des.encrypt(u.username), 64).u16(u.userType).u16(u.levelVersion).u16(u.userAgent)
             .u32(u.beginDate).u32(u.endDate).str(productName(u), 60).u32(today)
             .str(u.thirdId, 64).str(des.encrypt(accessKey(u)), 64).str(des.encrypt(apiSecret(u)), 128);
        } else {
            o.str(name, 64).u16(0).u16(0).u16(0).u32(0).u32(0).str("", 60).u32(today).str("", 64).str("", 64).str("", 128);
        }
        s.send(o.frame());
    }

    private String productName(Store.User u) {
        if (u.userType == 1) {
            var g = store.setting("guest");
            if (g.has("productName")) return g.get("productName").getAsString();
        }
        return store.productName(u.levelVersion);
    }

    static String accessKey(Store.User u) { return String.format("AK%08d", u.uid); }

    static String apiSecret(Store.User u) {
        return Integer.toHexString((u.username + ":" + u.uid).hashCode()) + Integer.toHexString(u.uid * 7919);
    }

    /** 15015 -> 15016: sign-in with a third-party open id (created on first use). */
    private void loginOthers(Session s, Wire.In in) {
        int loginType = in.u16();
        String openId = in.inverted(64);
        in.u16(); // device
        int packInfo = in.u16();
        int today = Dates.today();
        Store.User u = null;
        int result;
        if (packInfo != 500) result = -1;
        else if (openId.isEmpty()) result = -2;
        else {
            u = store.thirdPartyUser(openId, loginType, today);
            result = u.endDate < today ? -7 : 0;
        }
        StubServer.log("tcp 15015 third-party login type " + loginType + " -> " + result + (u != null ? " " + u.username : ""));
        if (result == 0) {
            s.user = u;
            s.loginAt = System.currentTimeMillis();
        }
        Wire.Out o = new Wire.Out(15016).u16(result);
        if (u != null && result == 0) {
            // read inverted, then DES-decrypted by TCPDataService.setUserAgent like the 15001 name
            o.inverted(des.encrypt(u.username), 64).u16(u.userType).u16(u.levelVersion).u16(u.userAgent)
             .u32(u.beginDate).u32(u.endDate).str(productName(u), 60).u32(today);
        } else {
            o.inverted("", 64).u16(0).u16(0).u16(0).u32(0).u32(0).str("", 60).u32(today);
        }
        s.send(o.frame());
    }

    /** 15004: logout, no answer. */
    private void logout(Session s, Wire.In in) {
        String name = in.inverted(64);
        Store.User u = s.user;
        if (u != null && (u.username.equals(name) || u == resolve(name))) s.user = null;
        StubServer.log("tcp 15004 logout " + name);
    }

    /** 15007 -> 15008: register (option 0) or set a forgotten password (option 1). */
    private void register(Session s, Wire.In in) {
        String phone = in.inverted(26);
        String pwd = in.inverted(10);
        int agent = in.u16();
        int version = in.u16();
        int option = in.u16();
        int today = Dates.today();
        Store.User u = null;
        int result;
        if (phone.isEmpty() || pwd.isEmpty()) {
            result = -2;
        } else if (option == 1) {
            result = store.setPassword(phone, pwd) ? 0 : -8;
            u = store.user(phone);
        } else {
            u = store.register(phone, pwd, today);
            result = u == null ? -1 : 0;
        }
        StubServer.log("tcp 15007 " + (option == 1 ? "reset password " : "register ") + phone
                + " agent " + agent + " version " + version + " -> " + result);
        Wire.Out o = new Wire.Out(15008).u16(result).str(phone, 26);
        if (u != null && result == 0) {
            o.u16(u.userType).u16(u.levelVersion).u16(u.userAgent).u32(u.beginDate).u32(u.endDate)
             .u16(option == 1 ? 1 : 0).str(store.productName(u.levelVersion), 60).str(u.thirdId, 64);
        } else {
            o.u16(0).u16(0).u16(0).u32(0).u32(0).u16(option == 1 ? 1 : 0).str("", 60).str("", 64);
        }
        s.send(o.frame());
    }

    /** 15002 -> 15003: u16 result 0 ok, -2 no such user / not this session's, -3 wrong password. */
    private void changePassword(Session s, Wire.In in) {
        String name = in.inverted(16);
        String oldPwd = in.inverted(10);
        String newPwd = in.inverted(10);
        Store.User u = resolve(name);
        int result;
        if (u == null || (s.user != null && s.user != u)) result = -2;
        else if (!u.password.equals(oldPwd)) result = -3;
        else if (newPwd.isEmpty()) result = -4;
        else {
            store.setPassword(u.username, newPwd);
            result = 0;
        }
        StubServer.log("tcp 15002 change password " + name + " -> " + result);
        s.send(new Wire.Out(15003).inverted(name, 16).u32(result).frame());
    }

    /** 15256 -> 15257: cancel the account; its other sessions get 15005. */
    private void cancel(Session s, Wire.In in) {
        String phone = in.inverted(64);
        Store.User u = resolve(phone);
        boolean ok = u != null && store.cancel(u.username);
        int result = ok ? 0 : -8;
        StubServer.log("tcp 15256 cancel account " + phone + " -> " + result);
        s.send(new Wire.Out(15257).u16(result).str(ok ? "注销成功" : "查无此账户", 26).frame());
        if (ok) {
            for (Session o : sessions) if (o != s && o.user == u) o.shutdown(2);
            if (s.user == u) s.user = null;
        }
    }

    // ------------------------------------------------------------------ market data

    /** 15105 -> 15106: code (with or without market letter), pinyin initials or name prefix. */
    private void search(Session s, Wire.In in) {
        String key = in.str(8).toUpperCase();
        int max = in.u16();
        List<Store.Security> hits = new ArrayList<>();
        if (!key.isEmpty()) {
            for (int pass = 0; pass < 3; pass++) {
                for (Store.Security sec : store.securities()) {
                    if (hits.contains(sec)) continue;
                    boolean m = pass == 0 ? sec.digits().startsWith(key) || sec.code.startsWith(key)
                            : pass == 1 ? sec.pinyin != null && sec.pinyin.startsWith(key)
                            : sec.name.startsWith(key);
                    if (m) hits.add(sec);
                }
            }
        }
        hits = Market.page(hits, 0, max);
        StubServer.log("tcp 15105 search '" + key + "' max " + max + " -> " + hits.size());
        Wire.Out o = new Wire.Out(15106).u16(hits.size());
        for (Store.Security sec : hits) baseInfo(o, sec);
        s.send(o.frame());
    }

    /** 26 bytes: code[8], name[16], 1 unused, type char. */
    private static void baseInfo(Wire.Out o, Store.Security sec) {
        o.str(sec.code, 8).str(sec.name, 16).u8(0).u8(sec.type.charAt(0));
    }

    /** The 224-byte report. */
    static byte[] report(Market.Quote q) {
        Wire.Out o = new Wire.Out(0);
        o.u32(q.date).u32(q.time).str(q.sec.code, 8).f32(q.prvClose).f32(q.open).f32(q.high).f32(q.low)
         .f32(q.nominal).f32(q.volume).f32(q.turnover);
        for (double v : q.bidP) o.f32(v);
        for (double v : q.bidV) o.f32(v);
        for (double v : q.askP) o.f32(v);
        for (double v : q.askV) o.f32(v);
        o.f32(q.echoVal).f32(q.eps).f32(q.floatWan).f32(q.neiPan).f32(q.waiPan);
        return body(o);
    }

    /** The 56-byte index report: first 44 bytes of a report, then rise/unchanged/fall counts. */
    static byte[] indexReport(Market.Quote q) {
        Wire.Out o = new Wire.Out(0);
        o.u32(q.date).u32(q.time).str(q.sec.code, 8).f32(q.prvClose).f32(q.open).f32(q.high).f32(q.low)
         .f32(q.nominal).f32(q.volume).f32(q.turnover).u32(q.rise).u32(q.unchanged).u32(q.down);
        return body(o);
    }

    private static byte[] body(Wire.Out o) {
        byte[] f = o.frame();
        byte[] out = new byte[f.length - 6];
        System.arraycopy(f, 6, out, 0, out.length);
        return out;
    }

    private static byte[] emptyReport(String code) {
        byte[] r = new byte[224];
        System.arraycopy(Wire.fixed(code, 8), 0, r, 8, 8);
        return r;
    }

    /** 15201 -> 15202 (stock, 224-byte report) or 15203 (index, 56-byte report). */
    private void quote(Session s, Wire.In in) {
        String code = in.str(8);
        Market.Quote q = market.quote(code);
        StubServer.log("tcp 15201 quote " + code + (q == null ? " (unknown)" : ""));
        if (q == null) s.send(new Wire.Out(15202).bytes(emptyReport(code)).frame());
        else if (q.sec.isIndex()) s.send(new Wire.Out(15203).bytes(indexReport(q)).frame());
        else s.send(new Wire.Out(15202).bytes(report(q)).frame());
    }

    private static List<String> codes(Wire.In in) {
        int n = in.u16();
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < n && in.has(8); i++) codes.add(in.str(8));
        return codes;
    }

    /** 15205 -> 15206: u16 count + reports of the known codes. */
    private void multiQuote(Session s, Wire.In in) {
        List<String> codes = codes(in);
        List<Market.Quote> qs = new ArrayList<>();
        for (String c : codes) {
            Market.Quote q = market.quote(c);
            if (q != null) qs.add(q);
        }
        StubServer.log("tcp 15205 quotes " + codes + " -> " + qs.size());
        Wire.Out o = new Wire.Out(15206).u16(qs.size());
        for (Market.Quote q : qs) o.bytes(report(q));
        s.send(o.frame());
    }

    /** 15226 -> 15227: count x {code[8], name[16], 1 unused, precision char, period char}. */
    private void baseInfo(Session s, Wire.In in) {
        List<String> codes = codes(in);
        List<Store.Security> secs = new ArrayList<>();
        for (String c : codes) if (store.security(c) != null) secs.add(store.security(c));
        StubServer.log("tcp 15226 base info " + codes + " -> " + secs.size());
        Wire.Out o = new Wire.Out(15227).u16(secs.size());
        for (Store.Security sec : secs) o.str(sec.code, 8).str(sec.name, 16).u8(0).u8('2').u8('3');
        s.send(o.frame());
    }

    /** 15220 -> 15221: minute data (period 7, 17-byte items) or K-line bars (28-byte items). */
    private void kline(Session s, Wire.In in) {
        String code = in.str(8);
        int period = in.u16();
        int entries = in.u16();
        int max = in.u16();
        int adjust = in.u8();
        Store.Security sec = store.security(code);
        Wire.Out o = new Wire.Out(15221).str(code, 8).u16(period).u16(entries);
        int n = 0;
        if (period == 7) {
            List<double[]> ms = sec == null ? List.of() : market.minutes(sec);
            ms = ms.subList(Math.max(0, ms.size() - max), ms.size());
            n = ms.size();
            o.u16(n).u8(adjust);
            for (double[] m : ms) o.u32((long) m[0]).f32(m[1]).f32(m[2]).f32(m[3]).u8((int) m[4]);
        } else {
            List<double[]> bars = sec == null ? List.of() : market.bars(sec, period);
            bars = bars.subList(Math.max(0, bars.size() - max), bars.size());
            n = bars.size();
            o.u16(n).u8(adjust);
            for (double[] b : bars) o.u32((long) b[0]).f32(b[1]).f32(b[2]).f32(b[3]).f32(b[4]).f32(b[5]).f32(b[6]);
        }
        StubServer.log("tcp 15220 " + (period == 7 ? "minutes " : "K-line period " + period + " ") + code + " max " + max + " -> " + n);
        s.send(o.frame());
    }

    /** Bars with signals (30-byte items) older than beforeDate (0 = up to today), at most max. */
    private Wire.Out signalBars(int type, String code, int beforeDate, int period, int entries, int max, int adjust) {
        Store.Security sec = store.security(code);
        List<double[]> bars;
        if (sec == null) bars = List.of();
        else if (period == 7) {
            bars = new ArrayList<>();
            for (double[] m : market.minutes(sec)) bars.add(new double[] {m[0], m[1], m[1], m[1], m[1], m[2], m[3]});
        } else bars = market.bars(sec, period);
        int[] sig = Market.signals(bars);
        int end = bars.size();
        if (beforeDate != 0) while (end > 0 && bars.get(end - 1)[0] >= beforeDate) end--;
        int from = Math.max(0, end - max);
        Wire.Out o = new Wire.Out(type).str(code, 8).u16(period).u16(entries).u16(end - from).u8(adjust);
        for (int i = from; i < end; i++) {
            double[] b = bars.get(i);
            o.u32((long) b[0]).f32(b[1]).f32(b[2]).f32(b[3]).f32(b[4]).f32(b[5]).f32(b[6]).u16(sig[i]);
        }
        StubServer.log("tcp " + (type == 15222 ? "15240" : "15249") + " K-line+signal period " + period + " " + code
                + " before " + beforeDate + " max " + max + " -> " + (end - from));
        return o;
    }

    /** 15249 -> 15223 (15222 for minutes): history K-line from a date backwards, with buy/sell flags. */
    private void historyKline(Session s, Wire.In in) {
        String code = in.str(8);
        int date = (int) in.u32();
        int period = in.u16();
        int entries = in.u16();
        int max = in.u16();
        int adjust = in.u8();
        s.send(signalBars(period == 7 ? 15222 : 15223, code, date, period, entries, max, adjust).frame());
    }

    /** 15240 -> 15222: K-line with buy/sell flags, latest bars. */
    private void signalKline(Session s, Wire.In in) {
        String code = in.str(8);
        int period = in.u16();
        int entries = in.u16();
        int max = in.u16();
        int adjust = in.u8();
        s.send(signalBars(15222, code, 0, period, entries, max, adjust).frame());
    }

    /** 15224 -> 15225: ranking with one indicator (the sorting field) per stock. */
    private void rank(Session s, Wire.In in) {
        int marketCode = in.u8();
        int secType = in.u8();
        int sorting = in.u8();
        int start = in.u16();
        int desc = in.u8();
        int max = in.u16();
        List<Market.Quote> page = Market.page(market.rank(market.stocks(secType), sorting, desc), start, max);
        StubServer.log("tcp 15224 rank type " + (char) secType + " sort " + sorting + " start " + start
                + (Market.isDescending(desc) ? " desc" : " asc") + " max " + max + " -> " + page.size());
        Wire.Out o = new Wire.Out(15225).u8(marketCode).u8(secType).u8(sorting).u16(start).u8(desc).u16(page.size());
        for (Market.Quote q : page) {
            baseInfo(o, q.sec);
            o.f32(q.prvClose).f32(q.nominal).f32(sorting == 3 ? q.turnover / 10000 : q.value(sorting));   // amounts in 万
        }
        s.send(o.frame());
    }

    /** 15250 -> 15251: blocks of a group sorted by their change. */
    private void blockRank(Session s, Wire.In in) {
        int group = in.u8();
        int start = in.u16();
        int desc = in.u8();
        int max = in.u16();
        List<Market.BlockFigures> all = new ArrayList<>();
        for (Store.Block b : store.blocks()) if (b.group == group) all.add(market.block(b));
        if (all.isEmpty()) for (Store.Block b : store.blocks()) all.add(market.block(b));
        java.util.Comparator<Market.BlockFigures> c = java.util.Comparator.comparingDouble(f -> f.chgPer);
        all.sort(Market.isDescending(desc) ? c.reversed() : c);
        List<Market.BlockFigures> page = Market.page(all, start, max);
        StubServer.log("tcp 15250 block rank group " + group + " start " + start + " max " + max + " -> " + page.size());
        Wire.Out o = new Wire.Out(15251).u8(group).u16(start).u8(desc).u16(page.size());
        for (Market.BlockFigures f : page) {
            o.str(f.block.name, 32).str(f.lead == null ? "" : f.lead.sec.name, 16)
             .f32(f.chgPer).f32(f.lead == null ? 0 : f.lead.chgPer());
        }
        s.send(o.frame());
    }

    /** 15252 -> 15253: general ranking of all stocks or of one block's stocks, 15 figures each. */
    private void generalRank(Session s, Wire.In in) {
        int marketCode = in.u8();
        int secType = in.u8();
        String blockName = in.str(32);
        int sorting = in.u8();
        int start = in.u16();
        int desc = in.u8();
        int max = in.u16();
        List<Store.Security> secs;
        if (blockName.isEmpty()) secs = market.stocks(secType);
        else {
            secs = new ArrayList<>();
            Store.Block b = store.block(blockName);
            if (b != null) {
                List<Store.Security> typed = market.stocks(secType);
                for (String code : b.stocks) {
                    Store.Security sec = store.security(code);
                    if (sec != null && typed.contains(sec)) secs.add(sec);
                }
            }
        }
        List<Market.Quote> page = Market.page(market.rank(secs, sorting, desc), start, max);
        StubServer.log("tcp 15252 rank block '" + blockName + "' type " + secType + " sort " + sorting + " start " + start
                + (Market.isDescending(desc) ? " desc" : " asc") + " max " + max + " -> " + page.size());
        Wire.Out o = new Wire.Out(15253).u8(marketCode).u8(secType).str(blockName, 32).u8(sorting).u16(start).u8(desc)
                .u16(page.size());
        for (Market.Quote q : page) {
            baseInfo(o, q.sec);
            o.f32(q.prvClose).f32(q.nominal).f32(q.chgPer()).f32(q.markup()).f32(q.turnover).f32(q.volume)
             .f32(q.huanShou()).f32(q.open).f32(q.high).f32(q.low).f32(q.quantumScale).f32(q.pe())
             .f32(q.entrustScale()).f32(q.markupSpeed).f32(q.currentValue());
        }
        s.send(o.frame());
    }

    /** 15254 -> 15255: the concept blocks (else any blocks) a stock belongs to, with their leaders. */
    private void concepts(Session s, Wire.In in) {
        String code = in.str(8);
        List<Store.Block> mine = new ArrayList<>();
        for (Store.Block b : store.blocks()) if (b.group == 1 && b.stocks.contains(code)) mine.add(b);
        if (mine.isEmpty()) for (Store.Block b : store.blocks()) if (b.stocks.contains(code)) mine.add(b);
        StubServer.log("tcp 15254 concepts of " + code + " -> " + mine.size());
        Wire.Out o = new Wire.Out(15255).u16(mine.size());
        for (Store.Block b : mine) {
            Market.BlockFigures f = market.block(b);
            o.str(b.name, 32).str(f.lead == null ? "" : f.lead.sec.code, 8).str(f.lead == null ? "" : f.lead.sec.name, 16)
             .f32(f.chgPer).f32(f.lead == null ? 0 : f.lead.chgPer());
        }
        s.send(o.frame());
    }
}
