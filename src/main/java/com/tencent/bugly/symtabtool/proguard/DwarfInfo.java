/*
 * Carries where each DWARF section lies in one ELF file, from the code that reads the section
 * headers to DwarfSymbolParser, which opens one reader per section on the file path with that
 * section's offset and size. The setters store values as given, with no checks, so callers must
 * keep each offset and size pair within the file.
 */
package com.tencent.bugly.symtabtool.proguard;

/**
 * File offsets and sizes of the DWARF sections of one ELF file. A section that is absent keeps
 * offset and size 0.
 */
final class DwarfInfo {
    /**
     * Path of the ELF file that every offset here refers to; each section reader reopens this
     * file.
     */
    private String filePath = null;
    /**
     * Offsets count bytes from the start of the file, not load addresses, and each one is paired
     * with the size that follows it.
     */
    private long abbrevOffset = 0L;
    private long abbrevSize = 0L;
    private long infoOffset = 0L;
    private long infoSize = 0L;
    private long lineOffset = 0L;
    private long lineSize = 0L;
    private long rangesOffset = 0L;
    private long rangesSize = 0L;
    /**
     * The .debug_str and .debug_line_str pairs go together to LineNumberParser.setStringTables,
     * each wrapped in its own StringTableReader2, so both must describe the same file.
     */
    private long strOffset = 0L;
    private long strSize = 0L;
    private long lineStrOffset = 0L;
    private long lineStrSize = 0L;

    public final String getFilePath() {
        return filePath;
    }

    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public final long getAbbrevOffset() {
        return abbrevOffset;
    }

    public final void setAbbrevOffset(long abbrevOffset) {
        this.abbrevOffset = abbrevOffset;
    }

    public final long getAbbrevSize() {
        return abbrevSize;
    }

    public final void setAbbrevSize(long abbrevSize) {
        this.abbrevSize = abbrevSize;
    }

    public final long getInfoOffset() {
        return infoOffset;
    }

    public final void setInfoOffset(long infoOffset) {
        this.infoOffset = infoOffset;
    }

    public final long getInfoSize() {
        return infoSize;
    }

    public final void setInfoSize(long infoSize) {
        this.infoSize = infoSize;
    }

    public final long getLineOffset() {
        return lineOffset;
    }

    public final void setLineOffset(long lineOffset) {
        this.lineOffset = lineOffset;
    }

    public final long getLineSize() {
        return lineSize;
    }

    public final void setLineSize(long lineSize) {
        this.lineSize = lineSize;
    }

    public final void setRangesOffset(long rangesOffset) {
        this.rangesOffset = rangesOffset;
    }

    public final void setRangesSize(long rangesSize) {
        this.rangesSize = rangesSize;
    }

    public final long getStrOffset() {
        return strOffset;
    }

    public final void setStrOffset(long strOffset) {
        this.strOffset = strOffset;
    }

    public final long getStrSize() {
        return strSize;
    }

    public final void setStrSize(long strSize) {
        this.strSize = strSize;
    }

    public final long getLineStrOffset() {
        return lineStrOffset;
    }

    public final void setLineStrOffset(long lineStrOffset) {
        this.lineStrOffset = lineStrOffset;
    }

    public final long getLineStrSize() {
        return lineStrSize;
    }

    public final void setLineStrSize(long lineStrSize) {
        this.lineStrSize = lineStrSize;
    }
}
