/*
 * A generic DOM action for any meta object type whose load and save do nothing, so matching
 * elements are skipped when reading and writing.
 */
package com.vellelia.yigo.meta.diff.action;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 普通对象集合的Action<br/> 差异化表单下面，这里是防止出现平台内有标签但是不适用当前差异化表单的情况出现
 * 
 */
public class MetaNormalCollectionAction<T extends AbstractMetaObject> extends BaseDomAction<T> {

	/**
	 * Empty body: the element's content never reaches metaObject for any runType.
	 */
	@Override
	public void load(Document document, Element element, T metaObject, int runType) {
	}

	@Override
	public void save(Document document, Element element, T metaObject, int runType) {
	}

}
