/*
 * Stores a report cell's text as the CDATA content of its element rather than as an attribute, and
 * reads it back on load.
 */
package com.vellelia.yes.meta.persist.dom.report;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.report.MetaReportCellText;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaReportCellTextAction extends BaseDomAction<MetaReportCellText> {

    public void load(Document document, Element node, MetaReportCellText item, int runType) {
        item.setContent(DomHelper.readCDATAContent(node));
    }

    public void save(Document document, Element node, MetaReportCellText item, int runType) {
        // The document is passed because a CDATA node is created by the owning Document before it
        // is added to the element.
        DomHelper.writeCDATAContent(document, node, item.getContent());
    }
}
