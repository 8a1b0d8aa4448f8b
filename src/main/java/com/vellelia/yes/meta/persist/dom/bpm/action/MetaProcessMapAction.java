/*
 * Copies the attributes of a process map entry between an XML element and a MetaProcessMap, with
 * load reading each attribute and save writing it back under the same default. Type is stored as
 * text and converted through ProcessMapType, defaulting to "Form". DynamicBinding defaults to
 * false, and the remaining strings default to empty.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.total.MetaProcessMap;
import com.vellelia.yigo.meta.bpm.total.ProcessMapType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaProcessMapAction extends BaseDomAction<MetaProcessMap> {
	
	public MetaProcessMapAction(){
	}

	@Override
	public void load(Document doc, Element node, MetaProcessMap meta, int refSeq) {
		meta.setType(ProcessMapType.parse(DomHelper.readAttr(node, "Type", "Form")));
		meta.setInitDate(DomHelper.readAttr(node, "InitDate", ""));
		meta.setKey(DomHelper.readAttr(node, "Key", ""));
		meta.setStartCaption(DomHelper.readAttr(node, "StartCaption", ""));
		meta.setProcessKey(DomHelper.readAttr(node, "ProcessKey", ""));
		meta.setStartAction(DomHelper.readAttr(node, "StartAction", ""));
		meta.setDynamicBinding(DomHelper.readAttr(node, "DynamicBinding", false));
		meta.setProcessKeyFormula(DomHelper.readAttr(node, "ProcessKeyFormula", ""));
	}

	@Override
	public void save(Document doc, Element node, MetaProcessMap meta, int refSeq) {
		// save writes InitDate later than load reads it, but every attribute name and default here
		// matches its counterpart in load.
		DomHelper.writeAttr(node, "Type", ProcessMapType.toString(meta.getType()), "Form");
		DomHelper.writeAttr(node, "Key", meta.getKey(), "");
		DomHelper.writeAttr(node, "StartCaption", meta.getStartCaption(), "");
		DomHelper.writeAttr(node, "InitDate", meta.getInitDate(), "");
		DomHelper.writeAttr(node, "ProcessKey", meta.getProcessKey(), "");
		DomHelper.writeAttr(node, "StartAction", meta.getStartAction(), "");
		DomHelper.writeAttr(node, "DynamicBinding", meta.isDynamicBinding(), false);
		DomHelper.writeAttr(node, "ProcessKeyFormula", meta.getProcessKeyFormula(), "");
	}

}
