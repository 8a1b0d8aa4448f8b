/*
 * Transfers the Key and Impl attributes of an auth service element to and from a MetaAuthService.
 * Load and save both use an empty-string fallback for each.
 */
package com.vellelia.yes.meta.persist.dom.setting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.setting.MetaAuthService;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaAuthServiceAction extends BaseDomAction<MetaAuthService>{
	
	public MetaAuthServiceAction() {
	}

	@Override
	public void load(Document doc, Element node, MetaAuthService obj, int runStyle) {
		obj.setKey(DomHelper.readAttr(node, "Key", ""));
		obj.setImpl(DomHelper.readAttr(node, "Impl", ""));
		
	}

	@Override
	public void save(Document document, Element node, MetaAuthService obj, int runStyle) {
		// Uses the same attribute names and fallbacks as load, which keeps the pair symmetric.
		DomHelper.writeAttr(node, "Key", obj.getKey(), "");		
		DomHelper.writeAttr(node, "Impl", obj.getImpl(), "");		
	}

}
