/*
 * Loads a MetaBody from a DOM element, using null as the fallback for every attribute. Properties
 * absent from the element therefore arrive as null instead of the fixed defaults that
 * MetaBodyAction supplies. The two boolean attributes go through readBool with a null default
 * rather than the typed readAttr overload.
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

public class MetaBodyExtAction extends BaseDomAction<MetaBody> {

	@Override
	public void load(Document document, Element element, MetaBody instance, int runType) {
		// With a null fallback, an element lacking Width passes null to DefSize.parse, so every
		// parse call below must accept null for elements that omit attributes to load.
		// MetaBodyAction instead passes "" or a named value.
		instance.setWidth(DefSize.parse(DomHelper.readAttr(element, "Width", null)));
		instance.setHeight(DefSize.parse(DomHelper.readAttr(element, "Height", null)));
		instance.setPopWidth(DefSize.parse(DomHelper.readAttr(element, "PopWidth", null)));
		instance.setPopHeight(DefSize.parse(DomHelper.readAttr(element, "PopHeight", null)));
		instance.setHAlign(HAlignment.parse(DomHelper.readAttr(element, "HAlign", null)));
		instance.setVAlign(VAlignment.parse(DomHelper.readAttr(element, "VAlign", null)));
		instance.setOverflowX(ScrollType.parse(DomHelper.readAttr(element, "OverflowX", null)));
		instance.setOverflowY(ScrollType.parse(DomHelper.readAttr(element, "OverflowY", null)));
		instance.setTopMargin(DefSize.parse(DomHelper.readAttr(element, "TopMargin", null)));
		instance.setBottomMargin(DefSize.parse(DomHelper.readAttr(element, "BottomMargin", null)));
		instance.setLeftMargin(DefSize.parse(DomHelper.readAttr(element, "LeftMargin", null)));
		instance.setRightMargin(DefSize.parse(DomHelper.readAttr(element, "RightMargin", null)));
		instance.setProvider(DomHelper.readAttr(element, "Provider", null));
		// readBool is given a null default so Resizable and LazyCompute come through unset when
		// the attribute is absent. In the same case MetaBodyAction loads true and false.
		instance.setResizable(DomHelper.readBool(element, "Resizable", null));
		instance.setLazyCompute(DomHelper.readBool(element, "LazyCompute", null));
	}

	@Override
	public void save(Document document, Element element, MetaBody instance, int runType) {

	}

}
