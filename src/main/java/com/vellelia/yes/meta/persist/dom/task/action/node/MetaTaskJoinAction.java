/*
 * Handles a Join element using only the ID, Key and Caption attributes it inherits. Its load and
 * save just delegate to the task node action and add nothing of their own.
 */
package com.vellelia.yes.meta.persist.dom.task.action.node;

import com.vellelia.yigo.meta.task.node.MetaTaskJoin;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Join element.
 */
public class MetaTaskJoinAction extends MetaTaskNodeAction<MetaTaskJoin> {

	@Override
	public void load(Document document, Element element, MetaTaskJoin meta, int runType) {
		super.load(document, element, meta, runType);
	}

	@Override
	public void save(Document document, Element element, MetaTaskJoin meta, int runType) {
		super.save(document, element, meta, runType);
	}
}
