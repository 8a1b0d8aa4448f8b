/*
 * Holds a document for data filtering. Its filter method does nothing here; subclasses override
 * it.
 */
package com.vellelia.yigo.mid.filter;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

public class DocumentDataFilter {

	/**
	 * Not set by the constructor, so getDataObjKey returns null until code in the package assigns
	 * it.
	 */
	String dataObjKey;
	final Document document;

	public DocumentDataFilter(Document document) {
		this.document = document;
	}

	public void filter(DefaultContext defaultContext) throws Exception {

	}

	public Document getDocument() {
		return document;
	}

	public String getDataObjKey() {
		return dataObjKey;
	}

}
