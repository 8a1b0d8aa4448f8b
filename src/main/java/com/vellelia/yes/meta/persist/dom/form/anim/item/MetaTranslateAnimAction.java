/*
 * Maps a translate animation item to and from DOM attributes: a start and end offset on each axis,
 * each stored as an AnimSizeType plus a float value. After the superclass handles the shared item
 * attributes, load and save handle the eight attributes as matching type-then-value pairs, with
 * "Absolute" and "0" as the defaults.
 */
package com.vellelia.yes.meta.persist.dom.form.anim.item;

import com.vellelia.yes.meta.persist.dom.form.anim.MetaAnimItemAction;
import com.vellelia.yigo.common.def.AnimSizeType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.anim.Item.MetaTranslateAnim;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaTranslateAnimAction extends MetaAnimItemAction<MetaTranslateAnim> {

	@Override
	public void load(Document doc, Element node, MetaTranslateAnim obj, int version) {
		super.load(doc, node, obj, version);
		obj.setFromXType(AnimSizeType.parse(DomHelper.readAttr(node, "FromXType", "Absolute")));
		// Each value is read separately from its type, so a missing FromXValue gives 0.0F whatever
		// FromXType says; unreadable text throws NumberFormatException.
		obj.setFromXValue(Float.parseFloat(DomHelper.readAttr(node, "FromXValue", "0")));
		obj.setToXType(AnimSizeType.parse(DomHelper.readAttr(node, "ToXType", "Absolute")));
		obj.setToXValue(Float.parseFloat(DomHelper.readAttr(node, "ToXValue", "0")));
		obj.setFromYType(AnimSizeType.parse(DomHelper.readAttr(node, "FromYType", "Absolute")));
		obj.setFromYValue(Float.parseFloat(DomHelper.readAttr(node, "FromYValue", "0")));
		obj.setToYType(AnimSizeType.parse(DomHelper.readAttr(node, "ToYType", "Absolute")));
		obj.setToYValue(Float.parseFloat(DomHelper.readAttr(node, "ToYValue", "0")));
	}

	@Override
	public void save(Document doc, Element node, MetaTranslateAnim obj, int version) {
		super.save(doc, node, obj, version);
		DomHelper.writeAttr(node, "FromXType", AnimSizeType.toString(obj.getFromXType()), "Absolute");
		// The zero test writes 0.0F as "0"; any other value, such as -12.5F, is written as "-12.5"
		// through Float's string conversion.
		DomHelper.writeAttr(node, "FromXValue", obj.getFromXValue() == 0.0F ? "0" : obj.getFromXValue() + "", "0");
		DomHelper.writeAttr(node, "ToXType", AnimSizeType.toString(obj.getToXType()), "Absolute");
		DomHelper.writeAttr(node, "ToXValue", obj.getToXValue() == 0.0F ? "0" : obj.getToXValue() + "", "0");
		DomHelper.writeAttr(node, "FromYType", AnimSizeType.toString(obj.getFromYType()), "Absolute");
		DomHelper.writeAttr(node, "FromYValue", obj.getFromYValue() == 0.0F ? "0" : obj.getFromYValue() + "", "0");
		DomHelper.writeAttr(node, "ToYType", AnimSizeType.toString(obj.getToYType()), "Absolute");
		DomHelper.writeAttr(node, "ToYValue", obj.getToYValue() == 0.0F ? "0" : obj.getToYValue() + "", "0");
	}
}
