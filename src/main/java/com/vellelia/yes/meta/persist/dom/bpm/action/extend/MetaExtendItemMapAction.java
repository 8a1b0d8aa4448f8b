/*
 * Carries the SourceKey and ExtendItemKey strings of an ExtendItemMap element into a
 * MetaExtendItemMap on load, and back onto the element on save.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.extend;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.extend.MetaExtendItemMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a ExtendItemMap element.
 */
public class MetaExtendItemMapAction extends BaseDomAction<MetaExtendItemMap> {

	@Override
	public void load(Document document, Element element, MetaExtendItemMap meta, int runType) {
		// Both keys take the empty string as their default, matching the defaults save passes.
		meta.setSourceKey(DomHelper.readAttr(element, "SourceKey", ""));
		meta.setExtendItemKey(DomHelper.readAttr(element, "ExtendItemKey", ""));
	}

	@Override
	public void save(Document document, Element element, MetaExtendItemMap meta, int runType) {
		// Save writes the attributes in the same order load reads them: SourceKey, then
		// ExtendItemKey.
		DomHelper.writeAttr(element, "SourceKey", meta.getSourceKey(), "");
		DomHelper.writeAttr(element, "ExtendItemKey", meta.getExtendItemKey(), "");
	}
}
