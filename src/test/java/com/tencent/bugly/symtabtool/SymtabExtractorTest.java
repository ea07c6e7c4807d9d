/*
 * Tests the symbol-table extractor's command-line entry from end to end. Each test compiles small
 * shared libraries with gcc, runs SymtabExtractor.main with -i and -o (and -oa in one test), then
 * opens the output zip and checks every symbol line against what nm reports for the same library.
 * Before each test the Logger is pointed at the log list, so the bad-input test can judge the runs
 * by their messages. That test also relies on main returning normally on bad input. The tests need
 * gcc and nm on the PATH.
 */
package com.tencent.bugly.symtabtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.bugly.symtabtool.android.SymtabExtractor;
import com.tencent.bugly.symtabtool.common.utils.LogPrinter;
import com.tencent.bugly.symtabtool.common.utils.Logger;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SymtabExtractorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Messages from every log level in arrival order. JUnit makes a new test instance per test, so
     * each test starts with an empty list.
     */
    private final List<String> log = new ArrayList<>();

    @Before
    public void captureLog() {
        // All four levels append to the one list, so the assertions can only match message text,
        // never the level it was logged at.
        Logger.setLogger(new LogPrinter() {
            public void verbose(String m) { log.add(m); }
            public void info(String m) { log.add(m); }
            public void warn(String m) { log.add(m); }
            public void error(String m) { log.add(m); }
        });
    }

    @After
    public void restoreLog() {
        // Paired with captureLog: the printer installed there writes into this instance's list, so
        // it is replaced once the test ends.
        Logger.setLogger(null);
    }

    @Test
    public void singleFileWithLoadOffset() throws Exception {
        File so = compile(tmp.getRoot(), "one", "first", "second", "third");
        File zip = new File(tmp.getRoot(), "out.zip");
        // The test expects -oa to be read as hexadecimal and added to every address: with offset
        // 0x1000, a function that nm places at 0x1139 must start at 2139.
        SymtabExtractor.main(new String[] {"-i", so.getPath(), "-o", zip.getPath(), "-oa", "1000"});
        Map<String, List<String>> files = symbolFiles(zip);
        // One input file must yield exactly one zip entry.
        assertEquals(1, files.size());
        assertSymbols(so, files, 0x1000, "first", "second", "third");
    }

    @Test
    public void directoryOfTwo() throws Exception {
        File dir = tmp.newFolder("libs");
        File alpha = compile(dir, "alpha", "a1", "a2");
        File beta = compile(dir, "beta", "b1");
        File zip = new File(tmp.getRoot(), "out.zip");
        // With a directory as input there is one entry per library found. Its .c sources sit in
        // the same folder, so the count of two also shows they are not turned into entries.
        // Without -oa the expected offset is 0.
        SymtabExtractor.main(new String[] {"-i", dir.getPath(), "-o", zip.getPath()});
        Map<String, List<String>> files = symbolFiles(zip);
        assertEquals(2, files.size());
        assertSymbols(alpha, files, 0, "a1", "a2");
        assertSymbols(beta, files, 0, "b1");
    }

    @Test
    public void badInputEndsInOwnMessages() throws Exception {
        File zip = new File(tmp.getRoot(), "out.zip");
        File fake = tmp.newFile("fake.so");
        Files.write(fake.toPath(), "not an ELF file".getBytes(StandardCharsets.US_ASCII));
        File good = compile(tmp.getRoot(), "good", "g1");
        // Each run should fail before writing anything: a path that does not exist, a file whose
        // bytes are not ELF, and a valid library with the non-hex offset zz. The last run puts -oa
        // before -o, so option order is free.
        String[][] runs = {
            {"-i", new File(tmp.getRoot(), "missing.so").getPath(), "-o", zip.getPath()},
            {"-i", fake.getPath(), "-o", zip.getPath()},
            {"-i", good.getPath(), "-oa", "zz", "-o", zip.getPath()},
        };
        for (String[] args : runs) {
            SymtabExtractor.main(args);
        }
        // All three runs share one output path, so its absence shows that none of them wrote a
        // zip.
        assertFalse(zip.exists());
        // log.toString() is the failure message, so a failed check prints everything logged.
        // contains needs the whole message to be equal, not just a substring.
        assertTrue(log.toString(), log.contains("There is no SO files in the directory: " + runs[0][1]));
        assertTrue(log.toString(), log.contains("The file is not a SO file!"));
        assertTrue(log.toString(), log.contains("Failed to parse offset address: Wrong format!"));
    }

    /** Builds lib<name>.so from one C function per line: line i+1 holds functions[i]. */
    private static File compile(File dir, String name, String... functions) throws Exception {
        StringBuilder source = new StringBuilder();
        for (String function : functions) {
            // Exactly one function per source line, so function i sits on line i+1, which
            // assertSymbols checks as name.c:(i+1).
            source.append("int ").append(function).append("(int v) { return v * 3 + 1; }\n");
        }
        File c = new File(dir, name + ".c");
        Files.write(c.toPath(), source.toString().getBytes(StandardCharsets.US_ASCII));
        File so = new File(dir, "lib" + name + ".so");
        // -g adds the debug line information the extractor needs for file:line; -shared with -fPIC
        // builds the .so. An exit code other than 0 fails the test at once.
        assertEquals(0, run("gcc", "-g", "-shared", "-fPIC", "-o", so.getPath(), c.getPath()).waitFor());
        return so;
    }

    /**
     * Every entry names a function nm lists; each function's first entry starts at its nm address
     * plus offset with its source line, and its last entry ends at address + size.
     */
    private static void assertSymbols(File so, Map<String, List<String>> files, long offset, String... functions)
            throws Exception {
        // For example, libone.so gives libone, the same key symbolFiles derives from the zip entry
        // name.
        String module = so.getName().replace(".so", "");
        List<String> lines = files.get(module);
        Map<String, long[]> nm = new HashMap<>();
        // With -P, nm prints one symbol per row as name, type, value and size separated by spaces;
        // the value and size are hex.
        Process p = run("nm", "-P", "--defined-only", so.getPath());
        for (String row : new String(p.getInputStream().readAllBytes(), StandardCharsets.US_ASCII).split("\n")) {
            String[] f = row.split(" ");
            // Keeps only rows that carry a size and whose type is t, T, w or W.
            if (f.length > 3 && "tTwW".contains(f[1])) {
                // Stores {address plus offset, size}, both parsed from hex.
                nm.put(f[0], new long[] {Long.parseLong(f[2], 16) + offset, Long.parseLong(f[3], 16)});
            }
        }
        for (String line : lines) {
            // The third tab-separated field of every extracted line must be a name nm knows, so no
            // line may name an unknown symbol.
            assertTrue(line, nm.containsKey(line.split("\t")[2]));
        }
        for (int i = 0; i < functions.length; i++) {
            long[] symbol = nm.get(functions[i]);
            // Long.toHexString gives lowercase hex without padding, so the extractor must write
            // addresses in that form. For example, start 0x1139 with size 0x13 gives 1139 and, for
            // the end, 114c.
            String start = Long.toHexString(symbol[0]) + "\t";
            String end = "\t" + Long.toHexString(symbol[0] + symbol[1]) + "\t" + functions[i] + "\t";
            // If no line starts at the address, orElse yields a readable text that then fails the
            // regex below, showing which start was missing.
            String entry = lines.stream().filter(l -> l.startsWith(start)).findFirst().orElse("none at " + start);
            // The expected line is start, end, name, then a path with at least one slash ending in
            // name.c:line. substring(3) strips lib, so libone becomes one.c.
            assertTrue(entry, entry.matches(start + "\\w+\t" + functions[i] + "\t.*/" + module.substring(3) + "\\.c:" + (i + 1)));
            assertTrue(end, lines.stream().anyMatch(l -> l.contains(end)));
        }
    }

    /** Symbol lines of each file in the zip, by module name. */
    private static Map<String, List<String>> symbolFiles(File zip) throws Exception {
        Map<String, List<String>> files = new HashMap<>();
        try (ZipFile z = new ZipFile(zip)) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String text = new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                // Takes the text after the last & and drops .symbol, so x&libone.symbol becomes
                // libone. A name without & is kept whole, because lastIndexOf gives -1.
                String module = e.getName().substring(e.getName().lastIndexOf('&') + 1).replace(".symbol", "");
                List<String> all = Arrays.asList(text.split("\n"));
                // Keeps the lines after the Symbol table: header. If the header is missing,
                // indexOf gives -1 and the whole file is kept. split drops trailing empty lines.
                files.put(module, all.subList(all.indexOf("Symbol table:") + 1, all.size()));
            }
        }
        return files;
    }

    private static Process run(String... command) throws Exception {
        // stderr is merged into stdout, so the nm output read in assertSymbols also carries any
        // error text.
        return new ProcessBuilder(command).redirectErrorStream(true).start();
    }
}
