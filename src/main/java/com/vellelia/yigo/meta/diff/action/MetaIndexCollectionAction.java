/*
 * Registers a DOM action for index collection elements whose load and save both do nothing, so
 * such elements are neither read into nor written from the meta object.
 */
package com.vellelia.yigo.meta.diff.action;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.diff.MetaIndexCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 索引集合的Action<br/> 防止出现差异化表单下有索引集合标签
 */
public class MetaIndexCollectionAction extends BaseDomAction<MetaIndexCollection> {

	/**
	 * Empty body: the element is skipped and metaObject stays as passed, whatever the runType.
	 */
	@Override
	public void load(Document document, Element element, MetaIndexCollection metaObject, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaIndexCollection metaObject, int runType) {

	}

}
