/*
 * Loads dictionary properties through the parent action and then sets CompDict to true. Saving is
 * inherited unchanged.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaCompDictPropertiesAction extends MetaDictPropertiesAction {
	
	@Override
	public void loadImpl(Document doc, Element ele, MetaDictProperties metaObj, int version) {
		super.loadImpl(doc, ele, metaObj, version);
		// This is set after super.loadImpl, so it overrides any CompDict value the parent load
		// assigns.
		metaObj.setCompDict(true);
	}
	
}
