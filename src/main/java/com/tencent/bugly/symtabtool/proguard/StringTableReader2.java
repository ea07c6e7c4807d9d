/*
 * Resolves NUL-terminated strings from one ELF string-table section, given as a file offset and
 * size. The section is memory-mapped lazily on the first readString and kept until unmap. unmap
 * only drops the reference, so a later readString maps the section again.
 */
package com.tencent.bugly.symtabtool.proguard;

import com.tencent.bugly.symtabtool.common.file.FileHelper;

import java.nio.MappedByteBuffer;

/**
 * 字符串表读取器。
 */
public final class StringTableReader2 {
    // ELF文件路径。
    private String filePath;

    // 字符串表在ELF中的偏移。
    private long offset;

    // 字符串表大小。
    private long size;

    // 内存映射文件。
    private MappedByteBuffer mappedBuffer;

    public StringTableReader2(String filePath, long offset, long size) {
        this.filePath = null;
        this.offset = 0;
        this.size = 0;
        this.mappedBuffer = null;

        setFilePath(filePath);
        setOffset(offset);
        setSize(size);
    }

    private synchronized void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    private synchronized void setOffset(long offset) {
        this.offset = offset;
    }

    private synchronized void setSize(long size) {
        this.size = size;
    }

    public final String readString(long offsetInSection) {
        // Offsets are relative to the section start: with a size of 0x100, an offset of 0x100 or
        // any negative offset returns null without mapping anything.
        if (offsetInSection < 0 || offsetInSection >= this.size) {
            return null;
        }

        if (this.mappedBuffer == null) {
            if (!mapFile()) {
                return null;
            }
        }

        StringBuffer sb = new StringBuffer();
        long offset = offsetInSection;
        byte b = '\0';

        // Bytes are copied one per char until the terminating NUL. The index is section-relative
        // because the buffer starts at the section's file offset.
        for (offset = offsetInSection; (b = this.mappedBuffer.get((int)offset)) != '\0'; ++offset) {
            sb.append((char)b);
        }

        return sb.toString();
    }

    public final synchronized void unmap() {
        if (this.mappedBuffer == null) {
            return;
        }

        // 显式卸载映射，则置空引用，让GC回收这个buffer。
        this.mappedBuffer = null;
    }

    private synchronized boolean mapFile() {
        // A section at file offset zero or with zero size is treated as absent, so readString
        // returns null for every offset.
        if (0 == this.offset || 0 == this.size) {
            return false;
        }

        if (this.mappedBuffer != null) {
            return true;
        }

        this.mappedBuffer =
                FileHelper.mapSymtabIndexFile(this.filePath, this.offset, this.size);

        if (this.mappedBuffer == null) {
            return false;
        }

        return true;
    }
}
