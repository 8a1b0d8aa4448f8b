/*
 * Persists a MetaTaskBegin node entirely through MetaTaskNodeAction; each override only delegates
 * to the superclass and adds no attributes of its own.
 */
package com.vellelia.yes.meta.persist.dom.task.action.node;

import com.vellelia.yigo.meta.task.node.MetaTaskBegin;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaTaskBeginAction extends MetaTaskNodeAction<MetaTaskBegin> {

	@Override
	public void load(Document doc, Element node, MetaTaskBegin obj, int version) {
		super.load(doc, node, obj, version);
	}

	@Override
	public void save(Document doc, Element node, MetaTaskBegin obj, int version) {
		super.save(doc, node, obj, version);
	}
}
