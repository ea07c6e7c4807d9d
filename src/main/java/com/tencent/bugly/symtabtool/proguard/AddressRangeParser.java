/*
 * Reads lists of address ranges from a region of a file given by a path, a start offset and a
 * length. A caller sets the address width with setAddressSize and then calls getRanges with an
 * offset. Each call opens a new ByteReader, seeks to the region start and then to the requested
 * offset, and reads begin/end pairs until a pair of zeros. It then closes the reader again.
 */
package com.tencent.bugly.symtabtool.proguard;

import com.tencent.bugly.symtabtool.common.file.ByteReader;
import com.tencent.bugly.symtabtool.common.utils.Logger;

import java.io.IOException;
import java.util.Vector;

public final class AddressRangeParser {
    private String path   = null;
    private long offset   = 0L;
    private long length   = 0L;

    private ByteReader reader   = null;
    private long addressSize    = 0L;

    public AddressRangeParser(String filePath, long offset, long size) {
        setPath(filePath);
        setOffset(offset);
        setLength(size);
    }

    /**
     * Drops the reader only when close succeeds; if close fails, the reference stays, and the next
     * openFile tries to close it again before replacing it.
     */
    private synchronized void closeFile() {
        if (null == reader) {
            return;
        }
        if (!reader.close()) {
            return;
        }
        reader = null;
    }

    private synchronized void setPath(String path) {
        this.path = path;
    }

    /**
     * Refuses a region with a negative start or a non-positive length before touching the file; a
     * failed open or seek returns false, and getRanges then closes whatever is left.
     */
    private boolean openFile() {
        synchronized (this) {
            if (offset < 0 || length <= 0) {
                return false;
            }

            if (null != reader) {
                closeFile();
            }

            try {
                reader = new ByteReader(path);
            } catch (Exception e) {
                Logger.logError(e);
                return false;
            }

            if (!reader.seek(offset)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Reads pairs of 4-byte or 8-byte values, as chosen by setAddressSize, until both values are
     * 0; that closing pair is not added. It returns null if the width was never set (0) or if a
     * read fails before the closing pair, so a cut-off list gives null rather than part of a list.
     * For example, (0x1000, 0x1040) followed by (0, 0) gives one range.
     */
    private synchronized Vector readAddressRanges() {
        long beginAddress;
        long endAddress;
        Vector ranges = new Vector();
        try {
            while (true) {
                if (32L == addressSize) {
                    beginAddress = reader.readInt();
                    endAddress = reader.readInt();
                } else if (64L == addressSize) {
                    beginAddress = reader.readLong();
                    endAddress = reader.readLong();
                } else {
                    Logger.logInfo("Address bits error");
                    return null;
                }

                if ((0 == beginAddress) && (0 == endAddress)) {
                    return ranges;
                }

                AddressRange range = new AddressRange();
                range.setBeginAddress(beginAddress);
                range.setEndAddress(endAddress);

                ranges.add(range);
            }

        } catch (IOException e) {
            Logger.logError(e);
        }
        return null;
    }

    private synchronized void setLength(long size) {
        this.length = size;
    }

    private synchronized void setOffset(long offset) {
        this.offset = offset;
    }

    /**
     * Accepts the width in bytes or in bits: 4 or 32 stores 32, 8 or 64 stores 64, and anything
     * else, such as 16, is logged and stored as 32.
     */
    public final synchronized void setAddressSize(long addressSize) {
        switch ((int) addressSize) {
            case 4:
            case 32:
                this.addressSize = 32L;
                break;
            case 8:
            case 64:
                this.addressSize = 64L;
                break;
            default:
                this.addressSize = 32L;
                Logger.logInfo("Address bits error, default to "
                        + this.addressSize);
        }
    }

    /**
     * The offset must lie in [0, length), and the reader is closed on every path, so one parser
     * can be reused for many offsets.
     */
    public final synchronized Vector getRanges(long offset) {
        if (offset < 0 || offset >= length) {
            return null;
        }

        if (!openFile()) {
            closeFile();
            return null;
        }

        if (!reader.seek(offset)) {
            closeFile();
            return null;
        }

        Vector ranges = readAddressRanges();
        closeFile();

        return ranges;
    }
}
