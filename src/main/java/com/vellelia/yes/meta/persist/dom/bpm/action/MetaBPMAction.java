/*
 * Copies the single InitDate attribute between an XML element and a MetaBPM object, reading an
 * absent attribute as an empty string and saving with the same empty default.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.total.MetaBPM;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaBPMAction extends BaseDomAction<MetaBPM> {
	
	public MetaBPMAction(){
	}

	@Override
	public void load(Document doc, Element node, MetaBPM meta, int refSeq) {
		meta.setInitDate(DomHelper.readAttr(node, "InitDate", ""));
	}

	@Override
	public void save(Document doc, Element node, MetaBPM meta, int refSeq) {
		DomHelper.writeAttr(node, "InitDate", meta.getInitDate(), "");
	}

}
