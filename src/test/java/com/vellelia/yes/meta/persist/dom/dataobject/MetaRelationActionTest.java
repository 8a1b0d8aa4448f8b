/*
 * Reads a Relation element into a MetaRelation with load, then writes that relation into a fresh
 * element with save.
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.dataobject.MetaRelation;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A Relation element's Caption and Description attributes are read into, and written from, the
 * relation's caption and description.
 */
class MetaRelationActionTest {

	@Test
	void readsAndWritesCaptionAndDescription() throws Exception {
		Document doc = DomHelper.createDocument("<Relation Caption=\"Area\" Description=\"Province and city\"/>");
		MetaRelation relation = new MetaRelation();
		MetaRelationAction action = new MetaRelationAction();
		// The relation is filled from the parsed document's root element; the last argument is 1.
		action.load(doc, doc.getDocumentElement(), relation, 1);
		assertEquals("Area", relation.getCaption());
		assertEquals("Province and city", relation.getDescription());

		// An empty document, so the attributes checked next can only come from save.
		Document out = DomHelper.createDocument();
		Element element = out.createElement("Relation");
		out.appendChild(element);
		// save writes the relation's values as attributes of the element passed in.
		action.save(out, element, relation, 1);
		assertEquals("Area", element.getAttribute("Caption"));
		assertEquals("Province and city", element.getAttribute("Description"));
	}
}
