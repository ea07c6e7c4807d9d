/*
 * Collects ELF shared objects from a file or directory tree, writes one symtab file per object and
 * packs them all into a single zip for resolving native stack addresses. main hands the arguments
 * to fromArgs, whose parseArgs fills the instance state (input file list, input directory, output
 * path, hex load offset). extractSymtab(SymtabExtractor) then reads that state, parses each listed
 * file, writes and zips the symtab files and deletes them afterwards. The static LEB128 readers
 * and the segment helpers mergeSegments and subtractRanges use no instance state and are called
 * with caller-supplied readers, segment lists and symbol tables.
 */
package com.tencent.bugly.symtabtool.android;

import com.tencent.bugly.symtabtool.common.file.ByteReader;
import com.tencent.bugly.symtabtool.common.file.FileHelper;
import com.tencent.bugly.symtabtool.common.utils.Logger;
import com.tencent.bugly.symtabtool.proguard.ElfFileChecker;
import com.tencent.bugly.symtabtool.proguard.ElfSymbolExtractor;
import com.tencent.bugly.symtabtool.proguard.SegmentRecord;
import com.tencent.bugly.symtabtool.proguard.SymbolEntry;
import com.tencent.bugly.symtabtool.proguard.SymbolTable;
import com.tencent.bugly.symtabtool.proguard.SymtabFile;
import com.tencent.bugly.symtabtool.proguard.SymtabInfo;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class SymtabExtractor
{
	/**
	 * Recorded as the tool version in every SymtabInfo this class builds.
	 */
	private static final String ANDROID_VERSION = "2.3.1";

	/**
	 * File objects that passed both the ".so" suffix test and ElfFileChecker, filled by
	 * collectSoFiles during argument parsing.
	 */
	private Vector soFiles = new Vector();

	/**
	 * Output zip path from -o; a directory here gets the generated zip name appended, and null
	 * means the zip goes into inputDir.
	 */
	private String outputPath = null;

	/**
	 * Parent directory of the -i path with a trailing separator; parseArgs treats null here as "no
	 * input given" and prints usage.
	 */
	private String inputDir = null;

	/**
	 * Load offset parsed as hex from -oa and copied into each SymtabInfo.
	 */
	private long offset = 0L;

	private SymtabExtractor()
	{
	}

	// Reads an unsigned LEB128 value.
	public static synchronized long extractSymtab(ByteReader reader) throws IOException
	{
		long ret = 0L;

		for (int shift = 0; ; ++shift) {
			byte v = reader.readByte();
			// Each byte adds its low seven bits at seven-bit steps, e.g. bytes 0xE5 0x8E 0x26 give
			// 0x65 + (0x0E << 7) + (0x26 << 14) = 624485; a clear high bit ends the value.
			ret |= (v & 127L) << shift * 7;
			if ((v & 128L) == 0L) {
				return ret;
			}
		}
	}

	public static void main(String[] args)
	{
		// fromArgs returns a null extractor on bad arguments, and extractSymtab then returns null
		// without doing anything.
		extractSymtab(fromArgs(args));
	}

	public static SymtabExtractor fromArgs(String[] args)
	{
		SymtabExtractor ext = new SymtabExtractor();
		return ext.parseArgs(args) ? ext : null;
	}

	public static SymbolTable mergeSegments(Vector list)
	{
		Vector newsegs = new Vector();
		for (int i = 0; i < list.size(); ++i) {
			SegmentRecord cur = (SegmentRecord) list.get(i);
			// A segment is dropped when covers() on the last kept segment accepts it; the first
			// segment is always kept.
			if ((i > 0) && (((SegmentRecord) newsegs.lastElement()).covers(cur))) {
				// an empty segment hands its name on to the following one
				if ((cur.getStart() == cur.getEnd()) && (i + 1 < list.size())) {
					((SegmentRecord) list.get(i + 1)).setName(cur.getName());
				}
			}
			else {
				newsegs.add(cur);
			}
		}
		SymbolTable ret = new SymbolTable();
		for (int i = 0; i < newsegs.size(); ++i) {
			SegmentRecord cur = (SegmentRecord) newsegs.get(i);
			SymbolEntry entry = new SymbolEntry();
			entry.setStartAddress(cur.getStart());
			entry.setEndAddress(cur.getEnd());
			entry.setFunctionName(cur.getName());
			ret.addSymbol(entry);
		}
		return ret;
	}

	// Fills the gaps of the symbol table with entries taken from the segments.
	public static SymbolTable subtractRanges(Vector segments, SymbolTable symtab, String osFlag)
	{
		if ((segments == null) || (symtab == null)) {
			return null;
		}
		if (segments.isEmpty()) {
			return symtab;
		}

		Vector newSegments = new Vector();
		int segIndex = 0;
		for (int i = 0; i < segments.size(); ++i) {
			SegmentRecord cur = (SegmentRecord) segments.get(i);
			// Same covered-segment pruning as mergeSegments, including handing an empty segment's
			// name to the next input segment.
			if ((i > 0) && (((SegmentRecord) newSegments.lastElement()).covers(cur))) {
				if ((cur.getStart() == cur.getEnd()) && (i + 1 < segments.size())) {
					((SegmentRecord) segments.get(i + 1)).setName(cur.getName());
				}
			}
			else {
				newSegments.add(cur);
			}
		}
		
		SymbolTable ret = new SymbolTable();

		// With no symbols, the pruned segments alone become the result.
		if (symtab.isEmpty()) {
			for (int i = 0; i < newSegments.size(); ++i) {
				SegmentRecord cur = (SegmentRecord) newSegments.get(i);
				SymbolEntry entry = new SymbolEntry();
				entry.setStartAddress(cur.getStart());
				entry.setEndAddress(cur.getEnd());
				entry.setFunctionName(cur.getName());
				ret.addSymbol(entry);
			}
			return ret;
		}
		// Only non-empty tables reach this line, so symCur is not null here.
		SymbolEntry symCur = symtab.nextSymbol();

		// segments lying before the first symbol are taken over as they are
		while (segIndex < newSegments.size()) {
			SegmentRecord segCur = (SegmentRecord) newSegments.get(segIndex);
			if (!segCur.endsBefore(symCur.getStartAddress())) {
				break;
			}

			SymbolEntry entry = new SymbolEntry();
			entry.setStartAddress(segCur.getStart());
			entry.setEndAddress(segCur.getEnd());
			entry.setFunctionName(segCur.getName());
			ret.addSymbol(entry);
			++segIndex;
		}

		SymbolEntry symPrev = null;
		SymbolEntry symLast = null;
		SegmentRecord segCur = segIndex < newSegments.size() ? (SegmentRecord) newSegments.get(segIndex) : null;
		while ((symCur != null) && (segCur != null)) {
			if (segCur.endsBefore(symCur.getStartAddress())) {
				++segIndex;
				if (segIndex >= newSegments.size()) {
					symPrev = symCur;
					break;
				}
				segCur = (SegmentRecord) newSegments.get(segIndex);
				
				// Segments lying wholly between two symbols are emitted as soon as the cursor
				// reaches them; the symbol itself waits for the next pass.
				if (segCur.endsBefore(symCur.getStartAddress())) {
					SymbolEntry entry = new SymbolEntry();
					entry.setStartAddress(segCur.getStart());
					entry.setEndAddress(segCur.getEnd());
					entry.setFunctionName(segCur.getName());
					ret.addSymbol(entry);
				}
				symPrev = symCur;
				continue;
			}

			if (segCur.containsAddress(symCur.getStartAddress())) {
				if (symPrev != null) {
					// Fills the gap between the previous symbol's end and this symbol's start with
					// an entry named after the segment, starting no earlier than the segment: prev
					// end 0x100, segment from 0x80, symbol at 0x180 gives [0x100, 0x180); prev end
					// 0x40 gives [0x80, 0x180).
					if (symPrev.getEndAddress() < symCur.getStartAddress()) {
						SymbolEntry entry = new SymbolEntry();
						entry.setStartAddress(segCur.getStart());
						entry.setFunctionName(segCur.getName());
						entry.setEndAddress(symCur.getStartAddress());
						entry.setStartAddress(symPrev.getEndAddress() < segCur.getStart() ? segCur.getStart() : symPrev.getEndAddress());
						// A zero-length gap is not added.
						if (entry.getStartAddress() != entry.getEndAddress()) {
							ret.addSymbol(entry);
						}
					}
				}
				// One-symbol lookahead: the next symbol bounds the end of an unnamed current
				// symbol.
				symLast = symtab.nextSymbol();
				// An unnamed symbol takes the segment's name and runs to the segment end, or to
				// the next symbol's start if that comes first.
				if (!symCur.hasFunctionName()) {
					symCur.setFunctionName(segCur.getName());
					symCur.setEndAddress(segCur.getEnd());
					if ((symLast != null) && (symLast.getStartAddress() < segCur.getEnd())) {
						symCur.setEndAddress(symLast.getStartAddress());
					}
				}
			}
			else if (segCur.startsAfter(symCur.getStartAddress())) {
				symLast = symtab.nextSymbol();

				// Here the unnamed symbol is also moved to start at the segment start, so it spans
				// the segment.
				if (!symCur.hasFunctionName()) {
					symCur.setFunctionName(segCur.getName());
					symCur.setStartAddress(segCur.getStart());
					symCur.setEndAddress(segCur.getEnd());
					if ((symLast != null) && (symLast.getStartAddress() < segCur.getEnd())) {
						symCur.setEndAddress(symLast.getStartAddress());
					}
				}
			}
			symPrev = symCur;

			ret.addSymbol(symCur);
			symCur = symLast;
		}

		// Symbols left after the segments run out are copied unchanged; symPrev ends as the last
		// of them.
		while (symCur != null) {
			ret.addSymbol(symCur);
			symPrev = symCur;
			symCur = symtab.nextSymbol();
		}

		while (segIndex < newSegments.size()) {
			segCur = (SegmentRecord) newSegments.get(segIndex);
			// Remaining segments are kept only if they begin at or after the last symbol's end, so
			// they never overlap emitted symbols.
			if (segCur.getStart() >= symPrev.getEndAddress()) {
				SymbolEntry entry = new SymbolEntry();
				entry.setStartAddress(segCur.getStart());
				entry.setEndAddress(segCur.getEnd());
				entry.setFunctionName(segCur.getName());
				ret.addSymbol(entry);
			}
			++segIndex;
		}

		ret.finalizeTable();
		symtab.release();
		return ret;
	}

	public static String extractSymtab(SymtabExtractor extractor)
	{
		if (extractor == null) {
			return null;
		}
		String curPath = extractor.inputDir;
		Vector symtabFileList = new Vector();
		Vector elfFileList = extractor.soFiles;
		if (elfFileList.isEmpty()) {
			return null;
		}
		// The branches only differ in the log message; zero files already returned above.
		if (elfFileList.size() == 1) {
			Logger.logVerbose("Extracting symtab file: %s", ((File) elfFileList.get(0)).getName());
		} else if (elfFileList.size() > 1) {
			Logger.logVerbose("Extracting symtab files of directory: %s", new Object[] { curPath });
		}
		
		String baseName = "buglySymbol";
		String dirName;
		// only the first two extracted files contribute to the zip name
		int extracted = 0;
		for (int cur = 0; cur < elfFileList.size(); cur++) {
			Object file = (File) elfFileList.get(cur);
			// A path that cannot be resolved aborts the whole run with null, even if earlier files
			// already produced symtab files.
			try {
				dirName = ((File) file).getCanonicalPath();
			} catch (IOException e) {
				Logger.logError(e);
				return null;
			}
			
			// A file that fails to parse is logged and skipped; the run continues with the rest.
			ElfSymbolExtractor elf = ElfSymbolExtractor.parseFile(dirName);
			if (elf == null) {
				Logger.logErrorMessage("Failed to parse the file!");
			}
			else {
				SymtabInfo info = new SymtabInfo();
				info.setFileFormat("ELF");
				info.setCpuType(elf.getCpuType());
				info.setArch(elf.getArch());
				info.setUuid(elf.getUuid());
				info.setFilePath(dirName);
				info.setModuleName(extractor.getBaseName(dirName));
				info.setOffset(extractor.offset);
				info.setSymbolTable(elf.getSymbolTable());
				info.setToolVersion(ANDROID_VERSION);

				// The symbol table is released only after the symtab file has been created from
				// it.
				SymtabFile stf = SymtabFile.create(info);

				if (info.getSymbolTable() != null) {
					info.getSymbolTable().release();
				}

				symtabFileList.add(new File(stf.getSymtabPath()));

				// Only the first two files that parse add module name, arch and the first five
				// uuid characters to the zip name, e.g. libfoo.so with arch A adds "_libfoo_A-"
				// plus five uuid characters.
				if (extracted < 2) {
					baseName += "_" + extractor.getBaseName(dirName) + "_" + elf.getArch() + "-" + elf.getUuid().substring(0, 5);
				}
				extracted++;
			}
		}
		if (symtabFileList.isEmpty()) {
			return null;
		}

		baseName += ".zip";

		if ((extractor.outputPath != null) && (baseName != null)) {
			// A directory given with -o gets the generated zip name; any other path is used as
			// given.
			if (new File(extractor.outputPath).isDirectory()) {
				extractor.outputPath = (extractor.outputPath + File.separator + baseName);
			}

		}

		String outputPath = extractor.outputPath;
		if (outputPath == null) {
			// With no -o, the zip goes next to the input, e.g. input "/a/b/libs" gives "/a/b/"
			// plus the generated name.
			outputPath = curPath += baseName;
		}

		Logger.logVerbose("Begin to zip symtab file: " + outputPath);
		if (FileHelper.zipFiles(symtabFileList, outputPath)) {
			Logger.logVerbose("Successfully zipped symtab file!");
		}
		else {
			Logger.logErrorMessage("SymtabExtractor: Failed to zip file!");
		}

		for (Object entry : symtabFileList) {
			File symtabFile = (File) entry;
			// The symtab files are temporary; any that cannot be deleted now are deleted when the
			// JVM exits.
			if (!symtabFile.delete()) {
				symtabFile.deleteOnExit();
			}

		}

		return outputPath;
	}

	/**
	 * Walks directories recursively; the result reports whether the shared list is non-empty, so
	 * it counts files added by any earlier call too.
	 */
	private boolean collectSoFiles(File input)
	{
		if (input.isDirectory()) {
			for (File file : input.listFiles()) {
				if (file.isDirectory())
					collectSoFiles(file);
				else {
					try {
						String fname = file.getCanonicalPath();
						// The suffix test is case-insensitive and runs before the more costly ELF
						// check.
						boolean isElf = fname.toLowerCase().endsWith(".so");
						if (isElf) {
							isElf = ElfFileChecker.isElfFile(fname);
						}
						if (isElf) {
							soFiles.add(file);
						}
					} catch (IOException e) {
						Logger.logError(e);
					}
				}
			}
		} else {
			try {
				String fname = input.getCanonicalPath();
				boolean isElf = fname.toLowerCase().endsWith(".so");
				if (isElf) {
					isElf = ElfFileChecker.isElfFile(fname);
				}
				if (isElf) {
					soFiles.add(input);
				} else
					Logger.logErrorMessage("The file is not a SO file!");
			}
			catch (IOException e) {
				Logger.logError(e);
			}
		}
		return !soFiles.isEmpty();
	}

	private synchronized boolean setInputPath(String path)
	{
		if (path == null)
			return false;
		File dir = new File(path);

		// Set before collection, so inputDir is non-null even when no shared objects are found;
		// the run then ends in extractSymtab with an empty list.
		inputDir = (dir.getAbsoluteFile().getParent() + File.separator);

		if (!collectSoFiles(dir)) {
			Logger.logErrorMessage("There is no SO files in the directory: %s", new Object[] { path });
			return false;
		}
		return true;
	}

	// Reads a signed LEB128 value.
	public static synchronized long readSignedVarint(ByteReader reader) throws IOException
	{
		long result = 0L;
		boolean negative = false;
		int count = 0;

		while (true) {
			byte value = reader.readByte();
			result |= (value & 127L) << count * 7;
			negative = (value & 64) != 0;
			if ((value & 128) == 0) {
				if (negative) {
					// Sign-extends from bit 6 of the last byte: a single byte 0x7F gives 127, then
					// OR with -(1 << 7) gives -1.
					result |= -(1L << 7 * (count + 1));
				}

				return result;
			}

			++count;
		}
	}

	private synchronized String getBaseName(String path) {
		File file = new File(path);
		String filename = file.getName();
		// Cuts at the first dot, e.g. "libfoo.release.so" gives "libfoo".
		return filename.contains(".") ? filename.substring(0, filename.indexOf(".")) : filename;
	}

	private synchronized boolean parseArgs(String[] args) {
		if (args == null) {
			return false;
		}

		for (int i = 0; i < args.length; i++) {
			String arg = args[i];
			if (arg.equals("-i")) {
				// A flag at the end with no value stops the scan but does not fail the parse.
				if (i + 1 >= args.length) {
					Logger.logErrorMessage("The arguments are not enough!");
					break;
				}
				setInputPath(args[(i + 1)]);
			}
			else if (arg.equals("-o")) {
				if (i + 1 >= args.length) {
					Logger.logErrorMessage("The arguments are not enough!");
					break;
				}
				setOutputPath(args[(i + 1)]);
			}
			else if (arg.equals("-appid")) {
				if (i + 1 >= args.length) {
					Logger.logErrorMessage("The arguments are not enough!");
					break;
				}

			}
			else if (arg.equals("-appkey")) {
				if (i + 1 >= args.length) {
					Logger.logErrorMessage("The arguments are not enough!");
					break;
				}

			}
			else if (arg.equals("-version")) {
				if (i + 1 >= args.length) {
					Logger.logErrorMessage("The arguments are not enough!");
					break;
				}

			}
			else if (arg.equals("-bid")) {
				if (i + 1 >= args.length) {
					Logger.logErrorMessage("The arguments are not enough!");
					break;
				}

			}
			else if (arg.equals("-oa")) {
				if (i + 1 >= args.length) {
					Logger.logErrorMessage("The arguments are not enough!");
					break;
				}
				// A bad -oa value fails the whole parse, unlike a missing value.
				if (!parseOffset(args[(i + 1)])) {
					return false;
				}
			}
		}

		// Missing -i prints bilingual usage text and returns false, which makes fromArgs return
		// null.
		if (inputDir == null) {
			System.out.println("\nBugly符号表工具安卓版 -- Bugly Symtab Tool for Android\n-----------------------------------------------------\n通过本工具可以提取出SO文件中的符号信息，用于Bugly(bugly.qq.com)还原Native堆栈!\nThe tool help to get symbols from ELF SO File , Bugly(bugly.qq.com) use this symbols to retrace native stack!\n");

			System.out.println("用法 -- Usage\nJava -jar buglySymbolAndroid.jar -i <input> [-o <output>]\n");

			System.out.println("参数说明 -- Introduction for arguments\n<input>   指定带调试信息的SO文件路径 -- ELF SO file path which contain debug info\n\n<output>  输出的符号表zip文件的路径，必须是zip文件。-- The output symbol.zip file path , it need to be named *.zip\n");

			return false;
		}

		return true;
	}

	private synchronized boolean parseOffset(String off) {
		if (off == null) {
			return false;
		}
		try {
			// The offset is always hex, without a 0x prefix: "1a0" gives 416.
			offset = Long.parseLong(off, 16);
		}
		catch (NumberFormatException e) {
			Logger.logErrorMessage("Failed to parse offset address: Wrong format!");
			return false;
		}
		return true;
	}

	private synchronized boolean setOutputPath(String outpath) {
		if (outpath == null) {
			return false;
		}
		File outfile = new File(outpath);
		// A missing ".zip" suffix is only logged, and only when the path is an existing regular
		// file; the path is stored either way.
		if ((outfile.isFile()) && (!outpath.endsWith(".zip"))) {
			Logger.logInfo("The output specified hasn't suffix of zip!");
		}

		outputPath = outfile.getPath();
		return true;
	}
}
