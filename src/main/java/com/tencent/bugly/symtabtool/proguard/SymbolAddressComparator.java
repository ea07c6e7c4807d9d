package com.tencent.bugly.symtabtool.proguard;

import java.util.Comparator;

/**
 * Orders SegmentRecords by start address, and the longer first for equal starts, so that a range
 * comes before the ranges it covers.
 */
final class SymbolAddressComparator implements Comparator {
    public int compare(Object first, Object second) {
        SegmentRecord a = (SegmentRecord) first;
        SegmentRecord b = (SegmentRecord) second;
        if (a.getStart() != b.getStart()) {
            return Long.compare(a.getStart(), b.getStart());
        }
        return Long.compare(b.getEnd(), a.getEnd());
    }
}
