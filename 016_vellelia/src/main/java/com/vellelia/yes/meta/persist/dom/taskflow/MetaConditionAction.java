package com.vellelia.yes.meta.persist.dom.taskflow;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.common.MetaCondition;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Condition element.
 */
public class MetaConditionAction extends BaseDomAction<MetaCondition> {

	@Override
	public void load(Document document, Element element, MetaCondition meta, int runType) {
		meta.setSign(DomHelper.readAttr(element, "Sign", -1));
		meta.setGroup(DomHelper.readAttr(element, "Group", ""));
		meta.setGroupHead(DomHelper.readAttr(element, "GroupHead", false));
		meta.setGroupTail(DomHelper.readAttr(element, "GroupTail", false));
		meta.setOpValue(DomHelper.readAttr(element, "OpValue", ""));
		meta.setImpl(DomHelper.readAttr(element, "Impl", ""));
		meta.setTableKey(DomHelper.readAttr(element, "TableKey", ""));
		meta.setColumnKey(DomHelper.readAttr(element, "ColumnKey", ""));
		meta.setTarget(DomHelper.readAttr(element, "Target", ""));
		meta.setLimitToSource(DomHelper.readAttr(element, "LimitToSource", false));
		meta.setLoadHistoryInput(DomHelper.readAttr(element, "LoadHistoryInput", false));
	}

	@Override
	public void save(Document document, Element element, MetaCondition meta, int runType) {
		DomHelper.writeAttr(element, "Sign", meta.getSign(), -1);
		DomHelper.writeAttr(element, "Group", meta.getGroup(), "");
		DomHelper.writeAttr(element, "GroupHead", meta.isGroupHead(), false);
		DomHelper.writeAttr(element, "GroupTail", meta.isGroupTail(), false);
		DomHelper.writeAttr(element, "OpValue", meta.getOpValue(), "");
		DomHelper.writeAttr(element, "Impl", meta.getImpl(), "");
		DomHelper.writeAttr(element, "TableKey", meta.getTableKey(), "");
		DomHelper.writeAttr(element, "ColumnKey", meta.getColumnKey(), "");
		DomHelper.writeAttr(element, "Target", meta.getTarget(), "");
		DomHelper.writeAttr(element, "LimitToSource", meta.isLimitToSource(), false);
		DomHelper.writeAttr(element, "LoadHistoryInput", meta.isLoadHistoryInput(), false);
	}
}
