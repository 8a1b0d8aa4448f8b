/*
 * Maps the two attributes of a SecurityProvider element, Key and Provider, onto a
 * MetaSecurityProvider and back. Both attributes use an empty-string default on the read and the
 * write side. The two methods must name the same attributes for a saved element to load back
 * unchanged.
 */
package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.dataobject.MetaSecurityProvider;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a SecurityProvider element.
 */
public class MetaSecurityProviderAction extends BaseDomAction<MetaSecurityProvider> {

	@Override
	public void load(Document document, Element element, MetaSecurityProvider meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setProvider(DomHelper.readAttr(element, "Provider", ""));
	}

	@Override
	public void save(Document document, Element element, MetaSecurityProvider meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Provider", meta.getProvider(), "");
	}
}
