/*
 * Loads list-view settings from an XML element into a MetaListView: the inherited component
 * loading runs first, then list-specific attributes such as table key, paging, prompts, animation
 * and orientation are read.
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
    public void load(Document document, Element element, MetaListView obj, int runType) {
        // Runs first so the shared component attributes are set before the list-specific ones
        // below.
        super.load(document, element, obj, runType);
        obj.setTableKey(DomHelper.readAttr(element, "TableKey", null));
        // Numeric attributes here fall back to -1 when absent (PageRowCount, RowHeight,
        // DefaultSelectRow, PromptRowCount).
        obj.setPageRowCount(DomHelper.readAttr(element, "PageRowCount", -1));
        obj.setRowHeight(DomHelper.readAttr(element, "RowHeight", -1));
        // An absent PageLoadType is parsed as the text "NONE".
        obj.setPageLoadType(PageLoadType.parse(DomHelper.readAttr(element, "PageLoadType", "NONE")));
        obj.setShowHead(DomHelper.readBool(element, "ShowHead", null));
        obj.setDefaultSelectRow((DomHelper.readAttr(element, "DefaultSelectRow", -1)));
        obj.setPromptText(DomHelper.readAttr(element, "PromptText", ""));
        obj.setPromptImage(DomHelper.readAttr(element, "PromptImage", ""));
        obj.setPromptRowCount(DomHelper.readAttr(element, "PromptRowCount", -1));
        obj.setItemAnim(DomHelper.readAttr(element, "ItemAnim", null));
        obj.setLayoutAnim(DomHelper.readAttr(element, "LayoutAnim", null));
        obj.setScrollXY(DomHelper.readBool(element, "ScrollXY", null));
        obj.setOrientation(OrientationType.parse(DomHelper.readAttr(element, "Orientation", "")));
        obj.setEditRowFormKey(DomHelper.readAttr(element, "EditRowFormKey", null));
    }

    @Override
    public void save(Document document, Element element, MetaListView obj, int runType) {
        
    }

}
