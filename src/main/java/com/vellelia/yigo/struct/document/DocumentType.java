package com.vellelia.yigo.struct.document;

/**
 * The kinds of document: a whole document, or the detail document of one row of its parent.
 */
public class DocumentType {

	public static final int NORMAL = 1;

	public static final int DETAIL = 2;

	public static String toString(int documentType) {
		switch (documentType) {
		case NORMAL:
			return "Normal";
		case DETAIL:
			return "Detail";
		default:
			// Unknown values come back as their number, so callers always get some text.
			return String.valueOf(documentType);
		}
	}
}
