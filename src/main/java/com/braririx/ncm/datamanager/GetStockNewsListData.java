/*
 * Holds one page of stock news: a page marker, an isEndPage flag and a list of StockNewsItem
 * entries. The constructor starts page and isEndPage at "0" and the list empty. getList and
 * setList use a raw ArrayList, so setList accepts a list of any element type.
 */
package com.braririx.ncm.datamanager;

import java.util.ArrayList;

public class GetStockNewsListData {
    private String page;
    private String isEndPage;
    public ArrayList<StockNewsItem> list;
    public GetStockNewsListData(){
        page = "0";
        isEndPage = "0";
        list = new ArrayList<>();
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getIsEndPage() {
        return isEndPage;
    }

    public void setIsEndPage(String isEndPage) {
        this.isEndPage = isEndPage;
    }

    public ArrayList getList() {
        return list;
    }

    public void setList(ArrayList list) {
        this.list = list;
    }
}
