/*
 * Registered for SoundPool in MetaMobileDefActionMap. Both methods are empty, so this action moves
 * nothing between the element and MetaSoundPool.
 */
package com.vellelia.yes.meta.persist.dom.mobiledef;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.mobiledef.MetaSoundPool;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaSoundPoolAction extends BaseDomAction<MetaSoundPool>{

	@Override
	public void load(Document document, Element element, MetaSoundPool meta, int runtimeVersion) {
		
	}

	@Override
	public void save(Document document, Element element, MetaSoundPool meta, int runtimeVersion) {
		
	}

}
