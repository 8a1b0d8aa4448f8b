/*
 * Gives MetaStaticParticipatorGroup empty load and save methods, so this action neither fills the
 * model from the element nor writes any attribute.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection.item;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaStaticParticipatorGroup;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaStaticParticipatorGroupAction extends BaseDomAction<MetaStaticParticipatorGroup> {

	@Override
	public void load(Document doc, Element node, MetaStaticParticipatorGroup meta, int runType) {
	}

	@Override
	public void save(Document doc, Element node, MetaStaticParticipatorGroup meta, int runType) {
	}

}
