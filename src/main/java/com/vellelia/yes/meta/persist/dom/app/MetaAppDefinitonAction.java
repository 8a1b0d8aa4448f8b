/*
 * Action for the AppDefinition tag. Both methods are empty, so this element carries no attributes
 * of its own for either load or save.
 */
package com.vellelia.yes.meta.persist.dom.app;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.app.MetaAppDefiniton;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaAppDefinitonAction extends BaseDomAction<MetaAppDefiniton> {
	@Override
	public void load(Document document, Element objectNode, MetaAppDefiniton object, int runtimeType) {
	}

	@Override
	public void save(Document document, Element objectNode, MetaAppDefiniton object, int runtimeType) {
	}
}
