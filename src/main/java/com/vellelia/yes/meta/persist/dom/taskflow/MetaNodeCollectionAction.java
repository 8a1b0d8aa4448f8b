/*
 * Registers MetaNodeCollection with the DOM action framework; load and save do nothing, so the
 * collection element contributes no attributes of its own.
 */
package com.vellelia.yes.meta.persist.dom.taskflow;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.taskflow.node.MetaNodeCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaNodeCollectionAction extends BaseDomAction<MetaNodeCollection> {

	/**
	 * 构造一个空的对象
	 */
	public MetaNodeCollectionAction() {
		super();
	}

	@Override
	public void load(Document document, Element element, MetaNodeCollection inMetaObject, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaNodeCollection inMetaObject, int runType) {

	}
}
