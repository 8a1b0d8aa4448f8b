package com.vellelia.yes.meta.persist.dom.common;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.common.MetaConditionTarget;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a ConditionTarget element.
 */
public class MetaConditionTargetAction extends BaseDomAction<MetaConditionTarget> {

	/**
	 * Target, TableKey and ColumnKey are read independently. None is required, and each missing
	 * one becomes an empty string.
	 */
	@Override
	public void load(Document document, Element element, MetaConditionTarget meta, int runType) {
		meta.setTarget(DomHelper.readAttr(element, "Target", ""));
		meta.setTableKey(DomHelper.readAttr(element, "TableKey", ""));
		meta.setColumnKey(DomHelper.readAttr(element, "ColumnKey", ""));
	}

	/**
	 * Same three names and "" defaults as load.
	 */
	@Override
	public void save(Document document, Element element, MetaConditionTarget meta, int runType) {
		DomHelper.writeAttr(element, "Target", meta.getTarget(), "");
		DomHelper.writeAttr(element, "TableKey", meta.getTableKey(), "");
		DomHelper.writeAttr(element, "ColumnKey", meta.getColumnKey(), "");
	}
}
