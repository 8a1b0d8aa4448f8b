/*
 * Bound to "ExtStartListener" in MetaEnhanceActionMap; load and save have empty bodies, so the
 * element and the MetaExtStartListener object are left as they are.
 */
package com.vellelia.yes.meta.persist.dom.enhance;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.enhance.MetaExtStartListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaExtStartListenerAction extends BaseDomAction<MetaExtStartListener> {

	@Override
	public void load(Document doc, Element element, MetaExtStartListener metaObject, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaExtStartListener metaObject, int runType) {

	}

}
