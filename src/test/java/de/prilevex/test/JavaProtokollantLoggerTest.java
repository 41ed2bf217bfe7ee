package de.prilevex.test;

import static org.junit.Assert.*;

import de.okstra.prilevex.eMeldTyp;

import java.io.File;
import java.util.Arrays;

import org.junit.*;
import org.junit.rules.TemporaryFolder;

/** Runs in a JVM of its own, so its call is the first and its logger object is kept. */
public class JavaProtokollantLoggerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void mitLoggerKeineKonsole() throws Exception {
		File a = tmp.newFile();
		assertEquals("", JavaProtokollantTest.konsole(() -> {
			JavaProtokollant.erzeugeProtokoll(new Object(), a.getPath()).Melde(1, "still", eMeldTyp.fehler);
			JavaProtokollant.entferneProtokoll();
			return null;
		}));
		assertEquals(Arrays.asList("still"), JavaProtokollantTest.zeilen(a));
	}
}
