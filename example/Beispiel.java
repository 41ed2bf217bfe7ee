/*
 * Reports each TEXT into FILE on the main thread, then one warning from a second thread without
 * a file of its own, which lands in FILE through the channel number.
 */
import de.okstra.prilevex.Protokollant;
import de.okstra.prilevex.eMeldTyp;
import de.prilevex.test.JavaProtokollant;

public class Beispiel {
	public static void main(String[] args) throws Exception {
		Protokollant p = JavaProtokollant.erzeugeProtokoll(null, args[0]);
		for (int i = 1; i < args.length; i++){
			p.Melde(i, args[i], eMeldTyp.info);
		}
		Thread t = new Thread(() -> {
			try {
				JavaProtokollant.erzeugeProtokoll(null, null);
				p.Melde(0, "Zweiter Thread ohne eigene Datei", eMeldTyp.warnung);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		t.start();
		t.join();
		JavaProtokollant.entferneProtokoll();
	}
}
