/*
 * Reads and writes the count-down view's stepper, repeat flag, maximum time, style and end caption
 * as attributes of one element. saveImpl writes them in a different order from loadImpl, but each
 * attribute keeps one default on both sides.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.def.CountDownViewStyle;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCountDownViewProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaCountDownViewPropertiesAction extends DomPropertiesAction<MetaCountDownViewProperties> {

	@Override
	public void loadImpl(Document doc, Element ele, MetaCountDownViewProperties metaObj, int version) {
		// Stepper defaults to 1 and MaxTime to 60, the same numbers that saveImpl passes.
		metaObj.setStepper(DomHelper.readAttr(ele, "Stepper", 1));
		metaObj.setRepeat(DomHelper.readAttr(ele, "Repeat", false));
		metaObj.setMaxTime(DomHelper.readAttr(ele, "MaxTime", 60));
		// The Style text is parsed into CountDownViewStyle with the default "Rectangle". saveImpl
		// converts it back through toString with the same default.
		metaObj.setStyle(CountDownViewStyle.parse(DomHelper.readAttr(ele, "Style", "Rectangle")));
		metaObj.setEndCaption(DomHelper.readAttr(ele, "EndCaption", ""));
	}

	@Override
	public void saveImpl(Document doc, Element ele, MetaCountDownViewProperties metaObj, int version) {
		DomHelper.writeAttr(ele, "MaxTime", metaObj.getMaxTime(), 60);
		DomHelper.writeAttr(ele, "Repeat", metaObj.isRepeat(), false);
		DomHelper.writeAttr(ele, "Stepper", metaObj.getStepper(), 1);
		DomHelper.writeAttr(ele, "Style", CountDownViewStyle.toString(metaObj.getStyle()), "Rectangle");
		DomHelper.writeAttr(ele, "EndCaption", metaObj.getEndCaption(), "");
	}
}
