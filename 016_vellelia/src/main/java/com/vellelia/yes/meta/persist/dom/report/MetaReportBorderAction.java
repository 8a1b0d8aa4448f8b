/*
 * Copies the style and color of each of a report border's four sides between an XML element's
 * attributes and a MetaReportBorder. load reads the attributes and save writes them, going left,
 * top, right, bottom. save writes each color only when that side's style is not 0.
 */
package com.vellelia.yes.meta.persist.dom.report;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.report.MetaReportBorder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaReportBorderAction extends BaseDomAction<MetaReportBorder> {
    /**
     * Fallback for every color attribute on load, and the default passed with every color on save.
     */
    private static final String DEFAULT_COLOR = "";

    /**
     * A missing style reads as 0 and a missing color as DEFAULT_COLOR. Each side is read
     * independently, so a color is loaded even when its style is 0.
     */
    public void load(Document document, Element node, MetaReportBorder item, int runType) {
        item.setLeftStyle(DomHelper.readAttr(node, "LeftStyle", 0));
        item.setLeftColor(DomHelper.readAttr(node, "LeftColor", DEFAULT_COLOR));
        item.setTopStyle(DomHelper.readAttr(node, "TopStyle", 0));
        item.setTopColor(DomHelper.readAttr(node, "TopColor", DEFAULT_COLOR));
        item.setRightStyle(DomHelper.readAttr(node, "RightStyle", 0));
        item.setRightColor(DomHelper.readAttr(node, "RightColor", DEFAULT_COLOR));
        item.setBottomStyle(DomHelper.readAttr(node, "BottomStyle", 0));
        item.setBottomColor(DomHelper.readAttr(node, "BottomColor", DEFAULT_COLOR));
    }

    /**
     * When a side's style is 0, its color attribute is removed instead of written, so a reused
     * node keeps no earlier color. For example, LeftStyle 0 with LeftColor set on the item saves
     * no LeftColor, and a later load gives DEFAULT_COLOR for it.
     */
    public void save(Document document, Element node, MetaReportBorder item, int runType) {
        DomHelper.writeAttr(node, "LeftStyle", item.getLeftStyle(), 0);
        if (item.getLeftStyle() == 0) {
            DomHelper.removeAttr(node, "LeftColor");
        } else {
            DomHelper.writeAttr(node, "LeftColor", item.getLeftColor(), DEFAULT_COLOR);
        }
        
        DomHelper.writeAttr(node, "TopStyle", item.getTopStyle(), 0);
        if (item.getTopStyle() == 0) {
            DomHelper.removeAttr(node, "TopColor");
        } else {
            DomHelper.writeAttr(node, "TopColor", item.getTopColor(), DEFAULT_COLOR);
        }
        
        DomHelper.writeAttr(node, "RightStyle", item.getRightStyle(), 0);
        if (item.getRightStyle() == 0) {
            DomHelper.removeAttr(node, "RightColor");
        } else {
            DomHelper.writeAttr(node, "RightColor", item.getRightColor(), DEFAULT_COLOR);
        }
        
        DomHelper.writeAttr(node, "BottomStyle", item.getBottomStyle(), 0);
        if (item.getBottomStyle() == 0) {
            DomHelper.removeAttr(node, "BottomColor");
        } else {
            DomHelper.writeAttr(node, "BottomColor", item.getBottomColor(), DEFAULT_COLOR);
        }
    }
}
