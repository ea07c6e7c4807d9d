/*
 * Serializable row of an industry block ranking, pairing a block name and its float blockZdf with
 * a stock name and its float stockZdf. The getters and setters only read and write these public
 * fields, which start as empty strings and 0.
 */
package com.braririx.ncm.datamanager;

import java.io.Serializable;

/**
 * 行业大盘排行
 */
public class BlockRankItem implements Serializable {
    public String blockName = "";
    public String stockName = "";
    public float blockZdf = 0;
    public float stockZdf = 0;

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public float getBlockZdf() {
        return blockZdf;
    }

    public void setBlockZdf(float blockZdf) {
        this.blockZdf = blockZdf;
    }

    public float getStockZdf() {
        return stockZdf;
    }

    public void setStockZdf(float stockZdf) {
        this.stockZdf = stockZdf;
    }
}
