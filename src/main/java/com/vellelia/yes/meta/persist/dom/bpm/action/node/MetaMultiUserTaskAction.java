/*
 * Adds a single InOrder flag to the user-task mapping for a MultiUserTask element. It is read in
 * load and written in save after the attributes MetaUserTaskAction handles.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.node;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.node.MetaMultiUserTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a MultiUserTask element.
 */
public class MetaMultiUserTaskAction extends MetaUserTaskAction<MetaMultiUserTask> {

	@Override
	public void load(Document document, Element element, MetaMultiUserTask meta, int runType) {
		super.load(document, element, meta, runType);
		// Unlike the other boolean attributes in these actions, InOrder defaults to true, and save
		// passes true as well.
		meta.setInOrder(DomHelper.readAttr(element, "InOrder", true));
	}

	@Override
	public void save(Document document, Element element, MetaMultiUserTask meta, int runType) {
		super.save(document, element, meta, runType);
		DomHelper.writeAttr(element, "InOrder", meta.isInOrder(), true);
	}
}
