/*
 * Maps the attributes of a body XML element onto a MetaBody and back. Load reads each attribute
 * with DomHelper.readAttr and turns size, alignment and scroll strings into typed values through
 * their parse methods. Save writes each property with DomHelper.writeAttr, passing the same
 * default that load uses for that attribute, such as "Left" for HAlign and "Visible" for
 * OverflowX. Neither method uses the document or runType arguments.
 */
package com.vellelia.yes.meta.persist.dom.form;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.def.HAlignment;
import com.vellelia.yigo.common.def.ScrollType;
import com.vellelia.yigo.common.def.VAlignment;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.MetaBody;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaBodyAction extends BaseDomAction<MetaBody> {

	@Override
	public void load(Document document, Element element, MetaBody meta, int runType) {
		// Width, Height, PopWidth and PopHeight pass an empty string as the readAttr default, and
		// DefSize.parse turns the returned string into the size stored on the MetaBody.
		meta.setWidth(DefSize.parse(DomHelper.readAttr(element, "Width", "")));
		meta.setHeight(DefSize.parse(DomHelper.readAttr(element, "Height", "")));
		meta.setPopWidth(DefSize.parse(DomHelper.readAttr(element, "PopWidth", "")));
		meta.setPopHeight(DefSize.parse(DomHelper.readAttr(element, "PopHeight", "")));
		
		// Alignment defaults are Left and Center, and save passes the same strings as its
		// defaults.
		meta.setHAlign(HAlignment.parse(DomHelper.readAttr(element, "HAlign", "Left")));
		meta.setVAlign(VAlignment.parse(DomHelper.readAttr(element, "VAlign", "Center")));
		
		meta.setOverflowX(ScrollType.parse(DomHelper.readAttr(element, "OverflowX", "Visible")));
		meta.setOverflowY(ScrollType.parse(DomHelper.readAttr(element, "OverflowY", "Visible")));
		
		meta.setTopMargin(DefSize.parse(DomHelper.readAttr(element, "TopMargin", "")));
		meta.setBottomMargin(DefSize.parse(DomHelper.readAttr(element, "BottomMargin", "")));
		meta.setLeftMargin(DefSize.parse(DomHelper.readAttr(element, "LeftMargin", "")));
		meta.setRightMargin(DefSize.parse(DomHelper.readAttr(element, "RightMargin", "")));
		
		meta.setProvider(DomHelper.readAttr(element, "Provider", ""));
		// Resizable and LazyCompute use the boolean overload of readAttr, with true and false as
		// their defaults.
		meta.setResizable(DomHelper.readAttr(element, "Resizable", true));
		
		meta.setLazyCompute(DomHelper.readAttr(element, "LazyCompute", false));
	}

	@Override
	public void save(Document document, Element element, MetaBody meta, int runType) {
		DefSize width = meta.getWidth();
		// Width and Height are written only when non-null, so a MetaBody without a width gets no
		// Width attribute from this call. The other sizes go through the static DefSize.toString
		// instead of a null check.
		if (width != null) {
			DomHelper.writeAttr(element, "Width", width.toString(), "");
		}
		
		DefSize height = meta.getHeight();
		if (height != null) {
			DomHelper.writeAttr(element, "Height", height.toString(), "");
		}
		
		DomHelper.writeAttr(element, "PopWidth", DefSize.toString(meta.getPopWidth()), "");
		DomHelper.writeAttr(element, "PopHeight", DefSize.toString(meta.getPopHeight()), "");
		
		DomHelper.writeAttr(element, "HAlign", HAlignment.toString(meta.getHAlign()), "Left");
		DomHelper.writeAttr(element, "VAlign", VAlignment.toString(meta.getVAlign()), "Center");
		
		DomHelper.writeAttr(element, "OverflowX", ScrollType.toString(meta.getOverflowX()), "Visible");
		DomHelper.writeAttr(element, "OverflowY", ScrollType.toString(meta.getOverflowY()), "Visible");
		
		DomHelper.writeAttr(element, "TopMargin", DefSize.toString(meta.getTopMargin()), "");
		DomHelper.writeAttr(element, "BottomMargin", DefSize.toString(meta.getBottomMargin()), "");
		DomHelper.writeAttr(element, "LeftMargin", DefSize.toString(meta.getLeftMargin()), "");
		DomHelper.writeAttr(element, "RightMargin", DefSize.toString(meta.getRightMargin()), "");
		
		DomHelper.writeAttr(element, "Provider", meta.getProvider(), "");
		// Resizable's default here is true, the same as in load.
		DomHelper.writeAttr(element, "Resizable", meta.isResizable(), true);
		
		DomHelper.writeAttr(element, "LazyCompute", meta.isLazyCompute(), false);
	}

}
