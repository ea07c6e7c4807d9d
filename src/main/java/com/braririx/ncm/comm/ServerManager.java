package com.braririx.ncm.comm;

import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.NumberUtil;

import java.util.HashSet;

/**
 * The hosts of the app's HTTP servers. A server added in the server list under one of the names
 * below ("main", "trade", ...) replaces that default; the other servers keep theirs.
 */
public class ServerManager {
    private static final String MAIN_SERVER = "http://main.example";
    private static final String TRADE_SERVER = "http://trade.example";
    private static final String DISCERN_SERVER = "http://discern.example";
    private static final String TEST_SERVER = "http://test.example";
    private static final String SCODE_SERVER = "http://scode.example";
    private static final String GAME_SERVER = "http://game.example";
    private static final String APP_SALE_SERVER = "http://sale.example";
    private static final String ALFAR_ROBOT_SERVER = "http://robot.example";

    /**
     * Created at class load; it holds no state, since every lookup runs through the static
     * getServer.
     */
    private static ServerManager mInstance = new ServerManager();

    private ServerManager() {
    }

    public static ServerManager getInstance() {
        return mInstance;
    }

    /**
     * Static, unlike the other getters, so callers need no getInstance call to reach it.
     */
    public static String getMainServer() {
        return getServer("main", MAIN_SERVER);
    }

    public String getTradeServer() {
        return getServer("trade", TRADE_SERVER);
    }

    public String getDiscernServer() {
        return getServer("discern", DISCERN_SERVER);
    }

    public String getTestServer() {
        return getServer("test", TEST_SERVER);
    }

    public String getScodeServer() {
        return getServer("scode", SCODE_SERVER);
    }

    public String getGametServer() {
        return getServer("game", GAME_SERVER);
    }

    public String getAppSaleServer() {
        return getServer("sale", APP_SALE_SERVER);
    }

    public String geAlfarRobotServer() {
        return getServer("robot", ALFAR_ROBOT_SERVER);
    }

    /**
     * The first "ip:port:name" entry whose name matches, as "http://ip:port"; otherwise the default.
     */
    private static String getServer(String name, String defaultServer) {
        // With no saved list, the empty HashSet fallback leaves the loop with nothing to scan, and
        // the default is returned.
        for (String s : MPreferences.getInstance(MyApplication.getInstance())
                .getStringSet("server_list", new HashSet<String>())) {
            String[] split = s.split(":");
            if (split.length == 3 && name.equals(split[2])) {
                return "http://" + split[0] + ":" + NumberUtil.getInt(split[1], 80);
            }
        }
        return defaultServer;
    }
}
