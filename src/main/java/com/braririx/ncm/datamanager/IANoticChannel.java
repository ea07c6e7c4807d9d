/*
 * Data holder for one channel announcement, with ids, title, release time, publisher and the
 * integers length and rn, which the constructor starts at empty strings and 0.
 */
package com.braririx.ncm.datamanager;

public class IANoticChannel {
    public String nid;
    public String cid;
    public String title;
    public String release_time;
    public String publisher;
    public int length;
    public int rn;
    public IANoticChannel() {
        nid = "";
        cid = "";

        title = "";
        release_time = "";
        publisher = "";
        length = 0;
        rn = 0;
    }
}
