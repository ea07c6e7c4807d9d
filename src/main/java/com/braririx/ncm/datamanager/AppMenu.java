/*
 * Plain holder for one app menu entry, whose constructor sets all six string fields to empty so
 * none starts null.
 */
package com.braririx.ncm.datamanager;

public class AppMenu {
    public String app;
    public String mid;
    public String name;
    public String summary;
    public String img;
    public String url;
    public AppMenu() {
        app = "";
        mid = "";

        name = "";
        summary = "";
        img = "";
        url = "";
    }
}
