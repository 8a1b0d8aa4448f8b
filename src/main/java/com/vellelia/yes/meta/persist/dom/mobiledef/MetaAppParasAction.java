/*
 * Serves as the action registered for the AppParas tag in the mobile definition map. Both its load
 * and its save leave the element and the meta object as they are.
 */
package com.vellelia.yes.meta.persist.dom.mobiledef;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.mobiledef.MetaAppParas;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaAppParasAction extends BaseDomAction<MetaAppParas>{

	@Override
	public void load(Document doc, Element domElement, MetaAppParas metaObject, int serviceType) {
		
	}

	@Override
	public void save(Document doc, Element domElement, MetaAppParas metaObject, int serviceType) {
		
	}

}
