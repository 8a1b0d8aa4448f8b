/*
 * Registers MetaTaskTransitionCollection with the DOM action framework; its load and save bodies
 * read and write no attributes on either the element or the object.
 */
package com.vellelia.yes.meta.persist.dom.task.action.transition;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.task.transition.MetaTaskTransitionCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaTaskTransitionCollectionAction extends BaseDomAction<MetaTaskTransitionCollection> {

	@Override
	public void load(Document document, Element element, MetaTaskTransitionCollection meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaTaskTransitionCollection meta, int runType) {

	}

}
