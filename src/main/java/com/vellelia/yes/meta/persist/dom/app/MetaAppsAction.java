/*
 * Copies the DefaultApp attribute between an apps element and its MetaApps object.
 */
package com.vellelia.yes.meta.persist.dom.app;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.app.MetaApps;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaAppsAction extends BaseDomAction<MetaApps> {
	@Override
	public void load(Document document, Element objectNode, MetaApps object, int runtimeType) {
		// If the attribute is absent, the empty string is passed as the default value, so the
		// loaded value is blank.
		object.setDefaultApp(DomHelper.readAttr(objectNode, "DefaultApp", ""));
	}

	@Override
	public void save(Document document, Element objectNode, MetaApps object, int runtimeType) {
		// Save passes the same empty default as load, so both directions treat a blank DefaultApp
		// the same way.
		DomHelper.writeAttr(objectNode, "DefaultApp", object.getDefaultApp(), "");
	}
}
