/*
 * Adds the join's Type to the Key, ID, Caption and JoinPrimary that MetaNodeAction handles,
 * calling the node step first on both load and save.
 */
package com.vellelia.yes.meta.persist.dom.mapping;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.mapping.MetaJoin;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes a Join element: the node attributes, then Type (-1 while unset).
 */
public class MetaJoinAction extends MetaNodeAction<MetaJoin> {

	@Override
	public void load(Document document, Element element, MetaJoin meta, int runType) {
		super.load(document, element, meta, runType);
		// Type is read and written with the same -1 default, so load and save agree on -1 for an
		// unset type.
		meta.setType(DomHelper.readAttr(element, MetaMappingConstants.TYPE, -1));
	}

	@Override
	public void save(Document document, Element element, MetaJoin meta, int runType) {
		super.save(document, element, meta, runType);
		DomHelper.writeAttr(element, MetaMappingConstants.TYPE, meta.getType(), -1);
	}
}
