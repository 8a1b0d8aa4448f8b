/*
 * Loads and saves a layout animation item's delay and child order on its DOM element, after the
 * superclass handles the shared item attributes; the order is parsed from and turned back into a
 * LayoutAnimOrderType name, with Normal as the default.
 */
package com.vellelia.yes.meta.persist.dom.form.anim.item;

import com.vellelia.yes.meta.persist.dom.form.anim.MetaAnimItemAction;
import com.vellelia.yigo.common.def.LayoutAnimOrderType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.anim.Item.MetaLayoutAnim;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaLayoutAnimAction extends MetaAnimItemAction<MetaLayoutAnim> {

	@Override
	public void load(Document doc, Element node, MetaLayoutAnim obj, int version) {
		super.load(doc, node, obj, version);
		obj.setDelay(Float.parseFloat(DomHelper.readAttr(node, "Delay", "0")));
		obj.setOrder(LayoutAnimOrderType.parse(DomHelper.readAttr(node, "Order", "Normal")));
	}

	@Override
	public void save(Document doc, Element node, MetaLayoutAnim obj, int version) {
		super.save(doc, node, obj, version);
		DomHelper.writeAttr(node, "Delay", obj.getDelay() == 0.0F ? "0" : obj.getDelay() + "", "0");
		// The stored order goes through TypeConvertor.toInteger, then LayoutAnimOrderType.toString
		// turns that int back into the name that load parses.
		DomHelper.writeAttr(node, "Order", LayoutAnimOrderType.toString(TypeConvertor.toInteger(obj.getOrder()).intValue()), "Normal");
	}
}
