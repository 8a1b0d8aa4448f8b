/*
 * Adds TaskName and Impl to the node attributes of a task flow Task element. The single-type
 * import of the BPM MetaNodeAction shadows the same-named class in this package, so the base class
 * is the BPM action directly. Its load and save run first.
 */
package com.vellelia.yes.meta.persist.dom.taskflow;

import com.vellelia.yes.meta.persist.dom.bpm.action.node.MetaNodeAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.taskflow.node.MetaTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Task element.
 */
public class MetaTaskAction extends MetaNodeAction<MetaTask> {

	@Override
	public void load(Document document, Element element, MetaTask meta, int runType) {
		super.load(document, element, meta, runType);
		meta.setTaskName(DomHelper.readAttr(element, "TaskName", ""));
		meta.setImpl(DomHelper.readAttr(element, "Impl", ""));
	}

	@Override
	public void save(Document document, Element element, MetaTask meta, int runType) {
		super.save(document, element, meta, runType);
		DomHelper.writeAttr(element, "TaskName", meta.getTaskName(), "");
		DomHelper.writeAttr(element, "Impl", meta.getImpl(), "");
	}
}
