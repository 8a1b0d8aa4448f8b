/*
 * Reads and writes a grid cell format's horizontal and vertical alignment and its four border
 * flags as attributes of one DOM element.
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
	public void load(Document document, Element element, MetaGridCellFormat meta, int runType) {
		meta.setHAlign(HAlignment.parse(DomHelper.readAttr(element, "HAlign", "Left")));
		meta.setVAlign(VAlignment.parse(DomHelper.readAttr(element, "VAlign", "Center")));
		meta.setLeftBorder(DomHelper.readAttr(element, "LeftBorder", false));
		meta.setTopBorder(DomHelper.readAttr(element, "TopBorder", false));
		meta.setRightBorder(DomHelper.readAttr(element, "RightBorder", false));
		meta.setBottomBorder(DomHelper.readAttr(element, "BottomBorder", false));	
	}

	@Override
	public void save(Document document, Element element, MetaGridCellFormat meta, int runType) {
		DomHelper.writeAttr(element, "HAlign", HAlignment.toString(meta.getHAlign()), "Left");
		DomHelper.writeAttr(element, "VAlign", VAlignment.toString(meta.getVAlign()), "Center");
		DomHelper.writeAttr(element, "LeftBorder", meta.isLeftBorder(), false);
		DomHelper.writeAttr(element, "TopBorder", meta.isTopBorder(), false);
		DomHelper.writeAttr(element, "RightBorder", meta.isRightBorder(), false);
		DomHelper.writeAttr(element, "BottomBorder", meta.isBottomBorder(), false);	
	}

}
