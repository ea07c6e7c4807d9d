/*
 * One row of the decoded line table: an address, a source path and a line range, where -1 marks an
 * unset value.
 */
package com.tencent.bugly.symtabtool.proguard;

public final class LineEntry {
    private long address    = -1;
    private long line       = -1;
    private long endLine    = -1;
    private String path     = null;

    public final synchronized long getAddress() {
        return address;
    }

    public final synchronized void setAddress(long address) {
        this.address = address;
    }

    public final synchronized void setPath(String path) {
        this.path = path;
    }

    public final synchronized long getLine() {
        return line;
    }

    public final synchronized void setLine(long line) {
        this.line = line;
    }

    public final synchronized long getEndLine() {
        return endLine;
    }

    public final synchronized void setEndLine(long endLine) {
        if (0 == endLine) {
            return;
        }

        if (endLine < line) {
            this.endLine = line;

            this.line = endLine;
            return;
        }

        this.endLine = endLine;
    }

    public final synchronized String getPath() {
        return path;
    }
}
