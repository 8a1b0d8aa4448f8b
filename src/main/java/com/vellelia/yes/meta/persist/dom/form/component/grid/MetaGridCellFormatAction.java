/*
 * Maps a grid cell's alignment and border flags to and from XML attributes. Alignments go through
 * the parse and toString of HAlignment and VAlignment, with Left and Center as the horizontal and
 * vertical defaults, and the four borders default to false. Save uses the same defaults as load,
 * so the two stay paired.
 */
package com.vellelia.yes.meta.persist.dom.form.component.grid;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.HAlignment;
import com.vellelia.yigo.common.def.VAlignment;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCellFormat;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaGridCellFormatAction extends BaseDomAction<MetaGridCellFormat> {

    @Override
    public void load(final Document document, final Element element, final MetaGridCellFormat meta, final int runType) {
        meta.setHAlign(HAlignment.parse(DomHelper.readAttr(element, "HAlign", "Left")));
        meta.setVAlign(VAlignment.parse(DomHelper.readAttr(element, "VAlign", "Center")));
        // Each border side is read on its own, so any combination of the four can be set.
        meta.setLeftBorder(DomHelper.readAttr(element, "LeftBorder", false));
        meta.setTopBorder(DomHelper.readAttr(element, "TopBorder", false));
        meta.setRightBorder(DomHelper.readAttr(element, "RightBorder", false));
        meta.setBottomBorder(DomHelper.readAttr(element, "BottomBorder", false));
    }

    @Override
    public void save(final Document document, final Element element, final MetaGridCellFormat meta, final int runType) {
        // Alignment values are turned back into names with toString, the inverse of the parse in
        // load.
        DomHelper.writeAttr(element, "HAlign", HAlignment.toString(meta.getHAlign()), "Left");
        DomHelper.writeAttr(element, "VAlign", VAlignment.toString(meta.getVAlign()), "Center");
        DomHelper.writeAttr(element, "LeftBorder", Boolean.valueOf(meta.isLeftBorder()), Boolean.valueOf(false));
        DomHelper.writeAttr(element, "TopBorder", Boolean.valueOf(meta.isTopBorder()), Boolean.valueOf(false));
        DomHelper.writeAttr(element, "RightBorder", Boolean.valueOf(meta.isRightBorder()), Boolean.valueOf(false));
        DomHelper.writeAttr(element, "BottomBorder", Boolean.valueOf(meta.isBottomBorder()), Boolean.valueOf(false));
    }

}
