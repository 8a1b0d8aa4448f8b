/*
 * Deletes a document only after a license gate. State either runs the license check or skips it
 * based on the shared Counter, then the document is flagged for deletion and passed to the
 * document IO chosen for this context.
 */
package com.vellelia.yes.mid.document.impl;

import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.document.io.IOFactory;
import com.vellelia.yigo.struct.document.Document;

public class DeleteDataImpl {
	
	public void delete(DefaultContext context, Document document) throws Throwable {
		State(context);
		document.setDelete();
		IOFactory.getDocumentIO(context).delete(context, document);
	}
	
	private void State(IServiceContext context) {
		LicenseChecker checker = new LicenseChecker(this);
		// guard must be set before check runs, because readLicense takes the file name, key blobs,
		// algorithm name and error texts from it.
		checker.guard = new LicenseConstants(checker.owner);
		// once a check has passed, unauthenticated calls are only re-checked every 10000 calls
		if (!((MidVE) context.getVE()).isAuthenticate() && Counter.count != 0L && Counter.passed) {
			if (Counter.count % 10000L == 0L) {
				checker.check(context);
			}
		} else {
			checker.check(context);
		}
		Counter.count += 1L;
	}
	
}
