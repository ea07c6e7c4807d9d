/*
 * Extends TCPRes with a block name, an item code and name, and the floats ChgPer and itemChgPer.
 * copy builds a new instance, copies these five fields into it, and then passes it to the
 * inherited copyTo.
 */
package com.braririx.ncm.datamanager;

import com.braririx.ncm.datamanager.socket.TCPRes;

public class MOBILEGNItem extends TCPRes {
    public String BlockName;
    public String itemCode;
    public String itemName;
    public float ChgPer;
    public float itemChgPer;
    public MOBILEGNItem() {
        BlockName = "";
        itemCode = "";

        itemName = "";
        ChgPer = 0;
        itemChgPer = 0;
    }
    public MOBILEGNItem copy() {
        MOBILEGNItem gnItem = new MOBILEGNItem();

        gnItem.BlockName = BlockName;
        gnItem.itemCode = itemCode;
        gnItem.itemName = itemName;
        gnItem.ChgPer = ChgPer;
        gnItem.itemChgPer = itemChgPer;

        // copyTo runs after the five own fields are set, and only those five are copied in this
        // method.
        this.copyTo(gnItem);
        return gnItem;
    }
}
