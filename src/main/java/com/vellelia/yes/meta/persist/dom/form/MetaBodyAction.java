/*
 * Maps a MetaBody to and from the attributes of one DOM element. load reads each attribute with a
 * fallback default and parses it into the typed value its setter takes. save writes each property
 * back, passing the same default string that load uses, so the two methods stay paired attribute
 * by attribute.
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
	public void load(Document document, Element element, MetaBody instance, int runType) {
		// Each size attribute falls back to an empty string, the same default save passes, so a
		// missing attribute and an empty one load alike.
		instance.setWidth(DefSize.parse(DomHelper.readAttr(element, "Width", "")));
		instance.setHeight(DefSize.parse(DomHelper.readAttr(element, "Height", "")));
		instance.setPopWidth(DefSize.parse(DomHelper.readAttr(element, "PopWidth", "")));
		instance.setPopHeight(DefSize.parse(DomHelper.readAttr(element, "PopHeight", "")));
		// Enum-like attributes fall back to named values: a body with no HAlign loads
		// HAlignment.parse("Left"), one with no VAlign loads "Center", and missing overflow
		// settings load "Visible". save repeats these exact strings as its defaults.
		instance.setHAlign(HAlignment.parse(DomHelper.readAttr(element, "HAlign", "Left")));
		instance.setVAlign(VAlignment.parse(DomHelper.readAttr(element, "VAlign", "Center")));
		instance.setOverflowX(ScrollType.parse(DomHelper.readAttr(element, "OverflowX", "Visible")));
		instance.setOverflowY(ScrollType.parse(DomHelper.readAttr(element, "OverflowY", "Visible")));
		instance.setTopMargin(DefSize.parse(DomHelper.readAttr(element, "TopMargin", "")));
		instance.setBottomMargin(DefSize.parse(DomHelper.readAttr(element, "BottomMargin", "")));
		instance.setLeftMargin(DefSize.parse(DomHelper.readAttr(element, "LeftMargin", "")));
		instance.setRightMargin(DefSize.parse(DomHelper.readAttr(element, "RightMargin", "")));
		instance.setProvider(DomHelper.readAttr(element, "Provider", ""));
		// Boolean attributes use the typed readAttr overload: Resizable defaults to true and
		// LazyCompute to false, matching the defaults in save.
		instance.setResizable(DomHelper.readAttr(element, "Resizable", true));
		instance.setLazyCompute(DomHelper.readAttr(element, "LazyCompute", false));
	}

	@Override
	public void save(Document document, Element element, MetaBody instance, int runType) {
		DefSize _width = instance.getWidth();
		// Width and Height are the only properties guarded by a null check, and when either is
		// null no attribute call is made for it. The other sizes always go through the static
		// DefSize.toString with the value as its argument.
		if (_width != null) {
			DomHelper.writeAttr(element, "Width", _width.toString(), "");
		}
		DefSize _height = instance.getHeight();
		if (_height != null) {
			DomHelper.writeAttr(element, "Height", _height.toString(), "");
		}
		DomHelper.writeAttr(element, "PopWidth", DefSize.toString(instance.getPopWidth()), "");
		DomHelper.writeAttr(element, "PopHeight", DefSize.toString(instance.getPopHeight()), "");
		DomHelper.writeAttr(element, "HAlign", HAlignment.toString(instance.getHAlign()), "Left");
		DomHelper.writeAttr(element, "VAlign", VAlignment.toString(instance.getVAlign()), "Center");
		DomHelper.writeAttr(element, "OverflowX", ScrollType.toString(instance.getOverflowX()), "Visible");
		DomHelper.writeAttr(element, "OverflowY", ScrollType.toString(instance.getOverflowY()), "Visible");
		DomHelper.writeAttr(element, "TopMargin", DefSize.toString(instance.getTopMargin()), "");
		DomHelper.writeAttr(element, "BottomMargin", DefSize.toString(instance.getBottomMargin()), "");
		DomHelper.writeAttr(element, "LeftMargin", DefSize.toString(instance.getLeftMargin()), "");
		DomHelper.writeAttr(element, "RightMargin", DefSize.toString(instance.getRightMargin()), "");
		DomHelper.writeAttr(element, "Provider", instance.getProvider(), "");
		DomHelper.writeAttr(element, "Resizable", instance.isResizable(), true);
		DomHelper.writeAttr(element, "LazyCompute", instance.isLazyCompute(), false);
	}

}
