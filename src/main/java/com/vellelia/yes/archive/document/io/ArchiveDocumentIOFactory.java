/*
 * Supplies a new ArchiveDocumentIO on each call, so instances share no key or state.
 */
package com.vellelia.yes.archive.document.io;

import com.vellelia.yigo.mid.document.io.DocumentIO;
import com.vellelia.yigo.mid.document.io.DocumentIOFactory;

public class ArchiveDocumentIOFactory implements DocumentIOFactory {

	@Override
	public DocumentIO newDocumentIO() {
		return new ArchiveDocumentIO();
	}

}
