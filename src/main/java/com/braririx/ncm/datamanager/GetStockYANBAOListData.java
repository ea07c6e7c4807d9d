/*
 * Holds one page of research reports: a page marker, an isEndPage flag and a private list of
 * StockYANBAOItem entries. The constructor starts page empty, isEndPage at "0" and the list empty.
 * The raw ArrayList in getList and setList lets any list be stored.
 */
package com.braririx.ncm.datamanager;

import java.util.ArrayList;

public class GetStockYANBAOListData {
    private String page ;
    private String isEndPage ;
    private ArrayList<StockYANBAOItem> list ;
    public GetStockYANBAOListData(){
        page = "";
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
