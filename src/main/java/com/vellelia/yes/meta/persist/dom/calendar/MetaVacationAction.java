/*
 * Reads and writes the Caption attribute of a vacation element in a working calendar, the only
 * MetaVacation field this action touches.
 */
package com.vellelia.yes.meta.persist.dom.calendar;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.calendar.MetaVacation;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 工作日历之假期节点控制类
 */
public class MetaVacationAction extends BaseDomAction<MetaVacation> {
	/**
	 * 加载
	 */
	public void load(Document domDoc, Element elementNode, MetaVacation metaObj, int runType) {
		// An absent Caption loads as an empty string, matching the empty default that save passes.
		metaObj.setCaption(DomHelper.readAttr(elementNode, "Caption", ""));
	}

	/**
	 * 保存
	 */
	public void save(Document domDoc, Element elementNode, MetaVacation metaObj, int runType) {
		DomHelper.writeAttr(elementNode, "Caption", metaObj.getCaption(), "");
	}
}
