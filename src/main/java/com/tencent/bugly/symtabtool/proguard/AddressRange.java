/*
 * Holds one begin and end address pair, each 0 until its setter stores a value; it does no checks
 * of its own.
 */
package com.tencent.bugly.symtabtool.proguard;

/**
 * One begin/end pair of a .debug_ranges list.
 */
final class AddressRange {
    private long beginAddress = 0L;
    private long endAddress = 0L;

    public final void setBeginAddress(long beginAddress) {
        this.beginAddress = beginAddress;
    }

    public final void setEndAddress(long endAddress) {
        this.endAddress = endAddress;
    }
}
