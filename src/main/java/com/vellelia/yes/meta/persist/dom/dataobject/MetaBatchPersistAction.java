/*
 * Moves the Type, TargetObjectKey and PrimaryTable attributes of a batch-persist element between
 * the element and a MetaBatchPersist. Type is a string with default "" here, unlike the int Type
 * attributes in the other actions. Load and save use matching defaults.
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.dataobject.MetaBatchPersist;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a BatchPersist element.
 */
public class MetaBatchPersistAction extends BaseDomAction<MetaBatchPersist> {

	@Override
	public void load(Document document, Element element, MetaBatchPersist meta, int runType) {
		// Type is read through the string overload, so whatever text the attribute holds is stored
		// as is.
		meta.setType(DomHelper.readAttr(element, "Type", ""));
		meta.setTargetObjectKey(DomHelper.readAttr(element, "TargetObjectKey", ""));
		meta.setPrimaryTable(DomHelper.readAttr(element, "PrimaryTable", ""));
	}

	@Override
	public void save(Document document, Element element, MetaBatchPersist meta, int runType) {
		// Writes the three strings back with the same "" defaults load uses.
		DomHelper.writeAttr(element, "Type", meta.getType(), "");
		DomHelper.writeAttr(element, "TargetObjectKey", meta.getTargetObjectKey(), "");
		DomHelper.writeAttr(element, "PrimaryTable", meta.getPrimaryTable(), "");
	}
}
