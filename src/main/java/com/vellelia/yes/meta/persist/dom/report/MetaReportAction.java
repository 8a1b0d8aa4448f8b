/*
 * Copies a report's identity, flags, page and paper sizes, margins and orientations between the
 * report element's attributes and a MetaReport. load supplies a fallback for every attribute and
 * save passes a default for each. Orientations go through PlotOrientation, parsed from text on
 * load and turned back into text on save.
 */
package com.vellelia.yes.meta.persist.dom.report;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.PlotOrientation;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.report.MetaReport;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaReportAction extends BaseDomAction<MetaReport> {

    /**
     * With no attributes, a report loads as the default report, not virtual, with an "A4" page and
     * paper of 595 by 842, zero margins and portrait orientation for both.
     */
    public void load(Document document, Element node, MetaReport item, int runType) {
        item.setKey(DomHelper.readAttr(node, "Key", ""));
        item.setCaption(DomHelper.readAttr(node, "Caption", ""));
        item.setFormKey(DomHelper.readAttr(node, "FormKey", ""));
        item.setGroup(DomHelper.readAttr(node, "Group", ""));
        
        item.setDefault(DomHelper.readAttr(node, "Default", true));
        item.setVirtualPage(DomHelper.readAttr(node, "VirtualPage", false));
        item.setPageID(DomHelper.readAttr(node, "PageID", "A4"));
        item.setPageWidth(DomHelper.readAttr(node, "PageWidth", 595));
        item.setPageHeight(DomHelper.readAttr(node, "PageHeight", 842));
        
        item.setPaperID(DomHelper.readAttr(node, "PaperID", "A4"));
        item.setPaperWidth(DomHelper.readAttr(node, "PaperWidth", 595));
        item.setPaperHeight(DomHelper.readAttr(node, "PaperHeight", 842));
        item.setLeftMargin(DomHelper.readAttr(node, "LeftMargin", 0));
        item.setTopMargin(DomHelper.readAttr(node, "TopMargin", 0));
        item.setRightMargin(DomHelper.readAttr(node, "RightMargin", 0));
        item.setBottomMargin(DomHelper.readAttr(node, "BottomMargin", 0));
        item.setPageOrientation(PlotOrientation.parse(DomHelper.readAttr(node, "PageOrientation", "Portrait")));
        item.setPaperOrientation(PlotOrientation.parse(DomHelper.readAttr(node, "PaperOrientation", "Portrait")));
    }

    /**
     * The defaults passed here match load's fallbacks for Key, Caption, FormKey, Group, Default,
     * VirtualPage, margins and orientations. PageID and PaperID pass "" and the four sizes pass 0,
     * where load falls back to "A4", 595 and 842.
     */
    public void save(Document document, Element node, MetaReport item, int runType) {
        DomHelper.writeAttr(node, "Key", item.getKey(), "");
        DomHelper.writeAttr(node, "Caption", item.getCaption(), "");
        DomHelper.writeAttr(node, "FormKey", item.getFormKey(), "");
        DomHelper.writeAttr(node, "Group", item.getGroup(), "");
        
        DomHelper.writeAttr(node, "Default", item.isDefault(), true);
        DomHelper.writeAttr(node, "VirtualPage", item.isVirtualPage(), false);
        DomHelper.writeAttr(node, "PageID", item.getPageID(), "");
        DomHelper.writeAttr(node, "PageWidth", item.getPageWidth(), 0);
        DomHelper.writeAttr(node, "PageHeight", item.getPageHeight(), 0);
        
        DomHelper.writeAttr(node, "PaperID", item.getPaperID(), "");
        DomHelper.writeAttr(node, "PaperWidth", item.getPaperWidth(), 0);
        DomHelper.writeAttr(node, "PaperHeight", item.getPaperHeight(), 0);
        DomHelper.writeAttr(node, "LeftMargin", item.getLeftMargin(), 0);
        DomHelper.writeAttr(node, "TopMargin", item.getTopMargin(), 0);
        DomHelper.writeAttr(node, "RightMargin", item.getRightMargin(), 0);
        DomHelper.writeAttr(node, "BottomMargin", item.getBottomMargin(), 0);
        // Orientation survives a save and reload only if PlotOrientation.toString yields text that
        // PlotOrientation.parse accepts on load, such as "Portrait".
        DomHelper.writeAttr(node, "PageOrientation", PlotOrientation.toString(item.getPageOrientation()), "Portrait");
        DomHelper.writeAttr(node, "PaperOrientation", PlotOrientation.toString(item.getPaperOrientation()), "Portrait");
    }
}
