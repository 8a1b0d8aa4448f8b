/*
 * Maps a list view's paging, row, prompt, animation and orientation attributes between an element
 * and any MetaListView subtype; the type parameter lets the gallery and tiled list actions reuse
 * it unchanged. load and save each first delegate to MetaComponentAction for the shared component
 * attributes, then handle the list view's own attributes in the same order. Enum attributes go
 * through their parse and toString helpers, so the element holds their string form.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.listview;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.common.def.OrientationType;
import com.vellelia.yigo.common.def.PageLoadType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes a MetaListView: the common component attributes, then the list view's own, each
 * with the same default in load and save (as the list layout view's action).
 */
public class MetaListViewAction<T extends MetaListView> extends MetaComponentAction<T> {

	@Override
	public void load(Document document, Element element, T meta, int runType) {
		// Calling super first fills the common component fields before any list view field is set.
		super.load(document, element, meta, runType);
		meta.setTableKey(DomHelper.readAttr(element, "TableKey", (String) null));
		meta.setPageRowCount(DomHelper.readAttr(element, "PageRowCount", -1));
		meta.setRowHeight(DomHelper.readAttr(element, "RowHeight", -1));
		// PageLoadType is read as a string defaulting to "NONE" and then parsed; save converts it
		// back with PageLoadType.toString against the same "NONE" default.
		meta.setPageLoadType(PageLoadType.parse(DomHelper.readAttr(element, "PageLoadType", "NONE")));
		meta.setShowHead(DomHelper.readAttr(element, "ShowHead", false));
		meta.setRowBackColor(DomHelper.readAttr(element, "RowBackColor", ""));
		meta.setShowTotalRowCount(DomHelper.readAttr(element, "ShowTotalRowCount", false));
		meta.setDefaultSelectRow(DomHelper.readAttr(element, "DefaultSelectRow", -1));
		meta.setPromptText(DomHelper.readAttr(element, "PromptText", ""));
		meta.setPromptImage(DomHelper.readAttr(element, "PromptImage", ""));
		// The PromptRowCount default comes from this meta object's getDefaultPromptRowCount rather
		// than a constant, and save asks the same object, so both sides use whatever default it
		// reports.
		meta.setPromptRowCount(DomHelper.readAttr(element, "PromptRowCount", meta.getDefaultPromptRowCount()));
		meta.setItemAnim(DomHelper.readAttr(element, "ItemAnim", "FadeIn"));
		meta.setLayoutAnim(DomHelper.readAttr(element, "LayoutAnim", ""));
		// The default orientation is turned into its string form so it can serve as the attribute
		// default, and the text that is read is parsed back into an OrientationType.
		meta.setOrientation(OrientationType.parse(DomHelper.readAttr(element, "Orientation",
				OrientationType.toString(meta.getDefaultOrientation()))));
		// ScrollXY goes through readBool with a null default, unlike ShowHead and
		// ShowTotalRowCount, which default to false; save also passes null as its default.
		meta.setScrollXY(DomHelper.readBool(element, "ScrollXY", null));
		meta.setEditRowFormKey(DomHelper.readAttr(element, "EditRowFormKey", (String) null));
	}

	@Override
	public void save(Document document, Element element, T meta, int runType) {
		super.save(document, element, meta, runType);
		DomHelper.writeAttr(element, "TableKey", meta.getTableKey(), "");
		DomHelper.writeAttr(element, "PageRowCount", meta.getPageRowCount(), -1);
		DomHelper.writeAttr(element, "RowHeight", meta.getRowHeight(), -1);
		DomHelper.writeAttr(element, "PageLoadType", PageLoadType.toString(meta.getPageLoadType()), "NONE");
		DomHelper.writeAttr(element, "ShowHead", meta.isShowHead(), false);
		DomHelper.writeAttr(element, "RowBackColor", meta.getRowBackColor(), "");
		DomHelper.writeAttr(element, "ShowTotalRowCount", meta.isShowTotalRowCount(), false);
		DomHelper.writeAttr(element, "DefaultSelectRow", meta.getDefaultSelectRow(), -1);
		DomHelper.writeAttr(element, "PromptText", meta.getPromptText(), "");
		DomHelper.writeAttr(element, "PromptImage", meta.getPromptImage(), "");
		DomHelper.writeAttr(element, "PromptRowCount", meta.getPromptRowCount(), meta.getDefaultPromptRowCount());
		DomHelper.writeAttr(element, "ItemAnim", meta.getItemAnim(), "FadeIn");
		DomHelper.writeAttr(element, "LayoutAnim", meta.getLayoutAnim(), "");
		DomHelper.writeAttr(element, "Orientation", OrientationType.toString(meta.getOrientation()),
				OrientationType.toString(meta.getDefaultOrientation()));
		DomHelper.writeAttr(element, "ScrollXY", meta.isScrollXY(), null);
		DomHelper.writeAttr(element, "EditRowFormKey", meta.getEditRowFormKey(), "");
	}
}
