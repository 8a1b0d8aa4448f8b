/*
 * Registered for EventDefCollection in MetaMobileDefActionMap. Both methods are empty, so this
 * action transfers none of the collection element's attributes.
 */
package com.vellelia.yes.meta.persist.dom.mobiledef;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.mobiledef.MetaEventDefCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaEventDefCollectionAction extends BaseDomAction<MetaEventDefCollection>{

	@Override
	public void load(Document document, Element element, MetaEventDefCollection meta, int runtimeVersion) {
		
	}

	@Override
	public void save(Document document, Element element, MetaEventDefCollection meta, int runtimeVersion) {
		
	}

}
