/*
 * Static helpers shared by the tool: lowercase hex encoding, a file SHA-1 built on that encoding,
 * unsigned widening, URL encoding, a timestamp string, and two timers that report through Logger
 * at verbose level. The first timer is a single mark: markTime stores a start and printUsedTime
 * reports the time elapsed since then. The second accumulates: each markRecord and recordTime pair
 * adds its interval to a running total, which printRecordTime reports. Both timers treat zero as
 * "not started" and keep their state in static fields shared by all callers.
 */
package com.tencent.bugly.symtabtool.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils
{
    /**
     * Masks that keep the low 8, 32 and 16 bits when an unsigned value is widened into a long.
     */
    public static final long FIX_UBYTE = 255L;
    public static final long FIX_UINT = 4294967295L;
    public static final long FIX_USHORT = 65535L;
    /**
     * Timer state in System.nanoTime units; recordedNanos is the running total that recordTime
     * adds to.
     */
    private static long markTimeNanos;
    private static long recordStartNanos;
    private static long recordedNanos;
    
    /**
     * Each byte becomes two lowercase hex digits, padded with a leading zero below 16, so {0x0A,
     * (byte)0xFF} gives "0aff".
     */
    public static String byteArrayToHexString(byte[] paramArrayOfByte)
    {
        StringBuilder localStringBuilder = new StringBuilder();
        int i = paramArrayOfByte.length;
        for (int j = 0; j < i; j++)
        {
            int k = 0xFF & paramArrayOfByte[j];
            if (k < 16) {
                localStringBuilder.append('0');
            }
            localStringBuilder.append(Integer.toHexString(k));
        }
        return localStringBuilder.toString();
    }

    public static String getDateTime()
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
    
    /**
     * Returns the 40-digit lowercase hex SHA-1 of the file. Returns null for a null path, a file
     * that cannot be opened, or a read error. The stream is read in 4096-byte chunks until read
     * returns -1.
     */
    public static String getFileSha1(String paramString)
    {
        FileInputStream localFileInputStream = null;
        String result = null;
        if (paramString == null)
        {
            return null;
        }        
        try
        {
            localFileInputStream = new FileInputStream(new File(paramString));
        }
        catch (FileNotFoundException localFileNotFoundException)
        {
            Logger.logError(localFileNotFoundException);
            return null;
        }
        try
        {
            MessageDigest localMessageDigest = MessageDigest.getInstance("SHA1");
            byte[] arrayOfByte = new byte[4096];
            while (true)
            {
                int i = localFileInputStream.read(arrayOfByte);
                if (i <= 0) {
                    break;
                }
                localMessageDigest.update(arrayOfByte, 0, i);
            }            
            result = byteArrayToHexString(localMessageDigest.digest());
        }
        catch (IOException localIOException)
        {
            Logger.logError(localIOException);
        }
        catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
        {
            Logger.logError(localNoSuchAlgorithmException);
        }
        finally
        {
            try
            {
                localFileInputStream.close();
            }
            catch (IOException localIOException2)
            {
                Logger.logError(localIOException2);
            }
        }
        return result;
    }
    
    /**
     * Splits nanoseconds into whole minutes and the remaining seconds, with at most two decimals
     * in the default locale: 125,500,000,000 ns gives "2min 5.5s". The minute part appears only
     * above 60 s, so exactly 60,000,000,000 ns gives "60s".
     */
    public static String getUsedTimeString(long paramLong)
    {
        StringBuilder localStringBuilder = new StringBuilder();
        if (paramLong > 60000000000L)
        {
            long l = paramLong / 60000000000L;
            paramLong %= 60000000000L;
            localStringBuilder.append(String.valueOf(l) + "min ");
        }
        double d = paramLong / 1000000000.0;
        NumberFormat localNumberFormat = NumberFormat.getNumberInstance();
        localNumberFormat.setMaximumFractionDigits(2);
        localStringBuilder.append(localNumberFormat.format(d) + "s");
        return localStringBuilder.toString();
    }
    
    public static void markRecord()
    {
        recordStartNanos = System.nanoTime();
    }
    
    public static void markTime()
    {
        markTimeNanos = System.nanoTime();
    }
    
    public static void printRecordTime()
    {
        printRecordTime(null);
    }
    
    public static void printRecordTime(String paramString)
    {
        // A zero total means recordTime has not added any interval yet.
        if (0L == recordedNanos)
        {
        	Logger.logErrorMessage("Please record the time", new Object[0]);
            return;
        }
        if (paramString != null) {
            paramString = paramString + " " + "Time Used: ";
        } else {
            paramString = "Time Used: ";
        }
        Logger.logVerbose(paramString + getUsedTimeString(recordedNanos), new Object[0]);
    }
    
    public static void printUsedTime()
    {
        printUsedTime(null);
    }
    
    public static void printUsedTime(String paramString)
    {
        if (0L == markTimeNanos)
        {
        	Logger.logErrorMessage("Please mark the time firstly by calling Utils.markTime()", new Object[0]);
            return;
        }
        if (paramString != null) {
            paramString = paramString + " " + "Time Used: ";
        } else {
            paramString = "Time Used: ";
        }
        long l = System.nanoTime();
        Logger.logVerbose(paramString + getUsedTimeString(l - markTimeNanos), new Object[0]);
    }
    
    /**
     * Adds the time since the last markRecord to the total, so each interval needs its own
     * markRecord before its recordTime. A second call without a new markRecord adds the earlier
     * stretch again.
     */
    public static void recordTime()
    {
        long l = System.nanoTime();
        recordedNanos += l - recordStartNanos;
    }
    
    /**
     * Examples: (byte)-1 gives 255, (short)-1 gives 65535, and -1 as an int gives 4294967295.
     */
    public static long unsignedToLong(byte paramByte)
    {
        return 0xFF & paramByte;
    }
    
    public static long unsignedToLong(int paramInt)
    {
        return 4294967295L & paramInt;
    }
    
    public static long unsignedToLong(short paramShort)
    {
        return 0xFFFF & paramShort;
    }
    
    /**
     * Returns the form-encoded UTF-8 text, with spaces turned into '+', or null if the charset is
     * reported unsupported.
     */
    public static String urlEncodeString(String paramString)
    {
        String result = null;
        try
        {
            result = URLEncoder.encode(paramString, "UTF-8");
        }
        catch (UnsupportedEncodingException localUnsupportedEncodingException)
        {
            Logger.logError(localUnsupportedEncodingException);
        }
        return result;
    }
}
