/*
 * Action for the ArchiveRuleCollection tag. Both methods are empty, so this element's attributes
 * are neither read nor written.
 */
package com.vellelia.yes.meta.persist.dom.archive;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.archive.MetaArchiveRuleCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaArchiveRuleCollectionAction extends BaseDomAction<MetaArchiveRuleCollection> {
	@Override
	public void load(Document document, Element objectNode, MetaArchiveRuleCollection object, int runtimeType) {
	}

	@Override
	public void save(Document document, Element objectNode, MetaArchiveRuleCollection object, int runtimeType) {
	}
}
