package com.vellelia.yes.meta.persist.dom.strings;

import com.vellelia.yigo.common.dom.DomHelper;

import org.w3c.dom.Document;

/**
 * Writes a string table document to its file.
 */
public class MetaStringTableSave {

	/**
	 * Errors from writing propagate to the caller.
	 */
	public static void save(Document document, String filePath) throws Exception {
		DomHelper.writeDocumentToFile(document, filePath);
	}
}
