/*
 * Converts a MetaRowTree's tree settings to and from DOM attributes on top of
 * MetaBaseScriptAction. Both load and save delegate to the parent first, then read or write the
 * tree attributes. Each attribute uses the same name and default in both directions.
 */
package com.vellelia.yes.meta.persist.dom.form.component.grid;

import com.vellelia.yes.meta.persist.dom.common.MetaBaseScriptAction;
import com.vellelia.yigo.common.def.GridTreeType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.grid.MetaRowTree;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaRowTreeAction extends MetaBaseScriptAction<MetaRowTree> {

    @Override
    public void load(Document doc, Element element, MetaRowTree meta, int serviceType) {
        super.load(doc, element, meta, serviceType);
        // A missing TreeType is read as the text None and parsed; save compares against None, so
        // the two texts must stay the same.
        meta.setTreeType(GridTreeType.parse(DomHelper.readAttr(element, "TreeType", "None")));
        meta.setExpand(DomHelper.readAttr(element, "Expand", false));
        meta.setForeign(DomHelper.readAttr(element, "Foreign", ""));
        meta.setParent(DomHelper.readAttr(element, "Parent", ""));
        meta.setCellKey(DomHelper.readAttr(element, "CellKey", ""));
        // ExpandLevel falls back to -1, the same value save treats as its default.
        meta.setExpandLevel(DomHelper.readAttr(element, "ExpandLevel", -1));
    }

    @Override
    public void save(Document doc, Element element, MetaRowTree meta, int serviceType) {
        // The parent writes its attributes before the tree attributes, mirroring the order in
        // load.
        super.save(doc, element, meta, serviceType);
        DomHelper.writeAttr(element, "TreeType", GridTreeType.toString(meta.getTreeType()), "None");
        DomHelper.writeAttr(element, "Expand", Boolean.valueOf(meta.isExpand()), Boolean.valueOf(false));
        DomHelper.writeAttr(element, "Foreign", meta.getForeign(), "");
        DomHelper.writeAttr(element, "Parent", meta.getParent(), "");
        DomHelper.writeAttr(element, "CellKey", meta.getCellKey(), "");
        DomHelper.writeAttr(element, "ExpandLevel", meta.getExpandLevel(), -1);
    }
}
