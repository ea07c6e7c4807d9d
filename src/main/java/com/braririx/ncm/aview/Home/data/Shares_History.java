/*
 * Wraps one list of Shares_History_Two records, reachable through the public field or its getter
 * and setter.
 */
package com.braririx.ncm.aview.Home.data;

import java.util.List;

public class Shares_History  {

    public List<Shares_History_Two> list;

    public List<Shares_History_Two> getList() {
        return list;
    }

    public void setList(List<Shares_History_Two> list) {
        this.list = list;
    }


}
