/*
 * Reads and writes a MetaUpdateListener's Description and Impl attributes through DomHelper for
 * the "UpdateListener" key; unlike the service actions, no Name attribute is handled.
 */
package com.vellelia.yes.meta.persist.dom.enhance;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.enhance.MetaUpdateListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaUpdateListenerAction extends BaseDomAction<MetaUpdateListener> {

	@Override
	public void load(Document document, Element element, MetaUpdateListener meta, int runType) {
		// Both attributes are read with the same defaults that save writes with, so the two
		// methods mirror each other.
		meta.setDescription(DomHelper.readAttr(element, "Description", ""));
		meta.setImpl(DomHelper.readAttr(element, "Impl", ""));
	}
	
	@Override
	public void save(Document document, Element element, MetaUpdateListener meta, int runType) {
		DomHelper.writeAttr(element, "Description", meta.getDescription(), "");
		DomHelper.writeAttr(element, "Impl", meta.getImpl(), "");
	}

}
