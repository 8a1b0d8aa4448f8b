/*
 * Ties MetaRelationSet into the DOM action framework, but load and save are both empty, so no
 * attribute of the set's element is read or written.
 */
package com.vellelia.yes.meta.persist.dom.relation.relationset;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.path.relation.MetaRelationSet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaRelationSetAction extends BaseDomAction<MetaRelationSet> {

	public MetaRelationSetAction() {
	}

	@Override
	public void load(Document doc, Element ele, MetaRelationSet obj, int version) {

	}

	@Override
	public void save(Document doc, Element ele, MetaRelationSet obj, int version) {

	}
}
