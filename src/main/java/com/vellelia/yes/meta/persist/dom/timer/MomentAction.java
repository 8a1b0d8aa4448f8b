/*
 * Maps a Moment's hour, minute and second onto three timer attributes named in MetaConstants, and
 * back. Each is an int defaulting to 0 on both sides, so a span given only as Hour 2 loads with
 * minute and second 0. No range check is made, so a minute of 90 is kept as given.
 */
package com.vellelia.yes.meta.persist.dom.timer;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yes.meta.persist.dom.form.MetaConstants;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.timer.period.Moment;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A timer period given as a time span: Hour, Minute, Second.
 */
public class MomentAction extends BaseDomAction<Moment> {

	@Override
	public void load(Document document, Element node, Moment moment, int runType) {
		moment.setHour(DomHelper.readAttr(node, MetaConstants.TIMER_HOUR, 0));
		moment.setMinute(DomHelper.readAttr(node, MetaConstants.TIMER_MINUTE, 0));
		moment.setSecond(DomHelper.readAttr(node, MetaConstants.TIMER_SECOND, 0));
	}

	@Override
	public void save(Document document, Element node, Moment moment, int runType) {
		DomHelper.writeAttr(node, MetaConstants.TIMER_HOUR, moment.getHour(), 0);
		DomHelper.writeAttr(node, MetaConstants.TIMER_MINUTE, moment.getMinute(), 0);
		DomHelper.writeAttr(node, MetaConstants.TIMER_SECOND, moment.getSecond(), 0);
	}
}
