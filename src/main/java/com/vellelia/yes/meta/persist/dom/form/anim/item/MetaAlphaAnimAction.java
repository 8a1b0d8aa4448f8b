/*
 * Reads and writes the start and end alpha of an alpha animation item as float attributes on its
 * DOM element, after the superclass handles the shared item attributes; both load and save use "0"
 * as the default.
 */
package com.vellelia.yes.meta.persist.dom.form.anim.item;

import com.vellelia.yes.meta.persist.dom.form.anim.MetaAnimItemAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.anim.Item.MetaAlphaAnim;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaAlphaAnimAction extends MetaAnimItemAction<MetaAlphaAnim> {

	@Override
	public void load(Document doc, Element node, MetaAlphaAnim obj, int version) {
		super.load(doc, node, obj, version);
		// A missing attribute falls back to "0" and loads as 0.0F; text that Float.parseFloat
		// cannot read throws NumberFormatException.
		obj.setFromAlpha(Float.parseFloat(DomHelper.readAttr(node, "FromAlpha", "0")));
		obj.setToAlpha(Float.parseFloat(DomHelper.readAttr(node, "ToAlpha", "0")));
	}

	@Override
	public void save(Document doc, Element node, MetaAlphaAnim obj, int version) {
		super.save(doc, node, obj, version);
		DomHelper.writeAttr(node, "FromAlpha", obj.getFromAlpha() == 0.0F ? "0" : obj.getFromAlpha() + "", "0");
		DomHelper.writeAttr(node, "ToAlpha", obj.getToAlpha() == 0.0F ? "0" : obj.getToAlpha() + "", "0");
	}
}
