/*
 * Copies the Service attribute between an XML element and a MetaMidProcessFlow, with an
 * empty-string default in both directions.
 */
package com.vellelia.yes.meta.persist.dom.common;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.common.MetaMidProcessFlow;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaMidProcessFlowAction extends BaseDomAction<MetaMidProcessFlow> {

	@Override
	public void save(Document doc, Element node, MetaMidProcessFlow meta, int type) {
		MetaMidProcessFlow metaProcessFlow = meta;
		DomHelper.writeAttr(node, "Service", metaProcessFlow.getService(), "");
	}

	@Override
	public void load(Document doc, Element node, MetaMidProcessFlow meta, int type) {
		MetaMidProcessFlow metaProcessFlow = meta;
		// An element without Service loads as an empty string, which save also passes as its
		// default value.
		metaProcessFlow.setService(DomHelper.readAttr(node, "Service", ""));
	}

}
