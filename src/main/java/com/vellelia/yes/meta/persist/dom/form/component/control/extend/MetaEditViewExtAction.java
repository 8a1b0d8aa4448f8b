/*
 * Reads an edit view's own settings from its XML element after the inherited component loader has
 * processed the same element. Numeric settings default to -1 when absent, PageLoadType to "NONE"
 * and Orientation to an empty string parsed by OrientationType. The remaining text and boolean
 * settings default to null or an empty string.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.extend;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentExtAction;
import com.vellelia.yigo.common.def.OrientationType;
import com.vellelia.yigo.common.def.PageLoadType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditView;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaEditViewExtAction extends MetaComponentExtAction<MetaEditView> {

	@Override
	public void load(Document doc, Element element, MetaEditView meta, int runType) {
		// Runs first, so the shared component attributes are loaded before the edit-view-specific
		// ones below.
		super.load(doc, element, meta, runType);
		meta.setTableKey(DomHelper.readAttr(element, "TableKey", null));
		meta.setPageRowCount(DomHelper.readAttr(element, "PageRowCount", -1));
		meta.setRowHeight(DomHelper.readAttr(element, "RowHeight", -1));
		meta.setPageLoadType(PageLoadType.parse(DomHelper.readAttr(element, "PageLoadType", "NONE")));
		meta.setShowHead(DomHelper.readBool(element, "ShowHead", null));
		meta.setDefaultSelectRow(DomHelper.readAttr(element, "DefaultSelectRow", -1));
		meta.setPromptText(DomHelper.readAttr(element, "PromptText", ""));
		meta.setPromptImage(DomHelper.readAttr(element, "PromptImage", ""));
		meta.setPromptRowCount(DomHelper.readAttr(element, "PromptRowCount", -1));
		meta.setItemAnim(DomHelper.readAttr(element, "ItemAnim", null));// ITEM_ANIM
		meta.setLayoutAnim(DomHelper.readAttr(element, "LayoutAnim", null));// layoutAnim
		meta.setScrollXY(DomHelper.readBool(element, "ScrollXY", null));// 横纵向滚动开关
		
		// orientation
		meta.setOrientation(OrientationType.parse(DomHelper.readAttr(element, "Orientation", "")));
		
		// EditRowFormKey is read as a plain string and stays null when absent.
		meta.setEditRowFormKey(DomHelper.readAttr(element, "EditRowFormKey", null));
	}

	@Override
	public void save(Document doc, Element element, MetaEditView meta, int runType) {

	}

}
