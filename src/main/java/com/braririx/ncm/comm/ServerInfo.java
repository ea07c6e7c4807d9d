package com.braririx.ncm.comm;

/**
 * One server of the list kept under "server_list", stored as "ip:port:name".
 */
public class ServerInfo {
    public String ip;
    public int port;
    public String name;

    public ServerInfo(String ip, int port, String name) {
        this.ip = ip;
        this.port = port;
        this.name = name;
    }

    @Override
    public String toString() {
        return ip + ":" + port + ":" + name;
    }
}
