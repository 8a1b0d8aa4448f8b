/*
 * Copies two attributes, BPMGraphInfoPath and WorkFlowHookPath, between an XML element and a
 * MetaExpand object. load reads each one with an empty-string fallback, and save writes each one
 * with the same empty default, so the two methods stay symmetric.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.expand.MetaExpand;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaExpandAction extends BaseDomAction<MetaExpand> {
	
	public MetaExpandAction(){
	}

	@Override
	public void load(Document document, Element element, MetaExpand meta,
			int refSeq) {
		meta.setBPMGraphInfoPath(DomHelper.readAttr(element, "BPMGraphInfoPath", ""));
		meta.setWorkFlowHookPath(DomHelper.readAttr(element, "WorkFlowHookPath", ""));
	}

	@Override
	public void save(Document document, Element element, MetaExpand meta,
			int refSeq) {
		DomHelper.writeAttr(element, "BPMGraphInfoPath", meta.getBPMGraphInfoPath(), "");
		DomHelper.writeAttr(element, "WorkFlowHookPath", meta.getWorkFlowHookPath(), "");
	}

}
