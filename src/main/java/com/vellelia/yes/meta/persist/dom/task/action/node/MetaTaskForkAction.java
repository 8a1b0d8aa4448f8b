/*
 * Persists a MetaTaskFork node through MetaTaskNodeAction; each override only delegates to the
 * superclass and adds no attributes.
 */
package com.vellelia.yes.meta.persist.dom.task.action.node;

import com.vellelia.yigo.meta.task.node.MetaTaskFork;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaTaskForkAction extends MetaTaskNodeAction<MetaTaskFork> {

	@Override
	public void load(Document doc, Element node, MetaTaskFork obj, int version) {
		super.load(doc, node, obj, version);
	}

	@Override
	public void save(Document doc, Element node, MetaTaskFork obj, int version) {
		super.save(doc, node, obj, version);
	}

}
