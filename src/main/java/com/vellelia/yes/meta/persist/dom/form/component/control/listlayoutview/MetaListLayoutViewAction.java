/*
 * Reads and writes a MetaListLayoutView as attributes of its DOM element. Both load and save call
 * the superclass first, then handle the same thirteen attributes in the same order. Each write
 * uses the same default as the matching read, so the two methods stay in step.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.listlayoutview;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.common.def.OrientationType;
import com.vellelia.yigo.common.def.PageLoadType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.listlayoutview.MetaListLayoutView;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaListLayoutViewAction extends MetaComponentAction<MetaListLayoutView> {

	@Override
	public void load(Document document, Element element, MetaListLayoutView meta, int runType) {
		super.load(document, element, meta, runType);
		
		meta.setTableKey(DomHelper.readAttr(element, "TableKey", ""));
		// Concrete fallbacks apply here: 50 rows per page and a row height of 36. A change to
		// either must also be made in save, or load and save would disagree on the default.
		meta.setPageRowCount(DomHelper.readAttr(element, "PageRowCount", 50));
		meta.setRowHeight(DomHelper.readAttr(element, "RowHeight", 36));
		meta.setPageLoadType(PageLoadType.parse(DomHelper.readAttr(element, "PageLoadType", "NONE")));
		meta.setShowHead(DomHelper.readAttr(element, "ShowHead", false));
		meta.setDefaultSelectRow(DomHelper.readAttr(element, "DefaultSelectRow", -1));
		meta.setPromptText(DomHelper.readAttr(element, "PromptText", ""));
		meta.setPromptImage(DomHelper.readAttr(element, "PromptImage", ""));
		meta.setPromptRowCount(DomHelper.readAttr(element, "PromptRowCount", meta.getDefaultPromptRowCount()));
		meta.setItemAnim(DomHelper.readAttr(element, "ItemAnim", "FadeIn"));
		meta.setLayoutAnim(DomHelper.readAttr(element, "LayoutAnim", ""));
		// The fallback for Orientation is the meta's own default, turned into text by
		// OrientationType.toString and then parsed back, so an explicit attribute and the default
		// go through the same parse.
		meta.setOrientation(OrientationType.parse(DomHelper.readAttr(element, "Orientation",
				OrientationType.toString(meta.getDefaultOrientation()))));
		// RepeatCount, which the list view loader does not read, falls back to 1.
		meta.setRepeatCount(DomHelper.readAttr(element, "RepeatCount", 1));
	}

	@Override
	public void save(Document document, Element element, MetaListLayoutView meta, int runType) {
		super.save(document, element, meta, runType);
		
		DomHelper.writeAttr(element, "TableKey", meta.getTableKey(), "");
		DomHelper.writeAttr(element, "PageRowCount", meta.getPageRowCount(), 50);
		DomHelper.writeAttr(element, "RowHeight", meta.getRowHeight(), 36);
		DomHelper.writeAttr(element, "PageLoadType", PageLoadType.toString(meta.getPageLoadType()), "NONE");
		DomHelper.writeAttr(element, "ShowHead", meta.isShowHead(), false);
		DomHelper.writeAttr(element, "DefaultSelectRow", meta.getDefaultSelectRow(), -1);
		DomHelper.writeAttr(element, "PromptText", meta.getPromptText(), "");
		DomHelper.writeAttr(element, "PromptImage", meta.getPromptImage(), "");
		// Defaults derived from the meta, such as PromptRowCount here and Orientation below, are
		// computed from the object being saved, in the same way load chose its fallback.
		DomHelper.writeAttr(element, "PromptRowCount", meta.getPromptRowCount(), meta.getDefaultPromptRowCount());
		DomHelper.writeAttr(element, "ItemAnim", meta.getItemAnim(), "FadeIn");
		DomHelper.writeAttr(element, "LayoutAnim", meta.getLayoutAnim(), "");
		DomHelper.writeAttr(element, "Orientation", OrientationType.toString(meta.getOrientation()),
				OrientationType.toString(meta.getDefaultOrientation()));
		DomHelper.writeAttr(element, "RepeatCount", meta.getRepeatCount(), 1);
	}

}
