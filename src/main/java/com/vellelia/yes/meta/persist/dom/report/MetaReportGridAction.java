/*
 * Gives the report Grid element an action whose load and save both leave the item and the element
 * unchanged.
 */
package com.vellelia.yes.meta.persist.dom.report;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.report.MetaReportGrid;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaReportGridAction extends BaseDomAction<MetaReportGrid> {

    public void load(Document document, Element node, MetaReportGrid item, int runType) {
        
    }

    public void save(Document document, Element node, MetaReportGrid item, int runType) {

    }
}
