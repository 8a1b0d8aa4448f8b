/*
 * Copies a report cell's format between element attributes and a MetaReportFormat: data type,
 * transformer, format string, item key and field keys. Each fallback used on load matches the
 * default passed on save.
 */
package com.vellelia.yes.meta.persist.dom.report;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.report.MetaReportFormat;
import com.vellelia.yigo.meta.report.ReportFormatDataType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaReportFormatAction extends BaseDomAction<MetaReportFormat> {

    public void load(Document document, Element node, MetaReportFormat item, int runType) {
        // DataType text is parsed by ReportFormatDataType, is "Text" when absent, and is turned
        // back into text with toString on save.
        item.setDataType(ReportFormatDataType.parse(DomHelper.readAttr(node, "DataType", "Text")));
        item.setTransformer(DomHelper.readAttr(node, "Transformer", ""));
        item.setFormatString(DomHelper.readAttr(node, "FormatString", ""));
        
        item.setItemKey(DomHelper.readAttr(node, "ItemKey", ""));
        // FieldKeys is kept as one string, read and written whole with no splitting here.
        item.setFieldKeys(DomHelper.readAttr(node, "FieldKeys", ""));      
    }

    public void save(Document document, Element node, MetaReportFormat item, int runType) {
        DomHelper.writeAttr(node, "DataType", ReportFormatDataType.toString(item.getDataType()), "Text");
        DomHelper.writeAttr(node, "Transformer", item.getTransformer(), "");
        DomHelper.writeAttr(node, "FormatString", item.getFormatString(), "");
        
        DomHelper.writeAttr(node, "ItemKey", item.getItemKey(), "");
        DomHelper.writeAttr(node, "FieldKeys", item.getFieldKeys(), "");
    }
}
