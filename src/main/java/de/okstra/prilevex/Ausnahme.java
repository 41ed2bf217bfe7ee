/*
 * Checked exception that a Protokollant may throw while reporting a message.
 */
package de.okstra.prilevex;

public class Ausnahme extends Exception {
	public Ausnahme(String text){
		super(text);
	}
}
