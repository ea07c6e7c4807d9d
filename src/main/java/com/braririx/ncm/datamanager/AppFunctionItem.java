/*
 * Plain holder for one app function entry; the constructor sets every string field to empty and
 * the permission level to 0, so no field starts null.
 */
package com.braririx.ncm.datamanager;

public class AppFunctionItem {
    public String app;
    public String nid;
    public String name;
    public String summary;
    public String img;
    public String url;
    /**
     * 权限分级
     */
    public int permission;
    public AppFunctionItem() {
        app = "";
        nid = "";

        name = "";
        summary = "";
        img = "";
        url = "";
        permission = 0;
    }
}
