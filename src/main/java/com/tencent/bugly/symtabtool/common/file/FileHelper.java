package com.tencent.bugly.symtabtool.common.file;

import com.tencent.bugly.symtabtool.common.utils.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File helpers. Failures are logged and reported as null or false, never thrown. Text files are
 * read and written as UTF-8.
 */
public final class FileHelper {
    public static boolean closeFile(Closeable file) {
        if (null == file) {
            return false;
        }
        try {
            file.close();
            return true;
        } catch (IOException e) {
            Logger.logError(e);
            return false;
        }
    }

    public static void closeFiles(Vector files) {
        for (Object file : files) {
            closeFile((Closeable) file);
        }
    }

    public static File createTempFile(String prefix, String suffix) {
        try {
            return File.createTempFile(prefix, suffix);
        } catch (IOException e) {
            Logger.logError(e);
            return null;
        }
    }

    /**
     * Maps size bytes of the file from offset, read-only. A region running past the end of the
     * file gives null.
     */
    public static MappedByteBuffer mapSymtabIndexFile(String path, long offset, long size) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            if ((offset < 0L) || (size < 0L) || (offset + size > file.length())) {
                Logger.logErrorMessage("Region 0x%x+0x%x lies outside the file: %s", offset, size, path);
                return null;
            }
            return file.getChannel().map(FileChannel.MapMode.READ_ONLY, offset, size);
        } catch (IOException e) {
            Logger.logError(e);
            return null;
        }
    }

    public static BufferedReader openFileReader(File file) {
        try {
            return new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.logError(e);
            return null;
        }
    }

    public static BufferedWriter openFileWriter(File file) {
        try {
            return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.logError(e);
            return null;
        }
    }

    /**
     * Opens a reader for each File, in order. If one fails, the readers already opened are closed
     * and null is returned.
     */
    public static Vector openFiles(Vector files) {
        Vector readers = new Vector();
        for (Object file : files) {
            BufferedReader reader = openFileReader((File) file);
            if (null == reader) {
                closeFiles(readers);
                return null;
            }
            readers.add(reader);
        }
        return readers;
    }

    /**
     * Writes each File as an entry named after the file, without its directory.
     */
    public static boolean zipFiles(Vector files, String zipPath) {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath))) {
            for (Object entry : files) {
                File file = (File) entry;
                zip.putNextEntry(new ZipEntry(file.getName()));
                Files.copy(file.toPath(), zip);
                zip.closeEntry();
            }
            return true;
        } catch (IOException e) {
            Logger.logError(e);
            return false;
        }
    }
}
