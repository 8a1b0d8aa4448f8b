/*
 * Action for the client AppDef tag. Load and save are both empty, so the element's own attributes
 * are neither read nor written.
 */
package com.vellelia.yes.meta.persist.dom.app;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.app.MetaClientAppDef;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaClientAppDefAction extends BaseDomAction<MetaClientAppDef> {
	@Override
	public void load(Document document, Element objectNode, MetaClientAppDef object, int runtimeType) {
	}

	@Override
	public void save(Document document, Element objectNode, MetaClientAppDef object, int runtimeType) {
	}
}
