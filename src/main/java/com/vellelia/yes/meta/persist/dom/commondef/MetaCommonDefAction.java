/*
 * Serves as the action for the CommonDef tag in the action map; load and save are both empty, so
 * no attributes of that element are read or written.
 */
package com.vellelia.yes.meta.persist.dom.commondef;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaCommonDefAction extends BaseDomAction<AbstractMetaObject> {
	@Override
	public void load(Document doc, Element element, AbstractMetaObject o, int runType) {

	}

	@Override
	public void save(Document doc, Element element, AbstractMetaObject o, int runType) {

	}

}
