/*
 * Maps a scale animation item to and from DOM attributes: start and end factors on X and Y plus a
 * pivot point, set for each axis by an AnimSizeType and a float value. After the superclass
 * handles the shared item attributes, load parses and save writes the same eight attributes, with
 * "0" as the numeric default and "Absolute" as the type default.
 */
package com.vellelia.yes.meta.persist.dom.form.anim.item;

import com.vellelia.yes.meta.persist.dom.form.anim.MetaAnimItemAction;
import com.vellelia.yigo.common.def.AnimSizeType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.anim.Item.MetaScaleAnim;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaScaleAnimAction extends MetaAnimItemAction<MetaScaleAnim> {

	@Override
	public void load(Document doc, Element node, MetaScaleAnim obj, int version) {
		super.load(doc, node, obj, version);
		// An absent FromX reads as "0", so the factor becomes 0.0F, not 1.
		obj.setFromX(Float.parseFloat(DomHelper.readAttr(node, "FromX", "0")));
		obj.setToX(Float.parseFloat(DomHelper.readAttr(node, "ToX", "0")));
		obj.setFromY(Float.parseFloat(DomHelper.readAttr(node, "FromY", "0")));
		obj.setToY(Float.parseFloat(DomHelper.readAttr(node, "ToY", "0")));
		obj.setPivotXType(AnimSizeType.parse(DomHelper.readAttr(node, "PivotXType", "Absolute")));
		obj.setPivotXValue(Float.parseFloat(DomHelper.readAttr(node, "PivotXValue", "0")));
		obj.setPivotYType(AnimSizeType.parse(DomHelper.readAttr(node, "PivotYType", "Absolute")));
		obj.setPivotYValue(Float.parseFloat(DomHelper.readAttr(node, "PivotYValue", "0")));
	}

	@Override
	public void save(Document doc, Element node, MetaScaleAnim obj, int version) {
		super.save(doc, node, obj, version);
		// -0.0F equals 0.0F under ==, so it is also written as "0"; 1.5F is written as "1.5".
		DomHelper.writeAttr(node, "FromX", obj.getFromX() == 0.0F ? "0" : obj.getFromX() + "", "0");
		DomHelper.writeAttr(node, "ToX", obj.getToX() == 0.0F ? "0" : obj.getToX() + "", "0");
		DomHelper.writeAttr(node, "FromY", obj.getFromY() == 0.0F ? "0" : obj.getFromY() + "", "0");
		DomHelper.writeAttr(node, "ToY", obj.getToY() == 0.0F ? "0" : obj.getToY() + "", "0");
		// Pivot types are written by name through AnimSizeType.toString, the reverse of the parse
		// that load performs.
		DomHelper.writeAttr(node, "PivotXType", AnimSizeType.toString(obj.getPivotXType()), "Absolute");
		DomHelper.writeAttr(node, "PivotXValue", obj.getPivotXValue() == 0.0F ? "0" : obj.getPivotXValue() + "", "0");
		DomHelper.writeAttr(node, "PivotYType", AnimSizeType.toString(obj.getPivotYType()), "Absolute");
		DomHelper.writeAttr(node, "PivotYValue", obj.getPivotYValue() == 0.0F ? "0" : obj.getPivotYValue() + "", "0");
	}
}
