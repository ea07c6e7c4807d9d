/*
 * Holds one line-table file name with its directory index, either given directly or read from a
 * ByteReader.
 */
package com.tencent.bugly.symtabtool.proguard;

import com.tencent.bugly.symtabtool.android.SymtabExtractor;
import com.tencent.bugly.symtabtool.common.file.ByteReader;
import com.tencent.bugly.symtabtool.common.utils.Logger;

final class FileEntry {
    /**
     * Package-visible so LineHeader can put back the first character it has already read.
     */
    StringBuffer name           = new StringBuffer();
    private long directoryIndex = 0L;

    public FileEntry(StringBuffer fileName) {
        this.name = fileName;
    }

    public FileEntry(StringBuffer fileName, long directoryIndex) {
        this.name = fileName;
        this.directoryIndex = directoryIndex;
    }

    public FileEntry(ByteReader reader) {
        readEntry(reader);
    }

    /**
     * Appends bytes as chars until a NUL, then reads three unsigned LEB128 numbers. Only the first
     * is kept, as the directory index; in the DWARF layout the other two are the file's
     * modification time and length. Errors are logged, and the constructor ignores the result, so
     * a failed read leaves a partial name.
     */
    private boolean readEntry(ByteReader reader) {
        boolean result = true;
        try {
            while (true) {
                char byteData = (char) reader.readByte();
                if ('\000' == byteData) {
                    break;
                }
                this.name.append(byteData);
            }

            directoryIndex = SymtabExtractor.extractSymtab(reader);

            SymtabExtractor.extractSymtab(reader);
            SymtabExtractor.extractSymtab(reader);
        } catch (Exception e) {
            Logger.logError(e);
            result = false;
        }

        return result;
    }

    public final String getName() {
        return name.toString();
    }

    public final long getDirectoryIndex() {
        return directoryIndex;
    }
}
