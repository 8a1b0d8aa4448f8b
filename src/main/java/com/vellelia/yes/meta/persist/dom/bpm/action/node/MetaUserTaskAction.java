/*
 * Adds the user-task attributes (three participator flags, create and finish triggers, and a form
 * key) on top of the shared node attributes from MetaNodeAction. It is generic so that
 * MetaCountersignAction can extend it and layer its own attributes above these.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.node;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaUserTaskAction<T extends MetaUserTask> extends MetaNodeAction<T> {

	@Override
	public void load(Document doc, Element eleEntity, T meta, int contentType) {
		super.load(doc, eleEntity, meta, contentType);
		// The three participator flags are booleans with false as the fallback on both load and
		// save. The two trigger strings and FormKey fall back to empty.
		meta.setAutoIgnoreNoParticipator(DomHelper.readAttr(eleEntity, "AutoIgnoreNoParticipator", false));
		meta.setAutoCommitSameParticipator(DomHelper.readAttr(eleEntity, "AutoCommitSameParticipator", false));
		meta.setAutoCommitContainSameParticipator(DomHelper.readAttr(eleEntity, "AutoCommitContainSameParticipator", false));
		meta.setCreateTrigger(DomHelper.readAttr(eleEntity, "CreateTrigger", ""));
		meta.setFinishTrigger(DomHelper.readAttr(eleEntity, "FinishTrigger", ""));
		meta.setFormKey(DomHelper.readAttr(eleEntity, "FormKey", ""));
	}

	@Override
	public void save(Document doc, Element eleEntity, T meta, int contentType) {
		// This runs after MetaNodeAction.save, so the shared node attributes are written before
		// the user-task ones, matching the order used by load.
		super.save(doc, eleEntity, meta, contentType);
		DomHelper.writeAttr(eleEntity, "AutoIgnoreNoParticipator", meta.isAutoIgnoreNoParticipator(), false);
		DomHelper.writeAttr(eleEntity, "AutoCommitSameParticipator", meta.isAutoCommitSameParticipator(), false);
		DomHelper.writeAttr(eleEntity, "AutoCommitContainSameParticipator", meta.isAutoCommitContainSameParticipator(),
				false);
		DomHelper.writeAttr(eleEntity, "CreateTrigger", meta.getCreateTrigger(), "");
		DomHelper.writeAttr(eleEntity, "FinishTrigger", meta.getFinishTrigger(), "");
		DomHelper.writeAttr(eleEntity, "FormKey", meta.getFormKey(), "");
	}
}
