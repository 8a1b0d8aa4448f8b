/*
 * Registers MetaSequenceFlows with the DOM action framework; load and save do nothing, so the
 * container element contributes no attributes of its own.
 */
package com.vellelia.yes.meta.persist.dom.taskflow;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.taskflow.node.MetaSequenceFlows;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaSequenceFlowsAction extends BaseDomAction<MetaSequenceFlows> {

	/**
	 * 构造一个空的对象
	 */
	public MetaSequenceFlowsAction() {
		super();
	}

	@Override
	public void load(Document document, Element element, MetaSequenceFlows inMetaObject, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaSequenceFlows inMetaObject, int runType) {

	}
}
