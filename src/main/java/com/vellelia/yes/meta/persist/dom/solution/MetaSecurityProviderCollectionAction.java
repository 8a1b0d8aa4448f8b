/*
 * Action for a security provider collection. Its load and save bodies are both empty, so it leaves
 * the DOM element and the collection object as they are.
 */
package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.dataobject.MetaSecurityProviderCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaSecurityProviderCollectionAction extends BaseDomAction<MetaSecurityProviderCollection> {

	@Override
	public void load(Document doc, Element element, MetaSecurityProviderCollection metaObj, int runType)
	{

	}

	@Override
	public void save(Document doc, Element element, MetaSecurityProviderCollection metaObj, int runType)
	{
		
	}
}
