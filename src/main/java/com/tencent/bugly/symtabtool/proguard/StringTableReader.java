/*
 * Reads NUL-terminated strings from a region of a file, which FileHelper maps into memory on first
 * use. getString takes an offset from the region start and collects bytes as chars until a NUL.
 * close only drops the mapping reference, so the next getString maps the region again.
 */
package com.tencent.bugly.symtabtool.proguard;

import com.tencent.bugly.symtabtool.common.file.FileHelper;

import java.nio.MappedByteBuffer;

public final class StringTableReader {
    private String path                 = null;
    private long offset                 = 0L;
    private long size                   = 0L;
    private MappedByteBuffer mappedBuffer   = null;

    public StringTableReader(String filePath, long offset, long size) {
        setPath(filePath);
        setOffset(offset);
        setSize(size);
    }

    private synchronized void setPath(String path) {
        this.path = path;
    }

    private synchronized void setSize(long size) {
        this.size = size;
    }

    /**
     * Refuses a negative start or a non-positive size, and reuses an existing mapping.
     */
    private synchronized boolean mapFile() {
        if ((offset < 0) || (size <= 0)) {
            return false;
        }

        if (null != mappedBuffer) {
            return true;
        }

        mappedBuffer = FileHelper.mapSymtabIndexFile(path, offset, size);
        if (null == mappedBuffer) {
            return false;
        }

        return true;
    }

    private synchronized void setOffset(long offset) {
        this.offset = offset;
    }

    public final String getString(long offset) {
        // Offsets at or past size return null before any mapping is made.
        if ((offset < 0) || (offset >= size)) {
            return null;
        }

        if (!((null != mappedBuffer) || (mapFile()))) {
            return null;
        }

        StringBuffer stringBuffer = new StringBuffer();

        long index = 0L;
        while (true) {
            // Each byte becomes one char; for example, "a.c" at offset 4 reads indexes 4, 5 and 6
            // and stops at the NUL at 7.
            char charData = (char) mappedBuffer.get((int) (offset + index));
            if ('\000' == charData) {
                break;
            }

            stringBuffer.append(charData);

            index += 1;
        }

        return stringBuffer.toString();
    }

    public final synchronized void close() {
        if (null == mappedBuffer) {
            return;
        }

        mappedBuffer = null;
    }
}
