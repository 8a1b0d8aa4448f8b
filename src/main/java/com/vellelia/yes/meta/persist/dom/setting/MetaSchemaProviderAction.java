/*
 * Ties MetaSchemaProvider to the BaseDomAction load and save pair for DOM persistence. Both
 * overrides have empty bodies, so the element and the provider are left as they are.
 */
package com.vellelia.yes.meta.persist.dom.setting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.midsetting.MetaSchemaProvider;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaSchemaProviderAction extends BaseDomAction<MetaSchemaProvider> {

	@Override
	public void load(Document doc, Element node, MetaSchemaProvider metaObj, int runType) {

	}

	@Override
	public void save(Document doc, Element node, MetaSchemaProvider metaObj, int runType) {

	}
}
