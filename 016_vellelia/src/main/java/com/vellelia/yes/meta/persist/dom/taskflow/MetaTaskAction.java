package com.vellelia.yes.meta.persist.dom.taskflow;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.taskflow.node.MetaTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Task element.
 */
public class MetaTaskAction extends BaseDomAction<MetaTask> {

	@Override
	public void load(Document document, Element element, MetaTask meta, int runType) {
		meta.setTaskName(DomHelper.readAttr(element, "TaskName", ""));
		meta.setImpl(DomHelper.readAttr(element, "Impl", ""));
		meta.setBPMKey(DomHelper.readAttr(element, "BPMKey", ""));
		meta.setInUse(DomHelper.readAttr(element, "InUse", true));
		meta.setUserData(DomHelper.readAttr(element, "UserData", ""));
		meta.setWorkitemRevoke(DomHelper.readAttr(element, "WorkitemRevoke", true));
		meta.setRetreatCaption(DomHelper.readAttr(element, "RetreatCaption", ""));
		meta.setRefDocKey(DomHelper.readAttr(element, "RefDocKey", ""));
		meta.setRefType(DomHelper.readAttr(element, "RefType", 0));
		meta.setTemplateKey(DomHelper.readAttr(element, "TemplateKey", ""));
		meta.setRevokeTrigger(DomHelper.readAttr(element, "RevokeTrigger", ""));
		meta.setPattern(DomHelper.readAttr(element, "Pattern", "Normal"));
		meta.setRevokeCondition(DomHelper.readAttr(element, "RevokeCondition", ""));
		meta.setStop(DomHelper.readAttr(element, "Stop", false));
		meta.setBPMState(DomHelper.readAttr(element, "BPMState", 0));
		meta.setSync(DomHelper.readAttr(element, "Sync", false));
		meta.setLockWorkitem(DomHelper.readAttr(element, "LockWorkitem", 2));
		meta.setExcluded(DomHelper.readAttr(element, "Excluded", false));
		meta.setDeep(DomHelper.readAttr(element, "Deep", 0));
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setID(DomHelper.readAttr(element, "ID", 0));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
	}

	@Override
	public void save(Document document, Element element, MetaTask meta, int runType) {
		DomHelper.writeAttr(element, "TaskName", meta.getTaskName(), "");
		DomHelper.writeAttr(element, "Impl", meta.getImpl(), "");
		DomHelper.writeAttr(element, "BPMKey", meta.getBPMKey(), "");
		DomHelper.writeAttr(element, "InUse", meta.isInUse(), true);
		DomHelper.writeAttr(element, "UserData", meta.getUserData(), "");
		DomHelper.writeAttr(element, "WorkitemRevoke", meta.isWorkitemRevoke(), true);
		DomHelper.writeAttr(element, "RetreatCaption", meta.getRetreatCaption(), "");
		DomHelper.writeAttr(element, "RefDocKey", meta.getRefDocKey(), "");
		DomHelper.writeAttr(element, "RefType", meta.getRefType(), 0);
		DomHelper.writeAttr(element, "TemplateKey", meta.getTemplateKey(), "");
		DomHelper.writeAttr(element, "RevokeTrigger", meta.getRevokeTrigger(), "");
		DomHelper.writeAttr(element, "Pattern", meta.getPattern(), "Normal");
		DomHelper.writeAttr(element, "RevokeCondition", meta.getRevokeCondition(), "");
		DomHelper.writeAttr(element, "Stop", meta.getStop(), false);
		DomHelper.writeAttr(element, "BPMState", meta.getBPMState(), 0);
		DomHelper.writeAttr(element, "Sync", meta.isSync(), false);
		DomHelper.writeAttr(element, "LockWorkitem", meta.getLockWorkitem(), 2);
		DomHelper.writeAttr(element, "Excluded", meta.isExcluded(), false);
		DomHelper.writeAttr(element, "Deep", meta.getDeep(), 0);
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "ID", meta.getID(), 0);
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
	}
}
