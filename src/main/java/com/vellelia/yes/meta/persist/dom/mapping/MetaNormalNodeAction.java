/*
 * Handles a Node element by letting MetaNodeAction read or write Key, ID, Caption and JoinPrimary
 * first, then adding DataObjectKey and DataType.
 */
package com.vellelia.yes.meta.persist.dom.mapping;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.mapping.MetaNormalNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes a Node element: the node attributes, then DataObjectKey and DataType.
 */
public class MetaNormalNodeAction extends MetaNodeAction<MetaNormalNode> {

	@Override
	public void load(Document document, Element element, MetaNormalNode meta, int runType) {
		super.load(document, element, meta, runType);
		meta.setDataObjectKey(DomHelper.readAttr(element, MetaMappingConstants.DATAOBJECT, ""));
		// DataType uses -1 as its default on both load and save, while DataObjectKey uses ""; both
		// attribute names come from MetaMappingConstants.
		meta.setDataType(DomHelper.readAttr(element, MetaMappingConstants.DATATYPE, -1));
	}

	@Override
	public void save(Document document, Element element, MetaNormalNode meta, int runType) {
		super.save(document, element, meta, runType);
		DomHelper.writeAttr(element, MetaMappingConstants.DATAOBJECT, meta.getDataObjectKey(), "");
		DomHelper.writeAttr(element, MetaMappingConstants.DATATYPE, meta.getDataType(), -1);
	}
}
