/*
 * Persists a MetaTaskException through MetaTaskWorkerAction rather than MetaTaskNodeAction; each
 * override only delegates to that superclass and adds no attributes.
 */
package com.vellelia.yes.meta.persist.dom.task.action.node;

import com.vellelia.yigo.meta.task.node.MetaTaskException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaTaskExceptionAction extends MetaTaskWorkerAction<MetaTaskException> {

	@Override
	public void load(Document doc, Element node, MetaTaskException obj, int version) {
		super.load(doc, node, obj, version);
	}

	@Override
	public void save(Document doc, Element node, MetaTaskException obj, int version) {
		super.save(doc, node, obj, version);
	}

}
