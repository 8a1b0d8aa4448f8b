package com.vellelia.yigo.mid.document;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

/**
 * Loads one record of a data object by its key and OID into a new document.
 */
public class LoadDataDirect extends LoadData {

	public LoadDataDirect(String dataObjectKey, long oid) {
		super(dataObjectKey, oid);
	}

	public Document load(DefaultContext context) throws Throwable {
		return load(context, null);
	}
}
