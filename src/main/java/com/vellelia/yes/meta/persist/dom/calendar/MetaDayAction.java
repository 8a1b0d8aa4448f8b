/*
 * Maps a working-calendar day element to and from a MetaDay. Load copies the Day, Month and Year
 * attributes and the Offday flag onto the object, and save writes them back under the same names.
 */
package com.vellelia.yes.meta.persist.dom.calendar;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.calendar.MetaDay;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 工作日历之天节点控制类
 */
public class MetaDayAction extends BaseDomAction<MetaDay> {
	/**
	 * 装载
	 */
	public void load(Document domDoc, Element elementNode, MetaDay metaObj, int runType) {
		// A missing Day, Month or Year attribute loads as -1, and save passes the same -1 as its
		// default, so both directions agree on the value of an absent date part.
		metaObj.setDay(DomHelper.readAttr(elementNode, "Day", -1));
		metaObj.setMonth(DomHelper.readAttr(elementNode, "Month", -1));
		metaObj.setYear(DomHelper.readAttr(elementNode, "Year", -1));
		
		// The attribute is named Offday, not OffDay; save uses the same spelling, so the two must
		// change together.
		metaObj.setOffDay(DomHelper.readAttr(elementNode, "Offday", false));
	}

	/**
	 * 保存
	 */
	public void save(Document domDoc, Element elementNode, MetaDay metaObj, int runType) {
		DomHelper.writeAttr(elementNode, "Day", metaObj.getDay(), -1);
		DomHelper.writeAttr(elementNode, "Month", metaObj.getMonth(), -1);
		DomHelper.writeAttr(elementNode, "Year", metaObj.getYear(), -1);
		
		DomHelper.writeAttr(elementNode, "Offday", metaObj.isOffDay(), false);
	}
}
