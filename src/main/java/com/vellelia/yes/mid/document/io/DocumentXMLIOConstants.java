/*
 * Defines the CONFIG_PATH string constant for the document I/O package.
 */
package com.vellelia.yes.mid.document.io;

public class DocumentXMLIOConstants {
	public static final String CONFIG_PATH = "$CONFIG_PATH$";
}
