package com.vellelia.yes.meta.persist.dom.calendar;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.calendar.MetaWorkingCalendarCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 工作日历集合节点控制类
 */
public class MetaWorkingCalendarCollectionAction extends BaseDomAction<MetaWorkingCalendarCollection> {
	/**
	 * 加载
	 */
	public void load(Document domDoc, Element elementNode, MetaWorkingCalendarCollection metaObj, int runType) {
	}

	/**
	 * 保存
	 */
	public void save(Document domDoc, Element elementNode, MetaWorkingCalendarCollection metaObj, int runType) {

	}
}
