/*
 * Decodes and encodes little-endian integers and floats, fixed-width zero-terminated strings and
 * bit-complemented strings in byte buffers. It also rewrites compact digit dates into dashed form.
 */
package com.braririx.ncm.Util;

import java.text.SimpleDateFormat;

public class ByteUtil {
    /**
     * Reads a little-endian integer of len bytes, sign-extending when shorter than 4 bytes.
     */
    public static final int byteArrayToInt(byte[] bytes, int start, int len) {
        int sum = 0;
        int end = start + len;
        try {
            for (int i = start; i < end; i++) {
                int n = ((int) bytes[i]) & 0xff;
                n <<= (i - start) * 8;
                sum |= n;
            }

            // Sign-extends shorter values from the top bit of the last byte, e.g. {0xFF, 0x80}
            // with len 2 gives 0x80FF, then the upper two bytes are filled with 0xFF to make
            // 0xFFFF80FF, or -32513.
            if (len >= 4 || bytes[end - 1] >= 0) {
                return sum;
            }
        } catch (Exception e) {
            // An out-of-range index returns the bytes gathered so far without sign extension.
            return sum;
        }
        for (int i = len; i < 4; i++) {
            sum |= ((0xff) << (i * 8));
        }
        return sum;
    }

    public static final byte[] subArray(byte[] bytes, int start, int len) {
        byte[] sub = new byte[len];
        for (int i = 0; i < len; i++) {
            sub[i] = bytes[i + start];
        }
        return sub;
    }

    public static String stringToDate(String str) {
        String realTime = "";
        SimpleDateFormat sdf;
        // Longer than 8 characters means yyyyMMddHHmmss and becomes yyyy-MM-dd HH:mm:ss; otherwise
        // it is read as yyyyMMdd. A parse failure returns "", and a null str throws.
        if (str.length() > 8) {
            sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                realTime = df.format(sdf.parse(str));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            sdf = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            try {
                realTime = df.format(sdf.parse(str));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return realTime;
    }

    public static String stringToDate_two(String str) {
        String realTime = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            realTime = df.format(sdf.parse(str));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realTime;
    }

    /**
     * Converts an int to a little-endian byte array of byteCount bytes.
     */
    public static final byte[] getBytes(int n, int byteCount) {
        // Keeps the low bytes first, e.g. n = 0x1234 with byteCount 2 gives {0x34, 0x12}.
        byte[] buf = new byte[byteCount];
        for (int i = 0; i < byteCount; i++) {
            buf[i] = (byte) (n >>> (i * 8));
        }
        return buf;
    }

    /**
     * Result is always exactly len bytes: the input is truncated or padded with zeros.
     */
    public static byte[] fillBytesByZero(byte[] bytes, int len) {
        byte rtnBytes[] = new byte[len];
        int i = bytes.length;
        if (i > len) {
            i = len;
        }
        for (int j = 0; j < i; j++) {
            rtnBytes[j] = bytes[j];
        }
        for (; i < len; i++) {
            rtnBytes[i] = 0x00;
        }
        return rtnBytes;
    }

    /**
     * Flips every bit of each byte and keeps the byte order.
     */
    public static byte[] reverseBytes(byte[] datas) {
        byte rtnData[] = new byte[datas.length];
        for (int i = 0; i < datas.length; i++) {
            rtnData[i] = (byte) ~datas[i];
        }
        return rtnData;
    }

    /**
     * b2 needs room for b1.length bytes from startIndex, or the copy stops partway with
     * ArrayIndexOutOfBoundsException.
     */
    public static void arrayCopy(byte[] b1, byte b2[], int startIndex) {
        int len = b1.length;
        for (int i = 0; i < len; i++) {
            b2[startIndex + i] = b1[i];
        }
    }

    /**
     * Decodes bytes up to the first zero byte, skipping carriage returns.
     */
    public static String byteToString(byte[] datas, int offset, int count,
                                      String charset) {
        String value = "";
        try {
            int i = 0;
            // i ends at the first zero byte or at count, so it is the length of the text.
            for (i = 0; i < count; i++) {
                if (datas[offset + i] == (byte) 0) {
                    break;
                }
            }
            if (i > 0) {
                byte[] destDatas = new byte[i];
                int j = 0;
                for (int k = 0; k < i; k++) {
                    byte data = datas[offset + k];
                    // j counts skipped carriage returns so later bytes shift left, e.g. 'a', 13,
                    // 'b', 0 with count 4 gives i = 3, j = 1 and "ab".
                    if (data == (byte) 13) {
                        j++;
                        continue;
                    }
                    destDatas[k - j] = data;
                }
                value = new String(destDatas, 0, i - j, charset);
            }
        } catch (Exception e) {
        }
        return value.trim();
    }

    /**
     * Reads one unsigned byte (0 to 255); an out-of-range pos gives 0.
     */
    public static final int byteArrayToChar(byte[] mByte, int pos) {
        int value = 0;
        try {
            final int b1 = mByte[pos] & 0xFF;
            value |= b1;
        } catch (Exception e) {
        }
        return value;
    }

    public static String reverseByteToString(byte[] data, int start, int len) {
        byte[] tmp = new byte[len];
        for (int i = 0; i < len; i++) {
            // A 0xFF byte complements to zero and so ends the decoded text.
            tmp[i] = (byte) ~data[i + start];
        }
        return byteToString(tmp, 0, len, "utf-8");
    }

    /**
     * 4字节的byte转换成float
     *
     * @param datas
     * @param start
     * @return
     */
    public static float byteToFloat(byte[] datas, int start) {
        float rtn = 0.00f;
        try {
            // Needs 4 bytes from start, read little-endian as IEEE bits; otherwise the result
            // stays 0.0f.
            if (datas.length >= start + 4) {
                long b0, b1, b2, b3;
                long value = 0;
                b0 = (datas[start + 0] & 0xFF);
                b1 = (datas[start + 1] & 0xFF) << 8;
                b2 = (datas[start + 2] & 0xFF) << 16;
                b3 = (datas[start + 3]) << 24;
                value = b3 | b2 | b1 | b0;

                rtn = Float.intBitsToFloat((int) value);
            }
        } catch (Exception e) {
        }
        return rtn;
    }
}
