/*
 * Registered for VibratorDef in MetaMobileDefActionMap. Both methods are empty, so this action
 * moves nothing between the element and MetaVibratorDef.
 */
package com.vellelia.yes.meta.persist.dom.mobiledef;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.mobiledef.MetaVibratorDef;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaVibratorDefAction extends BaseDomAction<MetaVibratorDef>{

	@Override
	public void load(Document document, Element element, MetaVibratorDef meta, int runtimeVersion) {
		
	}

	@Override
	public void save(Document document, Element element, MetaVibratorDef meta, int runtimeVersion) {
		
	}

}
