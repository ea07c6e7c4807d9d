package com.tencent.bugly.symtabtool.common.file;

import java.io.EOFException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Reads a whole file through a read-only memory mapping. Values wider than a byte follow the byte
 * order given to the constructor (the ELF EI_DATA value: 2 is big-endian, anything else
 * little-endian); without one they are little-endian. Positions are absolute file offsets, while
 * seek and skip move relative to the current position.
 */
public final class ByteReader {
    // ELFDATA2MSB
    private static final long BIG_ENDIAN = 2L;

    private MappedByteBuffer buffer = null;

    // Origin of offset(), set by mark().
    private long markPosition = 0L;

    // Origin of getReadCount(), set by resetReadCount().
    private long countStart = 0L;

    public ByteReader(String filePath) throws IOException {
        this(filePath, 1L);
    }

    public ByteReader(String filePath, long byteOrder) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(filePath, "r")) {
            buffer = file.getChannel().map(FileChannel.MapMode.READ_ONLY, 0L, file.length());
        }
        buffer.order(BIG_ENDIAN == byteOrder ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    }

    public synchronized long position() {
        return buffer.position();
    }

    public long getPosition() {
        return position();
    }

    public synchronized void mark() {
        markPosition = position();
    }

    /**
     * Bytes moved since the last mark().
     */
    public synchronized long offset() {
        return position() - markPosition;
    }

    public synchronized void resetReadCount() {
        countStart = position();
    }

    /**
     * Bytes moved since the last resetReadCount().
     */
    public synchronized long getReadCount() {
        return position() - countStart;
    }

    /**
     * Moves by delta bytes, backwards when negative. Returns false, without moving, when the
     * target lies outside the file.
     */
    public synchronized boolean seek(long delta) {
        long target = position() + delta;
        if ((target < 0L) || (target > buffer.limit())) {
            return false;
        }
        buffer.position((int) target);
        return true;
    }

    public synchronized boolean skip(long count) {
        return (count >= 0L) && seek(count);
    }

    public synchronized byte readByte() throws IOException {
        require(1);
        return buffer.get();
    }

    public long readUnsignedByte() throws IOException {
        return readByte() & 0xFFL;
    }

    public long readUint8() throws IOException {
        return readUnsignedByte();
    }

    /**
     * Signed: 0xffff gives -1.
     */
    public synchronized long readShort() throws IOException {
        require(2);
        return buffer.getShort();
    }

    public long readUint16() throws IOException {
        return readShort() & 0xFFFFL;
    }

    /**
     * Signed: 0xffffffff gives -1, which marks 64-bit DWARF lengths and base-address entries.
     */
    public synchronized long readInt() throws IOException {
        require(4);
        return buffer.getInt();
    }

    public long readUnsignedInt() throws IOException {
        return readInt() & 0xFFFFFFFFL;
    }

    public long readUint32() throws IOException {
        return readUnsignedInt();
    }

    public synchronized long readLong() throws IOException {
        require(8);
        return buffer.getLong();
    }

    public long readUint64() throws IOException {
        return readLong();
    }

    /**
     * Fills the whole array, or returns false without reading when fewer bytes are left.
     */
    public synchronized boolean readBytes(byte[] data) {
        if (buffer.remaining() < data.length) {
            return false;
        }
        buffer.get(data);
        return true;
    }

    public boolean readFully(byte[] data) {
        return readBytes(data);
    }

    /**
     * Drops the mapping; the reader cannot be used afterwards.
     */
    public synchronized boolean release() {
        buffer = null;
        return true;
    }

    public boolean close() {
        return release();
    }

    private void require(int count) throws EOFException {
        if (buffer.remaining() < count) {
            throw new EOFException("Unexpected end of file at " + buffer.position());
        }
    }
}
