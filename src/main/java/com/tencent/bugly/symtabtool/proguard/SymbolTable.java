/*
 * Collects symbols, then hands them back sorted by the comparator, with overlapping ones dropped,
 * using temporary files so large inputs need not stay in memory. addSymbol buffers entries and,
 * once 100,000 are buffered, sorts the buffer and spills it to a new temp file. finalizeTable
 * spills the rest and merges all temp files into one symtab file, which nextSymbol then reads line
 * by line. The first nextSymbol call finalizes the table if needed and opens that file. With
 * useTempFiles false, entries stay in pendingSymbols, finalizeTable only sorts them, and
 * nextSymbol walks them by index.
 */
package com.tencent.bugly.symtabtool.proguard;

import com.tencent.bugly.symtabtool.common.file.FileHelper;
import com.tencent.bugly.symtabtool.common.utils.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public final class SymbolTable
{
    /**
     * The merged output; null until finalizeTable runs, and again after release.
     */
    private File symtabFile;
    private BufferedReader symtabReader;
    /**
     * Sorted temp files waiting to be merged, plus the earlier symtab file after a rotation.
     */
    private Vector tempFiles;
    /**
     * Counts added symbols until a merge, which resets it and then counts only the symbols it
     * writes.
     */
    private long symbolCount;
    private Vector pendingSymbols;
    private final Comparator comparator;
    private int readIndex;
    private static boolean useTempFiles = true;

	public SymbolTable()
	{
		this.symtabFile = null;
		this.symtabReader = null;
		this.tempFiles = null;
		this.symbolCount = 0L;
		this.pendingSymbols = new Vector();
		this.comparator = new SymbolComparator(this);
		this.readIndex = 0;
		this.symbolCount = 0L;
		this.tempFiles = new Vector();
	}

	/**
	 * Returns null at end of input, on a read error, and for a line parseLine rejects, so one bad
	 * line ends reading from that file.
	 */
	private synchronized SymbolEntry readSymbol(BufferedReader paramBufferedReader)
	{
		SymbolEntry localSymbolEntry1;
		try
		{
			String line = paramBufferedReader.readLine();
			if( line == null )
				return null;
			localSymbolEntry1 = new SymbolEntry().parseLine(line);
		}
		catch (IOException localIOException)
		{
			SymbolEntry localSymbolEntry2 = null;
			Logger.logError(localIOException);
			return localSymbolEntry2;
		}
		return localSymbolEntry1;
	}

	private synchronized boolean writeSymbol(BufferedWriter paramBufferedWriter, SymbolEntry paramProguardSymtab)
	{
		if (paramProguardSymtab.toString() == null)
		{
			Logger.logErrorMessage("SymbolTable: Failed to write symbol to file！",
					new Object[0]);
			return false;
		}
		try
		{
			paramBufferedWriter.write(paramProguardSymtab.toString());
			return true;
		}
		catch (IOException localIOException)
		{
			Logger.logError(localIOException);
			return false;
		}
	}

	/**
	 * Seeds the merge with one entry per reader, skipping entries the comparator deems equal to
	 * one already queued. A reader with nothing usable gets no entry. Always returns true.
	 */
	private synchronized boolean loadFirstSymbols(TreeMap paramTreeMap,
			Vector paramVector)
	{
		Iterator iterator = paramVector.iterator();
		while (true)
		{
			if (!iterator.hasNext())
				return true;
			BufferedReader localBufferedReader = (BufferedReader) iterator.next();
			while (true)
			{
				SymbolEntry localSymbolEntry = readSymbol(localBufferedReader);
				if (localSymbolEntry == null)
					break;
				if (paramTreeMap.containsKey(localSymbolEntry))
					continue;
				paramTreeMap.put(localSymbolEntry, localBufferedReader);
				break;
			}
		}
	}

	/**
	 * Sorts pendingSymbols but writes pendingVector; every caller passes pendingSymbols itself, so
	 * the list written is the sorted one. The temp file is recorded before it is written, so a
	 * failed write still leaves it listed for deletion.
	 */
	private synchronized boolean flushPending(Vector pendingVector)
	{
		boolean result;
		if (this.pendingSymbols.isEmpty())
			result = true;
		else
		{
			Collections.sort(this.pendingSymbols, this.comparator);
			File localFile = FileHelper.createTempFile("symtab", null);
			if (localFile == null)
				result = false;
			else
			{
				this.tempFiles.add(localFile);
				BufferedWriter localBufferedWriter = FileHelper
						.openFileWriter(localFile);
				if (localBufferedWriter == null)
				{
					Logger.logErrorMessage("SymbolTable: Failed to open file！",
							new Object[0]);
					result = false;
				} else
				{
					Iterator iterator = pendingVector.iterator();
					while (true)
					{
						if (!iterator.hasNext())
						{
							if (!FileHelper.closeFile(localBufferedWriter))
								Logger.logInfo(
										"SymbolTable: Failed to close file！",
										new Object[0]);
							result = true;
							break;
						}
						SymbolEntry localSymbolEntry = (SymbolEntry) iterator
								.next();
						if (!writeSymbol(localBufferedWriter, localSymbolEntry))
						{
							FileHelper.closeFile(localBufferedWriter);
							Logger.logErrorMessage(
									"SymbolTable: Failed to write symbol to file！",
									new Object[0]);
							result = false;
							break;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns false when nothing was ever added or the merge fails; otherwise opens the symtab
	 * file from its start.
	 */
	private synchronized boolean openForRead()
	{
		boolean result;
		if (!useTempFiles)
		{
			this.readIndex = 0;
			result = true;
		} else
		{
			if (this.symtabFile == null)
			{
				if ((this.pendingSymbols.isEmpty()) && (this.tempFiles.isEmpty())) 
					return false;
				if (!finalizeTable()) 
					return false;
			}
			this.symtabReader = FileHelper.openFileReader(this.symtabFile);
			if (this.symtabReader == null)
			{
				Logger.logErrorMessage(
						"SymbolTable: Failed to open symtab file！",
						new Object[0]);
				result = false;
			} else
				result = true;
		}
		return result;
	}

	/**
	 * Moves the previous symtab file into the temp list, so the next merge reads it back in and
	 * then deletes it. Also closes any reader still open on that file and resets the count that
	 * the merge rebuilds.
	 */
	private synchronized void rotateSymtabFile()
	{
		if (null != this.symtabFile)
			this.tempFiles.add(this.symtabFile);
		this.symbolCount = 0L;
		this.symtabFile = FileHelper.createTempFile("symtab", ".symtab");
		BufferedReader localBufferedReader;
		if (null != this.symtabReader)
		{
			localBufferedReader = this.symtabReader;
			FileHelper.closeFile(localBufferedReader);
			this.symtabReader = null;
		}
	}

	// Merges the sorted temp files into the symtab file, skipping symbols below 0x100
	// and symbols whose start lies inside the last written one.
	private synchronized boolean mergeTempFiles()
	{
		Vector localVector = FileHelper.openFiles(this.tempFiles);
		if (localVector == null)
		{
			Logger.logErrorMessage("SymbolTable: Failed to open temp file！",
					new Object[0]);
			return false;
		}
		BufferedWriter localBufferedWriter = FileHelper
				.openFileWriter(this.symtabFile);
		if (localBufferedWriter == null)
		{
			Logger.logErrorMessage("SymbolTable: Failed to open symtab file！",
					new Object[0]);
			FileHelper.closeFiles(localVector);
			return false;
		}
		// Keys are the head entries of each reader, mapped to the reader they came from. The
		// smallest key is written, and only that reader refills the map.
		TreeMap localTreeMap = new TreeMap(this.comparator);
		loadFirstSymbols(localTreeMap, localVector);
		// Starts as an empty range (start minus one, end zero) that contains no address, so the
		// first symbol at or above 0x100 is always written. For example, after 0x1000 to 0x1100 is
		// written, a symbol starting at 0x1080 is skipped and one starting at 0x1100 is written.
		SymbolEntry localSymbolEntry1 = new SymbolEntry();

		while (true)
		{
			if (localTreeMap.isEmpty())
			{
				break;
			}
			Map.Entry localEntry = localTreeMap.firstEntry();
			SymbolEntry localSymbolEntry2 = (SymbolEntry) localEntry.getKey();
			if ( !localSymbolEntry1.containsAddress(localSymbolEntry2.getStartAddress()) && (256L <= localSymbolEntry2.getStartAddress()))
			{
				if (!writeSymbol(localBufferedWriter, localSymbolEntry2))
				{
					FileHelper.closeFiles(localVector);
					FileHelper.closeFile(localBufferedWriter);
					return false;
				}
				this.symbolCount = (1L + this.symbolCount);
				localSymbolEntry1 = localSymbolEntry2;
			}
			BufferedReader localBufferedReader2 = (BufferedReader) localEntry
					.getValue();
			// The head is removed before refilling, so that reader's next entry may take a key the
			// comparator treats as equal to it.
			localTreeMap.remove(localSymbolEntry2);
			while (true)
			{
				localSymbolEntry2 = readSymbol(localBufferedReader2);
				if (localSymbolEntry2 == null)
					break;
				if (localTreeMap.containsKey(localSymbolEntry2))
					continue;
				localTreeMap.put(localSymbolEntry2, localBufferedReader2);
				break;
			}
		}
		
		FileHelper.closeFiles(localVector);
		// Temp files are deleted even if the writer then fails to close.
		deleteTempFiles();
		if (!FileHelper.closeFile(localBufferedWriter))
		{
			Logger.logErrorMessage(
					"SymbolTable: Failed to close symtab file！",
					new Object[0]);
			return false;
		}
		return true;
	}

	private synchronized void deleteTempFiles()
	{
		Iterator localIterator = this.tempFiles.iterator();
		while (true)
		{
			if (!localIterator.hasNext())
			{
				this.tempFiles.clear();
				return;
			}
			File localFile = (File) localIterator.next();
			localFile.delete();
		}
	}

	public final synchronized long getSymbolCount()
	{
		return this.symbolCount;
	}

	/**
	 * A null entry returns false. Entries starting below 0x100 are dropped but still return true
	 * and are not counted. A failed spill returns false and leaves the buffer unchanged.
	 */
	public final synchronized boolean addSymbol(SymbolEntry paramProguardSymtab)
	{
		boolean result;
		if (null == paramProguardSymtab)
		{
			result = false;
		} else
		{
			if (paramProguardSymtab.getStartAddress() < 256L)
			{
				result = true;
			} else
			{
				if (useTempFiles && this.pendingSymbols.size() >= 100000L)

				{
					if (!flushPending(this.pendingSymbols))
						return false;
					this.pendingSymbols.clear();
				}
				this.symbolCount = (1L + this.symbolCount);
				result = this.pendingSymbols.add(paramProguardSymtab);
			}
		}
		return result;
	}

	/**
	 * Stops at the first entry addSymbol rejects; the entries before it stay added.
	 */
	public final synchronized boolean addSymbols(Vector paramProguardSymtab)
	{
		boolean result;
		if (null == paramProguardSymtab)
		{
			result = false;
		} else
		{
			Iterator iterator = paramProguardSymtab.iterator();
			do
			{
				if (!iterator.hasNext())
				{
					return true;
				}
			} while (addSymbol((SymbolEntry) iterator.next()));
			result = false;
		}
		return result;
	}

	public final synchronized boolean isEmpty()
	{
		return 0L == this.symbolCount;
	}

	/**
	 * At end of file the reader is closed, so the next call reopens the symtab file and starts
	 * again from its first line. The in-memory branch instead keeps returning null once the index
	 * passes the end.
	 */
	public final synchronized SymbolEntry nextSymbol()
	{
		SymbolEntry result;	
		if (useTempFiles)
		{
			if ((this.symtabReader == null) && (!openForRead()))
				result = null;
			else
			{
				result = readSymbol(this.symtabReader);
				if (result == null)
				{
					FileHelper.closeFile(this.symtabReader);
					this.symtabReader = null;
				}
			}
		}
		else
		{
			int tmp = this.readIndex;
			this.readIndex = (tmp + 1);
			if (tmp >= this.pendingSymbols.size())
				result = null;
			else {
				result = (SymbolEntry) this.pendingSymbols.elementAt(tmp);
			}
		}
		return result;
	}

	/**
	 * Every call spills pendingSymbols and merges, and the rotation feeds the previous symtab file
	 * into that merge.
	 */
	public final synchronized boolean finalizeTable()
	{
		boolean result;
		if (useTempFiles)
		{
			if (!flushPending(this.pendingSymbols))
				result = false;
			else
			{
				rotateSymtabFile();
				result = mergeTempFiles();
			}
		}
		else
		{
			Collections.sort(this.pendingSymbols, this.comparator);
			result = true;
		}
		return result;
	}

	/**
	 * Removes any temp files not yet deleted by a merge, and the final symtab file.
	 */
	public final synchronized void release()
	{
		deleteTempFiles();
		if (null != this.symtabReader)
		{
			FileHelper.closeFile(this.symtabReader);
			this.symtabReader = null;
		}
		if (null != this.symtabFile)
		{
			this.symtabFile.delete();
			this.symtabFile = null;
		}
	}
}
