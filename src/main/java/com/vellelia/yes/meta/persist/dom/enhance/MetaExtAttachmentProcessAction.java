/*
 * Serves the "ExtAttachmentProcess" key of MetaEnhanceActionMap; load and save have empty bodies
 * and touch neither the element nor the MetaExtAttachmentProcess object.
 */
package com.vellelia.yes.meta.persist.dom.enhance;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.enhance.MetaExtAttachmentProcess;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaExtAttachmentProcessAction extends BaseDomAction<MetaExtAttachmentProcess> {

	@Override
	public void load(Document doc, Element element, MetaExtAttachmentProcess metaObject, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaExtAttachmentProcess metaObject, int runType) {

	}

}
