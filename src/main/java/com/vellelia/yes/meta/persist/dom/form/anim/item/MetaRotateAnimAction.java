/*
 * Maps a rotate animation item to and from DOM attributes: start and end degrees plus a pivot
 * point, given for each axis as an AnimSizeType and a float value. Load and save both call the
 * superclass first, then handle the same six attributes with matching defaults, "0" for numbers
 * and "Absolute" for types.
 */
package com.vellelia.yes.meta.persist.dom.form.anim.item;

import com.vellelia.yes.meta.persist.dom.form.anim.MetaAnimItemAction;
import com.vellelia.yigo.common.def.AnimSizeType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.anim.Item.MetaRotateAnim;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaRotateAnimAction extends MetaAnimItemAction<MetaRotateAnim> {

	@Override
	public void load(Document doc, Element node, MetaRotateAnim obj, int version) {
		super.load(doc, node, obj, version);
		// Missing degree attributes read as "0", giving 0.0F; text that Float.parseFloat cannot
		// read throws NumberFormatException and stops the load.
		obj.setFromDegrees(Float.parseFloat(DomHelper.readAttr(node, "FromDegrees", "0")));
		obj.setToDegrees(Float.parseFloat(DomHelper.readAttr(node, "ToDegrees", "0")));
		obj.setPivotXType(AnimSizeType.parse(DomHelper.readAttr(node, "PivotXType", "Absolute")));
		obj.setPivotXValue(Float.parseFloat(DomHelper.readAttr(node, "PivotXValue", "0")));
		obj.setPivotYType(AnimSizeType.parse(DomHelper.readAttr(node, "PivotYType", "Absolute")));
		obj.setPivotYValue(Float.parseFloat(DomHelper.readAttr(node, "PivotYValue", "0")));
	}

	@Override
	public void save(Document doc, Element node, MetaRotateAnim obj, int version) {
		super.save(doc, node, obj, version);
		// Zero is written as "0" rather than "0.0", and any other value uses Float's string form,
		// so 90.0F becomes "90.0" and 45.5F becomes "45.5".
		DomHelper.writeAttr(node, "FromDegrees", obj.getFromDegrees() == 0.0F ? "0" : obj.getFromDegrees() + "", "0");
		DomHelper.writeAttr(node, "ToDegrees", obj.getToDegrees() == 0.0F ? "0" : obj.getToDegrees() + "", "0");
		DomHelper.writeAttr(node, "PivotXType", AnimSizeType.toString(obj.getPivotXType()), "Absolute");
		DomHelper.writeAttr(node, "PivotXValue", obj.getPivotXValue() == 0.0F ? "0" : obj.getPivotXValue() + "", "0");
		DomHelper.writeAttr(node, "PivotYType", AnimSizeType.toString(obj.getPivotYType()), "Absolute");
		DomHelper.writeAttr(node, "PivotYValue", obj.getPivotYValue() == 0.0F ? "0" : obj.getPivotYValue() + "", "0");
	}
}
