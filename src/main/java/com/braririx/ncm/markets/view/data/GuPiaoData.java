package com.braririx.ncm.markets.view.data;

import java.util.List;

/**
 * Body of the stock news request (Article/XinWen/page): page and page size as text, the product
 * id and the stock ids.
 */
public class GuPiaoData {
    private String page;
    private String pageSize;
    private String pid;
    private List<String> stockIds;

    public void setPage(String page) {
        this.page = page;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setStockIds(List<String> stockIds) {
        this.stockIds = stockIds;
    }
}
