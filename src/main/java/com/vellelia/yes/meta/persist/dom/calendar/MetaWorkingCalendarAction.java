/*
 * Maps a WorkingCalendar element to a MetaWorkingCalendar through five string attributes: Key,
 * Caption, Weekend, OfficeHour and Cluster. They are copied in load and written in save, with no
 * parent action to call first.
 */
package com.vellelia.yes.meta.persist.dom.calendar;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.calendar.MetaWorkingCalendar;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a WorkingCalendar element.
 */
public class MetaWorkingCalendarAction extends BaseDomAction<MetaWorkingCalendar> {

	@Override
	public void load(Document document, Element element, MetaWorkingCalendar meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		// Weekend and OfficeHour are kept as raw strings, and this action does not parse them.
		meta.setWeekend(DomHelper.readAttr(element, "Weekend", ""));
		meta.setOfficeHour(DomHelper.readAttr(element, "OfficeHour", ""));
		// Cluster, like the other attributes, defaults to the empty string.
		meta.setCluster(DomHelper.readAttr(element, "Cluster", ""));
	}

	@Override
	public void save(Document document, Element element, MetaWorkingCalendar meta, int runType) {
		// Each attribute is written with the same name and empty-string default that load reads it
		// with.
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "Weekend", meta.getWeekend(), "");
		DomHelper.writeAttr(element, "OfficeHour", meta.getOfficeHour(), "");
		DomHelper.writeAttr(element, "Cluster", meta.getCluster(), "");
	}
}
