/*
 * Tests of JavaProtokollant's per-thread protocols. Each test creates a protocol with a temporary
 * file or a null path, may report from a second thread started through imThread, and then checks
 * the file with zeilen or the console text captured by konsole. entferne removes the test thread's
 * protocol after every test, because a second creation on the same thread is expected to throw.
 */
package de.prilevex.test;

import static org.junit.Assert.*;

import de.okstra.prilevex.Protokollant;
import de.okstra.prilevex.eMeldTyp;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;

/** The test's own thread makes the first call, so its id is the channel number. */
public class JavaProtokollantTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void entferne() throws Exception {
		JavaProtokollant.entferneProtokoll();
	}

	/**
	 * Runs c on a new thread and waits for it; f.get rethrows whatever c threw, wrapped in an
	 * ExecutionException, so a failing Melde fails the test.
	 */
	static void imThread(Callable<Void> c) throws Exception {
		FutureTask<Void> f = new FutureTask<>(c);
		new Thread(f).start();
		f.get();
	}

	static List<String> zeilen(File f) throws Exception {
		return Files.readAllLines(f.toPath());
	}

	/** Runs c with System.out captured and returns what it printed. */
	static String konsole(Callable<Void> c) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream alt = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			c.call();
		} finally {
			// Restores System.out in finally, so a throwing c cannot leave the console redirected
			// for later tests.
			System.setOut(alt);
		}
		return out.toString();
	}

	@Test
	public void jederThreadSchreibtInSeineDatei() throws Exception {
		File a = tmp.newFile(), b = tmp.newFile();
		Protokollant p = JavaProtokollant.erzeugeProtokoll(null, a.getPath());
		p.Melde(1, "a", eMeldTyp.info);
		// The second thread creates its own protocol on b, so "b" must not appear in a.
		imThread(() -> {
			JavaProtokollant.erzeugeProtokoll(null, b.getPath()).Melde(2, "b", eMeldTyp.info);
			JavaProtokollant.entferneProtokoll();
			return null;
		});
		assertEquals(Arrays.asList("a"), zeilen(a));
		assertEquals(Arrays.asList("b"), zeilen(b));
	}

	@Test
	public void ohneDateiSchreibtInDieDateiDesKanals() throws Exception {
		File a = tmp.newFile();
		Protokollant p = JavaProtokollant.erzeugeProtokoll(null, a.getPath());
		// This thread has a protocol without a file but reports through p, so the line is expected
		// in a, the file of p's channel.
		imThread(() -> {
			JavaProtokollant.erzeugeProtokoll(null, null);
			p.Melde(1, "fremd", eMeldTyp.warnung);
			return null;
		});
		assertEquals(Arrays.asList("fremd"), zeilen(a));
	}

	@Test
	public void zweitesAnlegenWirftUndEntfernenGibtFrei() throws Exception {
		File a = tmp.newFile();
		Protokollant p = JavaProtokollant.erzeugeProtokoll(null, a.getPath());
		p.Melde(1, "eins", eMeldTyp.info);
		p.Melde(2, "zwei", eMeldTyp.info);
		// The protocol has not been removed on this thread, so creating another one must throw.
		assertThrows(Exception.class, () -> JavaProtokollant.erzeugeProtokoll(null, a.getPath()));
		JavaProtokollant.entferneProtokoll();
		assertEquals(Arrays.asList("eins", "zwei"), zeilen(a));
		File b = tmp.newFile();
		JavaProtokollant.erzeugeProtokoll(null, b.getPath()).Melde(3, "drei", eMeldTyp.info);
		assertEquals(Arrays.asList("drei"), zeilen(b));
	}

	@Test
	public void konsoleZeigtPraefixJeTyp() throws Exception {
		Protokollant p = JavaProtokollant.erzeugeProtokoll(null, null);
		String out = konsole(() -> {
			for (eMeldTyp typ : eMeldTyp.values()){
				p.Melde(0, "t", typ);
			}
			return null;
		});
		// Expected lines follow eMeldTyp.values() order: a nine-character prefix, for example
		// "Info     " followed by " Thread " plus this thread's id and ": t"; abbruch and fehler
		// both map to "Error".
		String t = " Thread " + Thread.currentThread().getId() + ": t";
		assertEquals(Arrays.asList("Error    " + t, "Debug    " + t, "Error    " + t, "Info     " + t,
				"Logging  " + t, "Statistic" + t, "Warning  " + t), Arrays.asList(out.split(System.lineSeparator())));
	}

	@Test
	public void entfernenWaehrendEinAndererMeldet() throws Exception {
		String pfad = tmp.newFile().getPath();
		Protokollant p = JavaProtokollant.erzeugeProtokoll(null, pfad);
		String out = konsole(() -> {
			Thread t = new Thread(() -> {
				// Exceptions from Melde are swallowed, so the test can detect trouble only through
				// the console output.
				for (int i = 0; i < 20000; i++) try { p.Melde(0, "x", eMeldTyp.info); } catch (Exception e) {}
			});
			t.start();
			// Removes and recreates the protocol for as long as the reporter is still running;
			// afterwards nothing containing "Fehler" may appear on the console.
			while (t.isAlive()) {
				JavaProtokollant.entferneProtokoll();
				JavaProtokollant.erzeugeProtokoll(null, pfad);
			}
			return null;
		});
		assertFalse(out.contains("Fehler"));
	}
}
