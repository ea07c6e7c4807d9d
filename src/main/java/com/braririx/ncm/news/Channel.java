/*
 * Plain data holder for one column: an id string, a display title and one of four integer type
 * codes.
 */
package com.braririx.ncm.news;

/**栏目信息
 * @ClassName: Channel
 */
public class Channel {

    public static final int NEWS_LIST=0;
    public static final int NOTIC_LIST=1;
    public static final int STOCK_NEWS_LIST=2;
    public static final int STOCK_NOTIC_LIST=3;
    //频道ID
    public String cnid;
    //频道title
    public String title;
    //频道类型
    public int type;

}
