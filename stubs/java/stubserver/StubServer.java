/*
 * STAND-IN FOR THE APP'S COMPANY SERVERS.
 *
 * The app (com.braririx.ncm) talks to its company's servers, which cannot be reached here: about
 * 130 HTTP paths on a dozen hosts (ServerManager / UrlTools hosts, literal *.example hosts,
 * quan.suning.com for the time) and a binary TCP quote/login protocol (load balancing on
 * quote.example:6010, then login, search, quotes, minute and K-line data, rankings, index pushes).
 * This program replaces all of them for development and tests. It is no copy of those servers: it
 * answers what the app's own code sends and reads, computed from a store seeded from
 * stubs/data/store.json.
 *
 * It listens on 127.0.0.1 only: HTTP on 80, HTTPS on 443 (certificate from stubs/stub.jks), the
 * quote protocol on 6010. stubs/hosts maps every host name the code names to 127.0.0.1
 * (run the app's JVM with -Djdk.net.hosts.file=stubs/hosts and
 * -Djavax.net.ssl.trustStore=stubs/truststore.jks).
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Start and stop: {@code main} (a process; see {@link #usage}) or in-process
 * {@code StubServer s = StubServer.start(new StubServer.Config().tcpPort(0)); ... s.stop();}.
 * Each area adds its HTTP paths as a {@link Routes} listed in {@link #areas()}.
 */
public final class StubServer {

    /** A group of HTTP paths; each area of the app adds one class and one line in {@link #areas()}. */
    public interface Routes {
        void register(Http.Router router, Store store, StubServer server);
    }

    /** The route groups, in order (host-specific routes win over "any host" ones). */
    static List<Routes> areas() {
        List<Routes> l = new ArrayList<>();
        l.add(new CoreRoutes());
        // areas add their route classes here, one line each
        l.add(new ShellRoutes());
        l.add(new HomeRoutes());
        l.add(new StockRoutes());
        l.add(new MeRoutes());
        l.add(new DiscoveryRoutes());
        l.add(new AdvisersRoutes());
        l.add(new NewsRoutes());
        l.add(new F10Routes());
        l.add(new ComplianceRoutes());
        l.add(new OrderRoutes());
        l.add(new TradeRoutes());
        l.add(new PageRoutes());
        return l;
    }

    /** Settings; every one also reads a system property stub.<name> and a --<name> argument. */
    public static final class Config {
        public String bind = "127.0.0.1";
        public int httpPort = 80, httpsPort = 443, tcpPort = 6010;   // 0 = any free port, -1 = off
        public Path data = Paths.get("stubs/data/store.json");
        public Path keystore = Paths.get("stubs/stub.jks");
        public String storepass = "stubpass";
        /** Host name 15021 sends the app to; default the store's quoteServers host (quote.example). */
        public String quoteHost;
        /** Port 15021 sends the app to; default the TCP port in use. */
        public int advertisedPort;
        public double pushSeconds = 5;
        /** Delay before each TCP answer (the app misses answers parsed in the millisecond it asked). */
        public int latencyMs = 5;
        public double guestLimitSeconds = 24 * 3600;
        public boolean quiet;

        public Config() {
            String v;
            if ((v = System.getProperty("stub.bind")) != null) bind = v;
            if ((v = System.getProperty("stub.httpPort")) != null) httpPort = Integer.parseInt(v);
            if ((v = System.getProperty("stub.httpsPort")) != null) httpsPort = Integer.parseInt(v);
            if ((v = System.getProperty("stub.tcpPort")) != null) tcpPort = Integer.parseInt(v);
            if ((v = System.getProperty("stub.data")) != null) data = Paths.get(v);
            if ((v = System.getProperty("stub.keystore")) != null) keystore = Paths.get(v);
            if ((v = System.getProperty("stub.storepass")) != null) storepass = v;
            if ((v = System.getProperty("stub.quoteHost")) != null) quoteHost = v;
            if ((v = System.getProperty("stub.advertisedPort")) != null) advertisedPort = Integer.parseInt(v);
            if ((v = System.getProperty("stub.latencyMs")) != null) latencyMs = Integer.parseInt(v);
            if ((v = System.getProperty("stub.pushSeconds")) != null) pushSeconds = Double.parseDouble(v);
            if ((v = System.getProperty("stub.guestLimitSeconds")) != null) guestLimitSeconds = Double.parseDouble(v);
            if ((v = System.getProperty("stub.quiet")) != null) quiet = !"false".equals(v);
        }

        public Config httpPort(int p) { httpPort = p; return this; }
        public Config httpsPort(int p) { httpsPort = p; return this; }
        public Config tcpPort(int p) { tcpPort = p; return this; }
        public Config data(Path p) { data = p; return this; }
        public Config keystore(Path p, String pass) { keystore = p; storepass = pass; return this; }
        public Config quoteHost(String h) { quoteHost = h; return this; }
        public Config advertisedPort(int p) { advertisedPort = p; return this; }
        public Config pushSeconds(double s) { pushSeconds = s; return this; }
        public Config latencyMs(int ms) { latencyMs = ms; return this; }
        public Config guestLimitSeconds(double s) { guestLimitSeconds = s; return this; }
        public Config quiet(boolean q) { quiet = q; return this; }

        /** The project root's stubs/ files when the working directory is below it (tests run in the root). */
        Config locate() {
            data = find(data);
            keystore = find(keystore);
            return this;
        }

        private static Path find(Path p) {
            if (p.isAbsolute() || Files.exists(p)) return p;
            Path dir = Paths.get("").toAbsolutePath();
            for (int i = 0; i < 4 && dir != null; i++, dir = dir.getParent()) {
                if (Files.exists(dir.resolve(p))) return dir.resolve(p);
            }
            return p;
        }
    }

    private static volatile boolean quiet;
    private final Config cfg;
    private final Store store;
    private final Des des;
    private final Http.Router router = new Http.Router();
    /** The URL_v2 access tokens issued (V2 /AccessToken); the other V2 paths take only these. */
    private final Set<String> v2Tokens = ConcurrentHashMap.newKeySet();
    private HttpServer http;
    private HttpsServer https;
    private QuoteServer quotes;
    private ExecutorService pool;

    private StubServer(Config cfg) throws IOException {
        this.cfg = cfg.locate();
        quiet = cfg.quiet;
        this.store = Store.load(this.cfg.data);
        this.des = Des.fromSettings();
        for (Routes r : areas()) r.register(router, store, this);
    }

    /** Starts with the default settings (ports 80/443/6010, stubs/ files). */
    public static StubServer start() throws Exception { return start(new Config()); }

    public static StubServer start(Config cfg) throws Exception {
        StubServer s = new StubServer(cfg);
        try {
            s.open();
        } catch (Exception e) {
            s.stop();
            throw e;
        }
        return s;
    }

    private void open() throws Exception {
        InetAddress bind = InetAddress.getByName(cfg.bind);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        });
        if (cfg.tcpPort >= 0) {
            quotes = new QuoteServer(store, des, cfg);
            quotes.start(bind, cfg.tcpPort);
        }
        if (cfg.httpPort >= 0) {
            http = HttpServer.create(new InetSocketAddress(bind, cfg.httpPort), 50);
            http.createContext("/", router);
            http.setExecutor(pool);
            http.start();
        }
        if (cfg.httpsPort >= 0) {
            https = HttpsServer.create(new InetSocketAddress(bind, cfg.httpsPort), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", router);
            https.setExecutor(pool);
            https.start();
        }
        log("stand-in server on " + cfg.bind + ": http " + httpPort() + ", https " + httpsPort() + ", tcp " + tcpPort()
                + " (store " + cfg.data + ", trade date " + store.tradeDate + ")");
    }

    private SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = Files.newInputStream(cfg.keystore)) {
            ks.load(in, cfg.storepass.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, cfg.storepass.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        if (quotes != null) quotes.stop();
        if (pool != null) pool.shutdownNow();
        http = null;
        https = null;
        quotes = null;
    }

    public int httpPort() { return http == null ? -1 : http.getAddress().getPort(); }
    public int httpsPort() { return https == null ? -1 : https.getAddress().getPort(); }
    public int tcpPort() { return quotes == null ? -1 : quotes.port(); }
    public Store store() { return store; }
    public Http.Router router() { return router; }
    Des des() { return des; }

    /** A new URL_v2 access token of the client. */
    String issueV2Token(String client) {
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString((client + ":" + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8));
        v2Tokens.add(token);
        return token;
    }

    /** Whether the request's "Authorization: bearer <token>" carries a URL_v2 token this server issued. */
    boolean v2Bearer(Http.Request req) {
        String a = req.header("authorization");
        return a != null && a.regionMatches(true, 0, "bearer ", 0, 7) && v2Tokens.contains(a.substring(7).trim());
    }

    /** Sends the forced logout (15005) to the user's TCP sessions; returns how many. */
    public int kick(String username) { return quotes == null ? 0 : quotes.kick(username, 3); }

    public int tcpSessions() { return quotes == null ? 0 : quotes.sessionCount(); }

    static void log(String msg) {
        if (!quiet) System.err.println(LocalTime.now().withNano(0) + " [stub] " + msg);
    }

    static void usage() {
        System.err.println("java -cp <classes>:<gson.jar> stubserver.StubServer [--bind 127.0.0.1] [--http-port 80]"
                + " [--https-port 443] [--tcp-port 6010] [--data stubs/data/store.json] [--keystore stubs/stub.jks]"
                + " [--storepass stubpass] [--quote-host quote.example] [--advertised-port N] [--latency-ms 5] [--push-seconds 5]"
                + " [--guest-limit-seconds 86400] [--quiet]   (port 0 = any free port, -1 = off)");
    }

    public static void main(String[] args) throws Exception {
        Config c = new Config();
        for (int i = 0; i < args.length; i++) {
            String a = args[i];
            String v = i + 1 < args.length ? args[i + 1] : null;
            switch (a) {
                case "--bind": c.bind = v; i++; break;
                case "--http-port": c.httpPort = Integer.parseInt(v); i++; break;
                case "--https-port": c.httpsPort = Integer.parseInt(v); i++; break;
                case "--tcp-port": c.tcpPort = Integer.parseInt(v); i++; break;
                case "--data": c.data = Paths.get(v); i++; break;
                case "--keystore": c.keystore = Paths.get(v); i++; break;
                case "--storepass": c.storepass = v; i++; break;
                case "--quote-host": c.quoteHost = v; i++; break;
                case "--advertised-port": c.advertisedPort = Integer.parseInt(v); i++; break;
                case "--latency-ms": c.latencyMs = Integer.parseInt(v); i++; break;
                case "--push-seconds": c.pushSeconds = Double.parseDouble(v); i++; break;
                case "--guest-limit-seconds": c.guestLimitSeconds = Double.parseDouble(v); i++; break;
                case "--quiet": c.quiet = true; break;
                case "-h": case "--help": usage(); return;
                default: usage(); System.exit(2);
            }
        }
        StubServer s = start(c);
        CountDownLatch done = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            s.stop();
            done.countDown();
        }));
        done.await();
    }
}
