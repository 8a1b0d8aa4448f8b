/*
 * Fills a MetaListView from the attributes of its DOM element. load lets the inherited component
 * loader run first, then reads each list-specific attribute with a fallback and passes it to the
 * matching setter, converting PageLoadType and Orientation text through their parse methods.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.extend;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentExtAction;
import com.vellelia.yigo.common.def.OrientationType;
import com.vellelia.yigo.common.def.PageLoadType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaListViewExtAction extends MetaComponentExtAction<MetaListView> {

	@Override
	public void load(Document document, Element element, MetaListView meta, int runType) {
		super.load(document, element, meta, runType);
		
		meta.setTableKey(DomHelper.readAttr(element, "TableKey", (String) null));
		// PageRowCount and RowHeight fall back to -1 here, whereas the layout view loader uses 50
		// and 36.
		meta.setPageRowCount(DomHelper.readAttr(element, "PageRowCount", -1));
		meta.setRowHeight(DomHelper.readAttr(element, "RowHeight", -1));
		meta.setPageLoadType(PageLoadType.parse(DomHelper.readAttr(element, "PageLoadType", "NONE")));
		meta.setShowHead(DomHelper.readAttr(element, "ShowHead", false));
		meta.setDefaultSelectRow(DomHelper.readAttr(element, "DefaultSelectRow", -1));
		meta.setPromptText(DomHelper.readAttr(element, "PromptText", ""));
		meta.setPromptImage(DomHelper.readAttr(element, "PromptImage", ""));
		// This fallback, like the one for Orientation, is taken from the meta itself, so
		// MetaListView's own defaults decide the value when the attribute is missing.
		meta.setPromptRowCount(DomHelper.readAttr(element, "PromptRowCount", meta.getDefaultPromptRowCount()));
		meta.setItemAnim(DomHelper.readAttr(element, "ItemAnim", "FadeIn"));
		meta.setLayoutAnim(DomHelper.readAttr(element, "LayoutAnim", ""));
		meta.setOrientation(OrientationType.parse(DomHelper.readAttr(element, "Orientation",
				OrientationType.toString(meta.getDefaultOrientation()))));
	}

	@Override
	public void save(Document document, Element element, MetaListView meta, int runType) {
	}

}
