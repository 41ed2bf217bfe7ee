/*
 * Writes protocol messages per thread to text files and, when no external logger object was
 * supplied, also to the console. The first erzeugeProtokoll call creates one shared instance, and
 * each calling thread registers its own writer in a static map keyed by its thread id. Melde looks
 * up the calling thread's writer and otherwise falls back to the writer of the thread whose id was
 * stored as channel number. entferneProtokoll flushes, closes and removes the current thread's
 * writer.
 */
package de.prilevex.test;

import de.okstra.prilevex.Ausnahme;
import de.okstra.prilevex.Protokollant;
import de.okstra.prilevex.eMeldTyp;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;

public class JavaProtokollant extends Protokollant {
	private Object logger = null;
	private BufferedWriter getLogger(long threadId){
		if (mapLogger.containsKey(threadId)){
			return mapLogger.get(threadId);
		}
		return null;
	}
	/**
	 * Maps a thread id to that thread's writer, and also serves as the lock for creating, using and
	 * removing entries.
	 */
	static private final Map<Long,BufferedWriter> mapLogger;
	private static JavaProtokollant protokoll = null;

	static {
		mapLogger = new HashMap<Long, BufferedWriter>();
	}
	
	static public Protokollant erzeugeProtokoll(Object lo, String file) throws Exception{
		synchronized (mapLogger){
			long threadId=Thread.currentThread().getId();
			// Only the first call creates the instance, so later calls ignore lo and the channel
			// number stays the first caller's thread id.
			if (protokoll==null){
				protokoll = new JavaProtokollant(lo);
				protokoll.SetzeKanalnummer((int)threadId);
			}
			// A thread may register only once until entferneProtokoll removes its entry.
			if (mapLogger.containsKey(threadId)){
				throw new Exception("Fehler beim Anlegen eines Protokolls.");
			}
			// With a null or empty file no writer is registered, so Melde for this thread uses the
			// fallback writer or only the console.
			if (file!=null && !file.isEmpty()){
				mapLogger.put(threadId, new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file))));
			}
			
			return protokoll;
		}
	}
	
	static public synchronized void entferneProtokoll() throws Exception{
		long threadId=Thread.currentThread().getId();
		synchronized (mapLogger){
			if (mapLogger!=null && mapLogger.containsKey(threadId)){
				// try-with-resources closes the writer after the flush, before its entry is
				// removed.
				try (BufferedWriter w = mapLogger.get(threadId)){
					w.flush();
				}
				
				mapLogger.remove(threadId);
			}
		}
	}
	
	private JavaProtokollant(long id){
		super(id);
	}
	
	private JavaProtokollant(Object lo){
		super();
		logger = lo;
	}

	@Override
	public void Melde(int nr, String text, eMeldTyp typ) throws Ausnahme {
		long threadId=Thread.currentThread().getId();
		synchronized (mapLogger){
			BufferedWriter logg = getLogger(threadId);
			// Ohne eigenen Writer wird der Writer des Threads verwendet, der das Protokoll angelegt hat
			if (logg==null && protokoll!=null){
				logg = getLogger(protokoll.GibKanalnummer());
			}
			try {
				if (logg !=null){				
					logg.write(text);
					logg.newLine();
					logg.flush();
				}
			} catch (IOException ex) {
				String msg = "Fehler bei Ausgabe in Protokoll in Thread "+threadId;
				if (logger==null)
					System.out.println(msg);
				else
					throw new Ausnahme(msg);
			}
		}
		String formatted = String.format("Thread %d: %s", threadId,text);
		if (logger!=null){
			// Mit externem Logger erfolgt keine Konsolenausgabe
		}
		else{
			// abbruch and fehler both print with the Error prefix, and a typ matching none of
			// these prints nothing.
			if (eMeldTyp.abbruch.equals(typ))System.out.println("Error     "+formatted);
			else if (eMeldTyp.debug.equals(typ))System.out.println("Debug     "+formatted);
			else if (eMeldTyp.fehler.equals(typ))System.out.println("Error     "+formatted);
			else if (eMeldTyp.info.equals(typ))System.out.println("Info      "+formatted);
			else if (eMeldTyp.logging.equals(typ))System.out.println("Logging   "+formatted);
			else if (eMeldTyp.statistik.equals(typ))System.out.println("Statistic "+formatted);
			else if (eMeldTyp.warnung.equals(typ))System.out.println("Warning   "+formatted);
		}

	}

	@Override
	public void Schliesse(){
	}
}
