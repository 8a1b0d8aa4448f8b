/*
 * Maps the ParaKey and ParaValue attributes of a SourcePara element to and from a MetaSourcePara.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection.item;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaSourcePara;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a SourcePara element.
 */
public class MetaSourceParaAction extends BaseDomAction<MetaSourcePara> {

	@Override
	public void load(Document document, Element element, MetaSourcePara meta, int runType) {
		meta.setParaKey(DomHelper.readAttr(element, "ParaKey", ""));
		// ParaValue is held as text whatever it encodes; no type conversion takes place.
		meta.setParaValue(DomHelper.readAttr(element, "ParaValue", ""));
	}

	@Override
	public void save(Document document, Element element, MetaSourcePara meta, int runType) {
		// Save writes both with the empty-string default load reads them with.
		DomHelper.writeAttr(element, "ParaKey", meta.getParaKey(), "");
		DomHelper.writeAttr(element, "ParaValue", meta.getParaValue(), "");
	}
}
