/*
 * Persistence action for the AuthServices tag whose load and save both do nothing. No attribute of
 * the element is read into or written from the MetaAuthServices object.
 */
package com.vellelia.yes.meta.persist.dom.setting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.setting.MetaAuthServices;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaAuthServicesAction extends BaseDomAction<MetaAuthServices> {

	@Override
	public void load(Document doc, Element node, MetaAuthServices obj, int runStyle) {
	
	}

	@Override
	public void save(Document doc, Element node, MetaAuthServices obj, int runStyle) {
		
	}
}
