package com.lanrevo.android.currencytable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** CurrencyWriteBankList.main run as the README says: beside a CurrencyTableGesamt link to src/main. */
public class CurrencyWriteBankListTest {

	@Rule
	public final TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void writesTheBanksOfTheProjectsStrings() throws Exception {
		File dir = temp.getRoot();
		Files.createSymbolicLink(dir.toPath().resolve("CurrencyTableGesamt"), Paths.get("src/main").toAbsolutePath());
		Path run = Files.createDirectories(dir.toPath().resolve("run/d:/mae")).getParent().getParent();
		Process java = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), CurrencyWriteBankList.class.getName())
				.directory(run.toFile()).redirectErrorStream(true).redirectOutput(new File(dir, "out.txt")).start();
		assertTrue(java.waitFor(60, TimeUnit.SECONDS));
		assertEquals(new String(Files.readAllBytes(dir.toPath().resolve("out.txt"))), 0, java.exitValue());

		List<String> lines = Files.readAllLines(run.resolve("d:/mae/banks.txt"), StandardCharsets.UTF_8);
		assertEquals("Yahoo Finance,", lines.get(0));
		assertEquals("European Central Bank,", lines.get(1));
		assertEquals("Da Afghanistan Bank,", lines.get(2));
		assertEquals("Bank of Zambia.", lines.get(lines.size() - 1));
		assertEquals(Config.getSourceMap().size(), lines.size());
	}
}
