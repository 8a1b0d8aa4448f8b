/*
 * Copies a report font's name, size, bold, italic and underline style between element attributes
 * and a MetaReportFont. Each fallback used on load matches the default passed on save.
 */
package com.vellelia.yes.meta.persist.dom.report;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.report.ReportUnderLineStyle;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.report.MetaReportFont;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaReportFontAction extends BaseDomAction<MetaReportFont> {

    public void load(Document document, Element node, MetaReportFont item, int runType) {
        item.setName(DomHelper.readAttr(node, "Name", ""));
        // Size falls back to -1 when absent, and save passes -1 as its default as well.
        item.setSize(DomHelper.readAttr(node, "Size", -1));
        item.setBold(DomHelper.readAttr(node, "Bold", false));
        item.setItalic(DomHelper.readAttr(node, "Italic", false));
        // The attribute is named UnderLine. Its text goes through ReportUnderLineStyle and is
        // "None" when absent.
        item.setUnderlineStyle(ReportUnderLineStyle.parse(DomHelper.readAttr(node, "UnderLine", "None")));
    }

    public void save(Document document, Element node, MetaReportFont item, int runType) {
        DomHelper.writeAttr(node, "Name", item.getName(), "");
        DomHelper.writeAttr(node, "Size", item.getSize(), -1);
        DomHelper.writeAttr(node, "Bold", item.isBold(), false);
        DomHelper.writeAttr(node, "Italic", item.isItalic(), false);
        DomHelper.writeAttr(node, "UnderLine", ReportUnderLineStyle.toString(item.getUnderlineStyle()), "None");
    }
}
