/*
 * Reads and writes a tree-view data source's three attributes: Type, converted through
 * TreeDataSourceType, plus the ItemKey and FormulaItemKey strings. No superclass method is called,
 * so only these attributes are handled.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.treeview;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.TreeDataSourceType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.treeview.MetaTreeViewDataSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaTreeViewDataSourceAction extends BaseDomAction<MetaTreeViewDataSource> {
    @Override
    public void save(Document doc, Element ele, MetaTreeViewDataSource obj, int runtimeType) {
        // Type's default is null here, while load falls back to the empty string, so an element
        // without Type is parsed from "".
        DomHelper.writeAttr(ele, "Type", TreeDataSourceType.toString(obj.getType()), null);
        DomHelper.writeAttr(ele, "ItemKey", obj.getItemKey(), "");
        DomHelper.writeAttr(ele, "FormulaItemKey", obj.getFormulaItemKey(), "");
    }

    @Override
    public void load(Document doc, Element ele, MetaTreeViewDataSource obj, int runtimeType) {
        obj.setType(TreeDataSourceType.parse(DomHelper.readAttr(ele, "Type", "")));
        obj.setItemKey(DomHelper.readAttr(ele, "ItemKey", ""));
        obj.setFormulaItemKey(DomHelper.readAttr(ele, "FormulaItemKey", ""));
    }
}
