/*
 * Types of protocol messages that Melde distinguishes.
 */
package de.okstra.prilevex;

public enum eMeldTyp {
	abbruch, debug, fehler, info, logging, statistik, warnung
}
