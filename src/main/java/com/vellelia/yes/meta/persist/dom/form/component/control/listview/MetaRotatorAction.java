/*
 * Loads and saves a rotator's timing, looping and indicator settings on top of what
 * MetaListViewAction handles. The two time values are stored as text and converted by hand, and
 * zero stands for an empty attribute.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.listview;

import com.vellelia.yigo.common.def.HAlignment;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaRotatorAction extends MetaListViewAction<MetaRotator> {
	@Override
	public void load(Document document, Element element, MetaRotator meta, int runType) {
		super.load(document, element, meta, runType);
		String intervalTimeStr = DomHelper.readAttr(element, "IntervalTime", "");
		// An empty or absent value gives 0. Otherwise Double.parseDouble is used, which throws
		// NumberFormatException on non-numeric text.
		meta.setIntervalTime(intervalTimeStr == null || intervalTimeStr.isEmpty() ? 0 : Double.parseDouble(intervalTimeStr));
		meta.setRepeat(DomHelper.readAttr(element, "Repeat", true));
		meta.setIndicator(DomHelper.readAttr(element, "Indicator", true));
		meta.setIndicatorLocation(HAlignment.parse(DomHelper.readAttr(element, "IndicatorLocation", "")));
		meta.setPagination(DomHelper.readAttr(element, "Pagination", false));
		String animTimeStr = DomHelper.readAttr(element,"AnimTime","");
		meta.setAnimTime(animTimeStr != null && !animTimeStr.isEmpty() ? Double.parseDouble(animTimeStr) : 0);
	}

	@Override
	public void save(Document document, Element element, MetaRotator meta, int runType) {
		super.save(document, element, meta, runType);
		Double intervalTime = meta.getIntervalTime();
		// Zero is written as an empty string, matching load, so 0 round-trips as an empty
		// attribute. Any other value goes through Double.toString: an attribute of 3 loads as 3.0
		// and is saved back as "3.0".
		String intervalTimeStr = intervalTime == 0 ? "" : intervalTime.toString();
		DomHelper.writeAttr(element, "IntervalTime", intervalTimeStr, "");
		DomHelper.writeAttr(element, "Repeat", meta.isRepeat(), true);
		DomHelper.writeAttr(element, "Indicator", meta.isIndicator(), true);
		DomHelper.writeAttr(element, "IndicatorLocation", HAlignment.toString(meta.getIndicatorLocation()), "");
		DomHelper.writeAttr(element, "Pagination", meta.isPagination(), false);
		Double animTime = meta.getAnimTime();
		String animTimeStr = animTime == 0 ? "" : animTime.toString();
		DomHelper.writeAttr(element, "AnimTime", animTimeStr, "");
	}
}
