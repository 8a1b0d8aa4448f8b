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

	void init(DefaultContext context, String paramString, Object paramObject, boolean needLoadMultiPage);

	default void init(DefaultContext context, String paramString, Object paramObject, boolean needLoadMultiPage, FilterMap filterMap, ConditionParas condParas) {
		this.init(context, paramString, paramObject, needLoadMultiPage);
	}
	
	String getDocumentTitle(Document paramDocument);

	boolean check(DefaultContext paramDefaultContext, String paramString1, String paramString2, String paramString3, Object paramObject);

	IDocumentService newInstance();
}
