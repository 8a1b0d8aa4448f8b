/*
 * Handles the RelationCheck tag in MetaRelationCheckActionMap, but its load and save are empty, so
 * no attribute of that element is read or written.
 */
package com.vellelia.yes.meta.persist.dom.relation.path.check;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.path.check.MetaRelationCheck;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaRelationCheckAction extends BaseDomAction<MetaRelationCheck> {

	public MetaRelationCheckAction() {
	}

	@Override
	public void load(Document doc, Element ele, MetaRelationCheck obj, int version) {

	}

	@Override
	public void save(Document doc, Element ele, MetaRelationCheck obj, int version) {

	}
}
