/*
 * Declares an iterator of documents that is set up through init with a context, a form key and
 * ids, and also gives document titles and a check on module, service, form and template keys.
 */
package com.vellelia.yes.data.service;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;

import java.util.Iterator;

/**
 * One instance iterates one batch of documents; newInstance returns a fresh, uninitialised
 * instance for another batch.
 */
public interface IDocumentService extends Iterator<Document> {

	void init(DefaultContext context, String formKey, Object ids, boolean needLoadMultiPage);

	/**
	 * By default the filter map and condition parameters are dropped, and only the four-argument
	 * init runs; implementations that need them must override this.
	 */
	default void init(DefaultContext context, String formKey, Object ids, boolean needLoadMultiPage, FilterMap filterMap, ConditionParas condParas) {
		this.init(context, formKey, ids, needLoadMultiPage);
	}
	
	String getDocumentTitle(Document document);

	boolean check(DefaultContext defaultContext, String moduleName, String serviceName, String formKey, Object templateKey);

	IDocumentService newInstance();
}
