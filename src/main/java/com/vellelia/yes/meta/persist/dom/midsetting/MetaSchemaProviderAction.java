/*
 * Bound to the SchemaProvider tag. load and save have empty bodies, so this action moves no
 * attribute between the element and MetaSchemaProvider.
 */
package com.vellelia.yes.meta.persist.dom.midsetting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.midsetting.MetaSchemaProvider;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaSchemaProviderAction extends BaseDomAction<MetaSchemaProvider>{
	
	@Override
	public void load(Document document, Element e, MetaSchemaProvider meta, int runType) {
	}

	@Override
	public void save(Document document, Element element, MetaSchemaProvider meta, int runType) {
	}
}
