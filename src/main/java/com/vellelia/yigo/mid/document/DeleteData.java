/*
 * Deletes a document. The target is given either as a data object key, which is resolved later
 * through the context's meta factory, or as a metadata object, which is attached to the document
 * at once. delete first runs the license check against the shared Counter state. It then marks the
 * document deleted, resolves the metadata object and hands the document to the DocumentIO from
 * IOFactory.
 */
package com.vellelia.yigo.mid.document;

import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.document.io.DocumentIO;
import com.vellelia.yigo.mid.document.io.IOFactory;
import com.vellelia.yigo.struct.document.Document;

public class DeleteData {
	protected MetaDataObject metaDataObject = null;
	protected String objectKey = null;

	private Document document = null;

	public DeleteData(String key, Document sourcedocument) {
		objectKey = key;
		document = sourcedocument;
	}

	public DeleteData(MetaDataObject metaobject, Document sourceDocument) {
		metaDataObject = metaobject;
		document = sourceDocument;
		document.setMetaDataObject(metaobject);

	}

	/**
	 * Prefers the metadata object given to the constructor; otherwise it looks the object up by
	 * objectKey. delete stores the result in metaDataObject, so later lookups reuse it.
	 */
	public MetaDataObject getDataObject(DefaultContext context) throws Throwable {
		MetaDataObject obj = null;
		if (metaDataObject != null) {
			obj = metaDataObject;
		} else {
			obj = (MetaDataObject) context.getVE().getMetaFactory().getDataObject(objectKey);
		}
		return obj;
	}

	public void delete(DefaultContext context) throws Throwable {
		// license check; once passed, it is repeated only every 10000 calls
		LicenseChecker licenseChecker = new LicenseChecker(this);
		licenseChecker.holder = new LicenseStringsA();
		IServiceContext _ctx = context;
		LicenseChecker _checker = licenseChecker;
		// A check runs when the VE reports authentication, when Counter.count is 0, or when the
		// last check failed. Otherwise a check runs only when count is a multiple of 10000. count
		// advances only after a check returns, because a failed check throws first.
		if (((MidVE)_ctx.getVE()).isAuthenticate() || Counter.count == 0 || !Counter.passed) {
			_checker.checkLicense(_ctx);
			Counter.count++;
		} else if (Counter.count % 10000 == 0) {
			_checker.checkLicense(_ctx);
			Counter.count++;
		}

		// The document is marked deleted before the metadata lookup and the IO call, so it stays
		// marked even if either of those throws.
		document.setDelete();
		metaDataObject = getDataObject(context);
		DocumentIO tan = IOFactory.getDocumentIO(context);
		tan.delete(context, document);
	}

}
