/*
 * load and save are empty, so this action changes neither the element nor the
 * MetaRelationCollection. Only its row in MetaMappingActionMap ties it to the RelationCollection
 * tag.
 */
package com.vellelia.yes.meta.persist.dom.mapping;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.mapping.MetaRelationCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaRelationCollectionAction extends BaseDomAction<MetaRelationCollection>{

	@Override
	public void load(Document document, Element element, MetaRelationCollection meta, int runtimeVersion) {
		
	}

	@Override
	public void save(Document document, Element element, MetaRelationCollection meta, int runtimeVersion) {
		
	}

}
