/*
 * Copies a report cell's display settings between element attributes and a MetaReportDisplay:
 * alignment, colors, show type, encoding, error correction level, margin and zero display.
 * Alignments are parsed from text and written as text through HAlignment and VAlignment, and both
 * are centered when absent. save also folds white back colors and black fore colors to "".
 */
package com.vellelia.yes.meta.persist.dom.report;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.HAlignment;
import com.vellelia.yigo.common.def.VAlignment;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.report.MetaReportDisplay;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaReportDisplayAction extends BaseDomAction<MetaReportDisplay> {

    /**
     * Missing attributes give "Center" alignments, "UTF-8" encoding, error correction level "L",
     * margin 0 and zero display off. Colors, show type and the zero string fall back to "".
     */
    public void load(Document document, Element node, MetaReportDisplay item, int runType) {
        item.setHAlign(HAlignment.parse(DomHelper.readAttr(node, "HAlign", "Center")));
        item.setVAlign(VAlignment.parse(DomHelper.readAttr(node, "VAlign", "Center")));
        item.setBackColor(DomHelper.readAttr(node, "BackColor", ""));
        item.setForeColor(DomHelper.readAttr(node, "ForeColor", ""));
        item.setShowType(DomHelper.readAttr(node, "ShowType", ""));
        item.setEncodingType(DomHelper.readAttr(node, "EncodingType", "UTF-8"));
        item.setErrorCorrectionLevel(DomHelper.readAttr(node, "ErrorCorrectionLevel", "L"));
        item.setMargin(DomHelper.readAttr(node, "Margin", 0));
        item.setEnableZeroShow(DomHelper.readAttr(node, "EnableZeroShow", false));
        item.setZeroShowString(DomHelper.readAttr(node, "ZeroShowString", ""));
    }

    public void save(Document document, Element node, MetaReportDisplay item, int runType) {
        DomHelper.writeAttr(node, "HAlign", HAlignment.toString(item.getHAlign()), "Center");
        DomHelper.writeAttr(node, "VAlign", VAlignment.toString(item.getVAlign()), "Center");
        DomHelper.writeAttr(node, "ShowType", item.getShowType(), "");
        DomHelper.writeAttr(node, "EncodingType", item.getEncodingType(), "UTF-8");
        DomHelper.writeAttr(node, "ErrorCorrectionLevel", item.getErrorCorrectionLevel(), "L");
        DomHelper.writeAttr(node, "Margin", item.getMargin(), 0);
        // White back colors, "White" or "#ffffff" in any letter case, become "" before writing.
        // For example, "#FFFFFF" matches and is saved as "", and loading with no BackColor gives
        // "" rather than the original text. Other spellings such as "#fff" are kept as they are,
        // and a null color matches neither test.
        String backColor = item.getBackColor();
        if ("White".equalsIgnoreCase(backColor) || "#ffffff".equalsIgnoreCase(backColor)){
            backColor = "";
        }
        DomHelper.writeAttr(node, "BackColor", backColor, "");
        // Black fore colors, "Black" or "#000000" in any letter case, are folded to "" the same
        // way.
        String foreColor = item.getForeColor();
        if ("Black".equalsIgnoreCase(foreColor) || "#000000".equalsIgnoreCase(foreColor)){
            foreColor = "";
        }
        DomHelper.writeAttr(node, "ForeColor", foreColor, "");
        DomHelper.writeAttr(node, "EnableZeroShow", item.isEnableZeroShow(), false);
        DomHelper.writeAttr(node, "ZeroShowString", item.getZeroShowString(),"");
    }
}
