/*
 * Runs CurrencyWriteBankList's main in a separate JVM whose working directory is a temporary run
 * folder beside a CurrencyTableGesamt/res tree. It then reads the banks.txt that main writes: a
 * block of default bank names, then, for each translated language, its code followed by that
 * language's names.
 */
package com.lanrevo.android.currencytable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** CurrencyWriteBankList.main run as the README says, from a folder beside CurrencyTableGesamt. */
public class CurrencyWriteBankListTest {

	@Rule
	public final TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void writesEachLanguagesBanksWithTheDefaultNamesFirst() throws Exception {
		// The project's strings as the default "values", beside translations in whatever order
		// the file system lists the folders.
		File dir = temp.getRoot();
		// Three translated languages with one source name each; the default values come from the
		// project itself.
		Path res = Files.createDirectories(dir.toPath().resolve("CurrencyTableGesamt/res"));
		writeStrings(res, "de", "eur_full", "Europäische Zentralbank");
		writeStrings(res, "fr", "eur_full", "Banque centrale européenne");
		writeStrings(res, "pl", "pln_full", "Narodowy Bank Polski");
		// The link points at the project's real default strings, resolved from the directory the
		// tests run in, so the expected default names are the app's own.
		Files.createSymbolicLink(res.resolve("values"), Paths.get("src/main/res/values").toAbsolutePath());
		// Creates run/d:/mae and keeps run: the program writes to the relative path
		// d:/mae/banks.txt, which under run is an ordinary folder named d:.
		Path run = Files.createDirectories(dir.toPath().resolve("run/d:/mae")).getParent().getParent();
		// A new process, because a working directory can only be set on a process being started;
		// it gets the same java binary and class path as the tests.
		Process java = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), CurrencyWriteBankList.class.getName())
				.directory(run.toFile()).redirectErrorStream(true).redirectOutput(new File(dir, "out.txt")).start();
		assertTrue(java.waitFor(60, TimeUnit.SECONDS));
		// If main exits non-zero, its combined output becomes the failure message.
		assertEquals(new String(Files.readAllBytes(dir.toPath().resolve("out.txt"))), 0, java.exitValue());

		List<String> lines = Files.readAllLines(run.resolve("d:/mae/banks.txt"), StandardCharsets.UTF_8);
		// One line per source in each block.
		int banks = Config.getSourceMap().size();
		// The default block has banks lines, and each of the three languages adds its code line
		// plus banks names; with 100 sources that is 100 + 3 × 101 = 403 lines.
		assertEquals(banks + 3 * (1 + banks), lines.size());
		assertEquals(Arrays.asList("Yahoo Finance,", "European Central Bank,", "Da Afghanistan Bank,"), lines.subList(0, 3));
		assertEquals("Bank of Zambia.", lines.get(banks - 1));
		// Each language: its code, the entry without a state, its own country's bank, the euro's.
		assertEquals(Arrays.asList("de", "Yahoo Finance,", "Europäische Zentralbank,", "Da Afghanistan Bank,"),
				lines.subList(banks, banks + 4));
		// Blocks start at banks, banks + (1 + banks) = 2 × banks + 1 and 3 × banks + 2, each
		// beginning with its language code.
		assertEquals(Arrays.asList("fr", "Yahoo Finance,", "Banque centrale européenne,"),
				lines.subList(banks * 2 + 1, banks * 2 + 4));
		// Polish has no translation for the euro's bank, so that entry keeps its default name.
		assertEquals(Arrays.asList("pl", "Yahoo Finance,", "Narodowy Bank Polski,", "European Central Bank,"),
				lines.subList(banks * 3 + 2, banks * 3 + 6));
		// Only the last line ends with a full stop; the others end with a comma.
		assertEquals("Bank of Zambia.", lines.get(lines.size() - 1));
	}

	private static void writeStrings(Path res, String language, String name, String text) throws Exception {
		Path values = Files.createDirectories(res.resolve("values-" + language));
		Files.write(values.resolve("strings.xml"), Arrays.asList("<resources>",
				"    <string name=\"source_" + name + "\">" + text + "</string>", "</resources>"), StandardCharsets.UTF_8);
	}
}
