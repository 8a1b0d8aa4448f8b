/*
 * Hooks MetaSystemTopics into the DOM action scheme; load and save have empty bodies, so no
 * element attribute is read into the object or written from it.
 */
package com.vellelia.yes.meta.persist.dom.setting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.setting.MetaSystemTopics;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaSystemTopicsAction extends BaseDomAction<MetaSystemTopics> {

	@Override
	public void load(Document document, Element element, MetaSystemTopics object, int runType) {
	}

	@Override
	public void save(Document document, Element element, MetaSystemTopics object, int runType) {
	}
}
