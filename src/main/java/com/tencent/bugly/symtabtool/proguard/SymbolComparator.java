package com.tencent.bugly.symtabtool.proguard;

import java.util.Comparator;

/**
 * Orders the SymbolEntries of one SymbolTable by start address alone, so entries with the same
 * start compare equal and the merge keeps only the first of them.
 */
final class SymbolComparator implements Comparator {
    /**
     * The order does not depend on the table the comparator sorts for.
     */
    SymbolComparator(SymbolTable table) {
    }

    public int compare(Object first, Object second) {
        return Long.compare(((SymbolEntry) first).getStartAddress(), ((SymbolEntry) second).getStartAddress());
    }
}
