/*
 * Reads and writes the attributes of a condition element on a MetaCondition. load passes each
 * attribute to its setter with a fixed default, and save writes each value back through writeAttr
 * with that same default. Both methods handle the same fourteen attributes in the same order, so a
 * new attribute must be added to both with matching names and defaults.
 */
package com.vellelia.yes.meta.persist.dom.common;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.CondSign;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.common.MetaCondition;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaConditionAction extends BaseDomAction<MetaCondition> {

	@Override
	public void load(Document doc, Element node, MetaCondition meta, int type) {
		meta.setTag(DomHelper.readAttr(node, "Tag", ""));
		// The sign is stored under the CondSign attribute. It is converted by CondSign.parse here
		// and by CondSign.toString in save, and a missing attribute is parsed from an empty
		// string.
		meta.setSign(CondSign.parse(DomHelper.readAttr(node, "CondSign", "")));
		meta.setGroup(DomHelper.readAttr(node,"Group",""));
		meta.setGroupHead(DomHelper.readAttr(node, "GroupHead", false));
		meta.setGroupTail(DomHelper.readAttr(node, "GroupTail", false));
		meta.setImpl(DomHelper.readAttr(node, "Impl", ""));
		meta.setTableKey(DomHelper.readAttr(node, "TableKey", ""));
		meta.setColumnKey(DomHelper.readAttr(node, "ColumnKey", ""));
		meta.setTarget(DomHelper.readAttr(node, "Target", ""));
		meta.setLimitToSource(DomHelper.readAttr(node, "LimitToSource", false));
		// NeedReset is the only boolean here that defaults to true, so an element without it loads
		// with needReset() returning true.
		meta.setNeedReset(DomHelper.readAttr(node, "NeedReset", true));
		// Unlike the other attributes, this name starts with a lower-case letter, and save writes
		// the same spelling; renaming it on one side only would stop the value from coming back on
		// reload.
		meta.setLoadHistoryInput(DomHelper.readAttr(node, "loadHistoryInput", false));
		meta.setSubTableKey(DomHelper.readAttr(node, "SubTableKey", ""));
		meta.setUseAdvancedQuery(DomHelper.readAttr(node, "UseAdvancedQuery", false));
	}

	@Override
	public void save(Document doc, Element node, MetaCondition meta, int type) {
		DomHelper.writeAttr(node, "Tag", meta.getTag(), "");
		DomHelper.writeAttr(node, "CondSign", CondSign.toString(meta.getSign()), "");
		DomHelper.writeAttr(node, "Group", meta.getGroup(), "");
		DomHelper.writeAttr(node, "GroupHead", meta.isGroupHead(), false);
		DomHelper.writeAttr(node, "GroupTail", meta.isGroupTail(), false);
		DomHelper.writeAttr(node, "Impl", meta.getImpl(), "");
		DomHelper.writeAttr(node, "TableKey", meta.getTableKey(), "");
		DomHelper.writeAttr(node, "ColumnKey", meta.getColumnKey(), "");
		DomHelper.writeAttr(node, "Target", meta.getTarget(), "");
		DomHelper.writeAttr(node, "LimitToSource", meta.isLimitToSource(), false);
		DomHelper.writeAttr(node, "NeedReset", meta.needReset(), true);
		DomHelper.writeAttr(node, "loadHistoryInput", meta.isLoadHistoryInput(), false);
		DomHelper.writeAttr(node, "SubTableKey", meta.getSubTableKey(), "");
		DomHelper.writeAttr(node, "UseAdvancedQuery", meta.isUseAdvancedQuery(), false);
	}
}
