/*
 * Single-method contract for writing one Document out; each implementation reads the string
 * argument its own way.
 */
package com.vellelia.yes.excel.cmd.stamp.exportor;

import com.vellelia.yigo.struct.document.Document;

public interface IDocumentExportor {
	void export(Document document, String tableKey) throws Throwable;
}
