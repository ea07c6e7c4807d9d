package com.tencent.bugly.symtabtool.proguard;

/**
 * A named address range [start, end) taken from a function symbol: the end is exclusive.
 */
public final class SegmentRecord {
    private String name = null;
    private long start = 0L;
    private long end = 0L;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final long getStart() {
        return start;
    }

    public final long getStartAddress() {
        return start;
    }

    public final void setStartAddress(long start) {
        this.start = start;
    }

    public final long getEnd() {
        return end;
    }

    public final void setEndAddress(long end) {
        this.end = end;
    }

    public final boolean containsAddress(long address) {
        return (address >= start) && (address < end);
    }

    /**
     * True when the whole of other lies inside this range.
     */
    public final boolean covers(SegmentRecord other) {
        return (other.start >= start) && (other.end <= end);
    }

    /**
     * True when the range ends at or before address, so address lies past it.
     */
    public final boolean endsBefore(long address) {
        return end <= address;
    }

    public final boolean startsAfter(long address) {
        return start > address;
    }
}
