/*
 * Base class of all protocol writers: holds the channel number and declares reporting and
 * closing.
 */
package de.okstra.prilevex;

public abstract class Protokollant {
	private int kanalnummer;

	public Protokollant(){
	}

	public Protokollant(long id){
		SetzeKanalnummer((int)id);
	}

	public void SetzeKanalnummer(int nr){
		kanalnummer = nr;
	}

	public int GibKanalnummer(){
		return kanalnummer;
	}

	public abstract void Melde(int nr, String text, eMeldTyp typ) throws Ausnahme;

	public abstract void Schliesse();
}
