/*
 * Copies the DefaultStartAction attribute between an XML element and a MetaProcessMapCollection,
 * falling back to an empty string when loading and saving with the same empty default.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.total.MetaProcessMapCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaWorkflowMapCollectionAction extends BaseDomAction<MetaProcessMapCollection> {
	 
	public MetaWorkflowMapCollectionAction(){
	}

	@Override
	public void load(Document doc, Element node, MetaProcessMapCollection meta, int refSeq) {
		// Only this one attribute of the collection's own element is read here; the entries inside
		// the collection are not touched by this method.
		meta.setDefaultStartAction(DomHelper.readAttr(node, "DefaultStartAction", ""));
	}

	@Override
	public void save(Document doc, Element node, MetaProcessMapCollection meta, int refSeq) {
		DomHelper.writeAttr(node, "DefaultStartAction", meta.getDefaultStartAction(), "");
	}

}
