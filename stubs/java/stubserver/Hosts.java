package stubserver;

/**
 * The host names the app's code names, all served here (stubs/hosts maps each to 127.0.0.1; the
 * HTTPS certificate in stubs/stub.jks names each). Route with these arrays: {@code r.get(MAIN, ...)}.
 */
public final class Hosts {
    private Hosts() {}

    // the servers ServerManager / UrlTools stand for
    public static final String[] MAIN = {"main.example"};
    public static final String[] TRADE = {"trade.example"};
    public static final String[] DISCERN = {"discern.example"};
    public static final String[] TEST = {"test.example"};
    public static final String[] SCODE = {"scode.example"};
    public static final String[] GAME = {"game.example"};
    public static final String[] SALE = {"sale.example"};
    public static final String[] ROBOT = {"robot.example"};
    public static final String[] V2 = {"v2.example"};
    public static final String[] V3 = {"v3.example"};
    public static final String[] VHTML = {"vhtml.example"};
    public static final String[] NEWS = {"news.example"};
    public static final String[] COURSES = {"courses.example"};
    public static final String[] CLOUD = {"cloud.example"};
    public static final String[] TIME = {"quan.suning.com"};
    public static final String[] WXPAY = {"api.mch.weixin.qq.com"};
    public static final String[] ANY = {"*"};

    /** Every name (the hosts file and the certificate hold exactly these). */
    public static final String[] ALL = {
        "main.example", "trade.example", "discern.example", "test.example", "scode.example", "game.example",
        "sale.example", "robot.example", "v2.example", "v3.example", "vhtml.example", "news.example",
        "courses.example", "cloud.example", "quote.example", "quotes.example", "hq.server.example",
        "quan.suning.com", "api.mch.weixin.qq.com",
        "agreement.example", "agreements.example", "ai.v4.robots.example", "api.example", "app.example",
        "auth.example", "cdn.example", "f10app.example", "f10app.quotes.example", "f10app.stockdata.example",
        "home.example", "iasim.example", "img-cdn.example", "info.example", "iphone1.quotes.example",
        "live.host.example", "media.example", "news-api.example", "notice.example", "photos.example",
        "portal.example", "robot-service.example", "stockdata.example", "up.update-server.example",
        "www.appvendor.example", "www.company.example", "www.vendor.example",
    };
}
