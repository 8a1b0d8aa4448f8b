/*
 * Adds the Impl attribute to the task node mapping. Load and save run the inherited ID, Key and
 * Caption handling first, then read or write Impl with an empty-string default.
 */
package com.vellelia.yes.meta.persist.dom.task.action.node;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.task.node.MetaTaskWorker;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Worker element.
 */
public class MetaTaskWorkerAction<T extends MetaTaskWorker> extends MetaTaskNodeAction<T> {

	@Override
	public void load(Document document, Element element, T meta, int runType) {
		super.load(document, element, meta, runType);
		meta.setImpl(DomHelper.readAttr(element, "Impl", ""));
	}

	@Override
	public void save(Document document, Element element, T meta, int runType) {
		super.save(document, element, meta, runType);
		DomHelper.writeAttr(element, "Impl", meta.getImpl(), "");
	}
}
